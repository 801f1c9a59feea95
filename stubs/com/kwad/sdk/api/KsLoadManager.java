// Stand-in for the Kuaishou ad SDK type KsLoadManager (no ad service here): answers each load with ads, or an error for a position id that is not set.
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class KsLoadManager {
    static final int ERROR_CODE = 4001;
    static final String ERROR_MSG = "empty position id";

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId <= 0) listener.onError(ERROR_CODE, ERROR_MSG);
            else listener.onFeedAdLoad(ads(scene, KsFeedAd::new));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_CODE, ERROR_MSG);
                return;
            }
            // The requested adNum is echoed back here, where the real SDK reports how many ads its
            // service returned.
            listener.onRequestResult(scene.adNum);
            listener.onInterstitialAdLoad(ads(scene, KsInterstitialAd::new));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_CODE, ERROR_MSG);
                return;
            }
            listener.onRequestResult(scene.adNum);
            listener.onRewardVideoAdLoad(ads(scene, KsRewardVideoAd::new));
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_CODE, ERROR_MSG);
                return;
            }
            listener.onRequestResult(scene.adNum);
            listener.onFullScreenVideoAdLoad(ads(scene, KsFullScreenVideoAd::new));
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsAdSDK.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(ERROR_CODE, ERROR_MSG);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    private static <T> List<T> ads(KsScene scene, Supplier<T> make) {
        List<T> list = new ArrayList<>();
        // The list holds exactly adNum ads here, and is empty when adNum is zero or less, with no
        // request sent.
        for (int i = 0; i < scene.adNum; i++) list.add(make.get());
        return list;
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }
}
