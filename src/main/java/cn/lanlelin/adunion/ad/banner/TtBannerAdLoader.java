/*
 * Loads a mediated banner through TTBannerViewAd once the mediation SDK's config is available,
 * then swaps the returned banner view into the container. load records the container and either
 * calls loadBanner at once or defers it to a config callback. loadBanner builds the ad, its event
 * listener and a screen-wide slot, then starts the request. Show and click events go to AdReporter
 * with the network platform and rit id captured at show time. Close and load failure are passed to
 * the optional BannerListener, and destroy frees the ad and empties the container.
 */
package cn.lanlelin.adunion.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.banner.TTAdBannerListener;
import com.bytedance.msdk.api.banner.TTAdBannerLoadCallBack;
import com.bytedance.msdk.api.banner.TTBannerViewAd;

public class TtBannerAdLoader implements AdLoader {
    /**
     * Same container as the load argument; the load callbacks and destroy reach it through this
     * field.
     */
    private FrameLayout container;
    private TTBannerViewAd bannerAd;
    private String ritId;
    private Integer platformId;

    private void loadBanner(Activity activity, FrameLayout container, String adKey, String adId, BannerAdLoader.BannerListener bannerListener) {
        bannerAd = new TTBannerViewAd(activity, adId);

        // 设置轮播的时间间隔
        bannerAd.setRefreshTime(30);
        bannerAd.setAllowShowCloseBtn(true);
        bannerAd.setTTAdBannerListener(new TTAdBannerListener() {
            @Override
            public void onAdOpened() {
                Logger.logTtad("onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Logger.logTtad("onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Logger.logTtad("onAdClosed");
                if (bannerListener != null) {
                    bannerListener.onClose();
                }
            }

            @Override
            public void onAdShow() {
                // Platform and rit id are taken from the ad at show time and reused by
                // onAdClicked; a click before any show reports nulls.
                platformId = AdReporter.toPlatformCode(bannerAd.getAdNetworkPlatformId());
                ritId = bannerAd.getAdNetworkRitId();
                Logger.logTtad("onAdShow");
                AdReporter.reportNetworkAdEvent(activity, adId, 6, ritId, platformId, 2, adKey, 3, null, null, null);
                AdUtils.showDebugToast(String.format("实际平台：%s，id：%s", AdReporter.getPlatformName(bannerAd.getAdNetworkPlatformId()), ritId));
            }

            @Override
            public void onAdClicked() {
                Logger.logTtad("onAdClicked");
                AdReporter.reportNetworkAdEvent(activity, adId, 6, ritId, platformId, 2, adKey, 4, null, null, null);
            }
        });

        // Screen width passed through px2dp for the slot's image size; the height is a fixed 150.
        int screenWidth = ScreenUtils.px2dp(activity, ScreenUtils.getScreenWidth(activity));
        AdSlot adSlot = new AdSlot.Builder()
                .setAdStyleType(1)
                .setBannerSize(6)
                .setImageAdSize(screenWidth, 150)
                .build();

        bannerAd.loadAd(adSlot, new TTAdBannerLoadCallBack() {
            @Override
            public void onAdLoaded() {
                // Cleared first, so a load that yields no banner view leaves the container empty.
                TtBannerAdLoader.this.container.removeAllViews();
                if (bannerAd != null) {
                    View bannerView = bannerAd.getBannerView();
                    if (bannerView != null) {
                        //容器添加banner
                        TtBannerAdLoader.this.container.addView(bannerView);
                    }
                }
                // Load success is reported even when no view was added.
                AdReporter.reportEvent(activity, adId, 6, 2, adKey, 6, null, null, null);
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // On failure the container is emptied and the message is reported as event 7,
                // logged, toasted and handed to the listener.
                TtBannerAdLoader.this.container.removeAllViews();
                String message = String.format("TTUnion loadTTBanner adId:%s,%s", adId, adError.toString());
                AdReporter.reportEvent(activity, adId, 6, 2, adKey, 7, null, message, null);
                Logger.logTtad(message);
                AdUtils.showDebugToast(message);
                AdLog.logDebug(message);
                if (bannerListener != null) {
                    bannerListener.onError(message);
                }
            }

        });
    }

    @Override
    public void destroy() {
        // bannerAd stays null until loadBanner runs, which does not happen while the config
        // callback has not fired.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (container != null) {
            container.removeAllViewsInLayout();
            container.removeAllViews();
        }
    }

    @Override
    public void load(Activity activity, FrameLayout container, String adKey, String adId, BannerAdLoader.BannerListener bannerListener) {
        // Stored before the possibly deferred load so destroy can clear the container either way.
        this.container = container;
        // When config is already loaded the request starts now; otherwise loadBanner waits for
        // configLoad, and nothing is requested until then.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadBanner(activity, container, adKey, adId, bannerListener);
            Logger.logTtad("TTUnionBannerAd load ad 当前config配置存在，直接加载广告");
        } else {
            TTMediationAdSdk.registerConfigCallback(new TTSettingConfigCallback() {
                @Override
                public void configLoad() {
                    Logger.logTtad("TTUnionBannerAd load ad 当前config配置不存在，正在请求config配置....");
                    loadBanner(activity, container, adKey, adId, bannerListener);
                }
            });

        }
    }
}
