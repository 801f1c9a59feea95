/*
 * Two activity helpers. The first finishes an activity only when it exists and is not already
 * finishing. The second reads the first clipboard item's text and reports it to a
 * ResponseListener, either as a string or as a ResponseBean error.
 */
package cn.lanlelin.quicklibrary.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseListener;

public class CommonUtils {

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 读取粘贴板中的链接文本，成功时回调String；粘贴板为空时回调错误
     */
    public static void fetchUrl(Activity activity, ResponseListener listener) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm == null ? null : cm.getPrimaryClip();
        // A missing clipboard service, a missing clip and a clip with zero items all give null
        // text, so they take the same error path as blank text.
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        if (TextUtils.isEmpty(text)) {
            ResponseBean bean = new ResponseBean();
            bean.setErrorDesc("clipboard is empty");
            listener.onErrorResponse(bean);
        } else {
            listener.onSuccessResponse(text.toString());
        }
    }
}
