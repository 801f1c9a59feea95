// Stand-in for the GroMore mediation SDK type TTNativeAdLoadCallback (no ad service here); the failure callback keeps the spelling the code uses.
package com.bytedance.msdk.api.nativeAd;

import com.bytedance.msdk.api.AdError;

import java.util.List;

public interface TTNativeAdLoadCallback {
    void onAdLoaded(List<TTNativeAd> ads);

    void onAdLoadedFial(AdError adError);
}
