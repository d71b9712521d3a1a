/*
 * Quits the application through MusicApplication.quit() on any broadcast it receives, without
 * looking at the intent's action or extras.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.music.base.MusicApplication;

public class NotificationExitReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationExitReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        MusicApplication.getInstance().quit();
    }

}
