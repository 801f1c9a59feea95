/*
 * Loads one interstitial through the anythink handler a_2 and calls k(activity) on it straight
 * after the load callback. loadAd builds a new handler for adId, attaches a b_2 listener with j
 * and then calls h(). The load callback saves platform and ritId from the status info, reports
 * with 6 and calls k, and later show and click reports send those saved values. Close returns
 * adKey to the ResponseListener, and load failure sends an empty ResponseBean to onErrorResponse.
 */
package cn.lanlelin.adunion.ad.interstitial;

import android.app.Activity;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.init.AdLog;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.util.Logger;

import com.anythink.interstitial.b.a_2;
import com.anythink.interstitial.b.b_2;

import g.a.c.b.o;

public class ToponInterstitialLoader implements InterstitialAdApi {


    /**
     * Replaced by every loadAd; the load callback reads it through this field.
     */
    private com.anythink.interstitial.b.a_2 interstitialHandler;

    /**
     * Platform code of the last loaded ad; null until a load supplies status info.
     */
    private Integer platform;
    /**
     * Holds atAdInfo.g() from the last load, while the adId parameter is the requested unit id.
     */
    private String ritId;

    /**
     * Nothing is released; the handler stays referenced until the next loadAd.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void loadAd(final Activity activity, String adId, final String adKey, final ResponseListener listener) {
        interstitialHandler = new a_2(activity, adId);
        interstitialHandler.j(new b_2() {
            @Override
            public void h() {
                Logger.logTtad("onInterstitialAdLoaded");
                g.a.c.b.b_2 adStatusInfo = interstitialHandler.d();
                // Logs two flags: the first is true when the status info is null, the second when
                // it or its a() is null.
                Logger.logTtad(String.format("ToponInterstitialAd adStatusInfo:%s,getATTopAdInfo:%s", adStatusInfo == null, adStatusInfo == null || adStatusInfo.a() == null));
                // If either is null, platform and ritId keep earlier values, null on the first
                // load, and the calls below still run.
                if (adStatusInfo != null && adStatusInfo.a() != null) {
                    g.a.c.b.a_2 atAdInfo = adStatusInfo.a();
                    platform = AdReporter.toPlatformCode(atAdInfo.f());
                    ritId = atAdInfo.g();
                    String platformName = AdReporter.getPlatformName(atAdInfo.f());
                    String apiLog = String.format("ToponInterstitialAd 实际平台：%s,%s，id：%s，eCPM：%s", atAdInfo.f(), platformName, ritId, atAdInfo.e());
                    Logger.logTtad(apiLog);
                    Logger.logTtad(apiLog);
                    AdUtils.showDebugToast(apiLog);
                }
                AdReporter.reportEvent(activity, adId, 8, 6, adKey, 6, null, null, null);
                // k runs after the report with 6, on the same activity; the listener hears nothing
                // about the load itself.
                interstitialHandler.k(activity);
            }


            @Override
            public void i(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onInterstitialAdClicked:\n" + atAdInfo.toString());
                // Sends the ritId and platform saved in the load callback, not values from this
                // atAdInfo.
                AdReporter.reportNetworkAdEvent(activity, adId, 8, ritId, platform, 6, adKey, 4, null, null, null);
            }


            @Override
            public void g(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onInterstitialAdShow:\n" + atAdInfo.toString());
                AdReporter.reportNetworkAdEvent(activity, adId, 8, ritId, platform, 6, adKey, 3, null, null, null);
            }

            @Override
            public void e(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onInterstitialAdClose:\n" + atAdInfo.toString());
                if (listener != null) {
                    listener.onSuccessResponse(adKey);
                }
            }

            @Override
            public void b(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onInterstitialAdVideoStart:\n" + atAdInfo.toString());
            }

            @Override
            public void c(g.a.c.b.a_2 atAdInfo) {
                Logger.logTtad("onInterstitialAdVideoEnd:\n" + atAdInfo.toString());
            }

            @Override
            public void d(o adErrorInfo) {
                // Video errors are only logged, with no report and no listener call.
                Logger.logTtad("onInterstitialAdVideoError:\n" + adErrorInfo.c());
            }

            @Override
            public void f(o adErrorInfo) {
                Logger.logTtad("onInterstitialAdLoadFail:\n" + adErrorInfo.c());
                // Uses the requested adId parameter, not the ritId field.
                String failMsg = String.format("Topon loadInteractionExpressAd adId:%s,%s", adId, adErrorInfo.toString());
                AdReporter.reportEvent(activity, adId, 8, 6, adKey, 7, null, failMsg, null);
                Logger.logTtad(failMsg);
                AdUtils.showDebugToast(failMsg);
                AdLog.logDebug(failMsg);
                if (listener != null) {
                    listener.onErrorResponse(new ResponseBean());
                }
            }

            @Override
            public void a(g.a.c.b.a_2 atAdInfo, boolean isSuccess) {
                Logger.logTtad("onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isSuccess);
            }
        });
        interstitialHandler.h();
    }
}
