/*
 * Checks the rules the ad code keeps, on top of the stub back end and app start-up from
 * AdTestBase. Flows are built from JSON with Gson, so each case states only the fields it needs.
 * The load and re-request tests drive FlowAdLoader and FullScreenVideoAdManager through an Outcome
 * and wait on its fields. The limit test writes show records through AdUtils before asking the
 * item about its limits. The close test plays each reward video provider twice, switching the
 * networks' static early-close flags between the plays.
 */
package cn.lanlelin.adunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.FlowPolicyPriceDetailDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.adunion.reward.AnyThinkRewardVideoAd;
import cn.lanlelin.adunion.reward.KsRewardVideoProvider;
import cn.lanlelin.adunion.reward.TTRewardVideoAd;
import cn.lanlelin.adunion.reward.VideoAdProvider;
import cn.lanlelin.adunion.reward.YlhRewardVideoAd;
import cn.lanlelin.quicklibrary.util.time.ServerClock;

import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.sdk.openadsdk.TTADRewardVideoPlayer;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.YLHRewardVideoPlayer;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD;

/**
 * The rules the ad jobs rest on: league checks, show limits, next item, the re-request limit, a close
 * passed on as rewarded only after a reward.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdTestBase {

    /**
     * Fields missing from the JSON keep AdFlowVo's defaults, so a case gives only what it needs.
     */
    private static AdFlowVo flow(String json) {
        return new Gson().fromJson(json, AdFlowVo.class);
    }

    @Test
    public void videoLoadFailsForADisabledLeagueALeagueWithoutVideoAndANonVideoType() {
        // league 5 is never enabled; TopOn has no full-screen video; adType 6 is an interstitial
        int[][] kinds = {{5, 5}, {4, 8}, {6, 1}};
        // Each pair goes into AdJobsTest.vo as its first two arguments, with the same ad id "3001"
        // given to vo and to loadAd. A new loader and Outcome per case keep one case's failure
        // from being read as another's.
        for (int[] kind : kinds) {
            Outcome outcome = new Outcome();
            new FlowAdLoader().loadAd(activity, AdJobsTest.vo(kind[0], kind[1], "3001"), "3001", outcome);
            waitFor(() -> outcome.failCode != null);
            // Every case must end with the same code -1 and never report a load.
            assertEquals(-1, (int) outcome.failCode);
            assertFalse(outcome.loaded);
        }
        // startApp enables platforms 6 and 8, and the failed loads must leave league 5 disabled.
        assertFalse(AdConfig.isPlatformEnabled(5));
    }

    @Test
    public void itemsAndAdIdsAreTakenInOrderAndASingleSplashSourceBecomesOneItem() {
        // getCurrentAdItem returns the item at a cursor and moves the cursor on, so the two calls
        // below give the items in list order.
        AdFlowVo vo = flow("{\"items\":[{\"leagueType\":1,\"leagueCodeId\":\"a\"},{\"leagueType\":7,\"leagueCodeId\":\"b\"}],"
                + "\"adIds\":[\"x\",\"y\"]}");
        assertEquals("a", vo.getCurrentAdItem().getLeagueCodeId());
        assertTrue(vo.hasNextAdItem());
        FlowPolicyPriceDetailDto second = vo.getCurrentAdItem();
        assertTrue(second.isKuaishouLeagueType());
        assertFalse(vo.hasNextAdItem());
        // Past the last item the cursor gives null rather than starting again.
        assertNull(vo.getCurrentAdItem());

        // Ids come in list order: "x", then "y" once hasNextAdId("x") has reported one more.
        // hasNextAdId("y") is false because "y" is last.
        assertEquals("x", vo.getCurrentAdId());
        assertTrue(vo.hasNextAdId("x"));
        assertEquals("y", vo.getCurrentAdId());
        assertFalse(vo.hasNextAdId("y"));

        // This flow has no items list, only a top-level league and code id. compatibleSplash turns
        // that into one item, which the cursor gives once and then null.
        AdFlowVo single = flow("{\"adType\":1,\"leagueType\":6,\"leagueCodeId\":\"s\"}");
        single.compatibleSplash();
        FlowPolicyPriceDetailDto only = single.getCurrentAdItem();
        assertTrue(only.isTTUnionLeagueType());
        assertEquals("s", only.getLeagueCodeId());
        assertNull(single.getCurrentAdItem());
    }

    @Test
    public void showLimitsHoldWithinTheirPeriodAndAreResetAfterIt() {
        // One item with an interval of 60, at most 2 shows per hour and 3 per day. It is keyed by
        // code id "t", the same key show() records under.
        AdFlowVo vo = flow("{\"items\":[{\"leagueType\":1,\"leagueCodeId\":\"t\",\"intervalTime\":60,"
                + "\"hourMaxTimes\":2,\"dayMaxTimes\":3}]}");
        FlowPolicyPriceDetailDto item = vo.getCurrentAdItem();
        // With no show recorded yet, no limit applies.
        assertFalse(item.isIntervalTime(activity) || item.isWatchHourMaxTimes(activity) || item.isWatchDayMaxTimes(activity));

        long now = ServerClock.getInstance().getTime();
        // All three shows use the same time, so each step crosses one threshold. After 1 show the
        // interval applies, after 2 the hourly cap of 2, and after 3 the daily cap of 3.
        show(now);
        assertTrue(item.isIntervalTime(activity));
        assertFalse(item.isWatchHourMaxTimes(activity));
        show(now);
        assertTrue(item.isWatchHourMaxTimes(activity));
        assertFalse(item.isWatchDayMaxTimes(activity));
        show(now);
        assertTrue(item.isWatchDayMaxTimes(activity));

        // the same counts from yesterday limit nothing, and the new period counts from zero
        AdUtils.saveLastShowTime(activity, "t", now - 25 * 3600 * 1000L);
        // A last show 25 hours back lies outside the interval, the hour and the day.
        assertFalse(item.isIntervalTime(activity) || item.isWatchHourMaxTimes(activity) || item.isWatchDayMaxTimes(activity));
        show(now);
        // After one new show and resetLimitTimes, the stored count is 1. The three shows from the
        // earlier period no longer count; only the one just made does.
        vo.resetLimitTimes(activity);
        assertEquals(1, AdUtils.getAdShowCount(activity, "t"));
        assertFalse(item.isWatchHourMaxTimes(activity) || item.isWatchDayMaxTimes(activity));
    }

    /** What FullScreenVideoAdManager records when an ad shows. */
    private void show(long time) {
        // All three records use the key "t", the item's leagueCodeId, which is where the limit
        // checks read them.
        AdUtils.incrementClickCount(activity, "t");
        AdUtils.incrementShowCount(activity, "t");
        AdUtils.saveLastShowTime(activity, "t", time);
    }

    @Test
    public void aFlowWithNothingToLoadFailsWithoutAnotherRequest() {
        // policyId chooses which flow the stub back end answers. startApp sets it back to null
        // before each test.
        AdConfig.policyId = "policy-empty";
        Outcome outcome = new Outcome();
        FullScreenVideoAdManager manager = FullScreenVideoAdManager.getInstance();
        manager.setListener(outcome);
        manager.startNewRequest(activity);
        waitFor(() -> outcome.failCode != null);
        assertEquals(-1, (int) outcome.failCode);
        assertFalse(outcome.loaded);
        // Exactly one flow request was served, so the empty answer ended the job instead of asking
        // again.
        assertEquals(1, served("GET adunion.example /adunion/flow"));
        // isLoading being false shows the failed job has finished.
        assertFalse(manager.isLoading());

        // a flow answered without data fails too
        AdConfig.policyId = "policy-nodata";
        Outcome none = new Outcome();
        // The same singleton manager is reused with a new listener, so this case also shows the
        // first failure left it able to start again.
        manager.setListener(none);
        manager.startNewRequest(activity);
        waitFor(() -> none.failCode != null);
        assertFalse(manager.isLoading());
    }

    @Test
    public void aVideoClosedEarlyAfterARewardedOneIsNotPassedOnAsRewarded() {
        // There is one provider per network. Each instance is played twice, so state left by the
        // first, rewarded play must not make the early close count as rewarded.
        VideoAdProvider[] providers = {new TTADRewardVideoPlayer(), new YLHRewardVideoPlayer(), new YlhRewardVideoAd(),
                new TTRewardVideoAd(), new KsRewardVideoProvider(), new AnyThinkRewardVideoAd()};
        for (VideoAdProvider provider : providers) {
            // A full play reaches its reward, so its close is passed on.
            assertTrue(play(provider).closed);
            closeEarly(true);
            Outcome early = play(provider);
            // The flags are cleared before the asserts, so a failing provider does not leave every
            // later play closing early.
            closeEarly(false);
            assertTrue(early.shown);
            // The class name in the message tells which provider passed the early close on.
            assertFalse(provider.getClass().getSimpleName(), early.closed);
        }
    }

    private Outcome play(VideoAdProvider provider) {
        Outcome outcome = new Outcome();
        // The preload uses ad id "2001". The show then uses the reward video scene name with null
        // as its third argument.
        provider.preloadVideo(activity, "2001", outcome);
        waitFor(() -> outcome.loaded);
        provider.showVideo(activity, "reward_video_default_ad", null, outcome);
        waitFor(() -> outcome.shown);
        // A further 500 ms of looper time lets a close that follows the show arrive before the
        // caller reads closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return outcome;
    }

    /** The user closes the next video of each network before its reward. */
    private static void closeEarly(boolean early) {
        // Sets one value on all six ad classes named in the three assignment chains, so whichever
        // class a provider plays through closes early or not.
        TTRewardAd.closeEarly = com.bytedance.sdk.openadsdk.TTRewardVideoAd.closeEarly = early;
        RewardVideoAD.closeEarly = ExpressRewardVideoAD.closeEarly = early;
        KsRewardVideoAd.closeEarly = com.anythink.rewardvideo.b.a_2.closeEarly = early;
    }
}
