/*
 * Builds the {code, msg, data} reply sent back to JavaScript through a dsbridge CompletionHandler.
 * Success uses code 200 and msg "success", error uses -1 and "error", and data is attached only
 * when it is given.
 */
package cn.brivirix.web.callback;

import cn.lanlelin.quicklibrary.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * js 回调结果：{code, msg, data}，与接口返回的格式一致
 */
public class JsCallbacks {

    public static void callSuccessWithData(CompletionHandler<Object> handler, JSONObject data) {
        complete(handler, 200, "success", data);
    }

    public static void callSuccess(CompletionHandler<Object> handler) {
        complete(handler, 200, "success", null);
    }

    public static void callError(CompletionHandler<Object> handler) {
        complete(handler, -1, "error", null);
    }

    private static void complete(CompletionHandler<Object> handler, int code, String msg, JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("msg", msg);
            if (data != null) {
                result.put("data", data);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        handler.complete(result);
    }
}
