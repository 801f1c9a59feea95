// Stand-in for the GroMore mediation SDK type TTDislikeCallback (no ad service here).
package com.bytedance.msdk.api;

public interface TTDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
