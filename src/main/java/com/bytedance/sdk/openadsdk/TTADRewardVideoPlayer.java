/*
 * Preloads one rewarded video and plays it once, passing its events to the ad-union listeners.
 * preloadVideo stores the code id, builds an AdSlot with a reward of 1 "金币" for
 * AdConfig.accountCode and keeps the loaded ad in mttRewardVideoAd. showVideo uses that ad: it
 * resets rewardVerify, binds the interaction and download listeners, shows the ad and clears the
 * field. The next show therefore needs another preloadVideo. Show and bar-click events are
 * reported with the codeId from the last preload.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.util.Log;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.reward.VideoAdProvider;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.quicklibrary.util.Logger;

/**
 *
 *  激励视频广告
 *
 */
public class TTADRewardVideoPlayer implements VideoAdProvider
{
    private TTAdNative mTTAdNative;
    /**
     * Set when a load succeeds and cleared right after showRewardVideoAd, so each loaded ad is
     * shown at most once.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Only false in this class, so preloadVideo builds the slot without an express view size.
     */
    private boolean mIsExpress = false; //是否请求模板广告
    private boolean mHasShowDownloadActive = false;
    /**
     * Holds the current show's value from onRewardVerify; showVideo clears it. It is read in
     * onAdClose only when ttCloseNeedsReward is set.
     */
    private boolean rewardVerify;
    /**
     * Set at the start of every preloadVideo; showVideo reports events under this id, not under a
     * separate parameter.
     */
    private String codeId;

    public TTADRewardVideoPlayer()
    {

    }

