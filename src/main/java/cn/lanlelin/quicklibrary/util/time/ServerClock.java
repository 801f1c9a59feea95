/*
 * Singleton clock that stores the gap between a server-supplied time and the local clock, and adds
 * that gap to the local time on every read.
 */
package cn.lanlelin.quicklibrary.util.time;

/**
 * 与服务器同步的时钟（毫秒），偏差由响应头 Date 校准
 */
public class ServerClock {

    private static volatile ServerClock instance;
    private volatile long offset;

    private ServerClock() {
    }

    public static ServerClock getInstance() {
        if (instance == null) {
            synchronized (ServerClock.class) {
                if (instance == null) {
                    instance = new ServerClock();
                }
            }
        }
        return instance;
    }

    public long getTime() {
        // Until setServerTime is called the offset is 0, so this returns plain local time. For
        // example, a server 1000 ms ahead gives an offset of 1000.
        return System.currentTimeMillis() + offset;
    }

    public void setServerTime(long serverMillis) {
        // Each call replaces the offset. It is measured against the local clock at the moment of
        // the call, so any delay before the call is folded in.
        offset = serverMillis - System.currentTimeMillis();
    }
}
