/*
 * Worker thread owned by a ThreadPool. It sleeps until startTasks or kill is called, then runs the
 * tasks queued with putTask or putTasks in order from the front. After that it clears running,
 * calls the pool's notifyForIdleThread and waits again. Tasks should be queued before startTasks,
 * because a batch ends as soon as the queue is empty.
 */
package com.huawei.ability.threadpool;

import java.util.Vector;

/**
 * A ThreadPool worker: runs the tasks put into it once startTasks is called, then tells the pool
 * it is idle again.
 */
public class PooledThread extends Thread
{
    protected Vector tasks = new Vector();
    
    protected boolean running = false;
    
    protected boolean stopped = false;
    
    protected ThreadPool pool;
    
    public PooledThread(ThreadPool pool)
    {
        this.pool = pool;
    }
    
    public boolean isRunning()
    {
        return running;
    }
    
    public synchronized void kill()
    {
        stopped = true;
        notifyAll();
    }
    
    public void putTask(TaskRunnable task)
    {
        tasks.addElement(task);
    }
    
    public void putTasks(TaskRunnable tasks[])
    {
        for(int i = 0; i < tasks.length; i++)
        {
            this.tasks.addElement(tasks[i]);
        }
    }
    
    public synchronized void startTasks()
    {
        running = true;
        notifyAll();
    }
    
    public void run()
    {
        while(!stopped)
        {
            synchronized(this)
            {
                // The loop guards against wakeups that set neither flag; an interrupt while
                // waiting is taken as a stop request.
                while(!running && !stopped)
                {
                    try
                    {
                        wait();
                    }
                    catch(InterruptedException e)
                    {
                        stopped = true;
                    }
                }
            }
            
            // Checking stopped again before each task lets kill end a batch early; any tasks left
            // in the queue stay there.
            while(!stopped && tasks.size() > 0)
            {
                TaskRunnable task = (TaskRunnable )tasks.elementAt(0);
                tasks.removeElementAt(0);
                try
                {
                    task.run();
                }
                catch(RuntimeException e)
                {
                    // a failing task must not end this worker
                }
            }
            
            // This is also reached after a stop, so the pool is told once more before the thread
            // ends.
            running = false;
            pool.notifyForIdleThread();
        }
    }
}
