// Stand-in for the GroMore mediation SDK type AdError (no ad service here): code and message of a failed load.
package com.bytedance.msdk.api;

import android.text.TextUtils;

public class AdError {
    public int code;
    public String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error a network answers for a request without an ad unit id, or null when the id is there. */
    public static AdError forUnitId(String adUnitId) {
        return TextUtils.isEmpty(adUnitId) ? new AdError(40001, "ad unit id is empty") : null;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
