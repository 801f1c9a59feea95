/*
 * OkHttp Callback that turns one HTTP exchange into a ResponseBean plus a typed success value or
 * an error, delivered on the main thread. onResponse sorts the reply by status, emptiness, HTML
 * and first character, and parseJsonObject reads either of two JSON envelopes keyed by Code or
 * code; onFailure covers IO errors and cancellation. Both deliverSuccess and deliverError first
 * call the end-of-request ResponseListener, then post to the result listener unless the screen
 * named by requestTag is gone. A 401, whether as HTTP status or as an envelope code, also fires
 * the app's login listeners. The single ResponseBean is filled step by step across these methods.
 */
package cn.lanlelin.quicklibrary.net;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.base.app.ActivityStack;
import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.custom.http.HttpMessages;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.util.JsonUtils;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Http请求统一调用该类
 */
public class ResponseCallback implements Callback {

    /**
     * The same object is handed to both onResult and onErrorResponse, so both listeners see every
     * field set during the exchange.
     */
    private ResponseBean result = new ResponseBean();
    /**
     * Result listener; once its screen is found gone it is set to null, so any later delivery from
     * this instance is dropped too.
     */
    private cn.lanlelin.quicklibrary.custom.http.ResponseListener callback;
    private Type responseType;
    private ResponseListener listener;
    /**
     * When false, no toast is shown for errors or server messages; results are still delivered.
     */
    private boolean showErrorToast = true;
    // 该接口对应的Activity或Fragment标签
    private String requestTag;

    /**
     * @param requestTag        该接口对应的Activity或Fragment标签
     * @param responseInterface 请求结果回调
     * @param type              返回类型
     * @param listener          请求结束时的回调
     */
    public ResponseCallback(String requestTag,
                            cn.lanlelin.quicklibrary.custom.http.ResponseListener responseInterface,
                            Type type,
                            ResponseListener listener, boolean showErrorToast) {
        this.callback = responseInterface;
        this.responseType = type;
        this.listener = listener;
        this.showErrorToast = showErrorToast;
        this.requestTag = requestTag;
    }

