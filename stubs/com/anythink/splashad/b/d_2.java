// Stand-in for the TopOn ad SDK type com.anythink.splashad.b.d_2 (no ad service here): splash ad callbacks.
package com.anythink.splashad.b;

import android.content.Context;

import g.a.c.b.k;
import g.a.c.b.o;

public interface d_2 {
    void onAdLoaded();

    void g(o error);

    void b(g.a.c.b.a_2 info);

    void c(g.a.c.b.a_2 info);

    void a(g.a.c.b.a_2 info, boolean b);

    void d(g.a.c.b.a_2 info, f_2 event);

    void e(Context context, g.a.c.b.a_2 info, k confirmInfo);
}
