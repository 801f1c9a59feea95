/*
 * Signs parameters with the MD5 of their key-sorted k=v&... string. getSign signs the package name
 * as appId together with ts.
 */
package cn.lanlelin.quicklibrary.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：参数按key排序拼成 k1=v1&k2=v2 后取md5
 */
public class SignUtil {

    public static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts keys in natural string order and values are not encoded, e.g. {ts=5,
        // appId=a} becomes "appId=a&ts=5".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return Md5Util.md5(sb.toString());
    }

    /**
     * 公共参数的签名，ts为秒
     */
    public static String getSign(Context context, long ts) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", context.getPackageName());
        params.put("ts", String.valueOf(ts));
        return sign(params);
    }
}
