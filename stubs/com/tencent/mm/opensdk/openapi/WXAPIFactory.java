// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk): makes the API to the WeChat app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StubWXAPI(appId);
    }
}
