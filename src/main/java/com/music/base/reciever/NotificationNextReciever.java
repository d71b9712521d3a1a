/*
 * Skips to the next track through the player logic when its broadcast arrives. If
 * AppTool.isAdMusic reports that the current track's content is an ad, the request is ignored, so
 * an ad cannot be skipped from here. The intent's contents are not read.
 */
package com.music.base.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.util.AppTool;

public class NotificationNextReciever extends BroadcastReceiver {
    private static final String TAG = "NotificationNextReciever";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        MusicPlayInfo mCurMusicInfo = playerLogic.getCurPlayMusic();
        if (!AppTool.isAdMusic(mCurMusicInfo.getMusicContent())) {
            playerLogic.next();
        }
    }
}
