/*
 * Requests a splash ad through the KsAdSDK load manager and shows it as a fragment. loadSplashAd
 * builds a scene from the numeric ad id and starts the request. A failed load is reported, logged,
 * shown as a debug toast and passed to the callback. A loaded ad goes to showKsSplashAd, which
 * wraps it in a fragment. That fragment's listener reports shows and clicks, forwards show errors
 * to onError, and turns the end of the ad or a skip into onADDismissed.
 */
package cn.lanlelin.adunion.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.R;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

public class KsSplashAdLoader implements SplashAdLoader {
    @Override
    public void loadSplashAd(Activity activity, final TextView skipView, String adId, String adKey, FrameLayout splashContainer, SplashAdCallback callback) {
        // adId must parse as a decimal long, or Long.valueOf throws NumberFormatException before
        // any request or callback. adKey only feeds the reports.
        final long posId = Long.valueOf(adId);

        KsScene scene = new KsScene.Builder(posId).build();

        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {

            @Override
            public void onError(int code, String msg) {

                // One string holds the code, the SDK text and adId, and it goes to the report, the
                // log, the debug toast and AdLog. The callback gets only the raw code and text.
                String message = "KSSplashAd onError,code:" + code + " ; message:" + msg + " ; adId:" + adId;

                AdReporter.reportEvent(activity, adId, 7, 1, adKey, 7, null, message, null);

                Logger.logTtad(message);

                AdUtils.showDebugToast(message);

                AdLog.logDebug(message);

                // The callback may be null; the reporting and logging above still run.
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

            // The returned count is not read; only onSplashScreenAdLoad moves the flow on to
            // display.
            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
                Logger.logTtad("开始数据返回成功");
                // The ids, views and callback from the load call pass through unchanged to the
                // display step.
                showKsSplashAd(activity, skipView, adId, adKey, splashContainer, callback, splashScreenAd);
            }
        });


    }

    /**
     * Puts the fragment into R.id.splash_ad_container, which must exist in the activity's own
     * layout. The activity must be an AppCompatActivity, or the cast throws ClassCastException.
     * commitAllowingStateLoss lets the commit run after the state has been saved, where commit()
     * would throw IllegalStateException. If the activity is finishing, nothing is attached and no
     * callback is made from here.
     */
    private void showKsSplashAd(Activity activity, TextView skipView, final String adId, final String adKey, FrameLayout splashContainer, SplashAdCallback callback, KsSplashScreenAd splashScreenAd) {

        // The fragment is built before the finishing check, so it is created even when it is never
        // attached.
        Fragment splashFragment = splashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                Logger.logTtad("开屏广告点击");

                AdReporter.reportEvent(activity, adId, 7, 1, adKey, 4, null, null, null);
            }

            @Override
            public void onAdShowError(int code, String extra) {
                // A show failure after a good load reaches the same callback.onError as a load
                // failure, but unlike the load path it is not reported or toasted.
                Logger.logTtad("开屏广告显示错误 " + code + " extra " + extra);

                if (callback != null) {
                    callback.onError(code, extra);
                }
            }

            @Override
            public void onAdShowStart() {
                Logger.logTtad("开屏广告显示开始");

                AdReporter.reportEvent(activity, adId, 7, 1, adKey, 3, null, null, null);

            }

            @Override
            public void onAdShowEnd() {
                // A natural end and a skip both lead to onADDismissed, so the caller cannot tell
                // them apart.
                Logger.logTtad("开屏广告显示结束");

                if (callback != null) {
                    callback.onADDismissed();
                }

            }

            @Override
            public void onSkippedAd() {
                Logger.logTtad("用户跳过开屏广告");

                if (callback != null) {
                    callback.onADDismissed();
                }
            }
        });

        // 启动开屏广告展示
        if (!activity.isFinishing()) {
            ((AppCompatActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.splash_ad_container, splashFragment)
                    .commitAllowingStateLoss();
        }

    }
}
