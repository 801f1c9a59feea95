/*
 * Holds only the callback type invoked once the privacy agreement is accepted and the SDKs are
 * initialised.
 */
package cn.ixsatro.applibrary.ads;

import android.content.Context;

/**
 * 隐私协议门槛：同意协议后才允许的初始化
 */
public class PrivacyGate {

    /**
     * 同意协议、SDK 初始化完成后回调
     */
    public interface PrivacyListener {
        void onPrivacyAgreed(Context context);
    }
}
