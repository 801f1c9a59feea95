/*
 * Builds ad requests for several ad networks and hands them to three loader kinds, through one
 * shared instance. Each load method fills an AdFlowVo with an ad kind, the network number and a
 * statistics code, then passes it on. Banners and feeds go to a fresh BannerAdLoader on each call,
 * full-screen videos and rewards to the lazily created shared FlowAdLoader, and interstitials to a
 * single replaceable InterstitialAdLoader. Video and reward loads show the ad from their success
 * callback, and every failure callback is empty. Callers drive resume(), pause() and release()
 * from their lifecycle, and these reach only the loaders kept in fields.
 */
package cn.lanlelin.adunion.init;

import android.app.Activity;
import android.widget.FrameLayout;

import cn.lanlelin.adunion.BannerAdLoader;
import cn.lanlelin.adunion.FlowAdLoader;
import cn.lanlelin.adunion.InterstitialAdLoader;
import cn.lanlelin.adunion.reward.RewardLoadCallback;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;

/**
 * 广告加载类，leagueType 为广告平台编号（见 AdUtils#getPlatformName）
 */
public class AdLoader {

    /**
     * Shared by every full-screen video and reward load across all leagues. It is created lazily and
     * reset to null by release().
     */
    FlowAdLoader videoFlow;
    /**
     * Only read by resume(), pause() and release(). The banner and feed methods below use local loaders, so
     * those loaders are never paused or destroyed here.
     */
    BannerAdLoader bannerFlow;

    /**
     * Holds only the most recent interstitial loader. Each interstitial call replaces it, so resume(), pause() and
     * release() reach just the last one.
     */
    InterstitialAdLoader interstitialFlow;


    /**
     * Private so that getInstance() is the only way to obtain an AdLoader.
     */
    private AdLoader() {
    }


    private static AdLoader instance;


