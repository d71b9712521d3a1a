/*
 * Moves the old player state into the new storage. The saved play index, play mode and play list
 * type are read from shared preferences, and the cached play list rows are read from the database.
 * The rows become MusicPlayInfo objects in a MusicPlayList, whose JSON is saved through ShareData,
 * as is the index. The play mode is handed straight to the player logic, which is looked up from
 * LogicCenter when the object is created.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.version16;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerUpgradeOper4V16 {
    private static final String TAG = "PlayerUpgradeOper4V16";
    /**
     * Fetched once for each instance, so LogicCenter must be able to supply the player logic
     * before this class is constructed.
     */
    private IPlayerLogic mPlayLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * 方法说明：播放数据升级
     */
    public void doUpgradePlayerInfo(SQLiteDatabase db) {
        Logger.d(TAG, "doUpgradePlayerInfo");
        int playIndex = getCurPlayIndex4Update2V16((Context) SDKInit.getInstance().getContext());
        // A value of -1 stops the whole upgrade, so neither the play mode nor the play list is
        // migrated. Other negative values carry on, though only values above -1 were saved as the
        // index.
        if (playIndex == -1) {
            return;
        }
        Map<Class<?>, String> tablemap = new HashMap<>();
        tablemap.put(MusicPlayInfoBean.class, "playlist_music_info_table");
        PlayMode curPlayMode = getCurPlayMode((Context) SDKInit.getInstance().getContext());
        // The mode is applied before the play list is read, so it is kept even when no rows are
        // found.
        if (null != curPlayMode) {
            mPlayLogic.setPlayMode(curPlayMode);
        }
        // 2 表示缓存的播放列表包含在线音乐
        if (getCurPlaylistType((Context) SDKInit.getInstance().getContext()) == 2) {
            tablemap.put(MusicProduct.class, "music_playlist_product");
            tablemap.put(PresentInfo.class, "music_playlist_present");
            Logger.i(TAG, "doUpgradePlayerInfo | The cache musiclist have online music!");

        } else {
            Logger.i(TAG, "doUpgradePlayerInfo | The cache musiclist type is local!");
        }
        handleVersion16(db, tablemap, playIndex);
    }

    private void handleVersion16(SQLiteDatabase db, Map<Class<?>, String> tablemap, int playIndex) {
        List<MusicPlayInfoBean> result = DatabaseTools4V16.queryMusicPlayInfoBeanTable(db, tablemap);
        // A null or empty result saves no play list, though the index may already have been saved
        // by getCurPlayIndex4Update2V16.
        if (result != null && !result.isEmpty()) {
            Logger.d(TAG, "doUpgradePlayerInfo | result.size = " + result.size());
            MusicPlayList musicPlayList = MusicPlayList.genPlayList();
            MusicPlayInfo musicPlayInfo;
            ArrayList<MusicPlayInfo> musicPlayInfos = new ArrayList<>();
            for (MusicPlayInfoBean musicPlayInfoBean : result) {
                musicPlayInfo = BeanUtil.musicPlayInfoBean2MusicPlayInfo(musicPlayInfoBean);
                musicPlayInfos.add(musicPlayInfo);
            }
            musicPlayList.setPlayList(musicPlayInfos);
            musicPlayList.setStartPlayPos(playIndex);
            musicPlayList.setPlaylistName("default_playlist_type");
            // If packing or saving throws, the error is only logged and no play list is stored.
            try {
                JSONObject playListJO = musicPlayList.packJson();
                Logger.d(TAG, "doUpgradePlayerInfo | playListJO" + playListJO.toString());
                ShareData.getInstance().saveString("key_player_play_list", playListJO.toString());
            } catch (Exception e) {
                Logger.e(TAG, "saveCurPlaylist, exception:", e);
            }
        } else {
            Logger.d(TAG, "doUpgradePlayerInfo | result.isEmpty()");
        }
    }


    private int getCurPlayIndex4Update2V16(Context context) {
        Logger.d(TAG, "getCurPlayIndex4Update2V16");
        // Negative values are not written to ShareData, but they are still returned to the caller.
        int curPlayIndex = SharedPreferencesUtil.getIntValue(context, "music.Index");
        Logger.d(TAG, "getCurPlayIndex4Update2V16() | curPlayIndex = " + curPlayIndex);
        if (curPlayIndex > -1) {
            ShareData.getInstance().saveString("key_player_play_index", String.valueOf(curPlayIndex));
        }
        return curPlayIndex;
    }

    private int getCurPlaylistType(Context context) {
        SharedPreferences preferences =
                context.getSharedPreferences(
                        "PlayListTypeFromCache", Context.MODE_PRIVATE);
        return preferences
                .getInt("cachePlayListType", 2);
    }

    private PlayMode getCurPlayMode (Context context) {
        PlayMode playMode;
        SharedPreferences preferences = context.getSharedPreferences("player.mode", Context.MODE_PRIVATE);
        // A missing key reads as 1, which falls to PLAY_LIST_REPEAT, as does every value not
        // listed.
        switch (preferences.getInt("playmode", 1)) {
            case 2:
                playMode = PlayMode.SONG_REPEAT;
                break;
            case 3:
                playMode = PlayMode.PLAY_LIST_SHUFFLE;
                break;
            case 4:
                playMode = PlayMode.PLAY_LIST_ORDER;
                break;
            default:
                playMode = PlayMode.PLAY_LIST_REPEAT;
        }
        Logger.d(TAG, "getPlayMode: " + playMode);
        return playMode;
    }
}
