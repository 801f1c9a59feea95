// Stand-in for the TopOn ad SDK type ATNativeBannerView (no ad service here): a native banner view that loads and shows itself.
package com.anythink.nativead.banner.api;

import android.content.Context;
import android.view.View;

import g.a.c.b.m;
import g.a.c.b.o;

import java.util.Map;

public class ATNativeBannerView extends View {
    private String unitId;
    private b_2 listener;
    private a_2 config;
    private Map<String, Object> localExtra;

    public ATNativeBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void setBannerConfig(a_2 config) {
        // Stored but never read, so unlike in the SDK the config has no effect on the banner.
        this.config = config;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void i(Map<String, String> extra) {
        m.post(() -> {
            if (listener == null) return;
            o error = o.ofPlacement(unitId);
            if (error != null) {
                listener.f(error.c());
                return;
            }
            listener.onAdLoaded();
            listener.c(new g.a.c.b.a_2(unitId));
        });
    }
}
