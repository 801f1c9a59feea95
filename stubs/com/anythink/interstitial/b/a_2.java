// Stand-in for the TopOn ad SDK type com.anythink.interstitial.b.a_2 (no ad service here): an interstitial video ad, loaded then played through to its close.
package com.anythink.interstitial.b;

import android.app.Activity;
import android.content.Context;

import g.a.c.b.m;
import g.a.c.b.o;

public class a_2 {
    private final String placementId;
    private b_2 listener;
    private g.a.c.b.a_2 loaded;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void j(b_2 listener) {
        this.listener = listener;
    }

    public g.a.c.b.b_2 d() {
        return new g.a.c.b.b_2(loaded);
    }

    public void h() {
        m.post(() -> {
            o error = o.ofPlacement(placementId);
            if (error != null) {
                listener.f(error);
                return;
            }
            loaded = new g.a.c.b.a_2(placementId);
            listener.h();
        });
    }

    public void k(Activity activity) {
        g.a.c.b.a_2 info = loaded;
        if (info == null) return;
        loaded = null;
        m.post(() -> {
            listener.g(info);
            listener.b(info);
            listener.c(info);
            listener.e(info);
        });
    }
}
