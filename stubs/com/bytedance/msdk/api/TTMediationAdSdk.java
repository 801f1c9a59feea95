// Stand-in for the GroMore mediation SDK entry TTMediationAdSdk (no ad service here): initialize brings the config in on the main thread and tells those waiting for it.
package com.bytedance.msdk.api;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.ArrayList;
import java.util.List;

public final class TTMediationAdSdk {
    private static boolean configLoaded;
    private static final List<TTSettingConfigCallback> waiting = new ArrayList<>();

    private TTMediationAdSdk() {
    }

    public static void initialize(Context context, TTAdConfig config) {
        TTAdSdk.post(() -> {
            configLoaded = true;
            dispatch();
        });
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        waiting.add(callback);
        if (configLoaded) {
            TTAdSdk.post(TTMediationAdSdk::dispatch);
        }
    }

    private static void dispatch() {
        List<TTSettingConfigCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (TTSettingConfigCallback callback : callbacks) {
            callback.configLoad();
        }
    }
}
