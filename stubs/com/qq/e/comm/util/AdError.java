// Stand-in for the GDT ad SDK type AdError (no ad service here): an error code and message, and the main-thread post the GDT stand-ins share.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The error a load with an empty placement id gets, or null when the id is set. */
    public static AdError ofPlacement(String posId) {
        return TextUtils.isEmpty(posId) ? new AdError(4001, "empty placement id") : null;
    }

    /** Callbacks reach the app on the main thread. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
