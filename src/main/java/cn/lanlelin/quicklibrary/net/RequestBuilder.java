/*
 * Collects the settings for one HTTP request through chained setters, then sends it through
 * HttpClientManager. execute (GET) and executeRaw (POST) run on ThreadPool. Each first checks
 * CacheStore, then wraps the listener in a callback that saves successful results under
 * getCacheKey. executeWithCallback sends right away with LoggingCallback. LoggingCallback moves
 * the result to the main thread, notifies the listener, then calls logResponse, which writes the
 * logs and also caches.
 */
package cn.lanlelin.quicklibrary.net;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.CodedResponseListener;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.lanlelin.quicklibrary.data.store.CacheStore;
import cn.lanlelin.quicklibrary.net.cookie.CookieManager;
import cn.lanlelin.quicklibrary.transfer.progress.ProgressListener;
import cn.lanlelin.quicklibrary.ormlite.mydb.model.TCacheDto;
import cn.lanlelin.quicklibrary.util.DownloadUtils;
import cn.lanlelin.quicklibrary.util.JsonUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.thread.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.Response;

/**
 * 一般一个builder对象只需要执行一次
 */
public class RequestBuilder {

	private RequestBuilder() {
		// Each new builder starts with an Accept-Language header when a language is stored. A
		// header of the same name passed to addHeaders replaces it.
		String language = AppContext.getLanguage();
		if (!TextUtils.isEmpty(language)) {
			headers.put("Accept-Language", language);
		}
	}

	public static RequestBuilder create() {
		return new RequestBuilder();
	}

	/**
	 * callbackTarget, url and tag are package-visible, and LoggingCallback's runnables read them
	 * directly.
	 */
	ResponseListener callbackTarget;
	String url;
	private Map<String, String> headers = new HashMap<>();//附加到请求的header中去，提供给后台
	/**
	 * In this class params is read only by logResponse, as fallback text for the log.
	 */
	private Map<String, String> params = new HashMap<>();
	private String suffix;//对于post type的类型参数，附加在url后面
	private boolean appendAppIdSuffix;
	String tag;
	private Type responseType;
	private boolean cookiesEnabled;
	private boolean cacheEnabled;//是否使用缓存，缓存的唯一标识是url+suffix(忽略请求的参数)
	private long cacheExpiryMillis;//>0缓存的过期时间
	private boolean showErrorToast;//是否展示失败情况
	/**
	 * Only the interceptor-made callback receives this flag.
	 */
	private boolean retryOnFail = true;
	private ProgressListener progressListener;

	/**
	 * 从缓存中读取结果，并回调
	 *
	 * @return 为true时表示加载缓存之后就不再进行网络请求了
	 * 为false时表示加载缓存之后，请求的方法需要接着进行网络操作
	 */
	private boolean tryLoadCache() {
		// The cache is used when caching is on or an expiry is set.
		if (!this.cacheEnabled && this.cacheExpiryMillis <= 0) {
			return false;
		}
		TCacheDto cacheDto = CacheStore.getCache(getCacheKey());
		boolean result = false;
		if (cacheDto == null || TextUtils.isEmpty(cacheDto.json)) {
			result = false;
		} else {
			if (this.cacheExpiryMillis > 0) {
				// Example: with an expiry of 60000 and an entry saved 30000 ms ago, 30000 < 60000,
				// so the cache is delivered and true stops the network call. At 90000 ms nothing
				// is delivered and the request goes ahead.
				long cacheAge = System.currentTimeMillis() - cacheDto.updateTime;
				if (cacheAge < this.cacheExpiryMillis) {
					result = true;
					deliverCached(callbackTarget, cacheDto);
				}
			} else {
				// Without an expiry the cache is delivered, but result stays false, so the network
				// request still follows and may deliver a second time.
				deliverCached(callbackTarget, cacheDto);
			}
		}
		return result;
	}

	/**
	 * 将缓存对象解析为bean对象，并最终通知调用者
	 */
	private void deliverCached(final ResponseListener listener, final TCacheDto cacheDto) {
		// Posting to the main handler moves delivery off the pool thread that tryLoadCache runs
		// on.
		AppContext.getMainHandler().post(new Runnable() {

			@Override
			public void run() {
				// A CodedResponseListener receives code 10007 with the parsed cache. Other
				// listeners receive only the parsed object.
				if (listener instanceof CodedResponseListener) {
					((CodedResponseListener) listener).onResponse(10007, CacheStore.parseCache
							(cacheDto, responseType));
				} else {
					listener.onSuccessResponse(CacheStore.parseCache(cacheDto, responseType));
				}
			}
		});
	}

	/**
	 * 对于callback的最终包装
	 */
	private Callback buildCallback() {
		// A registered request interceptor builds the callback, and it also gets retryOnFail.
		// Either way, results come back through cacheResult.
		if (HttpClientManager.getInstance().getRequestInterceptor() != null) {
			ResponseCallback.ResponseListener listener = new ResponseCallback.ResponseListener() {
				public void onResult(ResponseBean responseBean) {
					cacheResult(responseBean);
				}
			};
			return HttpClientManager.getInstance().getRequestInterceptor().createCallback(tag, callbackTarget,
					responseType, listener, showErrorToast, retryOnFail);
		} else {
			return new ResponseCallback(tag, callbackTarget, responseType, new ResponseCallback.ResponseListener() {
				public void onResult(ResponseBean responseBean) {
					cacheResult(responseBean);
				}
			}, showErrorToast);
		}
	}

