/*
 * Loads and shows a splash ad through the msdk TTSplashAd in one pass. loadSplashAd creates the ad
 * and attaches a listener that reports shows and clicks and turns dismiss or skip into
 * onADDismissed. It then calls loadAd with a 1080x1920 slot and a second network chosen from
 * AdConfig. The load callback shows the ad in splashContainer on success, and it sends load
 * failures and timeouts to callback.onError. The network values captured at show time are read
 * again by the click report.
 */
package cn.lanlelin.adunion.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.bytedance.msdk.adapter.gdt.GdtNetworkRequestInfo;
import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTNetworkRequestInfo;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;

/**
 * Keeps the current ad and the network it came from in fields. A new loadSplashAd call replaces
 * them, so one instance serves one load at a time.
 */
public class MsdkSplashAdLoader implements SplashAdLoader {

    /**
     * Replaced on each loadSplashAd call. The listeners read this field rather than a local, so
     * they see whichever ad the latest call created.
     */
    private TTSplashAd splashAd;
    /**
     * Set in onAdShow and read by the click report; it stays null until the first show on this
     * instance.
     */
    private Integer adNetworkPlatformId;
    private String adNetworkRitId;
    private boolean loadFailed;

    private void logMessage(String message) {
        Logger.logTtad(message);
    }

    @Override
    public void loadSplashAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout splashContainer, SplashAdCallback callback) {

        splashAd = new TTSplashAd(activity, adId);
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdDismiss() {
                logMessage("开屏广告倒计时结束关闭");

                if (callback != null) {
                    callback.onADDismissed();
                }
            }

            @Override
            public void onAdShow() {
                logMessage("开屏广告展示");

                // These values are kept in fields so that a later click report names the same
                // network and ad id as this show report.
                adNetworkPlatformId = AdReporter.toPlatformCode(splashAd.getAdNetworkPlatformId());
                adNetworkRitId = splashAd.getAdNetworkRitId();
                AdReporter.reportNetworkAdEvent(activity, adId, 6, adNetworkRitId, adNetworkPlatformId, 1, adKey, 3, null, null, null);
                // The toast passes the SDK's raw platform id to getPlatformName, while the report
                // above sends the value converted by toPlatformCode.
                AdUtils.showDebugToast(String.format("实际平台：%s，id：%s", AdReporter.getPlatformName(splashAd.getAdNetworkPlatformId()), adNetworkRitId));
            }

            @Override
            public void onAdClicked() {
                logMessage("开屏广告被点击");

                AdReporter.reportNetworkAdEvent(activity, adId, 6, adNetworkRitId, adNetworkPlatformId, 1, adKey, 4, null, null, null);
            }

            @Override
            public void onAdSkip() {
                logMessage("开屏广告点击跳过按钮");

                if (callback != null) {
                    callback.onADDismissed();
                }
            }
        });


        AdSlot adSlot = new AdSlot.Builder().setImageAdSize(1080, 1920).build();

        // Fallback network: GDT when AdConfig.ylhSplashAdId is non-empty, using ylhSplashAdId as its ad id.
        // Otherwise Pangle, using AdConfig.ttSplashAdId.
        TTNetworkRequestInfo networkInfo = null;
        // TextUtils.isEmpty is true for both null and "", so either one selects the Pangle branch.
        if (!TextUtils.isEmpty(AdConfig.ylhSplashAdId)) {
            networkInfo = new GdtNetworkRequestInfo(AdConfig.gdtAppId, AdConfig.ylhSplashAdId);

            Logger.logTtad("gdt兜底 YoulianghuiAppID: " + AdConfig.gdtAppId + ",ylhSplashAdId: " + AdConfig.ylhSplashAdId);
        } else {
            networkInfo = new PangleNetworkRequestInfo(AdConfig.pangleAppId, AdConfig.ttSplashAdId);
            Logger.logTtad("穿山甲兜底 ttADAppId: " + AdConfig.pangleAppId + ",ttSplashAdId: " + AdConfig.ttSplashAdId);
        }

        // Success, failure and timeout of this request all arrive on this one callback object.
        splashAd.loadAd(adSlot, networkInfo, new TTSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {

                // showAd runs only on a successful load. The show and click reports come later
                // from the listener set above.
                if (splashAd != null) {
                    //展示开屏广告
                    splashAd.showAd(splashContainer);

                    Logger.logTtad("adNetworkPlatformId: " +splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + splashAd.getAdNetworkRitId()
                            + "   preEcpm: " + splashAd.getPreEcpm());
                }

                Logger.logTtad("load splash ad success ");

                AdReporter.reportEvent(activity, adId, 6, 1, adKey, 6, null, null, null);
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {

                loadFailed = true;

                if (callback != null) {
                    // adError must be non-null here: its code and message go to the caller, and
                    // its toString goes into the report text.
                    callback.onError(adError.code, adError.message);
                }

                String message = String.format("TTUnion SplashAd adId:%s,%s", adId, adError.toString());

                AdReporter.reportEvent(activity, adId, 6, 1, adKey, 7, null, message, null);
                Logger.logTtad(message);

                AdUtils.showDebugToast(message);

                AdLog.logDebug(message);
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout skips the report and toast sent on failure, and it hands the caller
                // the fixed code -1 with the text timeOut.
                loadFailed = true;

                logMessage("开屏广告加载超时");

                Logger.logTtad("开屏广告加载超时.......");

                if (callback != null) {
                    callback.onError(-1, "timeOut");
                }
            }
        }, 2000);

    }
}
