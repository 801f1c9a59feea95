/*
 * Banner AdLoader that requests a template feed ad as wide as the screen in dp. It wires show and
 * click reporting plus render and dislike callbacks, then starts rendering. A rendered view
 * replaces whatever the container held. The container and ad are kept in fields so destroy can
 * empty the container and release the ad. Until load has run and an ad has arrived, destroy has
 * only what is already set to clean.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.ad.banner.AdLoader;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

import java.util.List;

/**
 * 穿山甲信息流（模板）banner：加载见 TTADNativeExpressAdUtil，渲染后放入容器
 */
public class TTAdNativeExpressBannerAd implements AdLoader {

    /**
     * Holds the most recently loaded ad, which destroy releases.
     */
    private TTNativeExpressAd mTTAd;
    private FrameLayout mExpressContainer;

    @Override
    public void load(final Activity activity, final FrameLayout container, final String adKey, final String adId,
                     final BannerAdLoader.BannerListener bannerListener) {
        // Stored before the async request so the render callback and destroy both find the
        // container.
        mExpressContainer = container;
        new TTADNativeExpressAdUtil().asynLoadAd(activity, adId, adKey, ScreenUtils.getScreenWidthDp(activity),
                new TTADNativeExpressAdUtil.Delegate() {
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // Only the first ad in the returned list is used.
                        mTTAd = ads.get(0);
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                // Reported with the same arguments as onAdShow except the sixth,
                                // which is 4 here and 3 there.
                                AdReporter.reportEvent(activity, adId, 1, 3, adKey, 4, null, null);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                AdReporter.reportEvent(activity, adId, 1, 3, adKey, 3, null, null);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                Logger.logTtad("TTFeedBanner render fail: " + msg + " code:" + code);
                                if (bannerListener != null) {
                                    // A render failure is the only error this class passes to the
                                    // banner listener. The container keeps whatever it held
                                    // before.
                                    bannerListener.onError(msg);
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // Clearing first means the container holds only this rendered
                                // view.
                                mExpressContainer.removeAllViews();
                                mExpressContainer.addView(view);
                            }
                        });
                        mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                // Choosing a dislike reason removes the ad and tells the listener
                                // the banner closed. onShow and onCancel do nothing.
                                mExpressContainer.removeAllViews();
                                if (bannerListener != null) {
                                    bannerListener.onClose();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        // Rendering starts only after both listeners are attached, so no callback
                        // from it can be missed.
                        mTTAd.render();
                    }
                });
    }

    @Override
    public void destroy() {
        // Either field may still be null if load was never called or no ad has arrived.
        if (mExpressContainer != null) {
            mExpressContainer.removeAllViews();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
