/*
 * Loads and plays one reward video ad from KsAdSDK through VideoAdProvider. preloadVideo stores
 * the first ad the SDK returns, along with the adId used later for reporting. showVideo plays that
 * ad with a listener that forwards play, error and close events. rewardVerified is shared between
 * showVideo and that listener: it is reset before each show, set by the SDK's reward check, and
 * read when the page closes.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.util.List;

/**
 * Works like the full-screen provider. When AdConfig.ksCloseNeedsReward is set, a close reaches the
 * caller only after the SDK has verified the reward.
 */
public class KsRewardVideoProvider implements VideoAdProvider {

    private KsRewardVideoAd rewardAd;
    private String adId;

    @Override
    public void preloadVideo(final Activity activity, final String adId, final RewardLoadCallback callback) {
        // Cleared first so that a show after a failed reload cannot replay the earlier ad.
        rewardAd = null;
        this.adId = adId;
        // adId must parse as a long; a value such as "abc" throws NumberFormatException and
        // nothing is requested.
        long adIdNum = Long.valueOf(adId);
        KsScene scene = new KsScene.Builder(adIdNum).build();

        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorText = "KSRewardVideoAd loadFullScreenVideoAd onError," +
                        "code:" + code + " ;" +
                        " message:" + msg + " ; adId:" + adId;

                Logger.logTtad(errorText);
                AdUtils.showDebugToast(errorText);
                AdLog.logDebug(errorText);

                // Same report shape as the full-screen provider, but with 5 in the fourth
                // argument, which the show and click reports in this class also use.
                AdReporter.reportEvent(activity, adId, 7, 5,
                        null, 7, null, errorText, null);

                if (callback != null)
                    callback.onLoadFailed(code, msg);

            }

            // The ad count is ignored; success and failure are decided only in onRewardVideoAdLoad
            // and onError.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty list calls neither callback method and leaves rewardAd null, so
                // a later showVideo takes the no-ad branch.
                if (list != null && list.size() > 0) {
                    // Only the first ad in the list is kept.
                    rewardAd = list.get(0);
                    Logger.logTtad("KSRewardVideoAd 激励视频广告请求成功");

                    if (callback != null)
                        callback.onLoadedSuccess();

                }

            }

        });
    }

    /**
     * Written by the listener and read on dismiss; its value only refers to the show in progress.
     */
    private boolean rewardVerified;

    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final RewardVideoListener listener) {
        if (rewardAd != null && rewardAd.isAdEnable()) {
            // Reset before the listener is attached, so a verification from an earlier show cannot
            // let this close through.
            rewardVerified = false;
            rewardAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onVideoPlayStart() {
                    Logger.logTtad("KSRewardVideoAd 激励视频广告播放开始");

                    AdReporter.reportEvent(activity, adId, 7,
                            5, adKey, 3, uuid, null, null);

                    if (listener != null)
                        listener.onAdShow();
                }

                @Override
                public void onPageDismiss() {
                    Logger.logTtad("KSRewardVideoAd 激励视频广告关闭");

                    // With ksCloseNeedsReward, an unverified close shows a network error instead, and
                    // the caller gets no onAdClose. Without it, every close is passed on.
                    if (AdConfig.ksCloseNeedsReward) {
                        // Example: the user closes before onRewardVerify fires, so rewardVerified
                        // is still false and showNetworkError(7) runs instead of onAdClose.
                        if (rewardVerified) {
                            //激励视频关闭
                            if (listener != null)
                                listener.onAdClose();
                        } else {
                            AdUtils.showNetworkError(7);
                        }
                    } else {
                        //激励视频关闭
                        if (listener != null)
                            listener.onAdClose();
                    }

                }

                @Override
                public void onVideoPlayError(int code, int extraCode) {
                    Logger.logTtad("KSRewardVideoAd 激励视频广告播放出错");

                    if (listener != null)
                        listener.onError(code, String.valueOf(extraCode));
                }

                @Override
                public void onVideoPlayEnd() {
                    Logger.logTtad("KSRewardVideoAd 激励视频广告播放完成");
                }

                @Override
                public void onRewardVerify() {
                    // Only sets the flag; no listener method is called, and this class never calls
                    // onReward at all.
                    rewardVerified = true;
                }

                @Override
                public void onAdClicked() {
                    Logger.logTtad("KSRewardVideoAd 激励视频广告点击");


                    AdReporter.reportEvent(activity, adId, 7,
                            5, adKey, 4, uuid, null, null);
                }
            });

            // The listener is set above before this call, so every event of this show reaches it.
            rewardAd.showRewardVideoAd(activity, null);
        } else {
            Logger.logTtad("KSRewardVideoAd 暂无可用激励视频广告，请等待缓存加载或者重新刷新");

            ToastUtil.show("Ks,暂无可用,请重试");
        }
    }

    /**
     * Nothing is released; rewardAd is only replaced or cleared by the next preloadVideo.
     */
    @Override
    public void destory() {

    }


}
