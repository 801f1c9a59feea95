// Stand-in for the Pangle ad SDK entry TTAdSdk (no ad service here): init answers success, getAdManager hands out the loader factory.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) {
            post(callback::success);
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** Delivers SDK callbacks the way the SDK does: each step on the main thread, in order. Shared by the GroMore stand-ins. */
    public static void post(Runnable... steps) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            main.post(step);
        }
    }
}
