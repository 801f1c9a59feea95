// Stand-in for the Cocos2d-x engine activity (org.cocos2dx.lib): no GL view; the main looper stands in for the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
    private final Handler glHandler = new Handler(Looper.getMainLooper());

    /**
     * Queues the task on the GL-thread stand-in (the main looper), never running it inline.
     */
    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }
}