    @Override
    public void preloadVideo(final Activity context, final String adId, final RewardLoadCallback loadListener)
    {
        codeId = adId;
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        TTAdSdkUtil.requestPermissionIfNecessary(context);
        //TTAdNative
        mTTAdNative = ttAdManager.createAdNative(context.getApplicationContext());
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = null;

        // The express slot differs only by its 500 x 500 dp accepted size; the reward, user id,
        // media extra and orientation are the same in both branches.
        if (mIsExpress)//个性化模板广告需要传入期望广告view的宽、高，单位dp，请传入实际需要的大小，
        {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setExpressViewAcceptedSize(500, 500)
                    .setUserID(AdConfig.accountCode)//用户id,必传参数
                    .setMediaExtra("media_extra") //附加参数，可选
                    .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
        } else
        {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setSupportDeepLink(true)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID(AdConfig.accountCode)//用户id,必传参数
                    .setMediaExtra("media_extra") //附加参数，可选
                    .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                    .build();
        }

        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
        {
            @Override
            public void onError(int code, String message)
            {
                String msg = "TT loadRewardVideoAd onError,code:"+code+" ; message:"+message+" ; adId:"+adId;
                // No adKey is known at load time, so the failure is reported with a null adKey and
                // codes 5 and 7.
                AdReporter.reportEvent(context, adId, 1, 5, null, 7, null, msg, null);
                Logger.logTtad(msg);
                Logger.logTtad(message);
                AdUtils.showDebugToast(msg);
                AdLog.logDebug(msg);
                if (loadListener != null)
                {
                    // The SDK's own code and message are passed on unchanged, not the composed log
                    // text.
                    loadListener.onLoadFailed(code, message);
                }
            }

            //rewardVideoAd视频加载到本地的回调，播放素材本地化后会触发该回调
            @Override
            public void onRewardVideoCached()
            {
                Logger.logTtad("onRewardVideoCached");
                Logger.logTtad("rewardVideoAd video cached");
            }

            //rewardVideoAd视频加载完成的回调
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd)
            {
                Logger.logTtad("onRewardVideoAdLoad");

                Logger.logTtad("rewardVideoAd loaded 广告类型：" + getAdType(rewardVideoAd.getRewardVideoAdType()));
                // Replaces any ad that was loaded but not yet shown.
                mttRewardVideoAd = rewardVideoAd;
                if (loadListener != null)
                {
                    loadListener.onLoadedSuccess();
                }

            }

        });
    }


    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final RewardVideoListener playListener)
    {
        // With no loaded ad the call does nothing and playListener gets no callback at all.
        if (mttRewardVideoAd != null)
        {
            // Cleared before the listener is bound, so a verify result from an earlier show cannot
            // unlock this show's close.
            rewardVerify = false;
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener()
            {
                @Override
                public void onAdClose()
                {
                    Logger.logTtad("rewardVideoAd close");
                    // With ttCloseNeedsReward set, the close reaches the caller only after a verified
                    // reward, and a network error is shown otherwise. Without it, every close is
                    // forwarded.
                    if(AdConfig.ttCloseNeedsReward)
                    {
                        if (rewardVerify)
                        {
                            if (playListener != null)
                            {
                                playListener.onAdClose();
                            }
                        } else
                        {
                            // The caller's onAdClose is not called on this path, so it only sees
                            // the network error.
                            AdUtils.showNetworkError(1);
                        }
                    }else{
                        if (playListener != null)
                        {
                            playListener.onAdClose();
                        }
                    }

                }

                @Override
                public void onAdShow()
                {
                    Logger.logTtad("rewardVideoAd show");
                    // Reported with codes 5 and 3 along with the caller's adKey and uuid.
                    AdReporter.reportEvent(activity, codeId, 1, 5, adKey, 3, uuid, null, null);
                    if (playListener != null)
                    {
                        playListener.onAdShow();
                    }
                }

                @Override
                public void onAdVideoBarClick()
                {
                    Logger.logTtad("rewardVideoAd bar click");
                    // A bar click is reported with codes 5 and 4 and is not forwarded to
                    // playListener.
                    AdReporter.reportEvent(activity, codeId, 1, 5, adKey, 4, uuid, null, null);
                }

                @Override
                public void onVideoComplete()
                {
                    Logger.logTtad("rewardVideoAd complete");
                }

                @Override
                public void onVideoError()
                {
                    Logger.logTtad("rewardVideoAd error");
                    AdLog.logDebug("激励视频广告失败 onVideoError,id="+codeId);
                    if (playListener != null)
                    {
                        // The SDK gives no detail, so the caller always gets code -1 and a fixed
                        // message.
                        playListener.onError(-1, "激励视频播放出错");
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg)
                {
                    // Overwrites the field with the SDK's verdict; the reward amount, name and
                    // error values are ignored.
                    TTADRewardVideoPlayer.this.rewardVerify = rewardVerify;
                }

                @Override
                public void onSkippedVideo()
                {
                    Logger.logTtad("rewardVideoAd has onSkippedVideo");
                    if (playListener != null)
                    {
                        playListener.onSkippedVideo();
                    }
                }
            });

            mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener()
            {
                @Override
                public void onIdle()
                {
                    // Resetting here means the in-progress message can be logged again for each
                    // new download.
                    mHasShowDownloadActive = false;
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName)
                {
                    Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                    if (!mHasShowDownloadActive)
                    {
                        mHasShowDownloadActive = true;
                        Logger.logTtad("下载中，点击下载区域暂停");
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName)
                {
                    Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    Logger.logTtad("下载暂停，点击下载区域继续");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName)
                {
                    Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    Logger.logTtad("下载失败，点击下载区域重新下载");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName)
                {
                    Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    Logger.logTtad("下载完成，点击下载区域重新下载");
                }

                @Override
                public void onInstalled(String fileName, String appName)
                {
                    Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    Logger.logTtad("安装完成，点击下载区域打开");
                }
            });

            //展示广告，并传入广告展示的场景
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Cleared right after showing; the listeners bound above keep working on the ad object
            // they were set on.
            mttRewardVideoAd = null;
        }

    }

    @Override
    public void destory()
    {

    }

    /**
     * Turns the SDK's video type into a log label; any type other than the three listed constants
     * falls through to the unknown label.
     */
    private String getAdType(int type)
    {
        switch (type)
        {
            case TTAdConstant.AD_TYPE_COMMON_VIDEO:
                return "普通激励视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE_VIDEO:
                return "Playable激励视频，type=" + type;
            case TTAdConstant.AD_TYPE_PLAYABLE:
                return "纯Playable，type=" + type;
        }
        return "未知类型+type=" + type;
    }



}
