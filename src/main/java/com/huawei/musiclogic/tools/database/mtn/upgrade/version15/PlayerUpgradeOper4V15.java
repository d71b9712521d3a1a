/*
 * Carries the old player state into its new storage during the upgrade. doUpgradePlayerInfo reads
 * the saved play index, which is also stored in ShareData, and goes on only if it is not -1. It
 * then applies the saved play mode to the player logic and picks the tables to read. The product
 * and present tables are added only when the saved playlist type is 2. handleVersion15 turns the
 * rows into a MusicPlayList and saves its JSON under a ShareData key. The player logic is fetched
 * once, in the constructor.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.version15;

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
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerUpgradeOper4V15
{
    private static final String TAG = "PlayerUpgradeOper4V15";

    /**
     * Set once from LogicCenter when the object is built, and used only to apply the play mode.
     */
    private IPlayerLogic mPlayLogic;

    /**
     * PlayerUpgradeOper4V15
     */
    public PlayerUpgradeOper4V15()
    {
        mPlayLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    /**
     * do upgrade play list and playInfo
     * @param db SQLiteDatabase
     */
    public void doUpgradePlayerInfo(SQLiteDatabase db)
    {
        Logger.d(TAG, "doUpgradePlayerInfo");
        //获取PlayIndex
        int playIndex = getCurPlayIndex4Update2V15((Context) SDKInit.getInstance().getContext());

        // Only -1 stops the upgrade. A value such as -2 passes this check, although
        // getCurPlayIndex4Update2V15 saves the index only for values above -1.
        if (playIndex != -1)
        {
            Map<Class<?>, String> tablemap = new HashMap<>();
            tablemap.put(MusicPlayInfoBean.class, "playlist_music_info_table");
            //获取PlayMode
            PlayMode curPlayMode = getCurPlayMode((Context) SDKInit.getInstance().getContext());
            if (curPlayMode != null)
            {
                mPlayLogic.setPlayMode(curPlayMode);
            }

            //存在在线音乐，才进行在线数据提取
            if (getCurPlaylistType((Context) SDKInit.getInstance().getContext()) == 2)
            {
                Logger.i(TAG, "doUpgradePlayerInfo | The cache musiclist have online music!");
                tablemap.put(MusicProduct.class, "music_playlist_product");
                tablemap.put(PresentInfo.class, "music_playlist_present");
            }
            else
            {
                Logger.i(TAG, "doUpgradePlayerInfo | The cache musiclist type is local!");
            }

            handleVersion15(db, tablemap, playIndex);
        }
    }

    //Upgrade 15
    private void handleVersion15(SQLiteDatabase db, Map<Class<?>, String> tablemap, int playIndex)
    {
        List<MusicPlayInfoBean> result = DatabaseTools4V15.queryMusicPlayInfoBeanTable(db, tablemap);
        // On a null or empty result nothing is saved. The index and the play mode were already
        // applied before this point.
        if (result != null && !result.isEmpty())
        {
            Logger.d(TAG, "doUpgradePlayerInfo | result.size = " + result.size());
            MusicPlayList musicPlayList = MusicPlayList.genPlayList();
            ArrayList<MusicPlayInfo> musicPlayInfos = new ArrayList<>();

            MusicPlayInfo musicPlayInfo;
            for (MusicPlayInfoBean musicPlayInfoBean : result)
            {
                musicPlayInfo = BeanUtil.musicPlayInfoBean2MusicPlayInfo(musicPlayInfoBean);
                musicPlayInfos.add(musicPlayInfo);
            }
            musicPlayList.setPlayList(musicPlayInfos);
            musicPlayList.setStartPlayPos(playIndex);
            musicPlayList.setPlaylistName("default_playlist_type");
            // A failure while packing or saving is logged and swallowed, so the upgrade goes on
            // without a saved play list.
            try
            {
                JSONObject playListJO = musicPlayList.packJson();
                Logger.d(TAG, "doUpgradePlayerInfo | playListJO" + playListJO.toString());
                ShareData.getInstance().saveString("key_player_play_list", playListJO.toString());
            }
            catch (Exception e)
            {
                Logger.e(TAG, "saveCurPlaylist, exception:", e);
            }
        }
        else
        {
            Logger.d(TAG, "doUpgradePlayerInfo | result.isEmpty()");
        }
    }
    private int getCurPlayIndex4Update2V15(Context context)
    {
        Logger.d(TAG, "getCurPlayIndex4Update2V15");
        int curPlayIndex = SharedPreferencesUtil.getIntValue(context, "music.Index");
        Logger.d(TAG, "getCurPlayIndex4Update2V15() | curPlayIndex = " + curPlayIndex);
        // The index goes to ShareData only when it is zero or more, before the caller checks for
        // -1.
        if (curPlayIndex > -1)
        {
            ShareData.getInstance().saveString("key_player_play_index", String.valueOf(curPlayIndex));
        }
        return curPlayIndex;
    }

    private int getCurPlaylistType(Context context)
    {
        SharedPreferences playListPreferences = context.getSharedPreferences(
                "PlayListTypeFromCache", Context.MODE_PRIVATE);
        // A missing preference yields 2, the online type.
        int playListType = playListPreferences.getInt("cachePlayListType", 2);
        return playListType;

    }

    private PlayMode getCurPlayMode(Context context)
    {
        SharedPreferences playModePreferences = context.getSharedPreferences("player.mode",
                Context.MODE_PRIVATE);
        // Saved value 2 maps to SONG_REPEAT, 3 to PLAY_LIST_SHUFFLE and 4 to PLAY_LIST_ORDER. Any
        // other value, including the default 1, maps to PLAY_LIST_REPEAT.
        int curPlayMode = playModePreferences.getInt("playmode", 1);
        PlayMode playMode;
        switch (curPlayMode)
        {
            case 2:
                playMode = PlayMode.SONG_REPEAT;
                break;
            case 4:
                playMode = PlayMode.PLAY_LIST_ORDER;
                break;
            case 3:
                playMode = PlayMode.PLAY_LIST_SHUFFLE;
                break;
            default:
                playMode = PlayMode.PLAY_LIST_REPEAT;
                break;
        }
        Logger.d(TAG, "getPlayMode: " + playMode);
        return playMode;
    }
}
