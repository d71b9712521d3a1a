package com.huawei.ability.threadpool;

/**
 * A task run by a PooledThread.
 */
public interface TaskRunnable
{
    void run();
}
