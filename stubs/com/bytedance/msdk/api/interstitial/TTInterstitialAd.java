// Stand-in for the GroMore mediation SDK type TTInterstitialAd (no ad service here): a load answers loaded; showing runs show then close.
package com.bytedance.msdk.api.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTInterstitialAd {
    private final String adUnitId;
    private TTInterstitialAdListener listener;

    public TTInterstitialAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot slot, TTInterstitialAdLoadCallback callback) {
        AdError error = AdError.forUnitId(adUnitId);
        if (error != null) {
            TTAdSdk.post(() -> callback.onInterstitialLoadFail(error));
            return;
        }
        TTAdSdk.post(callback::onInterstitialLoad);
    }

    public void setTTAdInterstitialListener(TTInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        TTInterstitialAdListener l = listener;
        if (l != null) {
            TTAdSdk.post(l::onInterstitialShow, l::onInterstitialClosed);
        }
    }

    /** The mediated network that answered: Pangle (1), under this unit id. */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        listener = null;
    }
}
