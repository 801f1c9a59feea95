// Stand-in for the GroMore mediation SDK type TTBannerViewAd (no ad service here): a load gives a plain banner view, shown once the code has placed it.
package com.bytedance.msdk.api.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTBannerViewAd {
    private final String adUnitId;
    private final View bannerView;
    private TTAdBannerListener listener;
    private int refreshTime;
    private boolean allowShowCloseBtn;

    public TTBannerViewAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
        this.bannerView = new FrameLayout(activity);
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setTTAdBannerListener(TTAdBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot slot, TTAdBannerLoadCallBack callback) {
        AdError error = AdError.forUnitId(adUnitId);
        if (error != null) {
            TTAdSdk.post(() -> callback.onAdFailedToLoad(error));
            return;
        }
        TTAdSdk.post(callback::onAdLoaded, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    /** The mediated network that answered: Pangle (1), under this unit id. */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        listener = null;
    }
}
