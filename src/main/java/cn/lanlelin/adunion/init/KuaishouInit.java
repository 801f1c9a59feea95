/*
 * Starts the Kuaishou ad SDK with the app id and name from AdConfig; AdConfig.initPlatforms calls
 * it when platform 7 is enabled and ksAppId is non-empty.
 */
package cn.lanlelin.adunion.init;

import android.content.Context;

import cn.lanlelin.quicklibrary.base.app.AppContext;
import cn.lanlelin.quicklibrary.util.AppUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public class KuaishouInit {
    public static void initKuaishou(Context context){
        // Only the main process runs init, so other processes of the app never start the SDK
        // through this method.
        if(AppUtil.isMainProcess(context)){
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(AdConfig.ksAppId)
                    .appName(AdConfig.appName)
                    .appKey("YOUR_KS_APP_KEY")
                    .appWebKey("YOUR_KS_APP_WEB_KEY")
                    .showNotification(true)
                    .debug(AppContext.isDebug())
                    .build());
        }

    }
}
