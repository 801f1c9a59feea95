/*
 * Runs each ad job through the ad library's own entry points against the stub back end. The jobs
 * are: splash at start, banners and feeds per league, interstitials loaded directly and through
 * the server flow, full-screen and reward videos, their failure paths, the ad test screen and
 * event reports. The base class supplies activity, waitFor, Outcome and served, which here returns
 * how many matching requests arrived. vo builds a single flow item from ad type, league type and
 * code id. container attaches a FrameLayout to the activity for the loaders.
 */
package cn.lanlelin.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLoader;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.ui.activity.AdTestActivity;
import cn.lanlelin.adunion.ui.activity.WelcomeAdActivity;

import com.bytedance.sdk.openadsdk.TTADStaticUtil;
import com.bytedance.sdk.openadsdk.TTAdSdkUtil;
import com.qq.e.ads.YLHADStaticUtil;

/**
 * One test per ad job, through the app's own entry points, the ad stand-ins and the stub back end.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest extends AdTestBase {

    /**
     * Request keys counted with served: the flow request and the report request.
     */
    private static final String FLOW = "GET adunion.example /adunion/flow";
    private static final String REPORT = "GET adunion.example /adunion/report";

    @Test
    public void splashAtStartTakesTheNextItemOnErrorAndFinishesAfterTheAd() throws InterruptedException {
        final boolean[] started = new boolean[1];
        // Replaces the global initializer hook so the test sees when platform initialization runs;
        // onStart is left empty.
        AdConfig.platformInitializer = new AdConfig.PlatformInitializer() {
            @Override
            public void onInitialize(Context context) {
                started[0] = true;
            }

            @Override
            public void onStart() {
            }
        };
        // Start on the looper clock, which moves only when time is idled, so the difference below
        // measures simulated time.
        long start = SystemClock.uptimeMillis();
        WelcomeAdActivity splash = Robolectric.buildActivity(WelcomeAdActivity.class).setup().get();
        waitFor(() -> started[0]);
        // ended by the ad, before the 12 s forced finish
        assertTrue(SystemClock.uptimeMillis() - start < 12000);

        // One channel and one flow request; after them, the policy id from the server is stored
        // and autoInit is on.
        assertEquals(1, served("GET adunion.example /adunion/channel"));
        assertEquals(1, served(FLOW));
        assertEquals("policy-1", AdConfig.policyId);
        assertTrue(AdConfig.autoInit);
        // the failed first item and the loaded second one were both reported (sent on OkHttp threads: wait, the clock held)
        for (long end = System.currentTimeMillis() + 10000; served(REPORT) < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(served(REPORT) >= 2);
        // Still open; 1.5 s of looper time after the ad runs its pending finish.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void bannerAndFeedLoadForEachLeague() {
        AdLoader ads = AdLoader.getInstance();
        // One container per call, so each load is checked on its own view.
        FrameLayout[] banners = {container(), container(), container()};
        ads.loadBannerLeague1(activity, banners[0], "banner_default_ad", "banner-tt");
        ads.loadBannerLeague2(activity, banners[1], "banner_default_ad", "banner-ylh");
        ads.loadBannerLeague8(activity, banners[2], "banner_default_ad", "banner-topon");
        FrameLayout[] feeds = {container(), container(), container(),
                container()};
        ads.loadFeedLeague1(activity, feeds[0], "native_express_default_ad", "feed-tt");
        ads.loadFeedLeague2(activity, feeds[1], "native_express_default_ad", "feed-ylh");
        ads.loadFeedLeague7(activity, feeds[2], "native_express_default_ad", "1007");
        ads.loadFeedLeague8(activity, feeds[3], "native_express_default_ad", "feed-topon");
        // league 6 is served only through server flows: straight to BannerAdLoader
        FrameLayout[] union = {container(), container()};
        // The same pairing as the league methods above, ad type 2 with a banner slot and 3 with a
        // feed slot, here for league 6 with no listener.
        new BannerAdLoader().loadBanner(activity, vo(2, 6, "banner-union"), union[0], null, "banner_default_ad", null);
        new BannerAdLoader().loadBanner(activity, vo(3, 6, "feed-union"), union[1], null, "native_express_default_ad", null);

        for (FrameLayout[] group : new FrameLayout[][]{banners, feeds, union}) {
            for (final FrameLayout container : group) {
                // A container counts as loaded once the ad view has been added to it.
                waitFor(() -> container.getChildCount() > 0);
            }
        }
    }

    @Test
    public void interstitialLoadsDirectlyForEachLeagueAndThroughTheServerFlow() {
        // The same flow item for each league apart from the league type; success carries the slot
        // name, and the message names the failing league.
        for (int league : new int[]{1, 2, 6, 7, 8}) {
            Outcome closed = new Outcome();
            new InterstitialAdLoader().loadAd(activity, "interstitial_default_ad", vo(6, league, "1006"), closed);
            assertEquals("league " + league, "interstitial_default_ad", closed.answered().success);
        }
        Outcome closed = new Outcome();
        // fetchAndLoad asks the server for the flow first, so exactly one flow request is counted.
        new InterstitialAdLoader().fetchAndLoad(activity, "interstitial_default_ad", closed);
        assertEquals("interstitial_default_ad", closed.answered().success);
        assertEquals(1, served(FLOW));
    }

    @Test
    public void bannerListenersHearNoCloseOnShowAndHearAKuaishouFailure() {
        final String[] heard = new String[1];
        BannerAdLoader.BannerListener listener = new BannerAdLoader.BannerListener() {
            @Override
            public void onClose() {
                heard[0] = "close";
            }

            @Override
            public void onError(String msg) {
                heard[0] = msg;
            }
        };
        // Collects type/league pairs whose listener fired within 500 ms of the show; an empty list
        // prints as "[]".
        java.util.List<String> closedOnShow = new java.util.ArrayList<>();
        for (int[] kind : new int[][]{{2, 8}, {3, 8}, {2, 6}, {3, 6}, {2, 2}, {3, 2}}) {
            heard[0] = null;
            final FrameLayout container = container();
            new BannerAdLoader().loadBanner(activity, vo(kind[0], kind[1], "banner-x"), container, null, "banner_default_ad", listener);
            waitFor(() -> container.getChildCount() > 0);
            // 500 ms of looper time during which a close or error would be caught as wrongly
            // reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (heard[0] != null) {
                closedOnShow.add(kind[0] + "/" + kind[1]);
            }
        }
        assertEquals("[]", closedOnShow.toString());

        heard[0] = null;
        // League 7 with code id "0"; the listener's message is expected to contain code:4001.
        new BannerAdLoader().loadBanner(activity, vo(3, 7, "0"), container(), null, "banner_default_ad", listener);
        waitFor(() -> heard[0] != null);
        assertTrue(heard[0].contains("code:4001"));
    }

    @Test
    public void interstitialFailuresReachTheCallerAndALeagueWithoutInterstitialsLoadsNothing() {
        for (int league : new int[]{1, 2, 6, 7, 8}) {
            Outcome failed = new Outcome();
            // Code id "0" for league 7 and "" for the others make every direct load fail.
            new InterstitialAdLoader().loadAd(activity, "interstitial_default_ad", vo(6, league, league == 7 ? "0" : ""), failed);
            assertNotNull("league " + league, failed.answered().error);
        }
        // this policy has no interstitial flow: the server answers an error
        AdConfig.policyId = "policy-empty";
        Outcome noFlow = new Outcome();
        new InterstitialAdLoader().fetchAndLoad(activity, "interstitial_default_ad", noFlow);
        assertNotNull(noFlow.answered().error);

        // After enablePlatforms(3), the last toast is the one that names platform 3: the fixed
        // prefix followed by AdUtils.getPlatformName(3).
        AdConfig.enablePlatforms(3);
        InterstitialAdLoader loader = new InterstitialAdLoader();
        loader.loadAd(activity, "interstitial_default_ad", vo(6, 1, "1006"), new Outcome());
        loader.loadAd(activity, "interstitial_default_ad", vo(6, 3, "1006"), new Outcome());
        assertEquals("Interstitial\u8bf7\u68c0\u67e5," + AdUtils.getPlatformName(3), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAndRewardVideoLoadAndPlayForEachLeague() {
        int[][] leagues = {{4, 1}, {4, 2}, {4, 6}, {4, 7}, {5, 1}, {5, 2}, {5, 6}, {5, 7}, {5, 8}};
        // Each pair is loaded, shown once loaded and awaited until closed; the assertion message
        // names the pair that failed.
        for (int[] kind : leagues) {
            final Outcome outcome = new Outcome();
            FlowAdLoader loader = new FlowAdLoader();
            // Load and show are separate calls sharing one Outcome, whose loaded, closed and shown
            // flags are read in that order.
            loader.loadAd(activity, vo(kind[0], kind[1], "2001"), "2001", outcome);
            waitFor(() -> outcome.loaded);
            loader.showAd(activity, "video_default_ad", null, outcome);
            waitFor(() -> outcome.closed);
            assertTrue(kind[0] + "/" + kind[1], outcome.shown);
        }
    }

    @Test
    public void fullScreenVideoFromTheServerFlowAnswersOnClose() {
        Outcome closed = new Outcome();
        // Fetches the flow for the video slot; the answer comes on close and carries the slot
        // name.
        FlowAdManager.getInstance().fetchFlow(activity, "video_default_ad", closed);
        assertEquals("video_default_ad", closed.answered().success);
        assertEquals(1, served(FLOW));
    }

    @Test
    public void rewardVideoTiersMoveOnWhenTheHourLimitIsReached() throws InterruptedException {
        // the limit holds within a wall-clock hour: in the hour's last seconds, wait for the next one
        long now = System.currentTimeMillis();
        // Milliseconds left in the current local hour: local time, the UTC millis plus the zone
        // offset, modulo 3600000. At 10:59:57 local the remainder is 3597000 and left is 3000,
        // under 5000, so the test sleeps 4000 ms into the next hour.
        long left = 3600000 - (now + java.util.TimeZone.getDefault().getOffset(now)) % 3600000;
        if (left < 5000) {
            Thread.sleep(left + 1000);
        }
        Outcome first = new Outcome();
        TTAdSdkUtil.playAdVideo(activity, "reward_video_default_ad", first);
        assertEquals("reward_video_default_ad", first.answered().success);
        // One play counted under the reward-tt code id.
        assertEquals(1, AdUtils.getAdShowCount(activity, "reward-tt"));

        // the first tier allows one show an hour, so the second play comes from the next tier
        Outcome second = new Outcome();
        TTAdSdkUtil.playAdVideo(activity, "reward_video_default_ad", second);
        assertEquals("reward_video_default_ad", second.answered().success);
        // reward-tt stays at 1 while reward-union reaches 1. Each play fetched the flow once,
        // giving 2 flow requests.
        assertEquals(1, AdUtils.getAdShowCount(activity, "reward-tt"));
        assertEquals(1, AdUtils.getAdShowCount(activity, "reward-union"));
        assertEquals(2, served(FLOW));
    }

    @Test
    public void adTestScreenButtonsLoadAndCloseAds() {
        // A static field set before the screen is built, so its banner button loads this code id.
        AdTestActivity.bannerTtUnitId = "banner-tt";
        AdTestActivity screen = Robolectric.buildActivity(AdTestActivity.class).setup().get();
        View adView = screen.findViewById(R.id.view_ad);
        final FrameLayout container = screen.findViewById(R.id.express_container);

        screen.findViewById(R.id.btn_banner_tt).performClick();
        // The ad area is visible at once; the ad itself lands in the container later.
        assertEquals(View.VISIBLE, adView.getVisibility());
        waitFor(() -> container.getChildCount() > 0);
        screen.findViewById(R.id.iv_ad_close).performClick();
        assertEquals(View.GONE, adView.getVisibility());

        screen.findViewById(R.id.btn_reward_api).performClick();
        // The reward button plays through to one counted show under reward-tt.
        waitFor(() -> AdUtils.getAdShowCount(screen, "reward-tt") == 1);
    }

    @Test
    public void eventReportsReachTheServerAndTheLoadReportAnswersAUuid() {
        Outcome answer = new Outcome();
        // Direct report with an answer listener; the answer's data carries a non-empty uuid, and
        // no error is recorded.
        AdReporter.reportEvent(activity, "reward-tt", 1, 5, "reward_video_default_ad", 6, null, answer);
        AdFlowVo data = (AdFlowVo) ((AdunionResponseDto) answer.answered().success).data;
        assertFalse(data.getUuid().isEmpty());
        assertNull(answer.error);

        // Two reports from the platforms' static helpers, added to the one above, bring the report
        // count to at least 3.
        TTADStaticUtil.splashLog(activity, "splash-tt", "", 3);
        YLHADStaticUtil.bannerLog(activity, "banner-ylh", "banner_default_ad", 3);
        waitFor(() -> served(REPORT) >= 3);
    }

    /** A container on the screen, as the banner loaders expect (a view posts only once attached). */
    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        return container;
    }

    /**
     * Flow item with only the three fields these tests vary; the other fields keep their defaults.
     */
    static AdFlowVo vo(int adType, int leagueType, String leagueCodeId) {
        AdFlowVo vo = new AdFlowVo();
        vo.adType = adType;
        vo.leagueType = leagueType;
        vo.leagueCodeId = leagueCodeId;
        return vo;
    }
}
