/*
 * Loads one mediated native feed ad once the SDK config is ready, renders it, and places the
 * rendered express view in the container sized to the reported aspect ratio. load stores the
 * container and gates loadFeedAd on the TTMediationAdSdk config. loadFeedAd builds the slot and
 * request, keeps the first returned ad in nativeAd and hands it to renderFeedAd. renderFeedAd
 * wires the dislike, show/click and video listeners before calling render(), and the view is
 * inserted only from onRenderSuccess. destroy frees nativeAd and empties the container.
 */
package cn.lanlelin.adunion.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.reward.VideoOptionFactory;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.AdmobNativeAdOptions;
import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.nativeAd.TTNativeAd;
import com.bytedance.msdk.api.nativeAd.TTNativeAdLoadCallback;
import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.nativeAd.TTUnifiedNativeAd;
import com.bytedance.msdk.api.nativeAd.TTVideoListener;

import java.util.List;

public class TtFeedAdLoader implements AdLoader {
    /**
     * Holds the first ad of the latest successful load; null until then.
     */
    TTNativeAd nativeAd;
    private FrameLayout container;
    /**
     * Captured in onAdShow and reused by onAdClick, so a click reported before a show carries
     * nulls.
     */
    private String ritId;
    private Integer platformId;

    private void loadFeedAd(Activity activity, FrameLayout container, String adKey, String adId, BannerAdLoader.BannerListener bannerListener) {
        TTUnifiedNativeAd unifiedNativeAd = new TTUnifiedNativeAd(activity, adId);
        TTVideoOption ttVideoOption = VideoOptionFactory.create();
        AdmobNativeAdOptions admobNativeAdOptions = new AdmobNativeAdOptions();
        admobNativeAdOptions.setAdChoicesPlacement(1)
                .setRequestMultipleImages(true)
                .setReturnUrlsForImageAssets(true);
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(ttVideoOption)
                .setAdmobNativeAdOptions(admobNativeAdOptions)
                .setAdStyleType(1)
                .setImageAdSize(ScreenUtils.getScreenWidthDp(activity.getApplicationContext()), 340)
                .setAdCount(1)
                .build();
        unifiedNativeAd.loadAd(adSlot, new TTNativeAdLoadCallback() {

            @Override
            public void onAdLoaded(List<TTNativeAd> ads) {
                //此处只取一条传入
                if (ads == null || ads.isEmpty()) {
                    // A null or empty result returns silently: no report, no listener call, and
                    // the container keeps its contents.
                    return;
                }
                Logger.logTtad("onAdLoaded feed adCount=" + ads.size());
                TTNativeAd ad = ads.get(0);
                // A null first entry is dropped the same way, without looking at later entries.
                if (ad == null) {
                    return;
                }
                // Stored before rendering so destroy can free it even if rendering never succeeds.
                nativeAd = ad;
                renderFeedAd(activity, container, adKey, adId, ad, bannerListener);
                // Load success is reported once renderFeedAd returns, independent of the render
                // callbacks.
                AdReporter.reportEvent(activity, adId, 6, 3, adKey, 6, null, null, null);
            }

            @Override
            public void onAdLoadedFial(AdError adError) {
                // Failure empties the container and sends the same message to the report, log,
                // debug toast and listener.
                container.removeAllViews();
                String message = String.format("TTUnion loadFeedBanner adId:%s,%s", adId, adError.toString());
                AdReporter.reportEvent(activity, adId, 6, 3, adKey, 7, null, message, null);
                Logger.logTtad(message);
                AdUtils.showDebugToast(message);
                AdLog.logDebug(message);
                if (bannerListener != null) {
                    bannerListener.onError(message);
                }
            }
        });
    }

