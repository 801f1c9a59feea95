// Stand-in for the GroMore mediation SDK type TTSplashAdListener (no ad service here).
package com.bytedance.msdk.api.splash;

public interface TTSplashAdListener {
    void onAdDismiss();

    void onAdShow();

    void onAdClicked();

    void onAdSkip();
}
