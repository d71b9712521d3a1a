package com.huawei.musiclogic.tools.performance;

import android.os.Handler;

/**
 * 性能检测工具 <br/>
 */

public final class UXPerformance
{
    /**
     * Binds to the looper of the thread that creates this object. That thread is the one both
     * monitors measure and the one toasts appear on.
     */
    private Handler handler = new Handler();

    private ExecutingMeter executingMeter = null;
    private ResponsiveHeartBeat responsiveHeartBeat = null;

    /**
     * 启动时长检测
     * 
     * @param threadhold 检测阈值
     */
    public void enableExecutingMeter(int threadhold)
    {
        // A second enable call is ignored, along with its threshold. Disable first to apply a new
        // one.
        if (null == executingMeter)
        {
            executingMeter = new ExecutingMeter(handler, threadhold);
            executingMeter.start();
        }
    }

    /**
     * 停止时长检测
     */
    public void disableExecutingMeter()
    {
        if (null != executingMeter)
        {
            executingMeter.stop();
            // Cleared so a later enable builds a fresh meter. stop() quits its support thread.
            executingMeter = null;
        }
    }

    /**
     * 启动无响应监测
     * 
     * @param detectInterval 检测间隔
     * @param maxBlockTimes UI线程最大检测到Block的次数
     */
    public void enableResponsiveHeartBeat(int detectInterval, int maxBlockTimes)
    {
        if (null == responsiveHeartBeat)
        {
            // Same rule as the executing meter: the parameters only apply on the first enable
            // after a disable.
            responsiveHeartBeat = new ResponsiveHeartBeat(handler,
                    detectInterval, maxBlockTimes);
            responsiveHeartBeat.start();
        }
    }

    /**
     * 停止无响应监测
     */
    public void disableResponsiveHeartBeat()
    {
        if (null != responsiveHeartBeat)
        {
            responsiveHeartBeat.stop();
            responsiveHeartBeat = null;
        }
    }
}
