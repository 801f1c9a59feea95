package cn.lanlelin.adunion.splash;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

public interface SplashAdLoader {

    /**
     * Loads a splash ad for adId into the caller's layout and reports the outcome through
     * callback.
     */
    void loadSplashAd(Activity activity, TextView skipView, String adId, String adKey, FrameLayout splashContainer, SplashAdCallback callback);

}
