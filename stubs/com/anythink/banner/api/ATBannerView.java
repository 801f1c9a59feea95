// Stand-in for the TopOn ad SDK type ATBannerView (no ad service here): a banner view that loads and shows itself.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import g.a.c.b.b_2;
import g.a.c.b.m;
import g.a.c.b.o;

public class ATBannerView extends View {
    private String placementId;
    private a_2 listener;
    private g.a.c.b.a_2 loaded;
    private boolean destroyed;

    public ATBannerView(Context context) {
        super(context);
        // Draws just a light grey block, at least 120 pixels tall, where the SDK's banner would
        // show ad content.
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(120);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(a_2 listener) {
        this.listener = listener;
    }

    public b_2 l() {
        return new b_2(loaded);
    }

    public void p() {
        m.post(() -> {
            if (destroyed || listener == null) return;
            o error = o.ofPlacement(placementId);
            if (error != null) {
                listener.c(error);
                return;
            }
            loaded = new g.a.c.b.a_2(placementId);
            listener.h();
            listener.e(loaded);
        });
    }

    public void n() {
        destroyed = true;
        loaded = null;
    }
}
