/*
 * Process-wide singleton that fans messages out to registered listeners. notifyMessage and
 * notifyAuthFailed call every listener in registration order, while the remaining notify methods
 * only write a log line.
 */
package cn.ixsatro.applibrary.event;

import cn.lanlelin.quicklibrary.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用内消息中心：微信授权结果发给等待的页面，分享、网络变化的通知
 */
public class EventBus {

    private static final EventBus instance = new EventBus();

    /**
     * Copy-on-write storage lets a listener remove itself, or others, during a notify loop without
     * a ConcurrentModificationException. Each loop walks the list as it was when the loop began.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public void addMessageListener(MessageListener listener) {
        // Duplicate registrations, judged by equals, are ignored, so each listener is called once
        // per message.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    /**
     * 授权结果交给每个监听者
     */
    public void notifyMessage(Object message) {
        for (MessageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    /**
     * 授权取消、拒绝或失败
     */
    public void notifyAuthFailed() {
        for (MessageListener listener : listeners) {
            listener.onAuthFailed();
        }
    }

    // 以下通知暂无订阅者，只记日志
    public void notifySimple() {
        Logger.logTest("EventBus notifySimple");
    }

    public void notifyTasks() {
        Logger.logTest("EventBus notifyTasks");
    }

    public void onShareSent(Object data) {
        Logger.logTest("EventBus onShareSent: " + data);
    }

    public interface MessageListener {
        void onMessage(Object message);

        void onAuthFailed();
    }
}
