/*
 * Hook for supplying a request's OkHttp Callback, given its tag, listeners, expected response
 * type, and the toast and retry flags.
 */
package cn.lanlelin.quicklibrary.net.interceptor;

import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.net.ResponseCallback;

import java.lang.reflect.Type;

import okhttp3.Callback;

/**
 * 自定义请求回调的创建（如失败重试）
 */
public interface RequestInterceptor {
    Callback createCallback(String tag, ResponseListener target, Type responseType,
                            ResponseCallback.ResponseListener resultListener, boolean showErrorToast, boolean retryOnFail);
}
