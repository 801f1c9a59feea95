/*
 * Loads one express banner ad into a caller-supplied FrameLayout and keeps the rendered ad view
 * inside it. load stores the container and posts the request, so the container's pixel size can be
 * read and converted with ScreenUtils.px2dp for the slot. The load callback keeps the first ad in
 * mTTAd and binds the interaction, dislike and download listeners through bindAdListener before
 * calling render. onRenderSuccess puts the rendered view into the container; a dislike choice or a
 * load error empties it. The container and ad fields are shared by load, the listeners and
 * destroy, and stay null until load runs.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.ad.banner.AdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ScreenUtils;

import java.util.List;

public class NativeBannerPlayer implements AdLoader {

    /**
     * Ad kept from the latest successful load; destroy releases it, and nothing else here clears
     * it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render so both render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;

    /**
     * Limits the download-active log to the first callback; it is never reset in this class.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Container passed to load; render success, dislike selection and load errors all change its
     * children.
     */
    private FrameLayout mExpressContainer;

    /**
     * Reports render success, show and click through TTADStaticUtil.bannerLog with event codes 2,
     * 3 and 4. It always binds the default dislike style and adds a download listener only when
     * the ad's interaction type is download.
     */
    private void bindAdListener(final Activity context, TTNativeExpressAd ad, final String adId, String adKey) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.logTtad("TTBanner 广告被点击");
                TTADStaticUtil.bannerLog(context,adId,adKey,4);
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.logTtad("TTBanner 广告展示");
                TTADStaticUtil.bannerLog(context, adId, adKey, 3);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.logTtad("TTBanner render fail:" + (System.currentTimeMillis() - startTime));
                Logger.logTest(msg +" code:"+code);
                AdLog.logDebug("原生banner广告渲染失败 "+msg+",code="+code+",id="+adId);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.logTtad("TTBanner render suc:" + (System.currentTimeMillis() - startTime));
                Logger.logTtad("TTBanner 渲染成功");
                // Clearing before adding keeps a single child view even if render success is
                // delivered more than once.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

                TTADStaticUtil.bannerLog(context, adId, adKey, 2);
            }
        });

        bindDislike(context, ad, false);

        // Ads that do not download an app get no download listener, so the download callbacks
        // below only log for download ads.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.logTtad("TTBanner 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // onDownloadActive is delivered repeatedly while downloading; the flag keeps the
                // log to the first delivery.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Logger.logTest("下载中，点击暂停");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.logTtad("TTBanner 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.logTtad("TTBanner 下载失败，点击重新下载");

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.logTtad("TTBanner 点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.logTtad("TTBanner 安装完成，点击图片打开");
            }
        });
    }

    /**
     * With customStyle true it builds a DislikeDialog from the ad's filter words and returns
     * without one when there are none. With false it registers the default-template callback. This
     * class only passes false.
     */
    private void bindDislike(final Activity activity, TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(activity, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Logger.logTtad("TTBanner 点击 " + filterWord.getName());
                    mExpressContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Logger.logTtad("TTBanner 点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();

            }

            @Override
            public void onCancel() {
                Logger.logTtad("TTBanner 点击取消 ");
            }
        });
    }

    @Override
    public void destroy() {
        // Both fields are null if load never ran, so each guard lets destroy be called safely
        // before a load.
        if (mExpressContainer!=null){
            mExpressContainer.removeAllViews();
            mExpressContainer.removeAllViewsInLayout();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void load(final Activity context, final FrameLayout expressContainer, final String bannerAdKey, final String bannerId,
                     final BannerAdLoader.BannerListener delegate) {
        this.mExpressContainer = expressContainer;
        // The native loader is created from the activity passed to load, on every load call.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        TTAdSdkUtil.requestPermissionIfNecessary(context);

        this.mExpressContainer.removeAllViews();
        // Deferring to the container's message queue lets the slot be built from the container's
        // laid-out width and height rather than the size it has at the moment load is called.
        expressContainer.post(new Runnable() {
            @Override
            public void run() {
                Logger.logTtad("TTBanner Width: " + mExpressContainer.getWidth() + ",Height: " + mExpressContainer.getHeight());
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(bannerId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(ScreenUtils.px2dp(context, mExpressContainer.getWidth()), ScreenUtils.px2dp(context, mExpressContainer.getHeight()))
                        .build();

                // Requests a single ad (setAdCount(1)), so the success list is expected to hold at
                // most one entry.
                ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        String msg = "TT loadBannerExpressAd onError, code=" + code + " ; message:" + message + " ; adId:" + bannerId;
                        AdUtils.showDebugToast(msg);
                        Logger.logTtad(msg);
                        // A failed load leaves the container empty, so an earlier banner is not
                        // kept after a failed reload.
                        mExpressContainer.removeAllViews();
                        if (delegate != null) {
                            delegate.onError(msg);
                        }
                        AdUtils.showDebugToast("");
                        AdLog.logDebug(msg);

                        AdReporter.reportEvent(context,bannerId,1, 2,bannerAdKey,7,null,msg,null);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ttNativeExpressAds) {
                        // A null or empty result is treated like an error: the delegate gets an
                        // empty message, and the same event code 7 used by onError is reported.
                        if (ttNativeExpressAds == null || ttNativeExpressAds.size() == 0) {
                            AdUtils.showDebugToast("穿山甲原生banner广告加载为空 ");
                            AdLog.logDebug("原生banner广告加载为空 ,id="+bannerId);
                            if (delegate != null){
                                delegate.onError("");
                            }

                            AdReporter.reportEvent(context, bannerId, 1, 2, bannerAdKey,7,null,null);
                            return;
                        }
                        AdReporter.reportEvent(context, bannerId, 1, 2, bannerAdKey,6,null,null);
                        // Only the first entry is used; any further ads in the list are ignored.
                        mTTAd = ttNativeExpressAds.get(0);
                        // 30 * 1000 gives a 30000 ms slide interval for the banner.
                        mTTAd.setSlideIntervalTime(30 * 1000);
                        bindAdListener(context,mTTAd,bannerId,bannerAdKey);
                        startTime = System.currentTimeMillis();
                        mTTAd.render();
                        // The delegate is told through onClose once rendering has started, before
                        // onRenderSuccess or onRenderFail arrives.
                        if (delegate != null){
                            delegate.onClose();
                        }
                    }
                });
            }
        });
    }
}
