// Stand-in for the GroMore mediation SDK type TTUnifiedNativeAd (no ad service here): a load answers with one feed ad of the slot's image size.
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.util.Collections;

public class TTUnifiedNativeAd {
    private final Activity activity;
    private final String adUnitId;

    public TTUnifiedNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdSlot slot, TTNativeAdLoadCallback callback) {
        AdError error = AdError.forUnitId(adUnitId);
        if (error != null) {
            TTAdSdk.post(() -> callback.onAdLoadedFial(error));
            return;
        }
        TTNativeAd ad = new TTNativeAd(activity, adUnitId, slot.getImageWidth(), slot.getImageHeight());
        TTAdSdk.post(() -> callback.onAdLoaded(Collections.singletonList(ad)));
    }
}
