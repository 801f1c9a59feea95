/*
 * Builds a screen-wide ATBannerView, places it in the caller's container, attaches a listener,
 * then calls p() on the view. The listener logs each callback and forwards events to AdReporter
 * and to the optional BannerListener. load stores the container and view in fields that destroy
 * later reads, so destroy before load does nothing. ritId and platformId start null and are filled
 * only by the h() handler from the ad info, so reports sent from other handlers before it runs
 * carry nulls.
 */
package cn.lanlelin.adunion.ad.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.anythink.banner.api.ATBannerView;

import g.a.c.b.a_2;
import g.a.c.b.b_2;
import g.a.c.b.o;

public class AtBannerAdLoader implements AdLoader {
    private FrameLayout container;
    private ATBannerView bannerView;
    /**
     * Set in h() from the ad info; each reportNetworkAdEvent call reads whatever these hold at
     * that moment.
     */
    private String ritId;
    private Integer platformId;

    @Override
    public void destroy() {
        // Null when load was never called; the same kind of check guards the container below.
        if (bannerView != null) {
            bannerView.n();
        }
        if (container != null) {
            container.removeAllViewsInLayout();
            // Follows the in-layout removal with removeAllViews, which also requests a new layout
            // and redraw.
            container.removeAllViews();
        }
    }

    @Override
    public void load(Activity activity, FrameLayout container, String adKey, String adId, BannerAdLoader.BannerListener bannerListener) {
        this.container = container;
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adId);
        // Width in pixels from the display, e.g. 1080 on a 1080-pixel-wide screen, giving 1080 by
        // WRAP_CONTENT layout params.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        bannerView.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The view enters the container before any ad loads; the handler c() leaves it there, and
        // only destroy removes it.
        container.addView(bannerView);

        bannerView.setBannerAdListener(new com.anythink.banner.api.a_2() {
            @Override
            public void e(a_2 entityAdInfo) {
                Logger.logTtad("onBannerShow:" + entityAdInfo.toString());
                // Reports event 3 for this placement with the platform values captured in h();
                // both are null if h() has not run yet.
                AdReporter.reportNetworkAdEvent(activity, adId, 8, ritId, platformId, 2, adKey, 3, null, null, null);
            }

            @Override
            public void f(a_2 entityAdInfo) {
                Logger.logTtad("onBannerClicked:" + entityAdInfo.toString());
                AdReporter.reportNetworkAdEvent(activity, adId, 8, ritId, platformId, 2, adKey, 4, null, null, null);

            }

            @Override
            public void g(a_2 entityAdInfo) {
                Logger.logTtad("onBannerClose:" + entityAdInfo.toString());
                // The listener may be null; close and error are the only events passed to it.
                if (bannerListener != null) {
                    bannerListener.onClose();
                }
            }

            @Override
            public void h() {
                Logger.logTtad("onBannerLoaded");

                AdReporter.reportEvent(activity, adId, 8, 2, adKey, 6, null, null, null);

                // Both log flags read true when the status or its a() result is missing, in which
                // case the fields below stay unchanged.
                b_2 adStatus = bannerView.l();
                Logger.logTtad(String.format("ToponBannerViewAd adStatusInfo:%s,getATTopAdInfo:%s", adStatus == null, adStatus == null || adStatus.a() == null));
                if (adStatus != null && adStatus.a() != null) {
                    a_2 atTopAdInfo = adStatus.a();
                    // f() is mapped by AdReporter to a platform code for reporting and to a name
                    // for the debug message.
                    platformId = AdReporter.toPlatformCode(atTopAdInfo.f());
                    ritId = atTopAdInfo.g();
                    String platformName = AdReporter.getPlatformName(atTopAdInfo.f());
                    String message = String.format("ToponBannerViewAd 实际平台：%s,%s，id：%s，eCPM：%s", atTopAdInfo.f(), platformName, ritId, atTopAdInfo.e());
                    Logger.logTtad(message);
                    AdUtils.showDebugToast(message);
                }
            }

            @Override
            public void a(o adErrorInfo) {
                Logger.logTtad("onBannerAutoRefreshFail: " + adErrorInfo.c());
            }

            @Override
            public void b(a_2 entityAdInfo) {
                Logger.logTtad("onBannerAutoRefreshed:" + entityAdInfo.toString());

            }

            @Override
            public void c(o adErrorInfo) {
                Logger.logTtad("onBannerFailed: " + adErrorInfo.c());
                String message = String.format("Topon loadBanner adId:%s,%s", adId, adErrorInfo.c());
                // The formatted message goes in as the failure text of event 7, and the same
                // string reaches the log, debug toast and listener.
                AdReporter.reportEvent(activity, adId, 8, 2, adKey, 7, null, message, null);
                Logger.logTtad(message);
                AdUtils.showDebugToast(message);
                AdLog.logDebug(message);
                if (bannerListener != null) {
                    bannerListener.onError(message);
                }
            }

            @Override
            public void d(boolean isRefresh, a_2 entityAdInfo, boolean isSuccess) {
                Logger.logTtad("onDeeplinkCallback:" + entityAdInfo.toString() + "--status:" + isSuccess);

            }
        });

        bannerView.p(); //开始加载Banner
    }
}
