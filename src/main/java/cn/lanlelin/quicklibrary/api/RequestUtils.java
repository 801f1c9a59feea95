/*
 * Helpers that prepare API calls. commonParams builds the timestamp and signature pair.
 * buildRequest returns a RequestBuilder already set with URL, response type, context tag and
 * listener, ready for more setters and an execute call.
 */
package cn.lanlelin.quicklibrary.api;

import android.content.Context;

import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.RequestBuilder;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.time.ServerClock;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {

    protected static Map<String, Object> commonParams(Context context) {
        Map<String, Object> params = new HashMap<>();
        // Server time is in milliseconds and is cut to whole seconds, for example 12345678 ms
        // gives 12345.
        long time = ServerClock.getInstance().getTime() / 1000;
        params.put("ts", time);
        // The sign uses the same seconds value that is put under "ts", so the two fields always
        // match.
        params.put("sign", SignUtil.getSign(context, time));
        return params;
    }

    /**
     * The tag is context.toString(), so requests can be grouped by the context that made them.
     * Caching is off and showErrorToast is off.
     */
    protected static <T> RequestBuilder buildRequest(Context context, String url, TypeToken<T> typeToken,
                                                        ResponseListener responseListener) {
        return RequestBuilder.create()
                .setUrl(url)
                .setResponseType(typeToken.getType())
                .setTag(context.toString())
                .setCacheEnabled(false)
                .setShowErrorToast(false)
                .setResponseListener(responseListener);
    }
}
