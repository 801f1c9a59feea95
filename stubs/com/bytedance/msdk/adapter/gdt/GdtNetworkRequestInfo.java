// Stand-in for the GroMore mediation SDK type GdtNetworkRequestInfo (no ad service here): GDT as the fallback network.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class GdtNetworkRequestInfo extends TTNetworkRequestInfo {
    public GdtNetworkRequestInfo(String appId, String codeId) {
        super(appId, codeId);
    }
}