	/**
	 * 获取cookies
	 */
	private String getCookieHeader(String url) {
		String result = "";
		// When cookies are disabled, or the manager returns null, the result is an empty string.
		if (this.cookiesEnabled) {
			List<Cookie> cookies = CookieManager.getInstance().getCookies(url);
			if (cookies != null) {
				StringBuilder cookieSb = new StringBuilder();
				for (Cookie cookie : cookies) {
					// Each cookie's text is followed by ";", so two cookies give "A;B;".
					cookieSb.append(cookie.toString()).append(";");
				}
				result = cookieSb.toString();
			}
		}
		return result;
	}

	/**
	 * 记录请求的参数，结果到日志中，并对结果做缓存
	 */
	final synchronized void logResponse(String url, String postArgs, String tagKey, ResponseBean responseBean,
	                                    long startTime, String cookieBefore) {
		// The method is synchronized on the builder, so log blocks from concurrent responses on
		// one builder don't interleave.
		StringBuilder logSb = new StringBuilder();
		StringBuilder simpleLog = new StringBuilder(url);
		if (!TextUtils.isEmpty(tagKey)) {
			simpleLog.append(" ,requestTagKey: ").append(tagKey);
		}
		// Cookie and header lines are logged only when cookies are enabled, showing the cookies
		// from before the request and from now.
		if (this.cookiesEnabled) {
			if (!TextUtils.isEmpty(cookieBefore)) {
				Logger.logHttp("cookie bef: " + cookieBefore);
			}
			String cookieAfter = getCookieHeader(url);
			if (!TextUtils.isEmpty(cookieAfter)) {
				Logger.logHttp("cookie aft: " + cookieAfter);
			}


			String requestHeader = responseBean.getRequestHeader();
			if (!TextUtils.isEmpty(requestHeader)) {
				Logger.logHttp("Header req: " + requestHeader);
			}
			String responseHeader = responseBean.getResponseHeader();
			if (!TextUtils.isEmpty(responseHeader)) {
				Logger.logHttp("Header res: " + responseHeader);
			}

		}

		// When postArgs is empty, the params map is logged as JSON instead, and only if it is
		// non-empty.
		if (!TextUtils.isEmpty(postArgs)) {
			simpleLog.append("\n请求参数: ").append(postArgs);
		} else {
			if (this.params != null && !this.params.isEmpty()) {
				simpleLog.append("\n请求参数: ").append(JsonUtils.toJsonWithType(this.params, Map.class));
			}
		}
		logSb.append(simpleLog);
		Logger.logHttp(simpleLog.toString());

		StringBuilder logResultSb = new StringBuilder();
		logResultSb.append("\n响应结果: code=").append(responseBean.getServerErrorCode()).append(",time=")
				.append(System.currentTimeMillis() - startTime);
		// Size is the UTF bytes of the result JSON divided by 1024, to three decimals. For
		// example, 2048 bytes gives "2.000kb", and empty JSON gives "0.000kb".
		logResultSb.append(",size=").append(String.format("%.3f", (double) (TextUtils.isEmpty(responseBean
				.getResultJson()) ? 0 : responseBean.getResultJson().getBytes().length) / 1024)).append("kb");
		logResultSb.append(",data=").append(responseBean.getResultJson());
		Logger.logHttp(logResultSb.toString());
		logSb.append(logResultSb);

		responseBean.getErrorCode();
		// The log file is written only when logging is disabled.
		if (!AppContext.isLogEnabled()) {
			DownloadUtils.writeHttpLog(logSb.toString());
		}
		// Caching happens here as well as in buildCallback's listener, under the same success
		// rule.
		cacheResult(responseBean);
		// A response with error code 401 is also written to a separate log.
		if (responseBean.getErrorCode() == 401) {
			DownloadUtils.write401Log(logSb.toString());
		}
	}

	/**
	 * 对结果进行缓存存储
	 */
	private void cacheResult(ResponseBean responseBean) {
		// Only responses with error code 10000 are stored.
		if (responseBean.getErrorCode() != 10000) {
			return;
		}
		if (!this.cacheEnabled && this.cacheExpiryMillis <= 0) {
			return;
		}
		// The parsed result data is saved, not the raw JSON, under the same key tryLoadCache
		// reads.
		CacheStore.saveCache(getCacheKey(), responseBean.getResultData());
	}

	/**
	 * 设置返回结果的监听者
	 */
	public RequestBuilder setResponseListener(ResponseListener listener) {
		this.callbackTarget = listener;
		return this;
	}

