/*
 * Activity base that registers itself with the default EventBus after BaseActivity's setup in
 * onCreate, and unregisters before BaseActivity's teardown in onDestroy.
 */
package cn.ixsatro.applibrary.ui.activity.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.ixsatro.applibrary.data.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventActivity extends BaseActivity {


    /**
     * Sticky subscriber on the main thread: the last posted sticky BaseEvent arrives on
     * registration, and subclasses override this to handle it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent msg) {
    }

    public void setEventBusEnabled(boolean enabled) {
        if (enabled) {
            EventBus.getDefault().register(this);
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEventBusEnabled(true);
    }

    @Override
    protected void onDestroy() {
        setEventBusEnabled(false);
        super.onDestroy();
    }
}
