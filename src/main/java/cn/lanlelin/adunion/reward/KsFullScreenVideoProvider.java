/*
 * Wraps one full-screen video ad from KsAdSDK behind VideoAdProvider. preloadVideo requests an ad
 * for a numeric slot id and keeps the first ad returned, and showVideo plays that stored ad. The
 * two methods share fullScreenAd and adId, so showVideo plays only after a successful load, and
 * each new preload clears the previous ad. Load results go to the RewardLoadCallback, and play
 * events go to the RewardVideoListener and to AdReporter. A missing or disabled ad only logs and
 * shows a toast.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsFullScreenVideoProvider implements VideoAdProvider {

    private KsFullScreenVideoAd fullScreenAd;
    private String adId;

    @Override
    public void preloadVideo(final Activity activity, final String adId, final RewardLoadCallback callback) {
        // Cleared first so that a showVideo during or after a failed load finds no ad, rather than
        // the previous one.
        fullScreenAd = null;
        this.adId = adId;
        // adId must be a decimal long such as "123456"; anything else throws NumberFormatException
        // before any request is made.
        long adIdNum = Long.valueOf(adId);
        KsScene scene = new KsScene.Builder(adIdNum).build();

        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                String errorText = "KsFullVideoAd loadFullScreenVideoAd onError," +
                        "code:" + code + " ;" +
                        " message:" + msg + " ; adId:" + adId;

                Logger.logTtad(errorText);
                AdUtils.showDebugToast(errorText);
                AdLog.logDebug(errorText);

                // Load failures are reported with event code 7 and the error text; play start and
                // click below reuse the same first four arguments with codes 3 and 4.
                AdReporter.reportEvent(activity, adId, 7, 4,
                        null, 7, null, errorText, null);

                if (callback != null)
                    callback.onLoadFailed(code, msg);

            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // A null or empty list calls neither callback method, so the caller hears nothing
                // about this load and fullScreenAd stays null.
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; any others in the list are dropped.
                    fullScreenAd = list.get(0);
                    Logger.logTtad("KsFullVideoAd 全屏视频广告请求成功");

                    if (callback != null)
                        callback.onLoadedSuccess();

                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                //无需处理
            }

        });

    }

    @Override
    public void showVideo(final Activity activity, final String adKey, final String uuid, final RewardVideoListener listener) {
        // An ad that is loaded but no longer enabled falls into the else branch, the same as
        // having no ad at all.
        if (fullScreenAd != null && fullScreenAd.isAdEnable()) {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onPageDismiss() {
                    Logger.logTtad("KsFullVideoAd 全屏视频广告关闭");


                    // Every dismissal counts as a reward here, whatever happened during playback,
                    // and onReward is always sent before onAdClose.
                    if (listener != null)
                        listener.onReward();

                    if (listener != null)
                        listener.onAdClose();
                }

                @Override
                public void onVideoPlayError(int code, int extraCode) {
                    Logger.logTtad("KsFullVideoAd 全屏视频广告播放出错");

                    if (listener != null)
                        listener.onError(code, String.valueOf(extraCode));
                }

                @Override
                public void onVideoPlayEnd() {
                    Logger.logTtad("KsFullVideoAd 全屏视频广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    Logger.logTtad("KsFullVideoAd 全屏视频广告播放开始");

                    AdReporter.reportEvent(activity, adId, 7,
                            4, adKey, 3, uuid, null, null);

                    if (listener != null)
                        listener.onAdShow();
                }

                @Override
                public void onSkippedVideo() {
                    Logger.logTtad("KsFullVideoAd 全屏视频广告播放跳过");
                    if (listener != null)
                        listener.onSkippedVideo();
                }

                @Override
                public void onAdClicked() {
                    Logger.logTtad("KsFullVideoAd 全屏视频广告点击");

                    AdReporter.reportEvent(activity, adId, 7,
                            4, adKey, 4, uuid, null, null);
                }
            });
            // The interaction listener is attached before this call, so the events of this show
            // reach it.
            fullScreenAd.showFullScreenVideoAd(activity, null);
        } else {
            Logger.logTtad("KsFullVideoAd 暂无可用全屏视频广告，请等待缓存加载或者重新刷新");

            ToastUtil.show("Ks,暂无可用,请重试");
        }
    }

    /**
     * Nothing is released here; the stored ad is only dropped by the next preloadVideo.
     */
    @Override
    public void destory() {

    }


}
