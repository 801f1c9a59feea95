package cn.lanlelin.adunion.ad.interstitial;

import android.app.Activity;

import cn.lanlelin.quicklibrary.custom.http.ResponseListener;

/**
 * Each implementation shows the ad once it loads. On close, adKey is passed to the listener.
 */
public interface InterstitialAdApi{

    void destroy();

    void loadAd(Activity activity, String adId, String adKey, ResponseListener listener);
}
