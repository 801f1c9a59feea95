/*
 * Wraps one rewarded video ad from the SDK, which calls back into this same object as its
 * listener. preloadVideo saves the activity, slot id and load callback, creates the ad and starts
 * loading; onADLoad or onError then tell the load callback how it went. showVideo saves the ad
 * key, uuid and show listener, clears the reward flag and shows the ad. onADShow and onADClick
 * report events and notify the show listener, and onReward sets the flag that onADClose checks.
 * preloadVideo must come first, because showVideo does nothing while no ad object exists.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.os.SystemClock;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.reward.VideoAdProvider;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Date;
import java.util.Map;

public class YLHRewardVideoPlayer implements RewardVideoADListener, VideoAdProvider {


    /**
     * 激励视频广告
     */
    private RewardVideoAD rewardVideoAD;

    /**
     * Set by preloadVideo; used in every report and in the error message.
     */
    String slotId;

  String adKey;
    RewardVideoListener showListener;
    RewardLoadCallback loadListener;
    /**
     * Set true by onReward and reset to false by showVideo before each show; onADClose reads it.
     */
    private boolean rewarded;
    String uuid;
    Activity activity;

    @Override
    public void onADClick() {
        // Used only for the log; the cast means a non-String value under this key would throw
        // ClassCastException.
        String clickUrl = (String) rewardVideoAD.getExts().get("clickUrl");
        Logger.logTtad("GdtRewardVideo onADClick clickUrl: " + clickUrl);
        // Click report, event code 4, tagged with the ad key and uuid saved by showVideo.
        AdReporter.reportEvent(activity, slotId, 2, 5, adKey, 4, uuid, null, null);
    }

    @Override
    public void onADClose() {
        Logger.logTtad("GdtRewardVideo onADClose");
        // With ylhCloseNeedsReward set, the show listener hears of the close only once onReward has fired;
        // otherwise a network error is shown and the listener gets no close.
        if (AdConfig.ylhCloseNeedsReward) {
            // 只有获得奖励后才回调关闭
            if (rewarded) {
                if (showListener != null) {
                    showListener.onAdClose();
                }
            } else {
                AdUtils.showNetworkError(2);
            }
        } else {
            if (showListener != null) {
                showListener.onAdClose();
            }
        }
    }

    @Override
    public void onADExpose() {
        Logger.logTtad("GdtRewardVideo onADExpose");
    }

    @Override
    public void onADLoad() {
        // 计算广告过期时间
        long expireTimeTimestamp = rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime() + System.currentTimeMillis();
        // The line above treats the SDK expiry as an elapsedRealtime value: it takes the time left
        // and adds it to wall-clock now, e.g. expiry 1,000,000 with elapsed 400,000 gives now plus
        // 600,000 ms.
        Date date = new Date(expireTimeTimestamp);
        Logger.logTtad("GdtRewardVideo onADLoad eCPMLevel = " + rewardVideoAD.getECPMLevel() + "\n" + "load ad success ! expireTime = " + date);
        if (loadListener != null) {
            // This is the only success signal the load callback gets.
            loadListener.onLoadedSuccess();
        }
    }

    @Override
    public void onADShow() {
        Logger.logTtad("GdtRewardVideo onADShow");
        // Show report, event code 3, with the same tags as the click report.
        AdReporter.reportEvent(activity, slotId, 2, 5, adKey, 3, uuid, null, null);

        if (showListener != null) {//回调显示广告
            showListener.onAdShow();
        }
    }

    @Override
    public void onError(AdError adError) {

        String msg = "YLH RewardVideo onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + slotId;

        // Error report, event code 7, carrying the message and no uuid.
        AdReporter.reportEvent(activity, slotId, 2, 5, adKey, 7, null, msg, null);
        Logger.logTtad(msg);
        AdUtils.showDebugToast(msg);
        AdLog.logError(msg);

        if (loadListener != null) {
            // Every SDK error goes to the load callback, not the show listener, even one raised
            // after showVideo.
            loadListener.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onReward(Map<String, Object> map) {//广告奖励
        Logger.logTtad("GdtRewardVideo onReward");
        // showVideo clears the flag for each show.
        rewarded = true;
    }

    /**
     * Gdt播放完成
     */
    @Override
    public void onVideoComplete() {//视频播放完成
        Logger.logTtad("GdtRewardVideo onVideoComplete");
    }

    @Override
    public void onVideoCached() {//视频物料缓存成功
        Logger.logTtad("GdtRewardVideo onVideoCached");
    }

    @Override
    public void preloadVideo(Activity activity, String slotId, RewardLoadCallback loadCallback) {
        this.activity = activity;
        this.slotId = slotId;
        this.loadListener = loadCallback;
        // Each preload replaces the previous ad object, with this player as its listener.
        rewardVideoAD = new RewardVideoAD(activity, slotId, this, true);
        rewardVideoAD.loadAD();
    }

    /**
     * 对Gdt激励视频广告进行展示
     */
    @Override
    public void showVideo(Activity activity, String adKey, String uuid, RewardVideoListener rewardVideoListener) {
        this.activity = activity;
        this.adKey = adKey;
        this.showListener = rewardVideoListener;
        this.uuid = uuid;
        // Without an earlier preloadVideo nothing is shown and the listener is never called.
        if (rewardVideoAD != null) {
            // Cleared before each show so a reward from an earlier play cannot let this close
            // through.
            rewarded = false;
            rewardVideoAD.showAD();
        }
    }

    @Override
    public void destory() {

    }
}
