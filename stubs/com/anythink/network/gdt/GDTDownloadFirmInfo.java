// Stand-in for the TopOn ad SDK type GDTDownloadFirmInfo (no ad service here): what a GDT download ad asks the user to confirm.
package com.anythink.network.gdt;

import g.a.c.b.k;

public class GDTDownloadFirmInfo extends k {
    public String appInfoUrl;
    public ConfirmCallback confirmCallBack;

    /** Told the user's answer. */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }
}
