/*
 * Posts a new, empty instance of each user or WeChat-bind event class to the default EventBus.
 * Subscribers match on the class, and the event's type, data and tag are null.
 */
package cn.ixsatro.applibrary.support;

import cn.ixsatro.applibrary.data.event.UserDataEvent;
import cn.ixsatro.applibrary.data.event.UserUIEvent;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    public static void postUserDataEvent() {
        EventBus.getDefault().post(new UserDataEvent());
    }

    public static void postWechatBindEvent() {
        EventBus.getDefault().post(new WechatBindEvent());
    }

    public static void postUserUIEvent() {
        EventBus.getDefault().post(new UserUIEvent());
    }
}
