/*
 * Sends ad statistics to the ad-union report endpoint as one signed GET-style request per event.
 * Each public method fixes an ad type from 1 to 6 and passes it to sendLog. sendLog builds a
 * parameter map, signs it, adds account, channel and version fields, and hands the request to
 * AdunionHttpClient. The reply is ignored.
 */
package com.bytedance.sdk.openadsdk;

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

/**
 *
 *  闪屏广告|Banner|视频广告|插屏广告  统计
 *
 */
public class TTADStaticUtil
{
    //广告类型：1：闪屏、2：banner、3：信息流（feed卡片）、4：全屏视频、5：激励视频、6：插屏

    private static void sendLog(Context context,String leagueCodeId,int adType, String adKey,int action){

        // The map has to hold the signed fields before SignUtil.sign runs, since the signature is
        // computed from the map at that moment.
        Map<String,String> parameterMap = new HashMap<>();
        parameterMap.put("action",String.valueOf(action)); //上报的动作
        parameterMap.put("adKey",adKey); //请求广告返回的唯一标识adKey，上报统计的时候传递给服务器
        parameterMap.put("adType",String.valueOf(adType)); // 广告类型
        parameterMap.put("leagueCodeId", leagueCodeId); // 联运ID
        parameterMap.put("leagueType", "1"); //联运类型：1：穿山甲
        parameterMap.put("policyId", AdConfig.policyId);
        parameterMap.put("userId", DeviceUtil.getUserId(context));
        // Signed over action, adKey, adType, leagueCodeId, leagueType, policyId and userId only;
        // the three fields added after this line are not part of that input.
        parameterMap.put("sign", SignUtil.sign(parameterMap));
        parameterMap.put("accountId",AdConfig.accountCode);
        parameterMap.put("channelCode",AdConfig.channel);
        parameterMap.put("versionCode",String.valueOf(AppUtil.getVersionCode(context)));
        RequestBuilder requestBuilder = RequestBuilder.create();
        // Tagging with the context's string ties the request to that context instance in the HTTP
        // client.
        requestBuilder.setTag(context.toString());
        // The parameters are turned into a string by getMapString and appended to REPORT_PATH, so
        // they travel in the request suffix.
        requestBuilder.setSuffix(AdReporter.REPORT_PATH + AdunionParameterDto.getMapString(parameterMap));
        // Both callbacks are empty, so a failed report is dropped without a retry or a log entry.
        requestBuilder.setResponseListener(new ResponseListener()
        {
            @Override
            public void onErrorResponse(ResponseBean responseBean)
            {
            }

            @Override
            public void onSuccessResponse(Object response)
            {
            }
        });
        AdunionHttpClient.getInstance().execute(requestBuilder);
    }


    /**
     * Each wrapper differs only in the adType it fixes: splash 1, banner 2, feed 3, full-screen
     * video 4, reward video 5 and interstitial 6.
     */
    public static void splashLog(Context context,String leagueCodeId, String adKey, int action)
    {
        sendLog(context,leagueCodeId,1,adKey,action);
    }
    public static void bannerLog(Context context,String leagueCodeId, String adKey, int action)
    {
        sendLog(context,leagueCodeId,2,adKey,action);
    }

    public static void feedBannerLog(Context context,String leagueCodeId, String adKey, int action)
    {
        sendLog(context,leagueCodeId,3,adKey,action);
    }
    public static void fullScreenVideoLog(Context context,String leagueCodeId, String adKey, int action)
    {
        sendLog(context,leagueCodeId,4,adKey,action);
    }
    public static void rewardVideoLog(Context context,String leagueCodeId, String adKey, int action)
    {
        sendLog(context,leagueCodeId,5,adKey,action);
    }
    public static void interstitialLog(Context context,String leagueCodeId, String adKey, int action)
    {
        sendLog(context,leagueCodeId,6,adKey,action);
    }


}
