/*
 * Loads one interstitial through the KsAdSDK load manager and shows it as soon as it arrives.
 * loadAd parses adId as a long position id, clears the previous ad and sends the request.
 * onInterstitialAdLoad keeps the first ad of the list, hands it to showAd with sound enabled and
 * then reports with 6. showAd attaches an interaction listener before showing; it reports shows
 * and clicks and returns adKey to the ResponseListener on close. Load errors report with 7 and
 * send an empty ResponseBean to onErrorResponse.
 */
package cn.lanlelin.adunion.ad.interstitial;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.util.List;

public class KsInterstitialLoader implements InterstitialAdApi {

    /**
     * Ad from the latest successful load; null while a request is pending or after an empty
     * result.
     */
    private KsInterstitialAd ksInterstitialAd;

    /**
     * Nothing is released here; the ad object stays referenced until the next loadAd.
     */
    @Override
    public void destroy() {

    }

    private void showAd(final Activity activity, final String adId, final String adKey, KsVideoPlayConfig config, ResponseListener listener) {
        if (ksInterstitialAd != null) {
            // Set before showInterstitialAd, so the show and click callbacks of this display reach
            // it.
            ksInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Logger.logTtad("插屏广告点击");
                    AdReporter.reportEvent(activity,adId,7,6,adKey,4,null,null,null);
                }

                @Override
                public void onAdClosed() {
                    Logger.logTtad("用户点击插屏关闭按钮");
                    if (listener != null) {
                        // onPageDismiss below only logs; this is the one callback that notifies
                        // the listener.
                        listener.onSuccessResponse(adKey);
                    }
                }

                @Override
                public void onAdShow() {
                    Logger.logTtad("插屏广告曝光");
                    AdReporter.reportEvent(activity,adId,7,6,adKey,3,null,null,null);
                }

                @Override
                public void onPageDismiss() {
                    Logger.logTtad("插屏广告关闭");
                }

                @Override
                public void onSkippedAd() {
                    Logger.logTtad("插屏广告播放跳过");
                }

                @Override
                public void onVideoPlayEnd() {
                    Logger.logTtad("插屏广告播放完成");
                }

                @Override
                public void onVideoPlayError(int what, int extra) {
                    Logger.logTtad("插屏广告播放出错");
                }

                @Override
                public void onVideoPlayStart() {
                    Logger.logTtad("插屏广告播放开始");
                }
            });
            ksInterstitialAd.showInterstitialAd(activity, config);
        } else {
            // No listener call is made on this path, so the caller gets neither success nor error.
            Logger.logTtad("暂无可用插屏广告，请等待缓存加载或者重新刷新");
        }
    }


    @Override
    public void loadAd(final Activity activity, final String adId, final String adKey, final ResponseListener listener) {
        ksInterstitialAd = null;
        // Long.valueOf throws NumberFormatException for a non-numeric adId, before any request is
        // made.
        long ksPosId = Long.valueOf(adId);
        KsScene scene = new KsScene.Builder(ksPosId).build();
        KsLoadManager ksLoadManager = KsAdSDK.getLoadManager();
        ksLoadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                String failMsg = "KsInteractionAd onError,code:" + code + " ; message:" + msg + " ; adId:" + adId;
                AdReporter.reportEvent(activity,adId,7,6,adKey,7,null,failMsg,null);
                Logger.logTtad(failMsg);
                AdUtils.showDebugToast(failMsg);
                if (listener != null) {
                    // The ResponseBean is empty; the failure text goes only to the report, log and
                    // toast.
                    listener.onErrorResponse(new ResponseBean());
                }
            }

            @Override
            public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                // A null or empty list ends here with no report and no listener call.
                if (list != null && list.size() > 0) {
                    ksInterstitialAd = list.get(0);
                    Logger.logTtad("插屏广告请求成功");
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(true).build();
                    showAd(activity, adId, adKey, config, listener);
                    // Reported with 6 after showAd has returned.
                    AdReporter.reportEvent(activity,adId,7,6,adKey,6,null,null,null);
                }
            }

            @Override
            public void onRequestResult(int adNumber) {
                Logger.logTtad("插屏广告请求填充个数 " + adNumber);
            }
        });
    }
}
