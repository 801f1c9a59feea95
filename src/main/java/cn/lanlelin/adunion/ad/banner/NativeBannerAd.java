/*
 * Puts one native banner view from the anythink SDK into a caller-supplied FrameLayout and reports
 * its lifecycle through AdReporter. load first clears any earlier banner through destroy. It then
 * builds a hidden view with style config, size extras and layout params, adds it to the container,
 * attaches a listener and calls i(null). The listener shows the view on load, saves platform and
 * ritId on each show and reuses them on clicks. Errors and closes go to the BannerListener, while
 * a successful load is only reported.
 */
package cn.lanlelin.adunion.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

import com.anythink.nativead.banner.api.ATNativeBannerSize;
import com.anythink.nativead.banner.api.ATNativeBannerView;
import com.anythink.nativead.banner.api.a_2;
import com.anythink.nativead.banner.api.b_2;

import java.util.HashMap;
import java.util.Map;

public class NativeBannerAd implements AdLoader {

    /**
     * The view created by the latest load; destroy hides it but keeps the reference.
     */
    private ATNativeBannerView bannerView;
    /**
     * Inside the callbacks, plain adId is the requested unit id and ritId is the value from
     * atAdInfo.g() on show.
     */
    private String ritId;
    /**
     * Platform code from AdReporter.toPlatformCode for the last shown ad; null until the first
     * show, and sent with both click and show reports.
     */
    private Integer platform;

    /**
     * Container from the latest load; destroy removes every child view it holds, not only the
     * banner.
     */
    private FrameLayout container;

    @Override
    public void destroy() {
        if (bannerView != null) {
            bannerView.setVisibility(View.INVISIBLE);
        }
        if (container != null) {
            container.removeAllViewsInLayout();
            container.removeAllViews();
        }
    }

    @Override
    public void load(final Activity activity, FrameLayout container, final String adKey, final String adId, final BannerAdLoader.BannerListener listener) {
        // Kept so destroy can clear it. A second load clears the earlier container first.
        destroy();
        this.container = container;
        bannerView = new ATNativeBannerView(activity);
        bannerView.setUnitId(adId);
        // Starts GONE, so it takes no space in the container until onAdLoaded sets it VISIBLE.
        bannerView.setVisibility(View.GONE);

        // banner style config
        a_2 config = new a_2();
        config.h = ATNativeBannerSize.BANNER_SIZE_AUTO;
        config.g = true;
        config.d = Color.BLACK;
        config.c = Color.GREEN;
        config.a = Color.WHITE;
        bannerView.setBannerConfig(config);

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", ScreenUtils.dpToPx(activity.getApplicationContext(), 320.0F));
        localMap.put("key_height", ScreenUtils.dpToPx(activity.getApplicationContext(), 205.0F));
        bannerView.setLocalExtra(localMap);
        bannerView.setBackgroundColor(Color.WHITE);
        // Full width and half the screen height by integer division, so a screen height of 2341 px
        // gives 1170 px; these params are set apart from the key_width and key_height extras.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(activity) / 2);
        params.topMargin = ScreenUtils.dpToPx(activity.getApplicationContext(), 10.0F);

        container.addView(bannerView, params);
        bannerView.setAdListener(new b_2() {
            @Override
            public void f(String errorExtra) {
                // Failure callback: reports with 7 and the formatted message, logs it in three
                // places and passes the same text to onError.
                Logger.logTtad("auto---onAdError----:" + errorExtra);
                String failMsg = String.format("ToponNativeBanner loadTTBanner adId:%s,%s", adId, errorExtra);
                AdReporter.reportEvent(activity, adId, 8, 3, adKey, 7, null, failMsg, null);
                Logger.logTtad(failMsg);
                AdUtils.showDebugToast(failMsg);
                AdLog.logDebug(failMsg);
                if (listener != null) {
                    listener.onError(failMsg);
                }
            }

            /**
             * 广告加载完成
             */
            @Override
            public void onAdLoaded() {
                // Makes the view visible and reports with 6; the BannerListener hears nothing
                // about a successful load.
                bannerView.setVisibility(View.VISIBLE);
                Logger.logTtad("auto---onAdLoaded----");
                AdReporter.reportEvent(activity, adId, 8, 3, adKey, 6, null, null, null);
            }

            @Override
            public void b(g.a.c.b.a_2 atAdInfo) {
                // If no show has arrived yet, ritId and platform are still null here.
                Logger.logTtad("auto---onAdClick:\n" + atAdInfo.toString());
                // Sends the ritId and platform saved at the last show.
                AdReporter.reportNetworkAdEvent(activity, adId, 8, ritId, platform, 3, adKey, 4, null, null, null);
            }

            /**
             * 广告展示
             */
            @Override
            public void c(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("auto---onAdShow:\n" + atAdInfo.toString());
                // When atAdInfo is null, platform and ritId keep the previous show's values and
                // the report below still sends them.
                if (atAdInfo != null) {
                    platform = AdReporter.toPlatformCode(atAdInfo.f());
                    ritId = atAdInfo.g();
                    String platformName = AdReporter.getPlatformName(atAdInfo.f());
                    String apiLog = String.format("ToponBannerViewAd 实际平台：%s,%s，id：%s，eCPM：%s", atAdInfo.f(), platformName, ritId, atAdInfo.e());
                    Logger.logTtad(apiLog);
                    AdUtils.showDebugToast(apiLog);
                }
                AdReporter.reportNetworkAdEvent(activity, adId, 8, ritId, platform, 3, adKey, 3, null, null, null);
            }

            @Override
            public void e(String errorExtra) {
                // Auto-refresh failures are only logged; the listener is not called.
                Logger.logTtad("auto---onAutoRefreshFail:" + errorExtra);
            }

            @Override
            public void onAdClose() {
                Logger.logTtad("auto---onAdClose----");
                if (listener != null) {
                    listener.onClose();
                }
            }

            /**
             * 广告自动刷新
             */
            @Override
            public void d(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("auto---onAutoRefresh:\n" + atAdInfo.toString());
            }


        });
        bannerView.i(null);
    }


}
