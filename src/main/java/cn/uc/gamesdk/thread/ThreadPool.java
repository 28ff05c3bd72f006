/*
 * Keeps one process-wide background executor, created when the class loads. execute hands tasks to
 * it only while it is running, shutdown stops and discards it, and a later init call builds a
 * fresh one.
 */
package cn.uc.gamesdk.thread;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    
    static private final String tag = ThreadPool.class.getSimpleName();
    static private final int corePoolSize = 2;
    static private final int maxPoolSize = 5;
    static private final long keepAliveSeconds = 60L;

    private static ExecutorService executor;

    static {
        init();
    }
    
    private static boolean isRunning() {
        return executor != null && !executor.isShutdown();
    }
    
    public static void init() {
        if (!isRunning()) {
            // Because the queue is unbounded, extra tasks wait in it instead of starting threads
            // beyond the two core ones.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(//
                    corePoolSize, //
                    maxPoolSize, //
                    keepAliveSeconds, //
                    TimeUnit.SECONDS, //
                    new LinkedBlockingQueue<Runnable>());

            // Idle threads, core ones included, exit after sixty seconds, so an unused pool holds
            // no threads.
            executor.allowCoreThreadTimeOut(true);

            ThreadPool.executor = executor;
        }
    }
    public static void execute(Runnable command) {
        // After shutdown, tasks are dropped silently.
        if (isRunning()) {
            try {
                executor.execute(command);
            } catch (Exception e) {
                Log.w(tag, "execute", e);
            }
        }
    }

    public static void shutdown() {
        if (executor != null) {
            if (!executor.isShutdown()) {
                // Already queued tasks still run, but no new ones are accepted.
                executor.shutdown();
            }
            // Clearing the field lets init create a new pool.
            executor = null;
        }
    }
}
