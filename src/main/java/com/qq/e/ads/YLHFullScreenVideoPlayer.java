/*
 * Plays a full-screen interstitial ad in two steps under the VideoAdProvider contract.
 * preloadVideo replaces any earlier ad with a fresh UnifiedInterstitialAD, applies the video
 * settings and starts a full-screen load. showVideo later stores the show-time ids and callback,
 * then displays the ad if one exists. The class is its own load and media listener: the load
 * result goes to loadCallback, while exposure, click, close, page close and video errors go to
 * showCallback. Exposure and click reports carry the adKey and uuid captured by showVideo, so
 * those values belong to the latest show.
 */
package com.qq.e.ads;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.reward.RewardVideoListener;
import cn.lanlelin.adunion.reward.VideoAdProvider;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

public class YLHFullScreenVideoPlayer implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, VideoAdProvider {
    // 最小视频时长
    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    // 最大视频时长
    public static final int VIDEO_DURATION_SETTING_MAX = 60;

    Activity activity;
    String adId;
    String adKey;
    String uuid;
    RewardVideoListener showCallback;
    RewardLoadCallback loadCallback;
    private UnifiedInterstitialAD interstitialAD;

    /**
     * Closes and destroys any previous ad before creating the new one, so at most one ad instance
     * is held at a time; the new ad is stored in the field and also returned.
     */
    private UnifiedInterstitialAD replaceAd(Activity activity, String id) {
        if (this.interstitialAD != null) {
            this.interstitialAD.close();
            this.interstitialAD.destroy();
            this.interstitialAD = null;
        }
        this.interstitialAD = new UnifiedInterstitialAD(activity, id, this);
        return interstitialAD;
    }

    /**
     * Configures the field, so it must run after replaceAd has created the ad and before
     * loadFullScreenAD starts the load.
     */
    private void applyVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        videoOption = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI.getPolicy())
                .setDetailPageMuted(false)    // 视频广告详情页播放时，为非静音
                .build();
        interstitialAD.setVideoOption(videoOption);
        // The duration limits come from the two constants above, 5 and 60, in the unit the SDK
        // expects.
        interstitialAD.setMinVideoDuration(VIDEO_DURATION_SETTING_MIN);
        interstitialAD.setMaxVideoDuration(VIDEO_DURATION_SETTING_MAX);
        interstitialAD.setVideoPlayPolicy(1);
    }

    @Override
    public void preloadVideo(Activity activity, String adId, RewardLoadCallback callback) {
        this.activity = activity;
        this.adId = adId;
        this.loadCallback= callback;
        // A callback from an earlier ad cannot reach this object after this call, because
        // replaceAd destroys that ad first.
        interstitialAD = replaceAd(activity, adId);
        applyVideoOption();
        interstitialAD.loadFullScreenAD();
    }

    @Override
    public void showVideo(Activity activity, String adKey, String uuid, RewardVideoListener callback) {
        this.activity = activity;
        this.adKey = adKey;
        this.uuid = uuid;
        this.showCallback = callback;
        // If preloadVideo was never called, nothing is shown and showCallback never receives an
        // event.
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    @Override
    public void destory() {
        if (interstitialAD != null) {
            interstitialAD.close();
            interstitialAD.destroy();
        }
    }

    @Override
    public void onADReceive() {
        // 2: 视频广告
        if (interstitialAD.getAdPatternType() == 2) {
            interstitialAD.setMediaListener(this);
        }
        String log = "Gdt FullScreen Interstitial 广告加载成功" +
                " eCPMLevel = " + interstitialAD.getECPMLevel();
        Logger.logTtad(log);

        if (loadCallback != null) {
            loadCallback.onLoadedSuccess();
        }
    }

    @Override
    public void onVideoCached() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        String log = "YLH FullScreenVideo onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + adId;
        // adKey and uuid are null here because a load failure is reported before showVideo has
        // supplied them.
        AdReporter.reportEvent(activity, adId, 2, 4, null, 7, null, log, null);
        Logger.logTtad(log);
        AdLog.logError(log);
        if (null != loadCallback) {
            loadCallback.onLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
        }

    }

    @Override
    public void onADExposure() {
        Logger.logTtad("Gdt FullScreen Interstitial onADExposure");
        // Event 3 is exposure and event 4 (onADClicked) is a click; both carry adKey and uuid
        // from showVideo.
        AdReporter.reportEvent(activity, adId, 2, 4, adKey, 3, uuid, null, null);
        // The show callback learns of display only after the exposure report has been sent.
        if (showCallback != null) {
            showCallback.onAdShow();
        }

    }

    @Override
    public void onADClicked() {
        Logger.logTtad("Gdt FullScreen Interstitial onADClicked : "+(interstitialAD.getExt()!=null?interstitialAD.getExt().get("clickUrl"):""));
        // Event 4 marks the click and uses the same ids as the exposure report.
        AdReporter.reportEvent(activity, adId, 2, 4, adKey, 4, uuid, null, null);
    }

    @Override
    public void onADClosed() {
        Logger.logTtad("Gdt FullScreen Interstitial onADClosed");
        // onReward runs on every close, whether or not the video played to the end, and always
        // comes before onAdClose.
        if (showCallback != null) {
            showCallback.onReward();
        }
        if (showCallback != null) {
            showCallback.onAdClose();
        }
    }


    @Override
    public void onADLeftApplication() {
        Logger.logTtad("Gdt FullScreen Interstitial onADLeftApplication");
    }

    @Override
    public void onADOpened() {
        Logger.logTtad("Gdt FullScreen Interstitial onADOpened");
    }

    @Override
    public void onVideoInit() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoLoading");
    }

    @Override
    public void onVideoReady(long videoDuration) {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoReady, duration = " + videoDuration);
    }

    @Override
    public void onVideoStart() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoComplete");
    }

    @Override
    public void onVideoError(AdError adError) {
        // The SDK's code and message are logged and toasted, but the show callback receives a
        // fixed code of -1 with its own message.
        Logger.logTtad("Gdt FullScreen Interstitial onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
        AdUtils.showDebugToast("优量汇全屏视频广告加载失败 " + adError.getErrorMsg());
        AdLog.logError("全屏视频广告视频有误" + adError.getErrorMsg() + ",code=" + adError.getErrorCode() + ",id=" + adId);
        if (showCallback != null) {
            showCallback.onError(-1, "Gdt FullScreen播放出错");
        }
    }

    /**
     * 视频广告页面被打开
     */
    @Override
    public void onVideoPageOpen() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoPageOpen");
    }

    /**
     * 视频广告页面被关闭
     */
    @Override
    public void onVideoPageClose() {
        Logger.logTtad("Gdt FullScreen Interstitial onVideoPageClose");
        // Closing the video detail page is passed to the show callback as a skipped video.
        if (showCallback != null) {
            showCallback.onSkippedVideo();
        }
    }
}
