// Stand-in for the TopOn ad SDK type com.anythink.splashad.b.a_2 (no ad service here): a splash ad, loaded then shown in a container until it ends.
package com.anythink.splashad.b;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import g.a.c.b.j;
import g.a.c.b.m;
import g.a.c.b.o;

import java.util.Map;

public class a_2 {
    private final String placementId;
    private final j requestInfo;
    private final d_2 listener;
    private final int timeoutMs;
    private Map<String, Object> localExtra;
    private g.a.c.b.a_2 loaded;

    public a_2(Context context, String placementId, j requestInfo, d_2 listener, int timeoutMs) {
        this.placementId = placementId;
        this.requestInfo = requestInfo;
        this.listener = listener;
        this.timeoutMs = timeoutMs;
    }

    /** Takes no part in the stand-in's loads: each load is served fresh. */
    public static void b(Context context, String placementId, Map<String, Object> localExtra) {
    }

    public void e(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public g.a.c.b.b_2 a() {
        return new g.a.c.b.b_2(loaded);
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean c() {
        return loaded != null;
    }

    public void d() {
        m.post(() -> {
            o error = o.ofPlacement(placementId);
            if (error != null) {
                listener.g(error);
                return;
            }
            loaded = new g.a.c.b.a_2(placementId);
            listener.onAdLoaded();
        });
    }

    public void f(Activity activity, ViewGroup container) {
        g.a.c.b.a_2 info = loaded;
        if (info == null) return;
        loaded = null;
        View ad = new View(activity);
        ad.setBackgroundColor(Color.LTGRAY);
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m.post(() -> {
            listener.c(info);
            listener.d(info, new f_2());
        });
    }
}
