/*
 * Loads an interstitial through TTMediationAdSdk and shows it 1200 ms after the load succeeds.
 * loadAd loads at once when the SDK config is already loaded; otherwise it registers a config
 * callback that loads when the config arrives. loadTtAd creates the ad and passes a
 * TtLoadCallback, which on success posts a TtShowRunnable to the main handler that calls showTtAd
 * and reports with 6. showTtAd sets the interaction listener and shows, and the show callback
 * saves platform and ritId for the click report. Close returns adKey to the listener, and load
 * failure sends an empty ResponseBean to onErrorResponse.
 */
package cn.lanlelin.adunion.ad.interstitial;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.interstitial.TTInterstitialAd;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdListener;
import com.bytedance.msdk.api.interstitial.TTInterstitialAdLoadCallback;

public class TtInterstitialLoader implements InterstitialAdApi {

    /**
     * Ad from the latest loadTtAd; each load overwrites it, and destroy reaches only this one.
     */
    private TTInterstitialAd ttInterstitialAd;


    /**
     * Read from the ad in onInterstitialShow and sent with both show and click reports; null
     * before the first show.
     */
    private Integer platform;
    private String ritId;

    @Override
    public void destroy() {
        if (ttInterstitialAd != null) {
            // The field is not cleared, so a later destroy calls destroy on the same object again.
            ttInterstitialAd.destroy();
        }
    }

    private void loadTtAd(Activity activity, String adId, String adKey, ResponseListener listener) {
        ttInterstitialAd = new TTInterstitialAd(activity, adId);
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setImageAdSize(600, 600)
                .build();
        ttInterstitialAd.loadAd(adSlot, new TtLoadCallback(this, adId, activity, adKey, listener));
    }

    void showTtAd(final Activity activity, final String adId, final String adKey, final ResponseListener listener) {
        // Set before showAd, so this display's callbacks reach it.
        ttInterstitialAd.setTTAdInterstitialListener(new TTInterstitialAdListener() {
            @Override
            public void onInterstitialAdClick() {
                Logger.logTtad("onInterstitialAdClick");
                AdReporter.reportNetworkAdEvent(activity, adId, 6, ritId, platform, 6, adKey, 4, null, null, null);
            }

            @Override
            public void onInterstitialClosed() {
                Logger.logTtad("onInterstitialClosed");
                if (listener != null) {
                    listener.onSuccessResponse(adKey);
                }
            }

            @Override
            public void onInterstitialShow() {
                Logger.logTtad("onInterstitialShow");
                // Both ids are read from the ad object once it is shown and kept for the later
                // click report.
                platform = AdReporter.toPlatformCode(ttInterstitialAd.getAdNetworkPlatformId());
                ritId = ttInterstitialAd.getAdNetworkRitId();
                AdReporter.reportNetworkAdEvent(activity, adId, 6, ritId, platform, 6, adKey, 3, null, null, null);
                AdUtils.showDebugToast(String.format("实际平台：%s，id：%s", AdReporter.getPlatformName(ttInterstitialAd.getAdNetworkPlatformId()), ritId));
            }

            @Override
            public void onAdLeftApplication() {
                Logger.logTtad("onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                Logger.logTtad("onAdOpened");
            }
        });
        ttInterstitialAd.showAd(activity);
    }

    @Override
    public void loadAd(final Activity activity, final String adId, final String adKey, final ResponseListener listener) {
        // When the config is not loaded yet, loading waits for configLoad, and no listener call
        // happens until then.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadTtAd(activity, adId, adKey, listener);
            Logger.logTtad("TTUionInteractionAd " + "load ad 当前config配置存在，直接加载广告");
        } else {
            TTMediationAdSdk.registerConfigCallback(new TTSettingConfigCallback() {
                @Override
                public void configLoad() {
                    Logger.logTtad("TTUionInteractionAd " + "load ad 当前config配置不存在，正在请求config配置....");
                    loadTtAd(activity, adId, adKey, listener);
                }
            });
        }
    }

    /**
     * Carries the loader and the call arguments so the load result can reach showTtAd; loader is
     * the TtInterstitialLoader that started the load.
     */
    class TtLoadCallback implements TTInterstitialAdLoadCallback {

        TtInterstitialLoader loader;

        String adId;
        Activity activity;
        String adKey;
        ResponseListener listener;

        TtLoadCallback(TtInterstitialLoader loader, String adId, Activity activity, String adKey, ResponseListener listener) {
            this.loader = loader;
            this.adId = adId;
            this.activity = activity;
            this.adKey = adKey;
            this.listener = listener;
        }

        @Override
        public void onInterstitialLoad() {
            Logger.logTtad("load interaction ad success ! ");
            // The show is delayed 1200 ms on AppContext's main handler; the Runnable keeps this
            // callback, and through it the activity, until it runs.
            AppContext.getMainHandler().postDelayed(new TtShowRunnable(this), 1200);
        }

        @Override
        public void onInterstitialLoadFail(AdError adError) {
            // Failure is reported with code 7 and passed to the listener. Nothing is shown.
            String failMsg = String.format("TTUnion loadInteractionExpressAd adId:%s,%s", adId, adError.toString());
            AdReporter.reportEvent(activity, adId, 6, 6, adKey, 7, null, failMsg, null);
            Logger.logTtad(failMsg);
            AdUtils.showDebugToast(failMsg);
            AdLog.logDebug(failMsg);
            if (listener != null) {
                listener.onErrorResponse(new ResponseBean());
            }
        }

        /**
         * Inner class of TtLoadCallback, so it can also read that callback's fields directly.
         */
        class TtShowRunnable implements Runnable {
            TtLoadCallback callback;

            TtShowRunnable(TtLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // listener, adId and adKey here resolve to the enclosing TtLoadCallback, the same
                // object as callback.
                callback.loader.showTtAd(callback.activity, callback.adId, callback.adKey, listener);
                // Reported with 6 once showTtAd has returned.
                AdReporter.reportEvent(callback.activity, adId, 6, 6, adKey, 6, null, null, null);
            }
        }

    }


}