    /**
     * Checks instance once without locking, then again inside the class lock, so threads that both
     * see null still construct it only once; later calls skip the lock.
     */
    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }


    /**
     * Creates the loader on first use and again after release(); until the next release() every
     * call returns the same object.
     */
    private FlowAdLoader getVideoAdFlow() {
        if (videoFlow == null) {
            videoFlow = new FlowAdLoader();
        }
        return videoFlow;
    }


    /**
     * videoFlow gets no resume or pause call; only release() reaches it.
     */
    public void resume() {
        // The null checks cover loaders that were never created or were already released.
        if (null != bannerFlow) {
            bannerFlow.onResume();
        }
        if (null != interstitialFlow) {
            interstitialFlow.onResume();
        }
    }


    /**
     * Across these methods adType follows the ad kind: 2 banner, 3 feed, 4 full-screen video, 5
     * reward, 6 interstitial. leagueType is the number in the method name.
     */
    public void loadFeedLeague8(final Activity activity, final FrameLayout container, String adUnionFeedId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 3;
        // statisticsCodeId goes into the request, while adUnionFeedId is passed separately to
        // loadBanner as the unit to show.
        vo.leagueCodeId = statisticsCodeId;
        // 8 is one of the numbers AdUtils.getPlatformName maps to a name; 7, used by the league-7
        // methods, is not and yields "Unknown".
        vo.leagueType = 8;

        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionFeedId, null);
    }


    /**
     * Banners go through BannerAdLoader like feeds; only adType 2 tells them apart from feeds.
     */
    public void loadBannerLeague7(final Activity activity, final FrameLayout container, String adUnionBannerId, String statisticsCodeId) {
        // The loader is created and dropped per call; two calls into one container create two
        // loaders, and nothing in this method clears the container first.
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 2;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 7;
        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionBannerId, null);
    }

    public void loadFeedLeague7(final Activity activity, final FrameLayout container, String adUnionFeedId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 3;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 7;


        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionFeedId, null);
    }


    /**
     * Loads with statisticsCodeId and uses adUnionVideoId only after the load succeeds, so the
     * unit id never reaches the loader when the load fails.
     */
    public void loadFullScreenVideoLeague7(final Activity activity, final String adUnionVideoId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 4;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 7;
        // statisticsCodeId is passed twice: inside vo.leagueCodeId and again as the separate load
        // argument.
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                // Calls getVideoAdFlow() again instead of keeping the loader, so it reaches
                // whatever videoFlow holds when the callback fires; after a release() that is a
                // newly created loader.
                getVideoAdFlow().showAd(activity, adUnionVideoId, null, null);
            }

            // A failed load stops here: there is no retry, no message and no callback to the
            // caller.
            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    public void loadInterstitialLeague7(final Activity activity, String adUnionInterstitialId, String statisticsCodeId) {

        // Destroys any earlier interstitial loader before replacing it.
        if (null != interstitialFlow) {
            interstitialFlow.destroy();
        }
        // Assigned before loadAd so that a later interstitial call, pause() or release() can reach
        // this loader while it is still loading.
        interstitialFlow = new InterstitialAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 6;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 7;
        // Both outcomes are ignored, so the caller gets no result from an interstitial load.
        interstitialFlow.loadAd(activity, adUnionInterstitialId, vo, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
            }
        });

    }


    /**
     * Uses the same shared loader as full-screen videos. A reward load started while a full-screen video is
     * pending goes through the same object.
     */
    public void loadRewardLeague7(final Activity activity, final String adUnionRewardId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 5;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 7;
        // Same success path as the full-screen methods; only adType 5 and the id shown differ.
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                // If a full-screen load on the shared loader also succeeds, both callbacks call
                // showAd on the same object, each with its own id.
                getVideoAdFlow().showAd(activity, adUnionRewardId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    /**
     * League 1 gets the same four ad kinds as league 7; this body differs from loadBannerLeague7
     * only in leagueType.
     */
    public void loadBannerLeague1(final Activity activity, final FrameLayout container, String adUnionBannerId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 2;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 1;
        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionBannerId, null);
    }


    public void loadFullScreenVideoLeague1(final Activity activity, final String adUnionVideoId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 4;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 1;
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionVideoId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    public void loadFeedLeague1(final Activity activity, final FrameLayout container, String adUnionFeedId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 3;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 1;
        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionFeedId, null);
    }


    /**
     * Example: loadInterstitialLeague7 followed by loadInterstitialLeague1 destroys the league-7
     * loader first, so only the league-1 interstitial then gets pause, resume and release calls.
     */
    public void loadInterstitialLeague1(final Activity activity, final String adUnionInterstitialId, String statisticsCodeId) {
        if (null != interstitialFlow) {
            interstitialFlow.destroy();
        }
        interstitialFlow = new InterstitialAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 6;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 1;
        interstitialFlow.loadAd(activity, adUnionInterstitialId, vo, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
            }
        });
    }


    /**
     * Same as loadRewardLeague7 apart from leagueType 1.
     */
    public void loadRewardLeague1(final Activity activity, final String adUnionRewardId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 5;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 1;
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionRewardId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    public void loadBannerLeague8(final Activity activity, final FrameLayout container, String adUnionBannerId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 2;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 8;
        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionBannerId, null);
    }


    public void loadFullScreenVideoLeague8(final Activity activity, final String adUnionVideoId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 4;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 8;
        // The activity captured by this callback is held until it fires, and showAd uses that same
        // activity.
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionVideoId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    public void loadInterstitialLeague8(final Activity activity, final String adUnionInterstitialId, String statisticsCodeId) {
        if (null != interstitialFlow) {
            interstitialFlow.destroy();
        }
        interstitialFlow = new InterstitialAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 6;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 8;
        interstitialFlow.loadAd(activity, adUnionInterstitialId, vo, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
            }
        });
    }


    /**
     * Rewards and full-screen videos of every league share videoFlow, so a league-8 reward and a
     * league-1 video in flight go through one loader.
     */
    public void loadRewardLeague8(final Activity activity, final String adUnionRewardId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 5;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 8;
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionRewardId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    /**
     * League 5 has only a reward method here, and no banner, feed, full-screen video or interstitial
     * counterpart.
     */
    public void loadRewardLeague5(final Activity activity, final String adUnionRewardId, String statisticsCodeId) {
        // AdConfig.initPlatforms has no branch for 5, so enabling 5 there starts no SDK.
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 5;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 5;
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionRewardId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    public void loadBannerLeague2(final Activity activity, final FrameLayout container, String adUnionBannerId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 2;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 2;
        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionBannerId, null);
    }


    /**
     * vo is built fresh on each call, so separate requests never share an AdFlowVo.
     */
    public void loadFullScreenVideoLeague2(final Activity activity, final String adUnionVideoId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 4;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 2;
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionVideoId, null, null);
            }


            @Override
            public void onLoadFailed(int code, String message) {

            }
        });
    }


    /**
     * The league-2 feed and banner differ only in adType 3 versus 2; their id parameters go to the
     * same loadBanner argument.
     */
    public void loadFeedLeague2(final Activity activity, final FrameLayout container, String adUnionFeedId, String statisticsCodeId) {
        BannerAdLoader bannerAdLoader = new BannerAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 3;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 2;
        bannerAdLoader.loadBanner(activity, vo, container, null, adUnionFeedId, null);
    }


    public void loadInterstitialLeague2(final Activity activity, final String adUnionInterstitialId, String statisticsCodeId) {
        if (null != interstitialFlow) {
            interstitialFlow.destroy();
        }
        interstitialFlow = new InterstitialAdLoader();
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 6;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 2;
        interstitialFlow.loadAd(activity, adUnionInterstitialId, vo, new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean bean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
            }
        });
    }


    public void loadRewardLeague2(final Activity activity, final String adUnionRewardId, String statisticsCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = 5;
        vo.leagueCodeId = statisticsCodeId;
        vo.leagueType = 2;
        // Nothing is returned to the caller: success shows the ad and failure is ignored, so the
        // caller learns neither outcome.
        getVideoAdFlow().loadAd(activity, vo, statisticsCodeId, new RewardLoadCallback() {
            @Override
            public void onLoadedSuccess() {
                getVideoAdFlow().showAd(activity, adUnionRewardId, null, null);
            }

            @Override
            public void onLoadFailed(int code, String message) {

            }
        });

    }


    /**
     * Each field is nulled after destroy, so a second release() does nothing. A later full-screen video
     * or reward call builds a new loader.
     */
    public void release() {
        // Clearing each field makes later resume() and pause() skip that loader and keeps a
        // destroyed loader from being destroyed again.
        if (null != bannerFlow) {
            bannerFlow.destroy();
            bannerFlow = null;
        }
        if (null != videoFlow) {
            videoFlow.destroy();
            videoFlow = null;
        }
        if (null != interstitialFlow) {
            interstitialFlow.destroy();
            interstitialFlow = null;
        }
    }

    /**
     * Mirrors resume() over the same two fields, with the same null checks.
     */
    public void pause() {
        if (null != bannerFlow) {
            bannerFlow.onPause();
        }
        if (null != interstitialFlow) {
            interstitialFlow.onPause();
        }
    }
}
