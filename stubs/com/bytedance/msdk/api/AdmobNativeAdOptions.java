// Stand-in for the GroMore mediation SDK type AdmobNativeAdOptions (no ad service here): native options only an AdMob network would read.
package com.bytedance.msdk.api;

public class AdmobNativeAdOptions {
    public AdmobNativeAdOptions setAdChoicesPlacement(int placement) {
        return this;
    }

    public AdmobNativeAdOptions setRequestMultipleImages(boolean multiple) {
        return this;
    }

    public AdmobNativeAdOptions setReturnUrlsForImageAssets(boolean urls) {
        return this;
    }
}
