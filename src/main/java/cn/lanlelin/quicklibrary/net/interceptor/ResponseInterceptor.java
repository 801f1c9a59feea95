/*
 * After each response, reads the Date header and passes its time in milliseconds to ServerClock. A
 * missing or unparseable Date leaves the clock as it was.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import cn.lanlelin.quicklibrary.util.time.ServerClock;

import java.io.IOException;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 用响应头 Date 校准 ServerClock
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        Date date = response.headers().getDate("Date");
        if (date != null) {
            ServerClock.getInstance().setServerTime(date.getTime());
        }
        return response;
    }
}
