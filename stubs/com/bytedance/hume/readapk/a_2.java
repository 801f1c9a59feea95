// Stand-in for the ByteDance Hume APK channel reader: no channel is packed into this APK.
package com.bytedance.hume.readapk;

import android.content.Context;

public class a_2 {

    /**
     * The channel packed into the APK, or null when there is none.
     */
    public static String e(Context context) {
        return null;
    }
}
