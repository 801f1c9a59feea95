// Stand-in for the GroMore mediation SDK type TTSplashAd (no ad service here): a load answers success; showAd places a plain view, shows it and ends its countdown.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTSplashAd {
    private final String adUnitId;
    private final View splashView;
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        this.splashView = new FrameLayout(activity);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    /** The fallback network would serve only when the mediation config fails, which it does not here. */
    public void loadAd(AdSlot slot, TTNetworkRequestInfo fallback, TTSplashAdLoadCallback callback, int timeoutMs) {
        AdError error = AdError.forUnitId(adUnitId);
        if (error != null) {
            TTAdSdk.post(() -> callback.onSplashAdLoadFail(error));
            return;
        }
        TTAdSdk.post(callback::onSplashAdLoadSuccess);
    }

    public void showAd(ViewGroup container) {
        container.addView(splashView);
        TTSplashAdListener l = listener;
        if (l != null) {
            TTAdSdk.post(l::onAdShow, l::onAdDismiss);
        }
    }

    /** The mediated network that answered: Pangle (1), under this unit id. */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "0";
    }
}
