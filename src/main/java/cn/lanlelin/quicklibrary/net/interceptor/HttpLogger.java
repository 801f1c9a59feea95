/*
 * Forwards each OkHttp logging-interceptor message to Logger.logHttpLong, one call per message.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import cn.lanlelin.quicklibrary.util.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * okhttp 请求/响应日志输出到 http_log
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        Logger.logHttpLong(message);
    }
}
