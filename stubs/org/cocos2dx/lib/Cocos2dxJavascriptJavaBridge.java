// Stand-in for the Cocos2d-x JS bridge (org.cocos2dx.lib): logs each script it is given.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJsBridge";

    public static int evalString(String script) {
        Log.i(TAG, "evalString: " + script);
        return 1;
    }
}
