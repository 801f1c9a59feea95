/*
 * Common contract for video ad sources: preloadVideo loads an ad, showVideo plays it, and destory
 * releases it.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;

public interface VideoAdProvider {

    public void preloadVideo(Activity activity, String adId, RewardLoadCallback callback);

    public void showVideo(Activity activity, String adKey, String uuid, RewardVideoListener callback);

    public void destory();

}
