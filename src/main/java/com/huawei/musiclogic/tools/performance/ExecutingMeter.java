/*
 * Measures how long each message dispatch on the UI looper takes by installing a Printer as the
 * looper's message logger, which receives one line before and one after each dispatch. At a start
 * line a task goes to a private support thread that, after sampleInterval, begins taking periodic
 * stack dumps of the UI thread. At the end line pending sampling is cancelled, a running average
 * is updated, and if the delay passed the threshold the details, a toast and the stack samples are
 * reported. Samples and totals are only touched on the support thread. stop removes the logger and
 * quits that thread.
 */
package com.huawei.musiclogic.tools.performance;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.util.ArrayList;
import java.util.List;

/**
 * UI线程执行时长检测 <br/>
 * 
 */

final class ExecutingMeter
{
    private Handler handler;
    private ReportTool reportor;
    /**
     * UI-thread stack dumps taken during the current dispatch; written only on the support thread
     * and logged, then cleared, at the dispatch's end.
     */
    private List<String> stackSample = new ArrayList<String>();
    private long reportIdCounter = 0;

    private long totalDelay = 0;
    private long totalOppsCount = 0;
    
    private long threshold = 0;

    private Handler supportHandler = null;

    /**
     * Token on the start task and on every sample post, so one removeCallbacksAndMessages call
     * cancels both the pending start and the next sample.
     */
    private final Object sampleToken = new Object();

    /**
     * Milliseconds between stack samples; a dispatch shorter than this ends before the first
     * sample runs and produces none.
     */
    private int sampleInterval = 100;
    private int avgDelayReportBatch = 1000;
    
    ExecutingMeter(Handler uiHandler, long threshold)
    {
        this.handler = uiHandler;
        this.threshold = threshold;
        reportor = new ReportTool(uiHandler);
    }

    /**
     * 启动检测使能
     */
    void start()
    {
        startSupportThread();
        handler.getLooper().setMessageLogging(new DelayMeter(threshold));
    }

    /**
     * 关闭监测使能
     * */
    void stop()
    {
        // Stops measuring and quits the support thread's looper.
        handler.getLooper().setMessageLogging(null);
        if (null != supportHandler)
        {
            supportHandler.getLooper().quit();
        }
    }

    private void startSupportThread()
    {
        new Thread()
        {
            public void run()
            {
                Looper.prepare();
                // Until this runs, supportHandler is null and begin and end measurements are
                // skipped.
                supportHandler = new Handler();
                Looper.loop();
            }
        }.start();
    }

    private void beginMeasurement(final String msg)
    {
        if (null != supportHandler)
        {
            supportHandler.postAtTime(new Runnable()
            {

                @Override
                public void run()
                {
                    // Dispatches whose log line names FrameHandler, ViewRootHandler or
                    // ActivityThread are not sampled.
                    if (!isSystemCall(msg))
                    {
                        supportHandler.postAtTime(new SampleProcess(), sampleToken,
                                SystemClock.uptimeMillis() + sampleInterval);
                    }
                }
            }, sampleToken, SystemClock.uptimeMillis());
        }
    }

    private void endMeasurement(final boolean logging, final long delay,
            final long reportId, final String lastLoggingInfo)
    {
        if (null != supportHandler)
        {
            supportHandler.removeCallbacksAndMessages(sampleToken);

            supportHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    totalDelay += delay;
                    ++totalOppsCount;

                    // Example: after 1000 dispatches totalling 25500 ms this logs "Avg Delay:25"
                    // (integer division) under id -1.
                    if (0 == totalOppsCount % avgDelayReportBatch
                            && totalOppsCount > 0)
                    {
                        String summary = "Avg Delay:" + totalDelay
                                / totalOppsCount;
                        reportor.recordToLog(summary, -1);
                    }

                    if (!isSystemCall(lastLoggingInfo))
                    {
                        if (logging)
                        {
                            String detailedInfo = "Long Delay:" + delay
                                    + ", detail:" + lastLoggingInfo;
                            reportor.recordToLog(detailedInfo, reportId);

                            String tips = "Long Delay:" + delay;
                            reportor.reportToUI(tips, reportId);

                            reportor.recordStackSample(stackSample, reportId);
                        }

                        // Cleared after each non-system dispatch, reported or not, so samples
                        // never carry over to the next one.
                        stackSample.clear();
                    }
                }
            });
        }
    }

    private boolean isSystemCall(String msg)
    {
        return -1 != (msg.indexOf("FrameHandler"))
                || -1 != (msg.indexOf("ViewRootHandler"))
                || -1 != (msg.indexOf("ActivityThread"));
    }

    private class DelayMeter implements Printer
    {
        private static final String beginFlag = ">>>>> Dispatching";

        private int loggingTimesCounter;
        private String lastLoggingInfo;
        private long threshold = 0;
        private boolean adjusted = false;
        private long lastTimeStamp = 0;

        DelayMeter(long threshold)
        {
            this.threshold = threshold;
        }

        @Override
        public void println(String x)
        {
            adjustLoggingTimesCounter(x);

            // Even counts are start lines and odd counts are end lines, because the looper logs
            // one of each per dispatch.
            if (loggingTimesCounter % 2 == 0)
            {
                lastTimeStamp = System.currentTimeMillis();
                lastLoggingInfo = x;
                beginMeasurement(x);
            }
            else if (0 != lastTimeStamp)
            {
                // Reached only once a start was timed; if the first line seen was an end,
                // lastTimeStamp is still 0 and that end is ignored.
                long delay = System.currentTimeMillis() - lastTimeStamp;
                // Only delays strictly above threshold get a report id; ids count up from 0 and
                // are assigned on the UI thread.
                if (delay > threshold)
                {
                    endMeasurement(true, delay, reportIdCounter,
                            lastLoggingInfo);
                    ++reportIdCounter;
                }
                else
                {
                    endMeasurement(false, delay, -1, "");
                }
            }

            ++loggingTimesCounter;
        }

        private void adjustLoggingTimesCounter(String msg)
        {
            if (adjusted)
            {
                return;
            }
            else
            {
                // Decided once, on the first line: if it lacks the start flag, the meter was
                // installed mid-dispatch, so the counter begins odd.
                if (-1 != msg.indexOf(beginFlag))
                {
                    loggingTimesCounter = 0;
                }
                else
                {
                    loggingTimesCounter = 1;
                }
                adjusted = true;
            }
        }
    }

    private class SampleProcess implements Runnable
    {
        @Override
        public void run()
        {
            Thread uiThread = handler.getLooper().getThread();
            // Reads the UI thread's stack from the support thread, one line per frame, and
            // re-posts itself every sampleInterval until endMeasurement removes it; a 350 ms
            // dispatch gives about three samples.
            StackTraceElement[] arr = uiThread.getStackTrace();
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < arr.length; i++)
            {
                b.append("\n" + arr[i].toString());
            }

            stackSample.add(b.toString());

            if (null != supportHandler)
            {
                supportHandler.postAtTime(this, sampleToken,
                        SystemClock.uptimeMillis() + sampleInterval);
            }
        }
    }
}
