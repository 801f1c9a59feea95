/*
 * Chooses an interstitial ad implementation from an AdFlowVo's league type and loads it,
 * optionally after fetching the flow from the server. fetchAndLoad requests the flow only when
 * AdConfig.autoInit is set, then passes it to loadAd. Without autoInit it reports success with the
 * code id and loads nothing. loadAd skips disabled platforms and destroys the previous
 * interstitial. When a league matches, it forwards the trimmed league code id and the caller's
 * callback to the new loader.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.text.TextUtils;

import cn.lanlelin.adunion.ad.interstitial.InterstitialAdApi;
import cn.lanlelin.adunion.ad.interstitial.KsInterstitialLoader;
import cn.lanlelin.adunion.ad.interstitial.ToponInterstitialLoader;
import cn.lanlelin.adunion.ad.interstitial.TtInterstitialLoader;
import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.bytedance.sdk.openadsdk.TTADInteractionExpressAd;
import com.qq.e.ads.YLHUnifiedInterstitial;

public class InterstitialAdLoader {
    
    /**
     * Current interstitial. It is reset to null on each load that passes the platform check, and
     * stays null for Huidu, Felink or an unmatched league.
     */
    InterstitialAdApi interstitialAd;

    public void loadAd(Activity activity, String codeId, AdFlowVo vo, ResponseListener callback) {
        // A disabled platform logs and records -1 but never calls the callback, so a fetchAndLoad
        // caller gets no result.
        if (!AdConfig.isPlatformEnabled(vo.leagueType)) {
            String msg = "" + AdUtils.getPlatformName(vo.leagueType);
            Logger.logTtad(String.format("onLoadFailed code\uff1a%s\uff0cmsg\uff1a%s", -1, msg));
            AdUtils.logErrorCode(-1, msg);
            return;
        }
        // The old interstitial is destroyed before a new one is chosen, and exceptions from its
        // destroy are not caught.
        destroy();
        interstitialAd = null;
        if (vo.isHuiduLeagueType()) {
            // Huidu has no interstitial loader
        } else if (vo.isTTLeagueType()) {
            AdUtils.showDebugToast("\u7a7f\u5c71\u7532\u7684\u63d2\u5c4f\u5e7f\u544a");
            interstitialAd = new TTADInteractionExpressAd();
        } else if (vo.isYLHLeagueType()) {
            AdUtils.showDebugToast("\u4f18\u91cf\u6c47\u7684\u63d2\u5c4f\u5e7f\u544a");
            interstitialAd = new YLHUnifiedInterstitial();
        } else if (vo.isFelinkLeagueType()) {
            AdUtils.showDebugToast("\u98ce\u7075\u7684\u63d2\u5c4f\u5e7f\u544a");

        } else if (vo.isTTUnionLeagueType()) {
            AdUtils.showDebugToast("");
            interstitialAd = new TtInterstitialLoader();
        } else if (vo.isTopOnLeagueType()) {
            AdUtils.showDebugToast("");
            interstitialAd = new ToponInterstitialLoader();
        } else if (vo.isKuaishouLeagueType()) {
            AdUtils.showDebugToast("\u5feb\u624b\u7684\u63d2\u5c4f\u5e7f\u544a");
            interstitialAd = new KsInterstitialLoader();
        }
        if (interstitialAd != null) {
            String leagueCodeId = vo.leagueCodeId;
            // Only a non-empty league code id is trimmed; null or empty passes through unchanged.
            if (!TextUtils.isEmpty(leagueCodeId)) {
                leagueCodeId = leagueCodeId.trim();
            }
            // The league code id comes first and the caller's code id second, the reverse of the
            // argument order in the banner loader's load.
            interstitialAd.loadAd(activity, leagueCodeId, codeId, callback);
        } else {
            // With no matching league only a toast is shown, and the callback is not called.
            ToastUtil.show("Interstitial\u8bf7\u68c0\u67e5," + AdUtils.getPlatformName(vo.leagueType));
        }
    }

    /**
     * interstitialAd is not cleared, so a later destroy or load calls the same instance's destroy
     * again.
     */
    public void destroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void fetchAndLoad(final Activity activity, final String codeId, final ResponseListener callback) {
        // Without autoInit, the caller's success callback gets the code id and no ad is loaded.
        if (!AdConfig.autoInit) {
            if (callback != null) {
                callback.onSuccessResponse(codeId);
            }
            return;
        }
        // The flow url is built from the caller's code id and the constant 6.
        String url = AdReporter.buildFlowUrl(activity, codeId, 6);

        RequestBuilder builder = RequestBuilder.create();
        builder.setTag(activity.toString());
        builder.setSuffix(url);
        builder.setResponseListener(new ResponseListener() {
            @Override
            public void onSuccessResponse(Object response) {
                AdunionResponseDto responseDto = (AdunionResponseDto) response;
                if (responseDto != null && responseDto.data != null) {
                    // Unlike the two managers, the policyId in this flow is not copied into
                    // AdConfig.
                    AdFlowVo vo = (AdFlowVo) responseDto.data;
                    loadAd(activity, codeId, vo, callback);
                } else if (callback != null) {
                    // A null response or missing data is reported with an empty ResponseBean.
                    callback.onErrorResponse(new ResponseBean());
                }
            }

            @Override
            public void onErrorResponse(ResponseBean bean) {
                if (callback != null) {
                    callback.onErrorResponse(bean);
                }
            }
        });
        AdunionHttpClient.getInstance().execute(builder);
    }
}
