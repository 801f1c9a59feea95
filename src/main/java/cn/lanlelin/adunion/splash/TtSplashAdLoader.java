/*
 * Loads a splash ad with the openadsdk TTAdNative and places its view into the caller's container.
 * loadSplashAd builds a 1080x1920 slot with deep links allowed and requests the ad. Errors and
 * timeouts are reported and sent to callback.onError, and a loaded ad goes to showTtSplashAd.
 * showTtSplashAd adds the ad's view, then sets an interaction listener that logs shows and clicks
 * through TTADStaticUtil and turns time-over and skip into onADDismissed. Download-type ads also
 * get a listener that only logs progress.
 */
package cn.lanlelin.adunion.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTADStaticUtil;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Loads through TTAdNative with adId as the code id. adKey is only sent to the reports.
 */
public class TtSplashAdLoader implements SplashAdLoader {

    @Override
    public void loadSplashAd(Activity activity, final TextView skipView, final String adId, final String adKey, final FrameLayout splashContainer, final SplashAdCallback callback) {

        // A new TTAdNative is created from the given activity on each load.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The listener methods are marked @MainThread, so showTtSplashAd, which changes views, is
        // expected to run on the UI thread.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {

                // The full text goes to the report, log, debug toast and AdLog, while the callback
                // gets only the SDK's code and message.
                String msg = "TT loadSplashAd onError,code:" + code + " ; message:" + message + " ; adId:" + adId;

                AdReporter.reportEvent(activity, adId, 1, 1, adKey, 7, null, msg, null);

                Logger.logTtad(msg);

                AdUtils.showDebugToast(msg);

                AdLog.logDebug(msg);

                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @MainThread
            @Override
            public void onTimeout() {

                Logger.logTtad("loadTTSplashAd " + "开屏广告加载超时");

                AdLog.logDebug("开屏广告加载超时 ,id=" + adId);

                // A timeout is reported with no message, unlike onError, which
                // sends the full text.
                AdReporter.reportEvent(activity, adId, 1, 1, adKey, 7, null, null);

                if (callback != null) {
                    callback.onError(-1, "timeOut");
                }
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {

                Logger.logTtad("loadTTSplashAd " + "开屏广告请求成功");

                // The load report is sent before the null check, so a null ad still counts as
                // loaded and then ends in onADDismissed rather than onError.
                AdReporter.reportEvent(activity, adId, 1, 1, adKey, 6, null, null);

                if (ttSplashAd == null) {
                    if (callback != null) {
                        callback.onADDismissed();
                    }
                    return;
                }
                //获取SplashView
                showTtSplashAd(activity, splashContainer, skipView, ttSplashAd, adKey, adId, callback);

            }
        }, 3000);
    }

    /**
     * Attaches the view only when the view and container exist and the activity is not finishing.
     * Otherwise the caller gets onADDismissed at once. The listeners below are set in both cases.
     */
    private void showTtSplashAd(final Activity activity, FrameLayout splashContainer, TextView skipView, TTSplashAd splashAd, final String adKey, final String adId, final SplashAdCallback callback) {

        View splashView = splashAd.getSplashView();
        if (splashView != null && splashContainer != null && !activity.isFinishing()) {
            // Clears whatever the container held before, so only this splash view is left in it.
            splashContainer.removeAllViews();

            // addView throws IllegalStateException for a view that still has a parent, so the view
            // is detached first.
            if (splashView.getParent() != null) {
                ((ViewGroup) splashView.getParent()).removeView(splashView);
            }

            //把SplashView添加到ViewGroup中
            splashContainer.addView(splashView);

        } else {
            if (callback != null) {
                callback.onADDismissed();
            }
        }

        //设置SplashView的交互监听器
        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            // Clicks and shows are reported through TTADStaticUtil.splashLog with 4 and 3, not
            // through AdReporter, and they never reach the callback.
            @Override
            public void onAdClicked(View view, int type) {
                Logger.logTtad("SplashAd onAdClicked");
                // logMessage only writes to Logger.logTest. Nothing is shown on screen.
                logMessage("开屏广告点击");

                //点击上报
                TTADStaticUtil.splashLog(activity, adId, adKey, 4);

            }

            // Time-over and skip both end in onADDismissed, with no separate signal for which one
            // happened.
            @Override
            public void onAdTimeOver() {
                Logger.logTtad("SplashAd onAdTimeOver");
                logMessage("开屏广告倒计时结束");

                if (callback != null) {
                    callback.onADDismissed();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.logTtad("SplashAd onAdShow");
                logMessage("开屏广告展示");

                //展示上报
                TTADStaticUtil.splashLog(activity, adId, adKey, 3);
            }

            @Override
            public void onAdSkip() {
                Logger.logTtad("SplashAd onAdSkip");
                logMessage("开屏广告跳过");

                if (callback != null) {
                    callback.onADDismissed();
                }
            }
        });

        // 4: 下载类广告
        if (splashAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Set only for download-type ads; every method here only writes log lines.
            splashAd.setDownloadListener(new TTAppDownloadListener() {
                // This per-listener flag makes the repeating onDownloadActive log 下载中 only once.
                // It is never reset, so an active phase after a pause logs nothing.
                boolean started = false;

                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!started) {
                        logMessage("下载中...");
                        started = true;
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    logMessage("下载暂停...");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    logMessage("下载失败...");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    logMessage("下载完成...");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    logMessage("安装完成...");
                }
            });
        }

    }

    private void logMessage(String message) {
        Logger.logTest("showToast: " + message);
    }
}
