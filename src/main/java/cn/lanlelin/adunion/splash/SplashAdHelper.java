/*
 * Fetches and shows one splash ad in a given container through the SplashAD class. loadSplashAd
 * only forwards to loadAndShow, which makes the skip view visible, creates the ad with a listener,
 * and starts fetchAndShowIn at once, so loading and showing happen in one step. The listener logs
 * and reports the load, exposure, present and click events, and keeps the skip view's countdown
 * text current. It passes dismissal and no-ad errors to the SplashAdCallback.
 */
package cn.lanlelin.adunion.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.qq.e.ads.YLHADStaticUtil;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 开屏广告
 */
public class SplashAdHelper implements SplashAdLoader {


    /**
     * Set in loadAndShow and read inside the listener for click extras and the eCPM level, so it
     * always refers to the most recent ad.
     */
    private SplashAD splashAd;

    private void loadAndShow(final Activity activity, final TextView skipView,
                             final String adId, final String adKey,
                             final ViewGroup container, final SplashAdCallback callback) {

        //需要设置可见
        skipView.setVisibility(View.VISIBLE);
        // skipView must be non-null, because setVisibility above dereferences it; the same view is
        // also handed to the SDK as the skip control.
        splashAd = new SplashAD(activity, skipView, adId, new SplashADListener() {

            @Override
            public void onADClicked() {
                // If getExt returns null, an empty string is logged in place of the click url.
                Logger.logTtad("YLHSplashAd SplashADClicked clickUrl: " + (splashAd.getExt() != null ? splashAd.getExt().get("clickUrl") : ""));
                // Click, exposure and present go to YLHADStaticUtil.splashLog with codes 4, 2 and
                // 3, not through AdReporter.
                YLHADStaticUtil.splashLog(activity, adId, adKey, 4);
            }

            @Override
            public void onADDismissed() {
                Logger.logTtad("YLHSplashAd SplashADDismissed");
                if (callback != null) callback.onADDismissed();
            }

            @Override
            public void onADExposure() {
                Logger.logTtad("YLHSplashAd SplashADExposure");
                YLHADStaticUtil.splashLog(activity, adId, adKey, 2);
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Logger.logTtad("YLHSplashAd plashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAd.getECPMLevel());
                // A successful load is reported with 2 and 1 and event code 6; the no-ad report
                // below uses 1 and 1 with code 7 and adds the error text.
                AdReporter.reportEvent(activity, adId, 2, 1, adKey, 6, null, null);
            }

            @Override
            public void onADPresent() {
                Logger.logTtad("YLHSplashAd SplashADPresent");
                YLHADStaticUtil.splashLog(activity, adId, adKey, 3);
            }

            /**
             * 回调启动页面广告剩余展示时间
             */
            @Override
            public void onADTick(long millisUntilFinished) {
                Logger.logTtad("YLHSplashAd SplashADTick " + millisUntilFinished + "ms");
                if (null != skipView) {
                    // Rounds to whole seconds: 4600 ms becomes 4.6f and rounds to 5, giving "点击跳过
                    // 5", while 4400 ms gives 4.
                    String skipViewText = String.format("点击跳过 %s",
                            Math.round(millisUntilFinished / 1000f));
                    skipView.setText(skipViewText);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                String errorText = "YLH loadSplashAd onError," +
                        "code:" + adError.getErrorCode() + " ;" +
                        " message:" + adError.getErrorMsg() + " ; adId:" + adId;

                AdReporter.reportEvent(activity, adId, 1, 1, adKey, 7, null, errorText, null);

                Logger.logTtad(errorText);
                AdUtils.showDebugToast(errorText);
                AdLog.logError(errorText);

                // The error code and message are forwarded unchanged, after the report and logs
                // have been sent.
                if (callback != null)
                    callback.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }, 0);

        // Runs right after construction, so the ad is fetched and shown in container in a single
        // call.
        splashAd.fetchAndShowIn(container);

    }

    @Override
    public void loadSplashAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout container, SplashAdCallback callback) {
        // The FrameLayout is passed on as a plain ViewGroup, and nothing else happens here.
        loadAndShow(activity, skipView, adId, adKey, container, callback);
    }
}
