// Stand-in for QQ Connect (com.tencent.tauth): QQ "installed"; a share is kept and answered on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tencent {
    /** Parameters of every share handed to "QQ", oldest first. */
    public static final List<Bundle> SHARED = Collections.synchronizedList(new ArrayList<Bundle>());

    private static final String TAG = "Tencent";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId);
    }

    /**
     * Is QQ installed.
     */
    public boolean isQQInstalled(Activity activity) {
        return true;
    }

    /**
     * Share to QQ. An image share completes when the local image file
     * exists and fails otherwise.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        Log.i(TAG, appId + " share " + params);
        SHARED.add(params);
        String image = params.getString("imageLocalUrl");
        final boolean found = image != null && new File(image).isFile();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    listener.onComplete(new JSONObject());
                } else {
                    listener.onError(new UiError(-6, "image not found", null));
                }
            }
        });
    }
}
