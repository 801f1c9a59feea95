// Stand-in for the TopOn ad SDK type com.anythink.nativead.banner.api.a_2 (no ad service here): a native banner's style config.
package com.anythink.nativead.banner.api;

public class a_2 {
    public int a;
    public int c;
    public int d;
    public boolean g;
    public ATNativeBannerSize h;
}
