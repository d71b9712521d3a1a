package com.huawei.ambp.ability.threadpool;

/**
 * A background job for ThreadPoolUtil.
 */
public abstract class ThreadTask implements Runnable
{
}
