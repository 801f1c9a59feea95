// Stand-in for the GroMore mediation SDK type TTNetworkRequestInfo (no ad service here): the fallback network of a splash load.
package com.bytedance.msdk.api;

public class TTNetworkRequestInfo {
    protected final String appId;
    protected final String codeId;

    protected TTNetworkRequestInfo(String appId, String codeId) {
        this.appId = appId;
        this.codeId = codeId;
    }
}
