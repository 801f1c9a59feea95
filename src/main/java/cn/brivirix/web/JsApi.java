/*
 * Answers calls that scripts in the hosting web page make through the DSBridge CompletionHandler
 * bridge, reporting each outcome through the JsCallbacks success and error helpers. Access control
 * depends on the hosting WebViewActivity: a page is trusted only when the host of its current
 * pageUrl equals the host of the URL the activity was opened with. getUserInfo and push refuse
 * untrusted callers. watchAdVideo moves its work onto the main handler and answers later from the
 * ad listener. destroy drops the activity reference, after which every trust check fails.
 */
package cn.brivirix.web;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.Logger;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;
import cn.ixsatro.applibrary.support.GlobalInfoManager;
import cn.ixsatro.applibrary.support.PrefsHelper;
import cn.brivirix.web.callback.JsCallbacks;

import com.bytedance.sdk.openadsdk.TTAdSdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * js 调用java 接口
 */
public class JsApi {
    /**
     * Hosting activity; destroy sets it to null, and instanceof is false on null, so both trust
     * checks then return false.
     */
    Activity mActivity;

    public JsApi(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Callers expect the bridge argument to be a JSON object; any other type makes this cast throw
     * ClassCastException.
     */
    private JSONObject getJsonObject(Object data) {
        return (JSONObject) data;
    }

    // 链接是否可信（与打开页面同域名）
    private boolean isTrusted(String link) {
        return mActivity instanceof WebViewActivity && ((WebViewActivity) mActivity).isTrustedUrl(link);
    }

    // 当前页面是否可信
    private boolean isTrustedPage() {
        // Uses the page shown now (pageUrl, updated in onPageStarted), not the launch URL, so
        // navigating to another host removes access.
        return mActivity instanceof WebViewActivity && isTrusted(((WebViewActivity) mActivity).pageUrl);
    }

    public void destroy() {
        mActivity = null;
    }

    @JavascriptInterface
    public void getUserInfo(Object data, CompletionHandler<Object> handler) {
        if (!isTrustedPage()) {
            JsCallbacks.callError(handler);
            return;
        }
        JSONObject resultObj = new JSONObject();
        try {
            // A JSONException from any put is caught, so resultObj can go out partly filled and is
            // still reported as success.
            resultObj.put("ssid", PrefsHelper.getAccountCode(mActivity));
            resultObj.put("appName", AppUtil.getAppName(mActivity));
            resultObj.put("user", new JSONObject(GlobalInfoManager.getInstance().getUserDtoJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.logWebView("getUserInfo: " + resultObj);
        JsCallbacks.callSuccessWithData(handler, resultObj);
    }

    @JavascriptInterface
    public void pop(final Object data, CompletionHandler<Object> handler) {
        mActivity.finish();
        JsCallbacks.callSuccess(handler);
    }

    @JavascriptInterface
    public void push(final Object data, CompletionHandler<Object> handler) {
        JSONObject jsonObject = getJsonObject(data);
        try {
            // A missing "url" key throws JSONException, which the catch below turns into an error
            // callback.
            String url = jsonObject.getString("url");
            // Both the calling page and the target must share the launch URL's host. For example,
            // from a trusted page, a target on another host gets callError.
            if (!isTrustedPage() || !isTrusted(url)) {
                JsCallbacks.callError(handler);
                return;
            }
            // The new WebViewActivity takes this url as its own launch URL, so its trust checks
            // use this host.
            WebViewActivity.start(mActivity, url);
            JsCallbacks.callSuccess(handler);
        } catch (JSONException e) {
            e.printStackTrace();
            JsCallbacks.callError(handler);
        }
    }

    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> handler) {
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public String testSyn(Object data) {
        return data + "［syn call］";
    }

    /**
     * 播放广告视频
     *
     * @param data    {adKey}
     * @param handler 回调
     */
    @JavascriptInterface
    public void watchAdVideo(final Object data, CompletionHandler<Object> handler) {
        // JavascriptInterface calls arrive on a bridge thread, so the ad work is posted to the
        // main handler and the handler is answered later.
        AppContext.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = getJsonObject(data);
                String adKey = null;
                try {
                    // If the key is missing, the exception is caught and adKey stays null, which
                    // the empty check below replaces with the default key.
                    adKey = object.getString("adKey");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(adKey)) {
                    adKey = "reward_video_default_ad";
                }
                // The reply reaches the page only when the ad listener fires, success or error.
                TTAdSdkUtil.playAdVideo(mActivity, adKey, new ResponseListener() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        JsCallbacks.callSuccess(handler);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean error) {
                        JsCallbacks.callError(handler);
                    }
                });
            }
        });
    }
}
