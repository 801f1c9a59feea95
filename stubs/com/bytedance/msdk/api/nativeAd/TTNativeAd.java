// Stand-in for the GroMore mediation SDK type TTNativeAd (no ad service here): render() gives a plain express view, shown once the code has placed it.
package com.bytedance.msdk.api.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.TTDislikeCallback;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTNativeAd {
    private final String adUnitId;
    private final View expressView;
    private final float width;
    private final float height;
    private TTNativeExpressAdListener listener;
    private TTVideoListener videoListener;
    private TTDislikeCallback dislikeCallback;

    TTNativeAd(Context context, String adUnitId, float width, float height) {
        this.adUnitId = adUnitId;
        this.expressView = new FrameLayout(context);
        this.width = width;
        this.height = height;
    }

    public boolean hasDislike() {
        return true;
    }

    public void setDislikeCallback(Activity activity, TTDislikeCallback callback) {
        dislikeCallback = callback;
    }

    public void setTTNativeAdListener(TTNativeExpressAdListener listener) {
        this.listener = listener;
    }

    /** Image ads only here, so no video callbacks come. */
    public void setTTVideoListener(TTVideoListener listener) {
        videoListener = listener;
    }

    public void render() {
        TTAdSdk.post(() -> {
            if (listener != null) {
                listener.onRenderSuccess(width, height);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow();
            }
        });
    }

    public View getExpressView() {
        return expressView;
    }

    /** The mediated network that answered: Pangle (1), under this unit id. */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public void destroy() {
        listener = null;
    }
}
