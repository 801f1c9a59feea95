// Stand-in for the GDT ad SDK type RewardVideoAD (no ad service here): loads a reward video and plays it through to the reward.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    /** Set by a run to play a user who closes the next video early, before its reward. */
    public static boolean closeEarly;
    /** A loaded ad stays valid this long. */
    static final long VALID_MS = 30 * 60 * 1000L;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> exts = new HashMap<>();
    private long expireTimestamp;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public Map<String, Object> getExts() {
        return exts;
    }

    public int getECPMLevel() {
        return 0;
    }

    /** In SystemClock.elapsedRealtime() time. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void loadAD() {
        AdError.post(() -> {
            AdError error = AdError.ofPlacement(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        boolean rewarded = !closeEarly;
        closeEarly = false;
        AdError.post(() -> {
            listener.onADShow();
            listener.onADExpose();
            if (rewarded) listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onADClose();
        });
    }
}
