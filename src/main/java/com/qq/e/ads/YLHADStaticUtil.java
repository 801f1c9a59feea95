/*
 * Sends ad-event tracking requests without waiting for their result. Each public method fixes a
 * numeric ad type, 1 for splash through 6 for interstitial, and passes its arguments to sendLog.
 * sendLog builds a parameter map, signs part of it, appends the map as a query to the report path
 * and hands the request to the shared HTTP client. In this document the express banner calls
 * feedBannerLog with action 2 on render success, 3 on exposure and 4 on click.
 */
package com.qq.e.ads;

import android.content.Context;

import cn.lanlelin.adunion.AdReporter;
import cn.lanlelin.adunion.AdunionHttpClient;
import cn.lanlelin.adunion.data.AdunionParameterDto;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.device.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class YLHADStaticUtil {
    /**
     * Builds the request in one pass: fixed and caller values go into the map first, then the
     * signature, then unsigned extras, and the finished builder goes to AdunionHttpClient.
     */
    private static void sendLog(Context context, String leagueCodeId, int adType, String adKey, int action) {

        Map<String, String> map = new HashMap<>();
        map.put("action", String.valueOf(action));
        map.put("adKey", adKey);
        map.put("adType", String.valueOf(adType));
        map.put("leagueCodeId", leagueCodeId);
        map.put("leagueType", "2");
        map.put("policyId", AdConfig.policyId);
        map.put("userId", DeviceUtil.getUserId(context));
        // The signature covers only the seven entries put above: action, adKey, adType,
        // leagueCodeId, leagueType, policyId and userId. accountId, channelCode and versionCode
        // are sent but not signed, so moving a put across this line changes what the signature
        // covers.
        map.put("sign", SignUtil.sign(map));
        map.put("accountId", AdConfig.accountCode);
        map.put("channelCode", AdConfig.channel);
        map.put("versionCode", String.valueOf(AppUtil.getVersionCode(context)));

        RequestBuilder requestBuilder = RequestBuilder.create();
        requestBuilder.setTag(context.toString());
        requestBuilder.setSuffix(AdReporter.REPORT_PATH + AdunionParameterDto.getMapString(map));
        // Both callbacks are empty, so callers learn nothing of success or failure and a failed
        // report is dropped.
        requestBuilder.setResponseListener(new ResponseListener() {
            @Override
            public void onErrorResponse(ResponseBean errorBean) {
            }

            @Override
            public void onSuccessResponse(Object response) {
            }
        });

        AdunionHttpClient.getInstance().execute(requestBuilder);
    }

    public static void splashLog(Context context, String leagueCodeId, String adKey, int action) {
        sendLog(context, leagueCodeId, 1, adKey, action);
    }

    public static void bannerLog(Context context, String leagueCodeId, String adKey, int action) {
        sendLog(context, leagueCodeId, 2, adKey, action);
    }

    public static void feedBannerLog(Context context, String leagueCodeId, String adKey, int action) {
        sendLog(context, leagueCodeId, 3, adKey, action);
    }

    public static void fullScreenVideoLog(Context context, String leagueCodeId, String adKey, int action) {
        sendLog(context, leagueCodeId, 4, adKey, action);
    }

    public static void rewardVideoLog(Context context, String leagueCodeId, String adKey, int action) {
        sendLog(context, leagueCodeId, 5, adKey, action);
    }

    public static void interstitialLog(Context context, String leagueCodeId, String adKey, int action) {
        sendLog(context, leagueCodeId, 6, adKey, action);
    }
}
