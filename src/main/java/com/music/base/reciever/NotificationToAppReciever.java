/*
 * Brings the app to the foreground when its broadcast arrives. It relaunches the class of the
 * activity that ActivityUtil reports as current, or SlidingMainActivity when there is none.
 */
package com.music.base.reciever;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.ui.app.main.SlidingMainActivity;
import com.music.base.util.ActivityUtil;

public class NotificationToAppReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationToAppReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        launchApplication(context);
    }

    private void launchApplication(Context context) {
        Logger.d(TAG, "onReceive launchApplication");

        Activity currentActivity = ActivityUtil.getCurActvity();

        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK is needed to start an activity from a receiver's context. RESET_TASK_IF_NEEDED
        // and SINGLE_TOP let an existing task come forward, and avoid stacking a second copy when
        // that activity is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (currentActivity == null) {// 找不到App中的相关Activity,启动SlidingMainActivity
            intent.setClass(context.getApplicationContext(), SlidingMainActivity.class);
            
        } else {
            // Only the class of the current activity is reused. The new intent carries none of
            // that activity's original extras.
            intent.setClass(context.getApplicationContext(), currentActivity.getClass());
        }

        context.startActivity(intent);
    }
}
