/*
 * Output side of the performance monitors: writes warnings to the logger under one tag, shows
 * short toasts with the SDK's context, and logs a list of stack samples one entry per line. Id -1
 * marks summary lines that belong to no single report.
 */
package com.huawei.musiclogic.tools.performance;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.ability.init.SDKInit;

import java.util.List;

/**
 * 异常报告 <br/>
 * 
 */

class ReportTool
{
    private static final String TAG = "UXPerformance";

    private Handler handler;

    ReportTool(Handler handler)
    {
        this.handler = handler;
    }

    void reportToUI(final String message, final long messageId)
    {
        // Posted to the given handler, so with the UI handler the toast appears only once that
        // thread is free again.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                String msg = "W[" + messageId + "]:" + message;
                Context appCtx = (Context) SDKInit.getInstance().getContext();
                if (null != appCtx)
                {
                    Toast.makeText(appCtx, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    void recordToLog(String message, long messageId)
    {
        Logger.w(TAG, "Report[" + messageId + "]:" + message);
    }

    void recordStackSample(List<String> stackDescList, long messageId)
    {
        // Samples are numbered from 1 in list order.
        int i = 0;
        for (String stackInfo : stackDescList)
        {
            ++i;
            Logger.w(TAG, "Report[" + messageId + "], sample:" + i + ", stack:"
                    + stackInfo);
        }
    }
}
