// Stand-in for the GroMore mediation SDK type TTFullVideoAd (no ad service here): a load answers loaded then cached; showing plays through show, complete and close.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTFullVideoAd {
    private final String adUnitId;

    public TTFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadFullAd(AdSlot slot, TTFullVideoAdLoadCallback callback) {
        AdError error = AdError.forUnitId(adUnitId);
        if (error != null) {
            TTAdSdk.post(() -> callback.onFullVideoLoadFail(error));
            return;
        }
        TTAdSdk.post(callback::onFullVideoAdLoad, callback::onFullVideoCached);
    }

    public void showFullAd(Activity activity, TTFullVideoAdListener listener) {
        TTAdSdk.post(listener::onFullVideoAdShow, listener::onVideoComplete, listener::onFullVideoAdClosed);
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

    public void destroy() {
    }
}
