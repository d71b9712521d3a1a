/*
 * Runs submitted tasks on a pool of reusable worker threads. init starts initPoolSize workers;
 * processTask and processTasksInSingleThread each obtain one worker through the synchronized
 * getIdleThread, which reuses a worker that is not running, starts a new one while the pool is
 * under maxPoolSize, or polls until notifyForIdleThread sets the shared volatile flag or the pool
 * shrinks. Because the polling happens inside the lock, other submitters block behind a waiting
 * one.
 */
package com.huawei.ability.threadpool;

import java.util.Vector;

public class ThreadPool
{
    protected int maxPoolSize = 2;
    
    protected int initPoolSize = 2;
    
    /**
     * Started workers in creation order; getPoolSize is its size, and shrinking removes from index
     * 0.
     */
    protected Vector threads = new Vector();
    
    protected boolean initialized = false;
    
    protected volatile boolean hasIdleThread = false;
    
    public ThreadPool(int maxPoolSize, int initPoolSize)
    {
        this.maxPoolSize = maxPoolSize;
        this.initPoolSize = initPoolSize;
    }
    
    // Returns a thread that is not running, creating one while below the limit,
    // otherwise waits until one becomes idle; null if the wait was interrupted.
    private synchronized PooledThread getIdleThread()
    {
        while(true)
        {
            hasIdleThread = false;
            
            for(int i = 0; i < threads.size(); i++)
            {
                PooledThread thread = (PooledThread )(threads.elementAt(i));
                
                if(!thread.isRunning())
                {
                    return thread;
                }
            }
            
            if(getPoolSize() < maxPoolSize)
            {
                PooledThread thread = new PooledThread(this);
                thread.start();
                threads.addElement(thread);
                return thread;
            }
            else
            {
                if(!waitForIdleThread())
                {
                    return null;
                }
            }
        }
    }
    
    /**
     * Before init this only records the size for init to use. After init, growing starts workers
     * until size or maxPoolSize is reached; shrinking kills the oldest workers, running or not.
     * Example: with 4 workers, size 2 removes elements 0 and 1.
     */
    private void setPoolSize(int size)
    {
        if(!initialized)
        {
            this.initPoolSize = size;
            return;
        }
        
        if(size > getPoolSize())
        {
            for(int i = getPoolSize(); i < size && i < maxPoolSize; i++)
            {
                PooledThread thread = new PooledThread(this);
                thread.start();
                threads.addElement(thread);
            }
        }
        else if(size < getPoolSize())
        {
            while(getPoolSize() > size)
            {
                PooledThread thread = (PooledThread )(threads.elementAt(0));
                threads.removeElement(thread);
                thread.kill();
            }
        }
    }
    
    public int getPoolSize()
    {
        return threads.size();
    }
    
    /**
     * A second call starts another initPoolSize workers; without init, getIdleThread still creates
     * workers on demand.
     */
    public void init()
    {
        initialized = true;
        
        for(int i = 0; i < initPoolSize; i++)
        {
            PooledThread thread = new PooledThread(this);
            thread.start();
            threads.addElement(thread);
        }
    }
    
    protected void notifyForIdleThread()
    {
        hasIdleThread = true;
    }
    
    public void processTask(TaskRunnable task)
    {
        PooledThread thread = getIdleThread();
        
        // A null worker means the wait was interrupted, and the task is not run.
        if(thread != null)
        {
            thread.putTask(task);
            thread.startTasks();
        }
    }
    
    public void processTasksInSingleThread(TaskRunnable tasks[])
    {
        PooledThread thread = getIdleThread();
        
        if(thread != null)
        {
            thread.putTasks(tasks);
            thread.startTasks();
        }
    }
    
    /**
     * Lowering the limit below the worker count kills the surplus at once, e.g. 5 workers and
     * maxSize 3 kills two; raising it starts nothing until getIdleThread needs a worker.
     */
    public void setMaxPoolSize(int maxSize)
    {
        this.maxPoolSize = maxSize;
        
        if(maxSize < getPoolSize())
        {
            setPoolSize(maxSize);
        }
    }
    
    protected boolean waitForIdleThread()
    {
        // The caller clears the flag before its scan, so only a notification after that scan ends the wait. The wait also
        // ends once the pool drops below maxPoolSize. It polls every 5 ms.
        while(!hasIdleThread && getPoolSize() >= maxPoolSize)
        {
            try
            {
                Thread.sleep(5);
            }
            catch(InterruptedException e)
            {
                return false;
            }
        }
        
        return true;
    }
}
