/*
 * Requests a single feed ad for the numeric placement id. On success it shows the first returned
 * ad's view in the container and reports load, show and click events to AdReporter. Failures clear
 * the container, report the message and pass it to the optional BannerListener. The class keeps no
 * fields, so destroy has nothing to release.
 */
package cn.lanlelin.adunion.ad.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

import java.util.List;

public class KsFeedAdLoader implements AdLoader {
    @Override
    public void load(Activity activity, FrameLayout container, String adKey, String adId, final BannerAdLoader.BannerListener bannerListener) {
        // adId must be a decimal long; Long.valueOf throws NumberFormatException otherwise, before
        // any request is made.
        long posId = Long.valueOf(adId);
        KsScene scene = new KsScene.Builder(posId)
                .adNum(1)
                .build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Empties the container before reporting, so a failure leaves it blank.
                container.removeAllViews();
                String message = "TTUnion loadFeedBanner onError," + "code:" + code + " ; message:" + msg + " ; adId:" + adId;
                AdReporter.reportEvent(activity, adId, 7, 3, adKey, 7, null, message, null);
                Logger.logTtad(message);
                AdUtils.showDebugToast(message);
                AdLog.logDebug(message);
                if (bannerListener != null) {
                    bannerListener.onError(message);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty result returns after a log line only: no report is sent and the
                // listener is not told.
                if (list == null || list.isEmpty()) {
                    Logger.logTtad("KsFeedAd 广告数据为空");
                    return;
                }
                // Load success is reported before the view is built, so it is counted even when
                // getFeedView returns null.
                AdReporter.reportEvent(activity, adId, 7, 3, adKey, 6, null, null, null);
                KsFeedAd feedAd = list.get(0);
                feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Logger.logTtad("KsFeedAd 广告点击回调");
                        AdReporter.reportEvent(activity, adId, 7, 3, adKey, 4, null, null, null);
                    }

                    @Override
                    public void onAdShow() {
                        Logger.logTtad("KsFeedAd 广告曝光回调");
                        AdReporter.reportEvent(activity, adId, 7, 3, adKey, 3, null, null, null);
                    }

                    @Override
                    public void onDislikeClicked() {
                        Logger.logTtad("KsFeedAd 广告不喜欢回调");
                    }
                });
                View feedView = feedAd.getFeedView(activity);
                if (feedView != null) {
                    // A view that already has a parent cannot be added again because addView would
                    // throw, so in that case the container is left as is.
                    if (feedView.getParent() == null) {
                        // Clearing first keeps exactly one feed view in the container.
                        container.removeAllViews();
                        container.addView(feedView);
                    }
                }
            }
        });
    }

    /**
     * Empty: nothing is held between calls, and the view added to the container is not removed
     * here.
     */
    @Override
    public void destroy() {

    }
}
