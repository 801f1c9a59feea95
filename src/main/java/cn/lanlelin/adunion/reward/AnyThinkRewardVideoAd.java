/*
 * Wraps an SDK rewarded-video ad object behind VideoAdProvider. preloadVideo builds a new ad
 * object for the placement, attaches options and an anonymous listener, then calls anyThinkAd.i().
 * showVideo stores the report key, uuid and RewardVideoListener, then plays the ad only when
 * anyThinkAd.g() returns true. The listener sends results to the load callback, to the
 * RewardVideoListener (show and close) and to AdReporter under platform code 8. State shared
 * across calls includes rewardVerified, which showVideo clears and the override e sets, and the
 * platform code and rit id that the override i fills in for later click and show reports.
 * preloadVideo must run before showVideo, because showVideo dereferences anyThinkAd.
 */
package cn.lanlelin.adunion.reward;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.util.Logger;

import g.a.c.b.o;

import java.util.HashMap;
import java.util.Map;

public class AnyThinkRewardVideoAd implements VideoAdProvider {
    /**
     * Each preloadVideo replaces this with a new object, so showVideo always acts on the latest
     * preload; the override i reads status back from it through d().
     */
    com.anythink.rewardvideo.b.a_2 anyThinkAd;
    /**
     * Set by showVideo. Inside the listener, a bare posId is the preload parameter and
     * AnyThinkRewardVideoAd.this.adKey is this field, so the two values can differ.
     */
    String adKey,uuid;
    /**
     * The override d reads this when AdConfig.topOnCloseNeedsReward is set, so a show with no
     * reward event ends without onAdClose.
     */
    private boolean rewardVerified;
    /**
     * Set only by showVideo; d and g check it for null, so events that arrive before any show are
     * only logged and reported.
     */
    RewardVideoListener rewardCallback;
    /**
     * This and adNetworkPlatformId are written by the override i from the loaded ad info; if i
     * finds no info they keep their earlier values (null at first), and f and g report them as
     * they are.
     */
    private String adNetworkRitId;
    private Integer adNetworkPlatformId;

