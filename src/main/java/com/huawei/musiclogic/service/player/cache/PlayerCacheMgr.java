/*
 * Persists player state between runs as strings in ShareData: the play mode as a small integer
 * code, the index of the current song, and the current play list as JSON. loadPlayList reads the
 * list and the index back on a background thread and hands them to the player logic's loadMusic.
 * Anything is restored only if saveCurPlaylist and saveLastPlayIndex ran earlier.
 * updateCurPlaylist and clearCurPlaylist change only the stored list, never the index or the mode.
 */
package com.huawei.musiclogic.service.player.cache;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

public final class PlayerCacheMgr {
    private static final String TAG = "PlayerCacheMgr";
    
    /**
     * Eager singleton created when the class loads, so getInstance needs no locking and never
     * returns null.
     */
    private static PlayerCacheMgr instance = new PlayerCacheMgr();

    private PlayerCacheMgr(){
    }

    public static PlayerCacheMgr getInstance() {
        return instance;
    }

    //播放模式
    public void savePlayMode(PlayMode playMode) {
        Logger.d(TAG, "savePlayMode: "+playMode);
        // Storage codes are 1 for PLAY_LIST_REPEAT and any mode not listed, 2 song repeat, 3
        // shuffle and 4 in order; getPlayMode must keep the same mapping.
        int mode = 1;
        switch (playMode) {
            case PLAY_LIST_SHUFFLE:
                mode = 3;
                break;
            case PLAY_LIST_ORDER:
                mode = 4;
                break;
            case SONG_REPEAT:
                mode = 2;
                break;
            default:
                break;
        }
        // Stored as a decimal string, so SONG_REPEAT is saved as "2".
        ShareData.getInstance().saveString("key_player_mode", String.valueOf(mode));
    }

    public PlayMode getPlayMode() {
        String modeStr =  ShareData.getInstance().getString("key_player_mode");
        int mode = 1;
        // An absent or empty value falls back to code 1, which maps to PLAY_LIST_REPEAT below.
        if(StringUtil.isNullOrEmpty(modeStr)){
            mode = 1;
        }else{
            mode = StringProcess.getIntValue(modeStr);
        }

        // Any code other than 2, 3 or 4 yields PLAY_LIST_REPEAT; for example "3" gives
        // PLAY_LIST_SHUFFLE and "7" gives PLAY_LIST_REPEAT.
        PlayMode playMode = PlayMode.PLAY_LIST_REPEAT;
        switch (mode) {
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
                break;
        }
        Logger.d(TAG, "getPlayMode: "+playMode);
        return playMode;
    }

    //播放当前歌曲
    public void saveLastPlayIndex(int curPlayIndex) {
        ShareData.getInstance().saveString("key_player_play_index", String.valueOf(curPlayIndex));
    }

    //播放列表
    public void loadPlayList() {
        // The caller returns at once, and the player receives the list only later on this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits two seconds before reading, so the player logic gets the restored list
                    // no sooner than that.
                    Thread.sleep(2 * 1000);
                    String playListStr =  ShareData.getInstance().getString("key_player_play_list");
                    if(StringUtil.isNullOrEmpty(playListStr)){
                        Logger.d(TAG, "loadPlayList | playListStr = null");
                    }else {
                        MusicPlayList musicPlayLst = MusicPlayList.genPlayList();
                        musicPlayLst.parseJson(new JSONObject(playListStr));
                        // The start position comes from the separately saved index, so it reflects
                        // the last saveLastPlayIndex call, whichever list that index belonged to.
                        musicPlayLst.setStartPlayPos(getLastPlayIndex());
                        IPlayerLogic mPlayerLogic =
                                (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
                        mPlayerLogic.loadMusic(musicPlayLst);
                        Logger.d(TAG, "loadPlayList: " + playListStr);
                    }
                } catch (Exception e) {
                    // Malformed JSON, a parse error or an interrupted sleep is only logged, and
                    // then nothing is loaded.
                    Logger.e(TAG, "loadPlayList, exception:", e);
                }
            }
        }).start();
    }

    public int getLastPlayIndex() {
        String indexStr =  ShareData.getInstance().getString("key_player_play_index");
        return StringProcess.getIntValue(indexStr);
    }

    public void saveCurPlaylist(MusicPlayList playList) {

        try {
            // If packing fails, the exception is logged and nothing is written.
            JSONObject playListJO = playList.packJson();
            ShareData.getInstance().saveString("key_player_play_list", playListJO.toString());
        } catch (Exception e) {
            Logger.e(TAG, "saveCurPlaylist, exception:", e);
        }
    }

    public void clearCurPlaylist() {
        ShareData.getInstance().removeString("key_player_play_list");
    }

    /**
     * The old entry is removed first, so if saveCurPlaylist then fails the key stays absent and
     * loadPlayList finds no list.
     */
    public void updateCurPlaylist(MusicPlayList playList) {
        clearCurPlaylist();
        saveCurPlaylist(playList);
    }
}
