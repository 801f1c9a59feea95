// Stand-in for the TopOn ad SDK type com.anythink.banner.api.a_2 (no ad service here): banner callbacks.
package com.anythink.banner.api;

import g.a.c.b.o;

public interface a_2 {
    void h();

    void c(o error);

    void f(g.a.c.b.a_2 info);

    void e(g.a.c.b.a_2 info);

    void b(g.a.c.b.a_2 info);

    void a(o error);

    void g(g.a.c.b.a_2 info);

    void d(boolean b, g.a.c.b.a_2 info, boolean b2);
}
