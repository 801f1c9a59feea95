/*
 * Loads and shows a rewarded video through the mediation SDK's TTRewardAd. preloadVideo stores
 * posId and then, if TTMediationAdSdk reports its config as loaded, calls startLoad at once;
 * otherwise it registers a config callback that calls startLoad later. startLoad replaces
 * ttRewardAd with a new ad and loads it with fixed slot settings, sending success or failure to
 * the RewardLoadCallback. showVideo plays the current ad with a per-show listener that reports
 * click and show events under platform code 6. That listener also forwards show, skip, error and
 * close to the RewardVideoListener, and stores the reward verification result that decides whether
 * close is delivered. A preload must have created ttRewardAd before showVideo runs.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;

public class TTRewardVideoAd implements VideoAdProvider {
    /**
     * Replaced by each startLoad; showVideo and destory act on the latest one, and
     * onRewardedAdShow reads the platform and rit id from it.
     */
    private TTRewardAd ttRewardAd;
    /**
     * Cleared at the start of showVideo and overwritten with rewardItem.rewardVerify() in
     * onRewardVerify, so a verification that returns false blocks the close just as a missing one
     * does.
     */
    private boolean rewardVerified;

    /**
     * Writes through Logger.logWithTag under the fixed tag "TTMediationSDK"; most events here log
     * to both logTtad and this tag.
     */
    private void logDebug(String msg){
        Logger.logWithTag("TTMediationSDK", msg);
    }

    /**
     * Runs either directly from preloadVideo or later from the config callback; the load callbacks
     * capture activity, adId and loadCallback from this call.
     */
    private void startLoad(final Activity activity, final String adId, final RewardLoadCallback loadCallback){
        ttRewardAd = new TTRewardAd(activity, adId);
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true) // 控制所有SDK视频的静音和非静音
                .setAdmobAppVolume(0.0f) // admob 信号接入，设置已音量大小控制静音和非静音
                .build();
        // Every load uses the same slot settings; only the ad id differs between calls.
        AdSlot rewardParams = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setRewardName("金币") //激励广告奖励名称
                .setRewardAmount(3)       //激励广告奖励金额数量
                .setUserID(AdConfig.accountCode)               //用户唯一id，用于激励验证服务器S2S进行发奖匹配
                .setMediaExtra("media_extra") //可选，用于透传的字符串
                .setOrientation(1)
                .build();
        // Only onRewardVideoAdLoad tells loadCallback of success; onRewardVideoCached just logs,
        // so callers hear of success without waiting for the cache.
        ttRewardAd.loadRewardAd(rewardParams, new TTRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoCached() {
                Logger.logTtad("onRewardVideoCached....缓存成功");
                logDebug("onRewardVideoCached....缓存成功");
            }

            @Override
            public void onRewardVideoLoadFail(AdError error) {
                String errorMsg=String.format("TTUnion loadRewardAd adId:%s,%s",adId,error.toString());
                Logger.logTtad(errorMsg);
                AdUtils.showDebugToast(errorMsg);
                AdLog.logError(errorMsg);
                logDebug(errorMsg);
                // The failure report passes null for the adKey and uuid, unlike the click and show
                // reports, which carry the values from showVideo.
                AdReporter.reportEvent(activity,
                        adId, 6, 5, null,
                        7, null, errorMsg, null);
                if (loadCallback != null){
                    // error.code and error.message go to the callback unchanged, while the log and
                    // report use error.toString().
                    loadCallback.onLoadFailed(error.code, error.message);
                }
            }

            @Override
            public void onRewardVideoAdLoad() {
                Logger.logTtad("load RewardVideo ad success !");
                logDebug("load RewardVideo ad success !");
                if (loadCallback != null){
                    loadCallback.onLoadedSuccess();
                }
            }
        });
    }

    @Override
    public void destory(){
        // The null check covers a destory call before any startLoad has built an ad.
        if (ttRewardAd != null) {
            ttRewardAd.destroy();
        }
    }

    /**
     * posId is set by preloadVideo before the config check, so it holds the latest preload's id
     * even while a deferred load is pending; the other two fields are filled in onRewardedAdShow.
     */
    private String posId,adNetworkRitId;
    private Integer adNetworkPlatformId;

    @Override
    public void preloadVideo(final Activity activity, final String posId, final RewardLoadCallback loadCallback) {
        this.posId = posId;
        // With the config present, startLoad runs before the log lines; otherwise preloadVideo
        // returns without having created ttRewardAd, and the load waits for configLoad.
        if (TTMediationAdSdk.configLoadSuccess()){
            startLoad(activity,posId,loadCallback);
            Logger.logTtad("TTUnionRewardVideoAd load ad 当前config配置存在，直接加载广告");
            logDebug("TTUnionRewardVideoAd load ad 当前config配置存在，直接加载广告");
        }else{
            TTMediationAdSdk.registerConfigCallback(new TTSettingConfigCallback() {

                @Override
                public void configLoad() {
                    Logger.logTtad("TTUnionRewardVideoAd load ad 当前config配置不存在，正在请求config配置....");
                    logDebug( "TTUnionRewardVideoAd load ad 当前config配置不存在，正在请求config配置....");
                    // startLoad gets the posId captured from this call, not the field, so a newer
                    // preload does not change which id this deferred load uses.
                    startLoad(activity,posId,loadCallback);
                }
            });
        }
    }

    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final RewardVideoListener callback) {
        // The listener reports adKey and uuid from this call, together with posId from the
        // last preloadVideo.
        rewardVerified = false;
        // A new listener is built for each show; it captures activity, adKey, uuid and callback
        // from this call.
        ttRewardAd.showRewardAd(activity, new TTRewardedAdListener() {
                    @Override
                    public void onRewardClick() {
                        Logger.logTtad("onRewardClick");
                        logDebug("onRewardClick");
                        AdReporter.reportNetworkAdEvent(activity,
                                posId, 6, adNetworkRitId,
                                adNetworkPlatformId, 5, adKey,
                                4, uuid, null, null);
                    }

                    @Override
                    public void onRewardVerify(RewardItem rewardItem) {
                        Logger.logTtad("onRewardVerify");
                        logDebug("onRewardVerify");
                        //激励验证结果
                        rewardVerified = rewardItem.rewardVerify();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        Logger.logTtad("onRewardedAdClosed");
                        // With AdConfig.ttUnionCloseNeedsReward set, onAdClose is delivered only when
                        // the reward was verified; otherwise a network error is shown and the
                        // callback gets no close. With the flag off, close is always delivered.
                        if (AdConfig.ttUnionCloseNeedsReward) {
                            if (rewardVerified) {
                                if (callback != null) {
                                    callback.onAdClose();
                                }
                            } else {
                                AdUtils.showNetworkError(6);
                            }
                        } else {
                            if (callback != null) {
                                callback.onAdClose();
                            }
                        }
                    }

                    @Override
                    public void onRewardedAdShow() {
                        Logger.logTtad("onRewardedAdShow");
                        logDebug("onRewardedAdShow");
                        // Read when the show begins and kept in fields, so onRewardClick later in
                        // the same show reports the same platform code and rit id.
                        adNetworkPlatformId = AdReporter.toPlatformCode(ttRewardAd.getAdNetworkPlatformId());//广告平台
                        adNetworkRitId = ttRewardAd.getAdNetworkRitId();//广告代码位id
                        // The show report (event type 3) is sent before callback.onAdShow runs.
                        AdReporter.reportNetworkAdEvent(activity,
                                posId, 6, adNetworkRitId,
                                adNetworkPlatformId, 5, adKey,
                                3, uuid, null, null);
                        if (callback != null) {
                            callback.onAdShow();
                        }
                        String msg=String.format("实际平台：%s，id：%s",
                                AdReporter.getPlatformName(ttRewardAd.getAdNetworkPlatformId()),
                                adNetworkRitId);
                        AdUtils.showDebugToast(msg);
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is forwarded as it is; rewardVerified is left unchanged, so the
                        // close check still depends on onRewardVerify alone.
                        if (callback != null) {
                            callback.onSkippedVideo();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Logger.logTtad("onVideoComplete");
                        logDebug( "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Logger.logTtad( "onVideoError");
                        logDebug( "onVideoError");
                        if (callback != null) {
                            // A playback error reaches the listener as code -1 with a fixed
                            // message; it does not change rewardVerified or the close path.
                            callback.onError(-1, "激励播放出错");
                        }
                    }
                });

        // Built right after showRewardAd returns, so it records the ad's state at the time the
        // show was requested, such as isReady and preEcpm.
        String adDebugMsg=String.format("adNetworkPlatformId:%s, adNetworkRitId:%s, preEcpm:%s, isReady:%s, toString:%s",
                ttRewardAd.getAdNetworkPlatformId(),
                ttRewardAd.getAdNetworkRitId(),
                ttRewardAd.getPreEcpm(),
                ttRewardAd.isReady(),
                ttRewardAd.toString());
        Logger.logTtad( adDebugMsg);
        logDebug( adDebugMsg);
    }
}
