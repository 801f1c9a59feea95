// Stand-in for the TopOn ad SDK type com.anythink.rewardvideo.b.b_2 (no ad service here): reward video callbacks.
package com.anythink.rewardvideo.b;

import g.a.c.b.o;

public interface b_2 {
    void i();

    void b(o error);

    void g(g.a.c.b.a_2 info);

    void c(g.a.c.b.a_2 info);

    void h(o error, g.a.c.b.a_2 info);

    void d(g.a.c.b.a_2 info);

    void f(g.a.c.b.a_2 info);

    void e(g.a.c.b.a_2 info);

    void a(g.a.c.b.a_2 info, boolean b);
}
