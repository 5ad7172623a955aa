/*
 * Sends background work to one process-wide cached thread pool: callers get the single instance
 * through getInstance and submit runnables with addTask.
 */
package com.norleno.gamebox.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务线程池
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * A cached pool reuses idle threads and starts new ones when all are busy, so a task never
     * waits in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
