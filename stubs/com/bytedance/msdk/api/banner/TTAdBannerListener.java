// Stand-in for the GroMore mediation SDK type TTAdBannerListener (no ad service here).
package com.bytedance.msdk.api.banner;

public interface TTAdBannerListener {
    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdShow();

    void onAdClicked();
}
