/*
 * Submits tasks to one shared cached pool, which starts threads as needed and reuses idle ones; a
 * null task is ignored.
 */
package com.huawei.ambp.ability.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ThreadTasks on a shared background pool.
 */
public final class ThreadPoolUtil
{
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private ThreadPoolUtil()
    {
    }

    public static void execute(ThreadTask task)
    {
        if (task != null)
        {
            EXECUTOR.execute(task);
        }
    }
}
