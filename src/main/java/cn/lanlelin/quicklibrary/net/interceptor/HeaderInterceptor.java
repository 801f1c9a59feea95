/*
 * Adds ts and sign headers to each outgoing OkHttp request unless it already has a ts header. The
 * sign comes from SignUtil over the package name and that same ts.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.time.ServerClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共header：请求没有带 ts/sign 时补上（ts为服务器时间的秒数，sign由同一个ts计算）
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.header("ts") == null) {
            // ServerClock milliseconds divided by 1000 give whole seconds, e.g. 5,678 ms becomes
            // 5.
            long ts = ServerClock.getInstance().getTime() / 1000;
            request = request.newBuilder()
                    .header("ts", String.valueOf(ts))
                    .header("sign", SignUtil.getSign(AppContext.getActivityContext(), ts))
                    .build();
        }
        return chain.proceed(request);
    }
}
