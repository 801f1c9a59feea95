// Stand-in for the TopOn ad SDK type com.anythink.nativead.banner.api.b_2 (no ad service here): native banner callbacks.
package com.anythink.nativead.banner.api;

public interface b_2 {
    void onAdLoaded();

    void f(String error);

    void b(g.a.c.b.a_2 info);

    void c(g.a.c.b.a_2 info);

    void e(String error);

    void onAdClose();

    void d(g.a.c.b.a_2 info);
}
