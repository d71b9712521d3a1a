/*
 * Carries the player's play mode, play index and cached play list from old SharedPreferences files
 * and playlist tables into ShareData. The mode and index getters copy any stored non-negative
 * value into ShareData as a side effect. When an index exists, table names are chosen by the
 * cached play list type, the stored music details are turned into MusicPlayInfo entries, and the
 * packed play list JSON is saved. The old mode and index preferences are removed only after that
 * save succeeds.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.version10;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicDetail;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicProduct;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerUpgradeOper {
    private static final String TAG = "PlayerUpgradeOper";

    public void doUpgradePlayerInfo(SQLiteDatabase db) {
        // 1.读取上一版本数据,包括playList，PlaylistType
        MusicDatabaseMgr.getInstance().getContext();
        // The returned mode is ignored; the call is made only so the stored mode is copied into
        // ShareData.
        getCurPlayMode((Context) SDKInit.getInstance().getContext());
        int playIndex = getCurPlayIndex((Context) SDKInit.getInstance().getContext());

        // -1 means no saved index. Then no play list is migrated and neither old preference is
        // removed, although a saved mode has already been copied.
        if (playIndex != -1) {
            // Maps each bean class to the table it is read from; queryMusicDetialTable receives
            // the whole map.
            Map<Class<?>, String> tablemap = new HashMap<Class<?>, String>();
            tablemap.put(MusicDetail.class, "playlist_music_info");
            int playListType = getCurPlaylistType((Context) SDKInit.getInstance().getContext());
            // Type 2, which is also the default when no type is stored, adds the product and
            // present tables; any other type reads only the music info table.
            if (playListType == 2) {
                tablemap.put(MusicProduct.class, "music_playlist_product");
                tablemap.put(PresentInfo.class, "music_playlist_present");
                Logger.i(TAG, "The cache musiclist have online music!");
            } else {
                Logger.i(TAG, "The cache musiclist type is local!");
            }
            List<MusicDetail> result = DatabaseTools.queryMusicDetialTable(db, tablemap);
            if (result != null && !result.isEmpty()) {
                // 新版本生成musicPlayList
                MusicPlayList musicPlayList = MusicPlayList.genPlayList();
                ArrayList<MusicPlayInfo> musicPlayInfos = new ArrayList<MusicPlayInfo>();
                for (MusicDetail musicDetail : result) {
                    MusicPlayInfo musicPlayInfo = BeanUtil.musicDetail2MusicPlayInfo(musicDetail);
                    musicPlayInfos.add(musicPlayInfo);
                }
                musicPlayList.setPlayList(musicPlayInfos);
                // The saved index is used as given and is not checked against the list size.
                musicPlayList.setStartPlayPos(playIndex);
                musicPlayList.setPlaylistName("default_playlist_type");
                // If packing or saving throws, the old preferences are left in place.
                try {
                    JSONObject playListJO = musicPlayList.packJson();
                    ShareData.getInstance().saveString("key_player_play_list", playListJO.toString());
                    removePreference((Context) SDKInit.getInstance().getContext(), "player.mode", "playmode");
                    removePreference((Context) SDKInit.getInstance().getContext(), "music.Index", "musicPlayIndex");

                } catch (Exception e) {
                    Logger.e(TAG, "saveCurPlaylist, exception:", e);
                }
            }
        }
    }

    private void removePreference(Context context, String preferenceKey, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // commit writes synchronously; its boolean result is ignored.
        editor.commit();
    }

    private int getCurPlayMode(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("player.mode", Context.MODE_PRIVATE);
        // A missing key gives -1, and only values of 0 or more are copied, stored as decimal
        // strings.
        int curPlayMode = sharedPreferences.getInt("playmode", -1);
        if (curPlayMode > -1) {
            ShareData.getInstance().saveString("key_player_mode", String.valueOf(curPlayMode));
        }
        return curPlayMode;
    }

    private int getCurPlayIndex(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("music.Index", Context.MODE_PRIVATE);
        int curPlayIndex = sharedPreferences.getInt("musicPlayIndex", -1);
        if (curPlayIndex > -1) {
            ShareData.getInstance().saveString("key_player_play_index", String.valueOf(curPlayIndex));
        }
        return curPlayIndex;
    }

    private int getCurPlaylistType(Context context) {
        SharedPreferences sharedPreferences =
                context.getSharedPreferences("PlayListTypeFromCache", Context.MODE_PRIVATE);
        // Defaults to 2, so a device with no stored type takes the branch that also reads the
        // product and present tables.
        return sharedPreferences.getInt("cachePlayListType", 2);
    }

}
