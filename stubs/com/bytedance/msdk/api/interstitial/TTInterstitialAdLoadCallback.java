// Stand-in for the GroMore mediation SDK type TTInterstitialAdLoadCallback (no ad service here).
package com.bytedance.msdk.api.interstitial;

import com.bytedance.msdk.api.AdError;

public interface TTInterstitialAdLoadCallback {
    void onInterstitialLoad();

    void onInterstitialLoadFail(AdError adError);
}
