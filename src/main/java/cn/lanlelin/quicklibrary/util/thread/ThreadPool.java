/*
 * Lazily created process-wide singleton wrapping a cached thread pool, which reuses idle threads
 * and starts new ones when background tasks are submitted.
 */
package cn.lanlelin.quicklibrary.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPool {

    private static volatile ThreadPool instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPool() {
    }

    public static ThreadPool getInstance() {
        // Double-checked locking. The volatile field makes the finished instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (ThreadPool.class) {
                if (instance == null) {
                    instance = new ThreadPool();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
