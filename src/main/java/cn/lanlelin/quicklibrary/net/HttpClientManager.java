/*
 * Singleton that owns one shared OkHttpClient and sends asynchronous GET and JSON POST requests
 * through it, handing each outcome to the caller's Callback. The client is built once in the
 * constructor with fixed timeouts, SSL settings, three application interceptors and a cookie jar;
 * get and post only build a Request and enqueue it. A GET with a progress listener runs on a
 * derived client that shares the base configuration but wraps the response body. baseUrl,
 * bodyEncryptor and requestInterceptor are held for other code to read; within this file only
 * bodyEncryptor is consulted, by post.
 */
package cn.lanlelin.quicklibrary.net;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.net.cookie.CookieManager;
import cn.lanlelin.quicklibrary.net.interceptor.BodyEncryptor;
import cn.lanlelin.quicklibrary.net.interceptor.HeaderInterceptor;
import cn.lanlelin.quicklibrary.net.interceptor.HttpLogger;
import cn.lanlelin.quicklibrary.net.interceptor.ParamInterceptor;
import cn.lanlelin.quicklibrary.net.interceptor.RequestInterceptor;
import cn.lanlelin.quicklibrary.net.interceptor.ResponseInterceptor;
import cn.lanlelin.quicklibrary.transfer.progress.ProgressListener;
import cn.lanlelin.quicklibrary.transfer.progress.ProgressResponseBody;
import cn.lanlelin.quicklibrary.net.ssl.SslHelper;
import cn.lanlelin.quicklibrary.util.Logger;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 管理客户端请求
 */
public class HttpClientManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HttpClientManager instance;
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    // 服务地址
    private String baseUrl;
    private BodyEncryptor bodyEncryptor;
    private RequestInterceptor requestInterceptor;

    static {
        MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    }

    /**
     * Private, so getInstance is the only way to obtain an instance, and the client is built here
     * exactly once.
     */
    private HttpClientManager() {
        client = configClient();
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (HttpClientManager.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before the constructor body, so this null is assigned first and then
     * replaced by configClient; nothing in this class rebuilds the client afterwards.
     */
    private OkHttpClient client = null;

    /**
     * 配置客户端
     */
    private OkHttpClient configClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connecting gives up after 15 seconds; each read or write gives up after 30 seconds
        // without progress.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // https 配置
        builder.sslSocketFactory(SslHelper.getSocketFactory());
        builder.hostnameVerifier(new SslHelper());
        // 请求拦截器
        builder.addInterceptor(new HeaderInterceptor());
        builder.addInterceptor(new ParamInterceptor());
        builder.addInterceptor(new ResponseInterceptor());
        // cookie 管理
        builder.cookieJar(CookieManager.getInstance());

        // With logging off the client bypasses any system proxy; with logging on, proxy settings
        // stay in effect and full bodies are logged through HttpLogger. As a network interceptor,
        // the logger sees the request as actually sent, after the application interceptors above
        // have changed it.
        if (!AppContext.isLogEnabled()) {
            // 不使用代理
            builder.proxy(Proxy.NO_PROXY);
        } else {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addNetworkInterceptor(loggingInterceptor);
        }
        return builder.build();
    }

    /**
     * 执行请求
     */
    private void execute(Request request, Callback callback) {
        enqueueCall(client, request, callback);
    }

    /**
     * enqueue runs the call on OkHttp's dispatcher threads, so the callback is invoked off the
     * main thread.
     */
    private void enqueueCall(OkHttpClient client, Request request, Callback callback) {
        client.newCall(request).enqueue(callback);
    }

    private boolean isEmptyUrl(String url) {
        // The literal text null also counts as empty, as produced when a null reference is
        // concatenated into a string.
        return TextUtils.isEmpty(url) || "null".equals(url);
    }

    /**
     * get
     */
    public void get(final String url, Callback callback, String tag, Map<String, String> headerMap, final ProgressListener listener) {
        // An empty URL is only logged; the callback is never invoked, so the caller receives
        // neither success nor failure.
        if(isEmptyUrl(url)){
            Logger.logHttp("url is empty get");
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                // addHeader appends, so a name already set by an interceptor is sent with both
                // values instead of being replaced.
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            builder.tag(tag);
        }
        Request request = builder.build();
        if (listener != null) { // 带有进度监听的get请求
            // newBuilder shares the base client's connection pool and settings; the added network
            // interceptor wraps each response body in ProgressResponseBody so progress is reported
            // to listener.
            OkHttpClient client = this.client.newBuilder().addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Response originalResponse = chain.proceed(chain.request());
                    return originalResponse.newBuilder().body(
                            new ProgressResponseBody(originalResponse.body(), listener)
                    ).build();
                }
            }).build();
            enqueueCall(client, request, callback);
        } else {
            execute(request, callback);
        }
    }

    public RequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public BodyEncryptor getBodyEncryptor() {
        return bodyEncryptor;
    }

    /**
     * post JSON 请求，设置了 bodyEncryptor 时 body 会先加密
     */
    public void post(String url, String jsonString, Callback callback, String tag, Map<String, String> headerMap) {
        if(isEmptyUrl(url)){
            Logger.logHttp("url is empty post");
            return;
        }
        // A null or empty body is still sent, as an empty JSON-typed body.
        jsonString = TextUtils.isEmpty(jsonString) ? "" : jsonString;
        // Body加密
        if (bodyEncryptor != null) {
            // The media type is attached after encryption, so the encrypted text is still labelled
            // application/json.
            jsonString = bodyEncryptor.encrypt(jsonString);
        }
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);
        Request.Builder builder = new Request.Builder().url(url).post(requestBody);
        // 加入Header
        if (headerMap != null) {
            for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        if(!TextUtils.isEmpty(tag)){
            builder.tag(tag);
        }
        execute(builder.build(), callback);
    }


    public void setRequestInterceptor(RequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
