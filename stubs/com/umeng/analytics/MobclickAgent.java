// Stand-in for Umeng analytics (com.umeng.analytics): logs the events and errors it gets.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "reportError", error);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> data) {
        Log.i(TAG, "onEvent " + eventId + " " + data);
    }
}
