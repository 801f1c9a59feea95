// Stand-in for the Cocos2d-x JS bridge (org.cocos2dx.lib): logs each script and keeps the last ones.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJsBridge";
    private static final int KEPT = 50;
    private static final List<String> scripts = new ArrayList<>();

    public static int evalString(String script) {
        Log.i(TAG, "evalString: " + script);
        synchronized (scripts) {
            scripts.add(script);
            if (scripts.size() > KEPT) {
                scripts.remove(0);
            }
        }
        return 1;
    }

    /**
     * The last scripts evaluated, oldest first.
     */
    public static List<String> lastScripts() {
        synchronized (scripts) {
            return new ArrayList<>(scripts);
        }
    }
}
