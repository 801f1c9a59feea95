/*
 * Four message strings are loaded once, when the class is initialised, through
 * AppContext.getActivityContext(), so they keep whatever text that context gave on first use.
 */
package cn.lanlelin.quicklibrary.custom.http;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.base.app.AppContext;

public class HttpMessages {
    public static final String requestOkMsg = AppContext.getActivityContext().getString(R.string.request_ok);
    public static final String netNoConnectMsg = AppContext.getActivityContext().getString(R.string.net_noconnet);
    public static final String netTimeOutMsg;
    public static final String serverErrorMsg;

    static {
        // Runs after the two inline initialisers above, following textual order.
        netTimeOutMsg = AppContext.getActivityContext().getString(R.string.net_connet_time_out);
        serverErrorMsg = AppContext.getActivityContext().getString(R.string.server_response_error);
    }
}
