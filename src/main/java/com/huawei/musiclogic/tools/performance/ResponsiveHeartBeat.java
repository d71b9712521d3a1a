/*
 * Detects when the UI thread stops responding, using a heartbeat. A task on the UI handler resets
 * currentBlockTimes to 0 every 50 ms while a watchdog thread wakes every detectInterval ms and
 * increments it. When the count goes past maxBlockTimes, the watchdog logs the UI thread's stack
 * and posts a toast. stop clears runFlag, which ends both loops.
 */
package com.huawei.musiclogic.tools.performance;

import android.os.Handler;

/**
 * UI线程监测 <br/>
 * 
 */

class ResponsiveHeartBeat
{
    private Handler handler;
    private ReportTool reportor;
    private volatile boolean runFlag = false;

    private int reportIdCounter = 0;
    private int detectInterval = 0;
    private int maxBlockTimes = 0;
    private volatile int currentBlockTimes = 0;
    /**
     * Period in ms of the UI-side reset, independent of detectInterval.
     */
    private static final int INSERT_MESSAGE_INTERVAL = 50;

    ResponsiveHeartBeat(Handler handler, int detectInterval, int maxBlockTimes)
    {
        this.handler = handler;
        this.detectInterval = detectInterval;
        this.maxBlockTimes = maxBlockTimes;

        reportor = new ReportTool(handler);
    }

    /**
     * 启动检测使能
     */
    void start()
    {
        runFlag = true;
        
        // Post a runnable into the UI thread's message queue that keeps resetting the block counter.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                currentBlockTimes = 0;
                if (runFlag)
                {
                    handler.postDelayed(this, INSERT_MESSAGE_INTERVAL);
                }
            }
        }, INSERT_MESSAGE_INTERVAL);
        
        // Watchdog thread: report when the UI thread has not reset the counter
        // for more than maxBlockTimes checks
        new Thread()
        {
            @Override
            public void run()
            {
                Thread uiThread = handler.getLooper().getThread();
                while (runFlag)
                {
                    try
                    {
                        Thread.sleep(detectInterval);
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt only cuts the sleep short; the loop keeps checking.
                        e.printStackTrace();
                    }

                    // Example: with detectInterval 100 and maxBlockTimes 3, the counter first
                    // reads 4 at the fifth check, about 500 ms without a reset, and a report
                    // follows on every later check until the UI thread runs the reset.
                    if (currentBlockTimes > maxBlockTimes)
                    {
                        
                        // Try to retrieve call stack
                        StackTraceElement[] arr = uiThread.getStackTrace();
                        StringBuilder b = new StringBuilder();
                        for (int i = 0; i < arr.length; i++)
                        {
                            b.append("\n" + arr[i].toString());
                        }
                        reportor.recordToLog("Unresponsive, stack trace:"
                                + b.toString(), reportIdCounter);
                        reportor.reportToUI("Unresponsive......", reportIdCounter);

                        ++reportIdCounter;
                    }
                    
                    ++currentBlockTimes;
                }
            }
        }.start();
    }

    /**
     * 关闭监测使能
     * */
    void stop()
    {
        // Both loops stop on their next turn; the watchdog may still run one more check after its
        // current sleep.
        runFlag = false;
        currentBlockTimes = 0;
    }
}
