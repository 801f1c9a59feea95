/*
 * Loads a banner ad into a FrameLayout that the caller supplies. load saves the context, ids and
 * callback, and createBanner swaps out any earlier banner view. It then sets a 30-second refresh
 * and adds the new view at full screen width with a 6.4:1 shape, after which loadAD starts the
 * request. SDK callbacks report receive, exposure and click events, and they pass errors and the
 * close to the BannerListener. destroy empties the container and destroys the current view.
 */
package com.qq.e.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.ad.banner.AdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class YLHUnifiedBanner implements UnifiedBannerADListener, AdLoader {
    /**
     * 横幅广告条
     */
    UnifiedBannerView bannerView;
    ViewGroup container;
    String adKey;
    Context context;
    String adId;
    BannerAdLoader.BannerListener callback;


    private UnifiedBannerView createBanner(Activity activity, FrameLayout adContainer, String adKey, String adId) {
        // A repeat load removes and destroys the earlier banner before making a new one, so only
        // one view is live.
        if (bannerView != null) {
            container.removeView(bannerView);
            bannerView.destroy();
        }
        bannerView = new UnifiedBannerView(activity, adId, this);
        try {
            // Refresh interval of 30; a NumberFormatException from the SDK is ignored and the
            // banner still loads.
            bannerView.setRefresh(30);
        } catch (NumberFormatException e) {
            // 刷新间隔设置无效时忽略
        }
        // Uses the container field, so load must set it before calling here, or this throws
        // NullPointerException.
        container.addView(bannerView, createLayoutParams(activity));
        return bannerView;
    }

    private FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        // Height is width divided by 6.4, rounded: a 1080-pixel-wide screen gives 168.75, so 169.
        int adHeight = Math.round(screenWidth / 6.4f);
        return new FrameLayout.LayoutParams(screenWidth, adHeight);
    }

    @Override
    public void destroy() {
        if (container != null) {
            // Clears every child of the container, not only the banner view.
            container.removeAllViewsInLayout();
            container.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    @Override
    public void load(Activity activity, FrameLayout adContainer, String adKey, String adId, BannerAdLoader.BannerListener callback) {
        this.context = activity;
        this.adId = adId;
        this.adKey = adKey;
        this.callback = callback;
        container = adContainer;
        UnifiedBannerView banner = createBanner(activity, adContainer, adKey, adId);
        banner.loadAD();
    }

    @Override
    public void onADReceive() {
        Logger.logTtad("UnifiedBanner onADReceive");
        // Receive report, category 2 with event code 6.
        AdReporter.reportEvent(context, adId, 2, 2, adKey, 6, null, null);
    }


    @Override
    public void onNoAD(AdError adError) {
        String msg = "YLH UnifiedBanner onError,code:" + adError.getErrorCode() + " ; message:" + adError.getErrorMsg() + " ; adId:" + adId;

        AdReporter.reportEvent(context, adId, 2, 2, adKey, 7, null, msg, null);
        Logger.logTtad(msg);
        if (callback != null) {
            // Only the error message reaches the caller; the code goes to the report and the logs.
            callback.onError(adError.getErrorMsg());
        }
        AdUtils.showDebugToast(msg);
        AdLog.logError(msg);

    }

    @Override
    public void onADExposure() {
        Logger.logTtad("UnifiedBanner onADExposure");
        // Exposure is logged through the shared helper with code 3; clicks use code 4.
        YLHADStaticUtil.bannerLog(context, adId, adKey, 3);
    }

    @Override
    public void onADClicked() {
        Logger.logTtad("UnifiedBanner onADClicked");
        YLHADStaticUtil.bannerLog(context, adId, adKey, 4);
    }

    @Override
    public void onADClosed() {
        Logger.logTtad("UnifiedBanner onADClosed");
        if (callback != null) {
            // The close is the only event passed on besides errors.
            callback.onClose();
        }
    }

    @Override
    public void onADLeftApplication() {
        Logger.logTtad("UnifiedBanner onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Logger.logTtad("UnifiedBanner onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Logger.logTtad("UnifiedBanner onADCloseOverlay");
    }
}