	public RequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}


	public RequestBuilder addHeaders(Map<String, Object> params) {
		if (params != null) {
			for (String key : params.keySet()) {
				Object val = params.get(key);
				// Each value is stored as String.valueOf(val), so a null becomes "null". A
				// repeated key replaces an earlier header.
				this.headers.put(key, String.valueOf(val));
			}
		}
		return this;
	}


	public RequestBuilder setShowErrorToast(boolean showErrorToast) {
		this.showErrorToast = showErrorToast;
		return this;
	}

	public RequestBuilder setSuffix(String suffix) {
		this.suffix = suffix;
		return this;
	}

	public RequestBuilder setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
		return this;
	}

	public RequestBuilder setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public RequestBuilder setResponseType(Type responseType) {
		this.responseType = responseType;
		return this;
	}

	public void execute() {
		// The full URL is built on the calling thread, before the work moves to the pool.
		final String fullUrl = url + (suffix == null ? "" : suffix);
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// A true result means a fresh cache was already delivered, so no request is sent.
				if (tryLoadCache()) {
					return;
				}
				Callback callback = buildCallback();
				// This is a GET with the builder's headers and no progress listener.
				HttpClientManager.getInstance().get(fullUrl, callback, RequestBuilder.this.tag, headers, null);
			}
		});
	}

	/**
	 * The key is url plus suffix, and params are ignored. For example, "a/b" with "?x" gives
	 * "a/b?x". With appendAppIdSuffix, "_" + appId is added unless the url already contains it.
	 */
	public String getCacheKey() {
		String fullUrl = url + (suffix == null ? "" : suffix);
		if (appendAppIdSuffix && !fullUrl.contains(AppContext.getAppId())) {
			fullUrl = fullUrl + "_" + AppContext.getAppId();
		}
		return fullUrl;
	}

	public void executeWithCallback() {
		// Runs on the calling thread with no cache check. The URL has no suffix, and the progress
		// listener is passed on.
		final long startTime = System.currentTimeMillis();
		// Cookies are read before the request so logResponse can log them next to the ones present
		// after it.
		String cookieBeforeReq = getCookieHeader(url);
		LoggingCallback responseCallback = new LoggingCallback(this, startTime, cookieBeforeReq);
		HttpClientManager.getInstance().get(url, responseCallback, tag, headers, progressListener);
	}


	/**
	 * 用于支持传递原始数据
	 */
	public void executeRaw() {
		// The suffix is passed to post as its own argument rather than appended to the url.
		ThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// The same cache rule as execute applies before the POST is sent.
				if (tryLoadCache()) {
					return;
				}
				Callback callback = buildCallback();
				HttpClientManager.getInstance().post(url, suffix, callback, tag, headers);
			}
		});
	}

	/**
	 * OkHttp callback for executeWithCallback. Each outcome is wrapped in a runnable and posted to
	 * the main handler, so the listener and logResponse both run on the UI thread.
	 */
	class LoggingCallback implements Callback {

		final RequestBuilder requestBuilder;
		final long startTime;
		final String cookieHeader;


		LoggingCallback(RequestBuilder builder, long startTime, String cookie) {
			this.requestBuilder = builder;
			this.startTime = startTime;
			this.cookieHeader = cookie;
		}

		@Override
		public void onFailure(Call call, IOException e) {
			ResponseBean errorBean = new ResponseBean();
			// A transport failure becomes a ResponseBean with error code 10005 and the exception
			// text.
			errorBean.setErrorCode(10005);
			errorBean.setErrorDesc(e.toString());
			AppContext.getMainHandler().post(new ErrorRunnable(this, errorBean));
		}


		@Override
		public void onResponse(Call call, Response response) throws IOException {
			// The body stream is opened here and handed to the main thread, and reading it is left
			// to the listener.
			InputStream is = response.body().byteStream();
			AppContext.getMainHandler().post(new SuccessRunnable(this, is));
		}


		class ErrorRunnable implements Runnable {

			final LoggingCallback responseCallback;
			final ResponseBean errorBean;

			ErrorRunnable(LoggingCallback callback, ResponseBean bean) {
				this.responseCallback = callback;
				this.errorBean = bean;
			}

			@Override
			public void run() {
				// The listener is notified before logging. The empty postArgs makes logResponse
				// fall back to the params map.
				this.responseCallback.requestBuilder.callbackTarget.onErrorResponse(errorBean);
				RequestBuilder builder = this.responseCallback.requestBuilder;
				builder.logResponse(builder.url, "", builder.tag, errorBean, this.responseCallback.startTime, this
						.responseCallback.cookieHeader);
			}
		}


		class SuccessRunnable implements Runnable {

			final LoggingCallback responseCallback;
			final InputStream stream;

			SuccessRunnable(LoggingCallback callback, InputStream stream) {
				this.responseCallback = callback;
				this.stream = stream;
			}

			@Override
			public void run() {
				// The listener gets the raw stream. The log call gets a new ResponseBean, not
				// anything read from the stream.
				this.responseCallback.requestBuilder.callbackTarget.onSuccessResponse(stream);
				RequestBuilder builder = this.responseCallback.requestBuilder;
				builder.logResponse(builder.url, "", builder.tag, new ResponseBean(), this.responseCallback.startTime, this
						.responseCallback.cookieHeader);
			}
		}
	}

}
