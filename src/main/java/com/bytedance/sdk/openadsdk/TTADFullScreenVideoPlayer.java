/*
 * Preloads one full-screen video ad and then shows it once. preloadVideo saves the code id, builds
 * a vertical slot and starts the asynchronous load. The load callback stores the ad in
 * mttFullVideoAd and notifies the RewardLoadCallback. showVideo has to run after that callback: it
 * attaches the interaction and download listeners, shows the ad and clears the reference, so each
 * loaded ad is shown at most once. The code id saved by the preload is reused in the show and
 * click reports.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.reward.VideoAdProvider;
import cn.lanlelin.quicklibrary.util.Logger;

public class TTADFullScreenVideoPlayer implements VideoAdProvider {
    /**
     * Loaded ad waiting to be shown; set by the load callback and cleared by showVideo.
     */
    private TTFullScreenVideoAd mttFullVideoAd;
    /**
     * Code id from the latest preload, reused when show and click events are reported.
     */
    private String codeId;
    private TTAdNative mTTAdNative;
    /**
     * Chooses the express slot with a fixed accepted size; it starts false and nothing in this
     * class changes it.
     */
    private boolean mIsExpress = false;
    /**
     * Set on the first download-active callback and cleared by onIdle.
     */
    private boolean mHasShowDownloadActive = false;


    /**
     * Builds a log label from the ad-type constant with the raw number appended. A value that
     * matches none of the three cases, for example 99, yields the unknown-type label followed by
     * "type=99".
     */
    private String getAdType(int type) {
        String msg = "type=";
        switch (type) {
            case TTAdConstant.AD_TYPE_COMMON_VIDEO:
                msg = "普通全屏视频，" + msg +type;
                break;
            case TTAdConstant.AD_TYPE_PLAYABLE_VIDEO:
                msg = "Playable全屏视频，" + msg+type;
                break;
            case TTAdConstant.AD_TYPE_PLAYABLE:
                msg = "纯Playable，" + msg+type;
                break;
            default:
                msg = "未知类型+" + msg+type;
        }
        return msg;
    }

    private void logMsg(final String msg) {
        Logger.logTtad(msg);
    }


    @Override
    public void preloadVideo(final Activity context, final String codeId, final RewardLoadCallback loadListener) {

        this.codeId = codeId;

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdSdkUtil.requestPermissionIfNecessary(context);

        // The native loader is built from the application context rather than the activity passed
        // in.
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());

        AdSlot adSlot;
        // Only the express slot sets an accepted view size (500 x 500); both slots request
        // vertical orientation with deep links.
        if (mIsExpress) {
            float expressViewWidth = 500;
            float expressViewHeight = 500;
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();
        }

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String msg = "TT loadFullScreenVideoAd onError,code:" + code + " ; message:" + message + " ; adId:" + codeId;
                Logger.logTtad(msg);
                logMsg(msg);
                AdUtils.showDebugToast(msg);
                AdLog.logDebug(msg);
                // Reports the failure with a null ad key, event code 7 and the formatted message.
                AdReporter.reportEvent(context, codeId,1,4, null,7, null,msg, null);
                if (loadListener != null) {
                    // The listener receives the raw code and message, not the formatted string
                    // that was logged.
                    loadListener.onLoadFailed(code, message);
                }
            }

            // 视频缓存成功
            @Override
            public void onFullScreenVideoCached() {
                Logger.logTtad("onFullScreenVideoCached");
                logMsg("FullVideoAd video cached");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Logger.logTtad("onFullScreenVideoAdLoad");
                logMsg("FullVideoAd loaded  广告类型：" + getAdType(ttFullScreenVideoAd.getFullVideoAdType()));
                // Replaces any earlier ad that was loaded but never shown.
                mttFullVideoAd = ttFullScreenVideoAd;
                if (loadListener != null) {
                    loadListener.onLoadedSuccess();
                }
            }
        });
    }

    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final RewardVideoListener playListener) {
        // Without a loaded ad, showVideo only logs and calls no listener, so the caller gets no
        // callback.
        if (mttFullVideoAd != null) {

            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    logMsg("FullVideoAd show");
                    // Show and click are reported with event codes 3 and 4, together with the
                    // caller's adKey and uuid.
                    AdReporter.reportEvent(activity, codeId,1,4, adKey,3,uuid,null,null);
                    if (playListener!=null){
                        playListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    logMsg("FullVideoAd bar click");
                    AdReporter.reportEvent(activity, codeId,1,4, adKey,4,uuid,null,null);
                }

                @Override
                public void onAdClose() {
                    logMsg("FullVideoAd close");
                    // The reward is delivered on every close, before onAdClose, including after a
                    // skip, because onVideoComplete does not gate it.
                    if (playListener!=null){
                        playListener.onReward();
                    }
                    if (playListener!=null){
                        playListener.onAdClose();
                    }
                }

                @Override
                public void onVideoComplete() {
                    logMsg("FullVideoAd complete");
                }

                @Override
                public void onSkippedVideo() {
                    logMsg("FullVideoAd skipped");
                    if (playListener!=null){
                        playListener.onSkippedVideo();
                    }
                }
            });
            mttFullVideoAd.setDownloadListener(new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    // Clearing the flag on idle lets the next download log its active state again.
                    mHasShowDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.logTtad("onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    if (!mHasShowDownloadActive) {
                        mHasShowDownloadActive = true;

                        logMsg("下载中，点击下载区域暂停");

                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.logTtad("onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    logMsg("下载暂停，点击下载区域继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Logger.logTtad("onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    logMsg("下载失败，点击下载区域重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Logger.logTtad("onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    logMsg("下载完成，点击下载区域重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Logger.logTtad("onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    logMsg("安装完成，点击下载区域打开");
                }
            });
            mttFullVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            // Clearing makes the ad single-use: another showVideo takes the else branch until
            // preloadVideo loads a new ad.
            mttFullVideoAd = null;
        } else {
            logMsg("请先加载广告");
        }
    }

    @Override
    public void destory() {

    }

}
