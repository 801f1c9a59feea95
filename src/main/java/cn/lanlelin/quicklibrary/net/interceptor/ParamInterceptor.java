/*
 * Adds the app's versionCode as a query parameter to any request URL that lacks it, then proceeds.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.AppUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 公共参数：url上带上客户端版本号
 */
public class ParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        if (url.queryParameter("versionCode") == null) {
            url = url.newBuilder().addQueryParameter("versionCode",
                    String.valueOf(AppUtil.getVersionCode(AppContext.getActivityContext()))).build();
        }
        // The request is rebuilt even when the URL is unchanged. If the version can't be read,
        // AppUtil returns 0 and versionCode=0 is sent.
        return chain.proceed(chain.request().newBuilder().url(url).build());
    }
}