    /**
     * The listener list is fetched on the calling thread, but each onExecute runs on the main
     * thread through the main handler.
     */
    private void notifyLoginListeners() {
        final List<AppContext.Listener> listeners = AppContext.getLoginListeners();
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AppContext.Listener listener : listeners) {
                    if (listener != null) {
                        listener.onExecute();
                    }
                }
            }
        });
    }

    /**
     * 错误信息过滤
     */
    private String parseErrorDesc(String rawResponse, Response response) {
        // Returns the text to show: empty input as is, HTML replaced by the server error text, or
        // the value of ErrorDesc, else msg, from a JSON object body; other text is returned
        // unchanged.
        String error = rawResponse;
        if (TextUtils.isEmpty(error)) {
            result.setResultJson(error);
            return error;
        }
        if (isHtml(error)) {
            result.setResultJson(error);
            return HttpMessages.serverErrorMsg;
        }
        // Any JSON value is stored in re-serialized form as resultJson; for text that is not JSON
        // the exception is only logged and resultJson is left untouched.
        try {
            JSONTokener parser = new JSONTokener(error);
            Object json = parser.nextValue();
            result.setResultJson(json.toString());
        } catch (JSONException ex) {
            Logger.logException(ex);
        }
        // The substring test is only a pre-filter: a body containing msg just inside a value
        // parses, finds neither key and stays unchanged. Example:
        // {"ErrorDesc":"timeout","msg":"x"} yields timeout, since ErrorDesc is checked first.
        if (error.contains("ErrorDesc") || error.contains("msg")) {
            try {
                JSONObject jsonObject = new JSONObject(error);
                if (jsonObject.has("ErrorDesc")) {
                    error = jsonObject.getString("ErrorDesc");
                } else if (jsonObject.has("msg")) {
                    error = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                Logger.logException(e);
                e.printStackTrace();
                Logger.logHttp("dealErrorData: " + e.toString());
            }
        }
        return error;
    }

    private Object parseObject(String responseStr, Type typeOfT, String requestUrl) {
        return JsonUtils.fromJsonSafe(responseStr, typeOfT, requestUrl);
    }

    /**
     * There are two envelopes. With "Code", only the "Result" member is parsed into the type. With
     * "code", the whole body is parsed. With neither, the whole object counts as payload. "Code"
     * is checked first. On JSONException, the server error message is delivered through deliverError.
     */
    private Object parseJsonObject(String responseStr, Type type, String requestUrl) {
        Object object = null;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            if (jsonObject.has("Code")) {
                // Example: {"Code":200,"Result":{"id":1}} parses only {"id":1} into type and keeps
                // that text as resultData.
                int code = (int) jsonObject.get("Code");
                if (code == 200) {
                    String resultString = jsonObject.get("Result").toString();
                    object = parseObject(resultString, type, requestUrl);
                    result.setResultData(resultString);
                    deliverSuccess(object);
                } else if (code == 401) {// 需要登录
                    // Login listeners fire before the error is delivered; the toast is posted to
                    // the main thread because this runs on OkHttp's callback thread.
                    notifyLoginListeners();
                    result.setErrorCode(401);
                    result.setErrorDesc("请登录");
                    AppContext.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String errorDesc = result.getErrorDesc();
                            if (!TextUtils.isEmpty(errorDesc) && showErrorToast) {
                                ToastUtil.show(errorDesc);
                            }
                        }
                    });
                    deliverError(result);
                } else {
                    // getString throws when ErrorDesc is absent, which sends the reply to the
                    // catch block below with error code 10003.
                    if (!TextUtils.isEmpty(jsonObject.getString("ErrorDesc"))) {
                        if (showErrorToast) {
                            ToastUtil.show(jsonObject.getString("ErrorDesc"));
                        }
                    }
                    result.setResultData(responseStr);
                    result.setErrorCode(code);
                    deliverError(result);
                }
            } else if (jsonObject.has("code")) {
                // With lower-case code the whole body, envelope included, is parsed into type, not
                // just a payload member.
                int code = (int) jsonObject.get("code");
                if (code == 200) {// 请求success
                    object = parseObject(responseStr, type, requestUrl);
                    result.setResultData(jsonObject.toString());
                    // A non-empty msg is toasted and kept as errorDesc even though the call
                    // succeeded.
                    if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        if (showErrorToast) {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                        result.setErrorDesc(jsonObject.getString("msg"));
                    }
                    deliverSuccess(object);
                } else if (code == 401) {
                    notifyLoginListeners();
                    result.setErrorCode(401);
                    result.setErrorDesc("请登录");
                    AppContext.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            String errorDesc = result.getErrorDesc();
                            if (!TextUtils.isEmpty(errorDesc) && showErrorToast) {
                                ToastUtil.show(errorDesc);
                            }
                        }
                    });
                    deliverError(result);
                } else {
                    if (jsonObject.has("msg") && !TextUtils.isEmpty(jsonObject.getString("msg"))) {
                        if (showErrorToast) {
                            ToastUtil.show(jsonObject.getString("msg"));
                        }
                        result.setErrorDesc(jsonObject.getString("msg"));
                    }
                    result.setResultData(responseStr);
                    result.setErrorCode(code);
                    deliverError(result);
                }
            } else {
                // Neither envelope key is present, so the object itself is the payload.
                object = parseObject(jsonObject.toString(), type, requestUrl);
                result.setResultData(jsonObject.toString());
                deliverSuccess(object);
            }
        } catch (JSONException e) {
            Logger.logException(e);
            Logger.logHttp("dealRestfulData : " + e.toString() + "\n" + requestUrl);
            // Malformed JSON or a missing Result member ends here, reported as 10003 with the
            // generic server error text.
            result.setErrorCode(10003);
            result.setErrorDesc(HttpMessages.serverErrorMsg);
            deliverError(result);
        }
        return object;
    }

    private void deliverError(final ResponseBean bean) {
        notifyListener();
        // If requestTag names an Activity no longer on the stack, the result listener is discarded
        // instead of called; the end-of-request listener has already run. Unlike deliverSuccess,
        // the current activity context is not consulted here.
        if (!TextUtils.isEmpty(requestTag) && !ActivityStack.getInstance().containsActivity(requestTag)) {
            callback = null;
            Logger.logHttp("responseInterface = null requestTag: " + requestTag);
        } else {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onErrorResponse(bean);
                    }
                }
            });
        }
    }

    /**
     * Only the exact lower- and upper-case prefixes listed match, so a mixed-case tag such as
     * <Html gives false.
     */
    private boolean isHtml(String str) {
        if (str.startsWith("<html")
                || str.startsWith("<HTML")
                || str.startsWith("<!DOCTYPE html")
                || str.startsWith("<!DOCTYPE HTML")
                || str.startsWith("<script")
                || str.startsWith("<SCRIPT")) {
            return true;
        }
        return false;
    }

    /**
     * Runs first in both delivery paths, on the calling thread rather than the main thread.
     */
    private void notifyListener() {
        listener.onResult(result);
    }

    /**
     * Dispatches on the first character of the trimmed body: { goes through the envelope parser, [
     * is parsed directly as an array. Other text is delivered as is when String is requested and
     * otherwise handed to the JSON parser; e.g. body OK with String.class delivers OK.
     */
    private void dealRawResponse(Object clazz, String responseStr, String requestUrl) {
        if (responseStr.startsWith("{")) {
            parseJsonObject(responseStr, responseType, requestUrl);
        } else if (responseStr.startsWith("[")) {// JSON数组
            Object object = parseObject(responseStr, responseType, requestUrl);
            result.setResultData(responseStr);
            deliverSuccess(object);
        } else {
            Object object;
            if (responseType == String.class) {
                object = responseStr;
            } else {
                object = parseObject(responseStr, responseType, requestUrl);
            }
            result.setResultData(responseStr);
            deliverSuccess(object);
        }
    }

    private void deliverSuccess(final Object object) {
        notifyListener();
        // The listener is kept when no tag was given, when the tagged Activity is still on the
        // stack, or when the tag equals the current activity context's toString.
        if (!TextUtils.isEmpty(requestTag)
                && !ActivityStack.getInstance().containsActivity(requestTag)
                && !requestTag.equals(AppContext.getActivityContext().toString())) {
            callback = null;
            Logger.logHttp("responseInterface = null requestTag: " + requestTag);
        } else {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccessResponse(object);
                    }
                }
            });
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Cancelled calls are reported as 10006 with server code cancel and no toast; other IO
        // failures toast the no-connection text and keep the exception text as server code.
        if (call.isCanceled()) {
            result.setErrorCode(10006);
            result.setErrorDesc("用户主动取消接口请求");
            result.setServerErrorCode("cancel");
        } else {
            if (showErrorToast) {
                ToastUtil.show(HttpMessages.netNoConnectMsg);
            }
            result.setErrorCode(10003);
            result.setErrorDesc(HttpMessages.netNoConnectMsg);
            result.setServerErrorCode(e.toString());
        }
        deliverError(result);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        response.headers();
        // The HTTP status is recorded as serverErrorCode for every reply, successful or not.
        result.setServerErrorCode(String.valueOf(response.code()));
        if (response.isSuccessful()) {
            // string() reads the whole body and closes it, so the body is read only this once.
            String responseStr = response.body().string();
            responseStr = TextUtils.isEmpty(responseStr) ? "" : responseStr.trim();
            String requestUrl = call.request().url().toString();
            // An empty 2xx body still counts as success and delivers null.
            if (TextUtils.isEmpty(responseStr)) {
                result.setErrorCode(10000);
                result.setErrorDesc(HttpMessages.requestOkMsg);
                result.setResultJson(responseStr);
                deliverSuccess(null);
            } else {
                // An HTML page on a 2xx status is reported as a connection failure with code
                // 10003, not as success.
                if (isHtml(responseStr)) {
                    result.setErrorCode(10003);
                    result.setErrorDesc(HttpMessages.netNoConnectMsg);
                    result.setResultJson(responseStr);
                    deliverError(result);
                } else {
                    result.setErrorCode(10000);
                    result.setErrorDesc(HttpMessages.requestOkMsg);
                    try {
                        JSONTokener parser = new JSONTokener(responseStr);
                        Object json = parser.nextValue();
                        result.setResultJson(json.toString());
                    } catch (JSONException ex) {
                        Logger.logException(ex);
                    }
                    dealRawResponse(null, responseStr, requestUrl);
                }
            }
        } else {
            String errorDesc = null;
            // For 401 the body is closed unread and the description is fixed.
            if (response.code() == 401) {//重新登录
                if (response.body() != null) {
                    response.body().close();
                }
                result.setErrorCode(401);
                result.setErrorDesc("请登录");
                // The toast for this case is posted below, together with all other HTTP errors.
                notifyLoginListeners();
            } else {
                if (response.body() != null) {
                    errorDesc = response.body().string();
                }
                // An empty body falls back to the HTTP reason phrase: a 404 with no body uses Not
                // Found, which passes through parseErrorDesc unchanged.
                errorDesc = parseErrorDesc(TextUtils.isEmpty(errorDesc) ? response.message() : errorDesc, response);
                result.setErrorCode(response.code());
                result.setErrorDesc(errorDesc);
            }
            // The toast is posted before deliverError, so it still shows when the result listener
            // is dropped.
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    String errorDesc = result.getErrorDesc();
                    if (!TextUtils.isEmpty(errorDesc) && showErrorToast) {
                        ToastUtil.show(errorDesc);
                    }
                }
            });
            deliverError(result);
        }
    }

    /**
     * 接口请求结束后的回调
     */
    public interface ResponseListener {
        /**
         * 接口请求结束后的回调
         *
         * @param bean 请求结果
         */
        void onResult(ResponseBean bean);

    }//end_ResponseListener

}
