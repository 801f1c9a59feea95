// Stand-in for the GroMore mediation SDK type PangleNetworkRequestInfo (no ad service here): Pangle as the fallback network.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.TTNetworkRequestInfo;

public class PangleNetworkRequestInfo extends TTNetworkRequestInfo {
    public PangleNetworkRequestInfo(String appId, String codeId) {
        super(appId, codeId);
    }
}
