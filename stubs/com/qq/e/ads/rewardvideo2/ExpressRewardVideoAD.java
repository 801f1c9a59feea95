// Stand-in for the GDT ad SDK type ExpressRewardVideoAD (no ad service here): loads a reward video, checks it and plays it once.
package com.qq.e.ads.rewardvideo2;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.VideoAdValidity;

import java.util.HashMap;

/**
 * Unlike the SDK, plays no video: showAD posts show, expose, reward (left out if closeEarly was
 * set), complete and close at once; loadAD, unless destroyed or given an empty placement id, sets
 * a 30-minute validity.
 */
public class ExpressRewardVideoAD {
    /** Set by a run to play a user who closes the next video early, before its reward. */
    public static boolean closeEarly;
    private static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final ExpressRewardVideoAdListener listener;
    private ServerSideVerificationOptions options;
    private long expireTimestamp;
    private boolean showed, destroyed;

    public ExpressRewardVideoAD(Activity activity, String posId, ExpressRewardVideoAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public int getECPMLevel() {
        return 0;
    }

    /** In SystemClock.elapsedRealtime() time. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public VideoAdValidity checkValidity() {
        if (showed) return VideoAdValidity.SHOWED;
        return SystemClock.elapsedRealtime() > expireTimestamp ? VideoAdValidity.OVERDUE : VideoAdValidity.VALID;
    }

    public void loadAD() {
        AdError.post(() -> {
            if (destroyed) return;
            AdError error = AdError.ofPlacement(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            showed = false;
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onAdLoaded();
            listener.onVideoCached();
        });
    }

    public void showAD(Activity activity) {
        showed = true;
        boolean rewarded = !closeEarly;
        closeEarly = false;
        AdError.post(() -> {
            if (destroyed) return;
            listener.onShow();
            listener.onExpose();
            if (rewarded) listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onClose();
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
