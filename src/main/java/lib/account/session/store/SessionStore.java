/*
 * Clears the local session by overwriting the stored user entry with an empty secure string.
 */
package lib.account.session.store;

import android.content.Context;

import cn.lanlelin.quicklibrary.util.SpUtils;

/**
 * 登录会话：清除本地保存的用户信息（GlobalInfoManager 的 userDtoKey）
 */
public class SessionStore {

    public static void clear(Context context) {
        SpUtils.putSecureString(context, "userDtoKey", "");
    }
}
