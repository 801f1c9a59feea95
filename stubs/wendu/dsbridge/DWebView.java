// Stand-in for DSBridge (wendu.dsbridge, X5 flavour): dispatches the page's bridge calls to the registered objects.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page calls {@code _dsbridge.call(method, argsJson)} (the {@link Bridge} object, added under
 * the name "_dsbridge"). method is "name" or "namespace.name"; argsJson is
 * {@code {"data": <argument>, "_dscbstub": "<callback function name>"}}. The registered object's
 * {@code @JavascriptInterface} method {@code name(Object)} is called and its result returned as
 * {@code {"code":0,"data":<result>}}; {@code name(Object, CompletionHandler)} is called with a handler
 * whose result is evaluated on the page as {@code <callback>({"code":0,"data":<result>})} and also kept
 * in {@link #getCompletedResults()}. An unknown method returns {@code {"code":-1}}.
 */
public class DWebView extends WebView {
    public static final String BRIDGE_NAME = "_dsbridge";
    private static final String TAG = "DWebView";

    private final Map<String, Object> javaScriptObjects = new HashMap<>();
    private final List<String> completedResults = Collections.synchronizedList(new ArrayList<String>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * Registers the object whose methods the page may call; a null namespace is the default one.
     */
    public void addJavascriptObject(Object object, String namespace) {
        javaScriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * The envelopes of the asynchronous results, oldest first.
     */
    public List<String> getCompletedResults() {
        return new ArrayList<>(completedResults);
    }

    private static Method findMethod(Object object, String name, Class<?>... parameterTypes) {
        try {
            Method method = object.getClass().getMethod(name, parameterTypes);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String envelope(int code, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", code);
            result.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "envelope", e);
        }
        return result.toString();
    }

    /** The object the page reaches as "_dsbridge". */
    public class Bridge {

        @JavascriptInterface
        public String call(String methodName, String argsJson) {
            int dot = methodName.lastIndexOf('.');
            Object target = javaScriptObjects.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            Object arg = null;
            String callback = null;
            try {
                JSONObject args = new JSONObject(argsJson);
                arg = args.isNull("data") ? null : args.get("data");
                callback = args.optString("_dscbstub", null);
            } catch (JSONException e) {
                Log.e(TAG, "bad arguments for " + methodName + ": " + argsJson, e);
            }
            if (target == null) {
                Log.e(TAG, "no object for " + methodName);
                return envelope(-1, null);
            }
            try {
                Method async = findMethod(target, name, Object.class, CompletionHandler.class);
                if (async != null) {
                    async.invoke(target, arg, new Completion(callback));
                    return envelope(0, null);
                }
                Method sync = findMethod(target, name, Object.class);
                if (sync != null) {
                    return envelope(0, sync.invoke(target, arg));
                }
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "call " + methodName, e);
                return envelope(-1, null);
            }
            Log.e(TAG, "no @JavascriptInterface method " + methodName);
            return envelope(-1, null);
        }
    }

    /** Hands an asynchronous result back to the page's callback. */
    private class Completion implements CompletionHandler<Object> {
        private final String callback;

        Completion(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object result) {
            String value = envelope(0, result);
            completedResults.add(value);
            if (callback == null) {
                return;
            }
            final String script = "window." + callback + "&&window." + callback + "(" + value + ")";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
