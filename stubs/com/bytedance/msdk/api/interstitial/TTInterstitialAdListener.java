// Stand-in for the GroMore mediation SDK type TTInterstitialAdListener (no ad service here).
package com.bytedance.msdk.api.interstitial;

public interface TTInterstitialAdListener {
    void onInterstitialAdClick();

    void onInterstitialClosed();

    void onInterstitialShow();

    void onAdLeftApplication();

    void onAdOpened();
}
