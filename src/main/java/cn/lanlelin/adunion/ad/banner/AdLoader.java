/*
 * Contract each banner implementation follows: load places an ad into the given container, and
 * destroy releases it.
 */
package cn.lanlelin.adunion.ad.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.BannerAdLoader;

public interface AdLoader {
    void load(Activity activity, FrameLayout container, String adKey, String adId, BannerAdLoader.BannerListener bannerListener);

    void destroy();
}