    @Override
    public void preloadVideo(final Activity activity, final String posId, final RewardLoadCallback loadCallback) {
        anyThinkAd = new com.anythink.rewardvideo.b.a_2(activity, posId);
        Map<String, Object> options = new HashMap<>();
        // The account code goes in as user_id, together with a fixed custom data string, in the options
        // handed to anyThinkAd.l.
        options.put("user_id", AdConfig.accountCode);
        options.put("user_custom_data", "test_userdata_001");
        anyThinkAd.l(options);
        // The listener captures activity, posId and loadCallback from this call, but reads adKey,
        // uuid and rewardCallback from fields when each event fires, so reports mix the preload's
        // posId with the latest show's key.
        anyThinkAd.k(new com.anythink.rewardvideo.b.b_2() {
            @Override
            public void a(g.a.c.b.a_2 atAdInfo, boolean isDeeplinkSuccess) {
                Logger.logTtad("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isDeeplinkSuccess);
            }

            @Override
            public void b(o adError) {
                Logger.logTtad("onRewardedVideoAdFailed error:" + adError.c());
                if (loadCallback != null){
                    int code = 0;
                    try {
                        // The string from adError.a() is parsed as a decimal int, e.g. "4001"
                        // gives 4001, and adError.b() is passed along unchanged as the message.
                        code = Integer.valueOf(adError.a());
                    } catch (Exception e) {
                        // a non-numeric code is reported as 0
                    }
                    loadCallback.onLoadFailed(code,adError.b());
                }
                // The report keeps the raw adError.a() text, so a value the callback saw as 0
                // still appears in full here.
                String errorMsg = String.format("ToponRewardVideoAd onError,code:%s,message:%s,adId:%s,fullMsg:%s",
                        adError.a(), adError.b(), posId,adError.c());
                // The failure report has event type 7 and no uuid; its adKey is whatever the last
                // showVideo set, or null before any show.
                AdReporter.reportEvent(activity,
                        posId, 8, 5, AnyThinkRewardVideoAd.this.adKey,
                        7, null, errorMsg, null);
                Logger.logTtad(errorMsg);
                AdUtils.showDebugToast(errorMsg);
                AdLog.logError(errorMsg);
            }

            @Override
            public void c(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onRewardedVideoAdPlayEnd:\n" +atAdInfo.toString());
            }

            @Override
            public void d(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onRewardedVideoAdClosed:\n" + atAdInfo.toString());

                // Same close rule as the other providers. With AdConfig.topOnCloseNeedsReward set,
                // onAdClose reaches the listener only after rewardVerified has become true;
                // otherwise a network error is shown instead.
                if (AdConfig.topOnCloseNeedsReward) {
                    if (rewardVerified) {
                        if (rewardCallback != null) {
                            rewardCallback.onAdClose();
                        }
                    } else {
                        AdUtils.showNetworkError(8);
                    }
                } else {
                    if (rewardCallback != null) {
                        rewardCallback.onAdClose();
                    }
                }
            }

            @Override
            public void e(g.a.c.b.a_2 atAdInfo) {

                // showVideo clears it for each show.
                rewardVerified=true;

                Logger.logTtad("onReward:\n" + atAdInfo.toString());
            }

            @Override
            public void f(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onRewardedVideoAdPlayClicked:\n" +atAdInfo.toString());
                // Click is reported as event type 4 with the rit id and platform code stored by
                // the override i.
                AdReporter.reportNetworkAdEvent(activity,
                        posId, 8, adNetworkRitId,
                        adNetworkPlatformId, 5, AnyThinkRewardVideoAd.this.adKey,
                        4, AnyThinkRewardVideoAd.this.uuid, null, null);
            }

            @Override
            public void g(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onRewardedVideoAdPlayStart:\n" + atAdInfo.toString());
                // onAdShow reaches the listener before the show report (event type 3) is sent.
                if (rewardCallback != null) {
                    rewardCallback.onAdShow();
                }
                AdReporter.reportNetworkAdEvent(activity,
                        posId, 8, adNetworkRitId,
                        adNetworkPlatformId, 5, AnyThinkRewardVideoAd.this.adKey,
                        3, AnyThinkRewardVideoAd.this.uuid,null, null);
            }

            @Override
            public void h(o errorInfo, g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onRewardedVideoAdPlayFailed error:" + errorInfo.c());
            }

            @Override
            public void i() {
                Logger.logTtad("onRewardedVideoAdLoaded");
                g.a.c.b.b_2 adStatusInfo = anyThinkAd.d();

                // Two booleans are logged: whether the status is null, and whether the status or
                // its info is null; a status with no info logs false,true.
                Logger.logTtad(String.format("ToponRewardVideoAd adStatusInfo:%s,getATTopAdInfo:%s",
                        adStatusInfo == null, adStatusInfo == null || adStatusInfo.a() == null));
                if (adStatusInfo != null && adStatusInfo.a() != null) {
                    g.a.c.b.a_2 adInfo = adStatusInfo.a();
                    // adInfo.f() goes through AdReporter.toPlatformCode for the stored report code
                    // and through getPlatformName for the debug text.
                    adNetworkPlatformId = AdReporter.toPlatformCode(adInfo.f());
                    adNetworkRitId = adInfo.g();
                    String platformName = AdReporter.getPlatformName(adInfo.f());
                    String adDebugMsg = String.format("ToponRewardVideoAd 实际平台：%s,%s，id：%s，eCPM：%s",
                            adInfo.f(), platformName, adNetworkRitId, adInfo.e());
                    Logger.logTtad(adDebugMsg);
                    Logger.logTtad(adDebugMsg);
                    AdUtils.showDebugToast(adDebugMsg);
                }
                // Success is reported even when no ad info was found; in that case the platform
                // fields keep their earlier values.
                if (loadCallback != null){
                    loadCallback.onLoadedSuccess();
                }
            }
        });
        anyThinkAd.i();

    }

    /**
     * The second and third arguments are stored as adKey and uuid, and the listener reports both
     * with its click and show events.
     */
    @Override
    public void showVideo(final Activity activity, String adKey, String uuid, RewardVideoListener callback) {
        // The fields are replaced before the g() check, so when g() returns false the new listener
        // and keys are stored but nothing plays and no callback fires.
        this.adKey=adKey;
        this.uuid=uuid;
        this.rewardCallback=callback;
        if(anyThinkAd.g()){
            // Cleared only when playback is attempted, so a reward from an earlier show cannot
            // release the close of this one.
            rewardVerified=false;
            anyThinkAd.m(activity);
        }
    }

    @Override
    public void destory() {
    }

}
