/*
 * Toggles playback through the player logic whenever its broadcast arrives, whatever the intent
 * holds.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;

public class NotificationPlayOrPauseReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationPlayOrPauseReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // The intent is not examined; every broadcast delivered here flips between playing and
        // paused.
        playerLogic.playOrPause();
    }
}
