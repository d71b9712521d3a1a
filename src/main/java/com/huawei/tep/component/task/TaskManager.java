package com.huawei.tep.component.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a fixed number of worker threads, in the order they are added.
 */
public class TaskManager
{
    private final ExecutorService mExecutor;

    public TaskManager(int poolSize)
    {
        mExecutor = Executors.newFixedThreadPool(poolSize);
    }

    public void addTask(ITask task)
    {
        if (task != null)
        {
            mExecutor.execute(task);
        }
    }
}
