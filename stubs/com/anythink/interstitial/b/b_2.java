// Stand-in for the TopOn ad SDK type com.anythink.interstitial.b.b_2 (no ad service here): interstitial callbacks.
package com.anythink.interstitial.b;

import g.a.c.b.o;

public interface b_2 {
    void h();

    void f(o error);

    void g(g.a.c.b.a_2 info);

    void i(g.a.c.b.a_2 info);

    void e(g.a.c.b.a_2 info);

    void b(g.a.c.b.a_2 info);

    void c(g.a.c.b.a_2 info);

    void d(o error);

    void a(g.a.c.b.a_2 info, boolean b);
}
