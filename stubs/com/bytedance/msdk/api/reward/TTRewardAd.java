// Stand-in for the GroMore mediation SDK type TTRewardAd (no ad service here): a load answers loaded then cached; showing plays through show, verified reward, complete and close.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTRewardAd {
    /** Set by a run to play a user who closes the next video early, before its reward. */
    public static boolean closeEarly;
    private final String adUnitId;
    private boolean ready;

    public TTRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot slot, TTRewardedAdLoadCallback callback) {
        AdError error = AdError.forUnitId(adUnitId);
        if (error != null) {
            TTAdSdk.post(() -> callback.onRewardVideoLoadFail(error));
            return;
        }
        TTAdSdk.post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
        }, callback::onRewardVideoCached);
    }

    public void showRewardAd(Activity activity, TTRewardedAdListener listener) {
        ready = false;
        boolean rewarded = !closeEarly;
        closeEarly = false;
        TTAdSdk.post(listener::onRewardedAdShow, () -> {
                    if (rewarded) listener.onRewardVerify(new RewardItem(true));
                },
                listener::onVideoComplete, listener::onRewardedAdClosed);
    }

    public boolean isReady() {
        return ready;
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
        ready = false;
    }
}
