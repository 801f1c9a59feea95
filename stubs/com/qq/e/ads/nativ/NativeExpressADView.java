// Stand-in for the GDT ad SDK type NativeExpressADView (no ad service here): one loaded express ad, drawn as a plain view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * A light gray view, not the SDK's rendered ad: unless destroyed, render reports success then
 * exposure; the bound data is an image ad with no properties.
 */
public class NativeExpressADView extends View {
    public Map<String, Object> ext = new HashMap<>();
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private boolean destroyed;

    /** An image ad (pattern type 1) with no video player. */
    private final AdData boundData = new AdData() {
        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public <T> T getProperty(Class<T> type) {
            return null;
        }
    };

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(120);
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void preloadVideo() {
        AdError.post(() -> {
            if (!destroyed && mediaListener != null) mediaListener.onVideoCached(this);
        });
    }

    public void render() {
        AdError.post(() -> {
            if (destroyed) return;
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
