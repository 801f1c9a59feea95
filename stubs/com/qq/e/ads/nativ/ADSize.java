// Stand-in for the GDT ad SDK type ADSize (no ad service here): the size asked for an express ad view.
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
