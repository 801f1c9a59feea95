// Stand-in for the Pangle ad SDK type TTRewardVideoAd (no ad service here): showing plays through show, verified reward, complete and close.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    /** Set by a run to play a user who closes the next video early, before its reward. */
    public static boolean closeEarly;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public int getRewardVideoAdType() {
        return TTAdConstant.AD_TYPE_COMMON_VIDEO;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
        RewardAdInteractionListener l = listener;
        boolean rewarded = !closeEarly;
        closeEarly = false;
        if (l != null) {
            TTAdSdk.post(l::onAdShow,
                    () -> {
                        if (rewarded) l.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, null);
                    },
                    l::onVideoComplete, l::onAdClose);
        }
    }
}
