/*
 * Loads an interstitial ad and shows it as soon as it arrives. loadAd saves the activity, ids and
 * callback, createAd closes and destroys any earlier ad, configureVideo applies video settings to
 * the new one, and loadAD starts the request. onADReceive attaches this object as media listener
 * for the video pattern type and then calls show. Exposure and click are logged through
 * YLHADStaticUtil with codes 3 and 4. The callback hears success only when the ad closes and error
 * only when the load fails; the media callbacks only write to the log.
 */
package com.qq.e.ads;

import android.app.Activity;

import cn.lanlelin.adunion.ad.interstitial.InterstitialAdApi;
import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

public class YLHUnifiedInterstitial implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, InterstitialAdApi {

    private UnifiedInterstitialAD interstitialAD;
    Activity activity;
    String adId;
    ResponseListener callback;
    String adKey;
    /**
     * Both limits are passed to setMinVideoDuration and setMaxVideoDuration in configureVideo.
     */
    public static final int VIDEO_DURATION_SETTING_MIN = 5;
    public static final int VIDEO_DURATION_SETTING_MAX = 60;

    private UnifiedInterstitialAD createAd(Activity activity, String adId) {
        if (interstitialAD != null) {
            // The old ad is closed before it is destroyed, so an ad on screen is dismissed before
            // it is released.
            interstitialAD.close();
            interstitialAD.destroy();
            interstitialAD = null;
        }
        interstitialAD = new UnifiedInterstitialAD(activity, adId, this);
        return interstitialAD;
    }

    private void configureVideo() {
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder.build();
        // Autoplay is muted under the WIFI policy, and the detail page plays with sound.
        VideoOption videoOption = videoOptionBuilder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI.getPolicy())
                .setDetailPageMuted(false)
                .build();
        interstitialAD.setVideoOption(videoOption);
        // 自定义设置视频最小播放时长
        interstitialAD.setMinVideoDuration(VIDEO_DURATION_SETTING_MIN);
        // 自定义设置视频最大播放时长
        interstitialAD.setMaxVideoDuration(VIDEO_DURATION_SETTING_MAX);
        interstitialAD.setVideoPlayPolicy(1);
    }


    @Override
    public void destroy() {
        // Destroys without closing and keeps the reference; createAd does both on the next load.
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }

    @Override
    public void loadAd(Activity activity, String adId, String adKey, ResponseListener callback) {
        this.callback = callback;
        this.activity = activity;
        this.adId = adId;
        this.adKey = adKey;
        // Must run before configureVideo, which writes its settings to this field.
        interstitialAD = createAd(activity, adId);
        // 设置视频相关的的属性
        configureVideo();
        interstitialAD.loadAD();
    }

    /**
     * 广告加载成功回调
     */
    @Override
    public void onADReceive() {
        // 视频广告时设置媒体监听
        if (interstitialAD.getAdPatternType() == 2) {
            // Registered only after load and only for this pattern type, so other ads get none of
            // the onVideo callbacks.
            interstitialAD.setMediaListener(this);
        }
        Logger.logTtad("Gdt Interstitial 广告加载成功 eCPMLevel = " + interstitialAD.getECPMLevel());
        // 广告拉到后立即展示
        interstitialAD.show();

    }

    /**
     * 广告曝光回调
     */
    @Override
    public void onADExposure() {
        Logger.logTtad("Gdt Interstitial onADExposure");
        YLHADStaticUtil.interstitialLog(activity, adId, adKey, 3);
    }

    /**
     * 广告点击回调
     */
    @Override
    public void onADClicked() {
        // A null ext map gives an empty string for the log instead of throwing.
        Object clickUrl = interstitialAD.getExt() != null ? interstitialAD.getExt().get("clickUrl") : "";
        Logger.logTtad("Gdt Interstitial onADClicked : " + clickUrl);
        // Click is logged with code 4, as exposure uses 3.
        YLHADStaticUtil.interstitialLog(activity, adId, adKey, 4);
    }

    /**
     * 广告关闭回调
     */
    @Override
    public void onADClosed() {
        Logger.logTtad("Gdt Interstitial onADClosed");
        if (callback != null) {
            // Closing is the only place the caller gets a success, with the ad key.
            callback.onSuccessResponse(adKey);
        }
    }

    /**
     * 广告加载出错回调
     */
    @Override
    public void onNoAD(final AdError adError) {
        String msg = "YLH UnifiedInterstitial onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + adId;
        // Load-failure report, category 6 with event code 7.
        AdReporter.reportEvent(activity, adId, 2, 6, adKey, 7, null, msg, null);
        Logger.logTtad(msg);
        AdUtils.showDebugToast(msg);
        AdLog.logError(msg);
        if (callback != null) {
            // The caller gets an empty ResponseBean; the code and message go only to the report,
            // log and toast.
            callback.onErrorResponse(new ResponseBean());
        }
    }

    /**
     * 广告点击离开应用时的通知回调
     */
    @Override
    public void onADLeftApplication() {
        Logger.logTtad("Gdt Interstitial onADLeftApplication");
    }

    /**
     * 广告打开回调
     */
    @Override
    public void onADOpened() {
        Logger.logTtad("Gdt Interstitial onADOpened");
    }

    /**
     * 视频缓存结果回调
     */
    @Override
    public void onVideoCached() {
        Logger.logTtad("Gdt Interstitial onVideoCached");
    }

    /**
     * 视频初始化完成回调
     */
    @Override
    public void onVideoInit() {
        Logger.logTtad("Gdt Interstitial onVideoInit");
    }

    /**
     * 视频开始加载回调
     */
    @Override
    public void onVideoLoading() {
        Logger.logTtad("Gdt Interstitial onVideoLoading");
    }

    /**
     * 视频加载完成回调
     */
    @Override
    public void onVideoReady(long videoDuration) {
        Logger.logTtad("Gdt Interstitial onVideoReady, duration = " + videoDuration);
    }

    /**
     * 视频开始播放回调
     */
    @Override
    public void onVideoStart() {
        Logger.logTtad("Gdt Interstitial onVideoStart");
    }

    /**
     * 视频暂停回调
     */
    @Override
    public void onVideoPause() {
        Logger.logTtad("Gdt Interstitial onVideoPause");
    }

    /**
     * 视频完成回调
     */
    @Override
    public void onVideoComplete() {
        Logger.logTtad("Gdt Interstitial onVideoComplete");
    }

    /**
     * 视频错误回调
     */
    @Override
    public void onVideoError(AdError error) {
        // Video playback errors are logged only; the callback is not told.
        Logger.logTtad("Gdt Interstitial onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    /**
     * 视频页面打开回调
     */
    @Override
    public void onVideoPageOpen() {
        Logger.logTtad("Gdt Interstitial onVideoPageOpen");
    }

    /**
     * 视频页面关闭回调
     */
    @Override
    public void onVideoPageClose() {
        Logger.logTtad("Gdt Interstitial onVideoPageClose");
    }
}
