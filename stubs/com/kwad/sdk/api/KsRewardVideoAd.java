// Stand-in for the Kuaishou ad SDK type KsRewardVideoAd (no ad service here): one reward video, played once through to the reward and close.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    /** Set by a run to play a user who closes the next video early, before its reward. */
    public static boolean closeEarly;
    private RewardAdInteractionListener listener;
    private boolean shown;

    /** Until it has been shown. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        boolean rewarded = !closeEarly;
        closeEarly = false;
        KsAdSDK.post(() -> {
            if (listener == null) return;
            listener.onVideoPlayStart();
            if (rewarded) listener.onRewardVerify();
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }
}