    private void renderFeedAd(Activity activity, FrameLayout container, String adKey, String adId, TTNativeAd ad, BannerAdLoader.BannerListener bannerListener) {
        // Clears any previous content before wiring the new ad; the view is added only on render
        // success.
        container.removeAllViews();
        // The dislike callback is set only when the ad supports dislike; choosing an option closes
        // the banner through the listener.
        if (ad.hasDislike()) {
            ad.setDislikeCallback(activity, new TTDislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // 点击后的效果
                    Logger.logTtad("点击 " + value);
                    if (bannerListener != null) {
                        bannerListener.onClose();
                    }
                }

                @Override
                public void onCancel() {
                    Logger.logTtad("dislike 点击了取消");
                }

                @Override
                public void onRefuse() {

                }

                @Override
                public void onShow() {

                }
            });
        }
        ad.setTTNativeAdListener(new TTNativeExpressAdListener() {

            @Override
            public void onAdShow() {
                Logger.logTtad("onAdShow");
                // Network platform code and rit id are read from the ad itself at show time.
                platformId = AdReporter.toPlatformCode(ad.getAdNetworkPlatformId());
                ritId = ad.getAdNetworkRitId();
                AdReporter.reportNetworkAdEvent(activity, adId, 6, ritId, platformId, 3, adKey, 3, null, null, null);
                AdUtils.showDebugToast(String.format("实际平台：%s，id：%s", AdReporter.getPlatformName(ad.getAdNetworkPlatformId()), ritId));
            }

            @Override
            public void onAdClick() {
                Logger.logTtad("onAdClick");
                AdReporter.reportNetworkAdEvent(activity, adId, 6, ritId, platformId, 3, adKey, 4, null, null, null);
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                Logger.logTtad("模板广告渲染成功:" + "width=" + width + ",height=" + height);
                if (container != null) {
                    View expressView = ad.getExpressView();
                    int viewWidth;
                    int viewHeight;
                    // Scaling applies unless width is -1 and height is -2 together; e.g. width 360
                    // and height 270 on a 1080-pixel screen give 1080 by 1080*270/360 = 810,
                    // truncated to int.
                    if (width != -1 || height != -2) {
                        //根据返回宽高重新布局容器大小
                        viewWidth = UIUtils.getScreenWidth(activity);
                        //根据返回宽高设置页面适应宽高比
                        viewHeight = (int) (viewWidth * height / width);
                    } else {
                        // Used only when width is -1 and height is -2: fill the width and wrap the
                        // height.
                        viewWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                        viewHeight = FrameLayout.LayoutParams.WRAP_CONTENT;
                    }
                    if (expressView != null) {
                        // An express view that already has a parent is not re-added, since addView
                        // would throw for it.
                        if (expressView.getParent() == null) {
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                            container.removeAllViews();
                            container.addView(expressView, layoutParams);
                        }
                    }
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure is only logged: the container stays cleared and the listener is
                // not notified.
                Logger.logTtad("onRenderFail   code=" + code + ",msg=" + msg);
            }
        });

        // Video callbacks only log; they affect neither reporting nor the container.
        ad.setTTVideoListener(new TTVideoListener() {
            @Override
            public void onVideoStart() {
                Logger.logTtad("onVideoStart");
            }

            @Override
            public void onVideoPause() {
                Logger.logTtad("onVideoPause");

            }

            @Override
            public void onVideoResume() {
                Logger.logTtad("onVideoResume");

            }

            @Override
            public void onVideoCompleted() {
                Logger.logTtad("onVideoCompleted");
            }

            @Override
            public void onVideoError(AdError error) {
                Logger.logTtad("onVideoError");

            }
        });
        // Called after every listener is attached, so render callbacks find them in place.
        ad.render();
    }

    @Override
    public void destroy() {
        // nativeAd is null if no load has delivered an ad yet.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (container != null) {
            container.removeAllViewsInLayout();
            container.removeAllViews();
        }
    }

    @Override
    public void load(Activity activity, FrameLayout container, String adKey, String adId, BannerAdLoader.BannerListener bannerListener) {
        this.container = container;
        // Same config gate as the banner loader: load now if the config is ready, otherwise defer
        // to configLoad.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadFeedAd(activity, container, adKey, adId, bannerListener);
            Logger.logTtad("TTUnionFeedBanner load ad 当前config配置存在，直接加载广告");
        } else {
            TTMediationAdSdk.registerConfigCallback(new TTSettingConfigCallback() {
                @Override
                public void configLoad() {
                    Logger.logTtad("TTUnionFeedBanner load ad 当前config配置不存在，正在请求config配置....");
                    loadFeedAd(activity, container, adKey, adId, bannerListener);
                }
            });
        }
    }
}
