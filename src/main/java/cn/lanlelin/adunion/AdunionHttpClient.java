/*
 * Single lazily created client for the ad-union server. Callers build a RequestBuilder with only a
 * path suffix and a listener, and execute adds the base URL and the response type before running
 * it. The public overload parses data as AdFlowVo; the package-private one takes any Gson type, as
 * AdReporter does for channel info.
 */
package cn.lanlelin.adunion;

import cn.lanlelin.adunion.data.AdFlowVo;
import cn.lanlelin.adunion.data.AdunionResponseDto;
import cn.lanlelin.quicklibrary.net.RequestBuilder;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 广告联盟服务器的请求：调用方只设后缀，这里补上服务地址和返回类型
 */
public class AdunionHttpClient {

    public static final String BASE_URL = "https://adunion.example";

    /**
     * Gson type token built once and reused for every flow and report request.
     */
    private static final Type FLOW_TYPE = new TypeToken<AdunionResponseDto<AdFlowVo>>() {
    }.getType();

    private static AdunionHttpClient instance;

    private AdunionHttpClient() {
    }

    public static AdunionHttpClient getInstance() {
        if (instance == null) {
            synchronized (AdunionHttpClient.class) {
                if (instance == null) {
                    instance = new AdunionHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * 返回 data 为 AdFlowVo（流量、上报）
     */
    public void execute(RequestBuilder builder) {
        execute(builder, FLOW_TYPE);
    }

    void execute(RequestBuilder builder, Type responseType) {
        builder.setUrl(BASE_URL).setResponseType(responseType).execute();
    }
}
