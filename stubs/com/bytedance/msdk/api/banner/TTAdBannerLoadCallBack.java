// Stand-in for the GroMore mediation SDK type TTAdBannerLoadCallBack (no ad service here).
package com.bytedance.msdk.api.banner;

import com.bytedance.msdk.api.AdError;

public interface TTAdBannerLoadCallBack {
    void onAdLoaded();

    void onAdFailedToLoad(AdError adError);
}
