/*
 * Builds query suffixes for the ad-union server and sends them through AdunionHttpClient, which
 * adds the base URL. Three paths are used: flow config for an ad slot, channel info, and ad event
 * reports. Parameters go into a LinkedHashMap so the query keeps insertion order, and
 * AdunionParameterDto.getMapString turns the map into the query string. Each report chains through
 * the reportEvent overloads down to reportNetworkAdEvent, with unused arguments filled by null.
 */
package cn.lanlelin.adunion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.adunion.data.AdunionParameterDto;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.adunion.data.ChannelInfo;
import cn.lanlelin.adunion.init.AdConfig;
import cn.lanlelin.adunion.init.AdUtils;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 广告联盟服务器的请求后缀、渠道信息和广告事件上报
 */
public class AdReporter {

    /**
     * Public, while the flow and channel paths are package-private.
     */
    public static final String REPORT_PATH = "/adunion/report?";

    static final String FLOW_PATH = "/adunion/flow?";

    static final String CHANNEL_PATH = "/adunion/channel?";

    /**
     * 流量请求后缀
     *
     * @param codeId 联盟广告位，可为空
     * @param adType 广告类型：1：闪屏、2：banner、3：信息流、4：全屏视频、5：激励视频、6：插屏
     */
    public static String buildFlowUrl(Activity activity, String codeId, int adType) {
        // Example: adType 2, codeId "c1", a policyId and language "zh" keep that key order,
        // adType, codeId, policyId, language, before getMapString joins them after FLOW_PATH.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("adType", String.valueOf(adType));
        params.put("codeId", codeId);
        params.put("policyId", AdConfig.policyId);
        String language = AppContext.getLanguage();
        // An empty language is stored as null rather than as an empty string.
        params.put("language", TextUtils.isEmpty(language) ? null : language);
        return FLOW_PATH + AdunionParameterDto.getMapString(params);
    }

    /**
     * 请求渠道信息，成功时返回的 data 为 ChannelInfo
     */
    public static void requestChannelInfo(Activity activity, ResponseListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        // The channel comes from AdConfig.channel, which SdkInitializer.init sets, so a request
        // made before that init sends whatever the field held then.
        params.put("channelCode", AdConfig.channel);
        RequestBuilder builder = RequestBuilder.create();
        builder.setTag(activity.toString());
        builder.setSuffix(CHANNEL_PATH + AdunionParameterDto.getMapString(params));
        builder.setResponseListener(listener);
        // Uses the typed overload so that data is parsed as ChannelInfo instead of the default
        // AdFlowVo.
        AdunionHttpClient.getInstance().execute(builder, new TypeToken<AdunionResponseDto<ChannelInfo>>() {
        }.getType());
    }

    /**
     * 广告事件上报
     *
     * @param leagueCodeId      联盟代码位
     * @param leagueType        联盟类型
     * @param networkRitId      聚合时实际平台的代码位
     * @param networkPlatformId 聚合时实际平台编号，见 toPlatformCode
     * @param adType            广告类型
     * @param adKey             联盟广告位
     * @param action            2：渲染、3：展示、4：点击、6：加载成功、7：加载失败
     * @param uuid              加载成功上报返回的标识
     * @param message           失败信息
     * @param listener          返回的 data 为 AdFlowVo（带 uuid），可为 null
     */
    public static void reportNetworkAdEvent(Context context, String leagueCodeId, int leagueType, String networkRitId,
                                            Integer networkPlatformId, int adType, String adKey, int action, String uuid,
                                            String message, ResponseListener listener) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("leagueCodeId", leagueCodeId);
        params.put("leagueType", String.valueOf(leagueType));
        params.put("adType", String.valueOf(adType));
        params.put("adKey", adKey);
        params.put("action", String.valueOf(action));
        params.put("uuid", uuid);
        params.put("message", message);
        params.put("networkRitId", networkRitId);
        // The platform id is a boxed Integer so that a missing platform, as produced by
        // toPlatformCode, becomes null instead of a number.
        params.put("networkPlatformId", networkPlatformId == null ? null : String.valueOf(networkPlatformId));
        params.put("policyId", AdConfig.policyId);
        RequestBuilder builder = RequestBuilder.create();
        builder.setTag(context.toString());
        builder.setSuffix(REPORT_PATH + AdunionParameterDto.getMapString(params));
        builder.setResponseListener(listener);
        // The default response type means a listener receives an AdFlowVo, which carries the uuid
        // that a load-success report returns.
        AdunionHttpClient.getInstance().execute(builder);
    }

    public static void reportEvent(Context context, String leagueCodeId, int leagueType, int adType, String adKey,
                                   int action, String uuid, String message, ResponseListener listener) {
        // Plain league events carry no aggregated platform, so both network fields are null.
        reportNetworkAdEvent(context, leagueCodeId, leagueType, null, null, adType, adKey, action, uuid, message, listener);
    }

    public static void reportEvent(Context context, String leagueCodeId, int leagueType, int adType, String adKey,
                                   int action, String uuid, ResponseListener listener) {
        // Shortest form, used when there is no failure message.
        reportEvent(context, leagueCodeId, leagueType, adType, adKey, action, uuid, null, listener);
    }

    /**
     * 聚合 SDK 给出的实际平台编号（与联盟类型同表：1 穿山甲、2 优量汇…），没有实际平台（不大于 0）时为 null
     */
    public static Integer toPlatformCode(int networkPlatformId) {
        // Example: 2 stays 2, while 0 or -1 become null, so the report sends no platform number.
        return networkPlatformId > 0 ? networkPlatformId : null;
    }

    /**
     * 实际平台名称，见 AdUtils#getPlatformName
     */
    public static String getPlatformName(int networkPlatformId) {
        return AdUtils.getPlatformName(networkPlatformId);
    }
}
