/*
 * Holds one lazily created Tencent instance and uses it to share a local image to QQ. initTencent
 * must run before shareImageToQq, which uses the instance directly. If QQ is not installed, a
 * toast is shown and nothing is shared.
 */
package cn.ixsatro.applibrary.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.lanlelin.quicklibrary.util.AppUtil;
import cn.lanlelin.quicklibrary.util.ToastUtil;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QqShareManager {
    private static final QqShareManager instance = new QqShareManager();
    private Tencent tencent;

    private QqShareManager() {

    }

    public static QqShareManager getInstance() {
        return instance;
    }

    public void initTencent(Context context) {
        if (tencent == null) {
            // Created once; later calls, even with another context, keep the first instance.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context, context.getPackageName() + ".fileprovider");
        }
    }

    public void shareImageToQq(Activity activity, String imageLocalUrl, IUiListener iUiListener) {

        if (!tencent.isQQInstalled(activity)) {
            ToastUtil.show("您未安装QQ哦");
            return;
        }
        final Bundle params = new Bundle();
        params.putString("imageLocalUrl", imageLocalUrl);
        // Only the image path and the app name vary per call; the other entries are fixed values.
        params.putString("appName", AppUtil.getAppName(activity));
        params.putInt("req_type", 5);
        params.putInt("cflag", 2);
        tencent.shareToQQ(activity, params, iUiListener);

    }

}
