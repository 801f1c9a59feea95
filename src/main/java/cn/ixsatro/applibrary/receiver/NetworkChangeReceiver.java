/*
 * Listens for connectivity broadcasts and, when the action is the connectivity-change action,
 * tells the shared EventBus instance to notify its tasks; every broadcast is logged first.
 */
package cn.ixsatro.applibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.lanlelin.quicklibrary.util.Logger;
import cn.ixsatro.applibrary.event.EventBus;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logTest("网络状态改变");
        String action = intent.getAction();
        // The literal is compared first, so a null action gives false instead of throwing.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            EventBus.getInstance().notifyTasks();
        }
    }
}
