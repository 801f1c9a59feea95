// Stand-in for the GroMore mediation SDK type TTRewardedAdListener (no ad service here).
package com.bytedance.msdk.api.reward;

public interface TTRewardedAdListener {
    void onRewardClick();

    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdClosed();

    void onRewardedAdShow();

    void onSkippedVideo();

    void onVideoComplete();

    void onVideoError();
}
