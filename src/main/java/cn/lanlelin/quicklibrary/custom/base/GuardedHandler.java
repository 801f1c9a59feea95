/*
 * Posts a Runnable through Handler.post unless the blocked flag is set; postUnlessBlocked then
 * returns false without queuing anything.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.os.Handler;

/**
 * 带锁定开关的handler，锁定时不再添加任务到队列
 */

public class GuardedHandler extends Handler {
    //默认未锁定
    private boolean blocked = false;

    //当遭遇锁就不添加到队列
    public boolean postUnlessBlocked(Runnable runnable) {
        if (blocked) {
            return false;
        }
        return super.post(runnable);
    }


}
