package com.huawei.musiclogic.service.player.support.restore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.service.player.cache.PlayerCacheMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.extrasupport.IRestorePlayListSupport;

/**
 * Restores the last saved play list when the play engine starts.
 */
public class RestorePlayListSupport implements IRestorePlayListSupport {
    private static final String TAG = "RestorePlayListSupport";

    @Override
    public boolean restore() {
        if (StringUtil.isNullOrEmpty(ShareData.getInstance().getString("key_player_play_list"))) {
            Logger.d(TAG, "restore, no saved play list");
            return false;
        }

        PlayerCacheMgr.getInstance().loadPlayList();
        return true;
    }
}
