// Stand-in for the TopOn ad SDK type GDTATRequestInfo (no ad service here): request info for the GDT network.
package com.anythink.network.gdt;

import g.a.c.b.j;

public class GDTATRequestInfo extends j {
    public final String appId;
    public final String unitId;

    public GDTATRequestInfo(String appId, String unitId) {
        this.appId = appId;
        this.unitId = unitId;
    }
}
