// Stand-in for the TopOn ad SDK type com.anythink.rewardvideo.b.a_2 (no ad service here): a reward video, loaded then played through to the reward and close.
package com.anythink.rewardvideo.b;

import android.app.Activity;
import android.content.Context;

import g.a.c.b.m;
import g.a.c.b.o;

import java.util.Map;

public class a_2 {
    /** Set by a run to play a user who closes the next video early, before its reward. */
    public static boolean closeEarly;
    private final String placementId;
    private b_2 listener;
    private Map<String, Object> localExtra;
    private g.a.c.b.a_2 loaded;

    public a_2(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void l(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void k(b_2 listener) {
        this.listener = listener;
    }

    public g.a.c.b.b_2 d() {
        return new g.a.c.b.b_2(loaded);
    }

    public void i() {
        m.post(() -> {
            o error = o.ofPlacement(placementId);
            if (error != null) {
                listener.b(error);
                return;
            }
            loaded = new g.a.c.b.a_2(placementId);
            listener.i();
        });
    }

    /** Whether a loaded ad waits to be shown. */
    public boolean g() {
        return loaded != null;
    }

    public void m(Activity activity) {
        g.a.c.b.a_2 info = loaded;
        if (info == null) return;
        loaded = null;
        boolean rewarded = !closeEarly;
        closeEarly = false;
        m.post(() -> {
            listener.g(info);
            if (rewarded) listener.e(info);
            listener.c(info);
            listener.d(info);
        });
    }
}
