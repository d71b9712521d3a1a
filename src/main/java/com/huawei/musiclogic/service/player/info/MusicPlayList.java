/*
 * Holds an ordered list of MusicPlayInfo items with a name, a start index and a play mode. Static
 * factories build it from remote MusicContent, from local library data, from a single file path,
 * or from radio content merged with the player's current list. Each factory converts the items,
 * marks the one at the start index as clicked, and installs the list through setPlayList.
 * setPlayMode reads the list size for shuffle, so the list must be filled before shuffle is set.
 * parseJson and packJson carry the name, items and start index, but not the play mode.
 */
package com.huawei.musiclogic.service.player.info;

import android.text.TextUtils;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All music play list type:<br>
 * User's my music info, such as my like, my order, my download and so on. <br>
 * Hot rec in home page or Hot Music in discovery page or HotMv in discovery page.<br>
 */
public final class MusicPlayList {

    /** Logger tag. */
    private static final String TAG = "MusicPlayList";
    /**
     * Backing list, never reassigned. getMusicPlayList hands it out directly, so outside changes
     * to that list change this playlist.
     */
    private List<MusicPlayInfo> playInfoLst = new ArrayList<MusicPlayInfo>();

    private String playlistName;

    /**
     * Index into playInfoLst. It is not range-checked anywhere, and shuffle mode overwrites it.
     */
    private int startPlayPos;

    private PlayMode playMode;

    /**
     * Used only by setPlayMode to pick a random start index for shuffle.
     */
    private Random mRandom = new Random();

    /**
     * Private, so instances come only from the static factories.
     */
    private MusicPlayList(){

    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public void setPlayList(List<MusicPlayInfo> playInfoLst) {
        // Clears and refills the same list object, so lists already returned by getMusicPlayList
        // see the new contents. Later edits to the argument list do not affect this one. A null
        // argument throws only after the list has been cleared.
        this.playInfoLst.clear();
        this.playInfoLst.addAll(playInfoLst);
    }

    /**
     * Adds to the end without removing duplicates. startPlayPos is left unchanged.
     */
    public void appendPlayList(List<MusicPlayInfo> playInfoLst) {
        this.playInfoLst.addAll(playInfoLst);
    }

    /**
     * Get all <code>Music</code> object in this play list.
     *
     * @return list of Music
     */
    public List<Music> getMusicList() {
        // Builds a new list on each call, so adding to or removing from it leaves the playlist
        // untouched. The items are the same objects, though.
        List<Music> musicList = new ArrayList<Music>();
        for (MusicPlayInfo musicPlayInfo : playInfoLst) {
            musicList.add(musicPlayInfo);
        }
        return musicList;
    }

    /**
     * Get all <code>MusicPlayInfo</code> object in the current play list.
     *
     * @return list of MusicPlayInfo
     */
    public List<MusicPlayInfo> getMusicPlayList() {
        return this.playInfoLst;
    }

    public int getStartPlayPos() {
        return startPlayPos;
    }

    public void setStartPlayPos(int startPlayPos) {
        this.startPlayPos = startPlayPos;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
        if (playMode != null) {
            // Random play mode
            if (playMode == PlayMode.PLAY_LIST_SHUFFLE) {
                // For example, with 5 items nextInt(5) gives a start of 0 to 4. An empty list
                // keeps the previous start, and modes other than shuffle never move it.
                int i = playInfoLst == null ? 0 : playInfoLst.size();
                if (i > 0) {
                    startPlayPos = mRandom.nextInt(i);
                }
            }

        }
    }

    public static MusicPlayList genPlayList() {
        return new MusicPlayList();
    }

    public static MusicPlayList genPlayListByMusicContent(String playlistName, List<MusicContent> musicContentList, int position) {
        // Uses FullTrack as the music type.
        return genPlayListByMusicContent(playlistName, GlobalConstants.MusicConstants.MusicType.FullTrack, musicContentList, position);
    }

    public static MusicPlayList genPlayListByMusicContent(String playlistName, GlobalConstants.MusicConstants.MusicType musicType, List<MusicContent> musicContentList, int position) {
        Logger.d(TAG, "genPlayList: " + playlistName + ", musicType: " + musicType);
        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);
        // A null or empty name falls back to "default_playlist_type".
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playlistName) ? "default_playlist_type" : playlistName);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<MusicPlayInfo>();
        if (musicContentList != null && !musicContentList.isEmpty()) {
            MusicContent musicContent;
            MusicPlayInfo musicPlayInfo;
            for (int i = 0; i < musicContentList.size(); i++) {
                musicContent = musicContentList.get(i);
                musicPlayInfo = BeanUtil.musicContent2MusicPlayInfo(musicContent);
                musicPlayInfo.setMusicType(musicType);
                // Only the item whose index equals position is flagged. A position outside the
                // list flags none.
                musicPlayInfo.setUserClickToPlay(i == position);
                musicPlayInfoList.add(musicPlayInfo);
            }
        }
        musicPlayList.setPlayList(musicPlayInfoList);
        return musicPlayList;
    }

    public static MusicPlayList genRadioPlayList(List<MusicContent> musicInfoList, String playListName, String realName, int position) {
        return genRadioPlayList(musicInfoList, playListName, realName, position, null);
    }

    public static MusicPlayList genRadioPlayList(List<MusicContent> musicInfoList, String playListName, String realName, int position, String listCode) {
        Logger.d(TAG, "genRadioPlayList: " + playListName + " | realPlayListName : " + realName + " | listCode : " + listCode);
        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playListName) ? "radio_playlist_type" : playListName);
        // Radio lists are always set to repeat. This is safe before the list is filled, because
        // only shuffle reads the list size.
        musicPlayList.setPlayMode(PlayMode.PLAY_LIST_REPEAT);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<MusicPlayInfo>();

        // append radio old play list
        IPlayerLogic playerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        // When the player's current list has the same name, its items are placed before the new
        // ones and the start index is shifted past them. For example, 10 old items and position 2
        // give a start of 12.
        String curPlayListName = playerLogic.getCurPlayListName();
        // A null playListName never matches, because curPlayListName is already known to be
        // non-empty here.
        if (!StringUtil.isNullOrEmpty(curPlayListName) && curPlayListName.equals(playListName)) {
            List<MusicPlayInfo> curPlayInfoList = playerLogic.getCurrentPlayList();
            if (curPlayInfoList != null && !curPlayInfoList.isEmpty()) {
                Logger.d(TAG, "genRadioPlayList, append old radio play list");
                musicPlayInfoList.addAll(curPlayInfoList);
                musicPlayList.setStartPlayPos(position + curPlayInfoList.size());
            }
        }

        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            MusicContent musicInfo;
            MusicPlayInfo musicPlayInfo;
            for (int i = 0; i < musicInfoList.size(); i++) {
                musicInfo = musicInfoList.get(i);
                musicPlayInfo = BeanUtil.musicContent2MusicPlayInfo(musicInfo);
                // The click flag compares the index in the new content only, so old items keep
                // their own flags.
                musicPlayInfo.setUserClickToPlay(i == position);
                // Set real playlistname
                musicPlayInfo.setPlaylistName(realName);
                musicPlayInfo.setListCode(listCode);
                musicPlayInfoList.add(musicPlayInfo);
            }
        }
        musicPlayList.setPlayList(musicPlayInfoList);
        return musicPlayList;
    }

    public static MusicPlayList genRadioPlayList(List<MusicContent> musicInfoList, String playListName, int position) {
        // Passes a null real name, which in turn leaves listCode null.
        return genRadioPlayList(musicInfoList, playListName, null, position);
    }


    public static MusicPlayList genPlayListByLocalMusicData(String playlistName, List<LocalMusicData> musicInfoList, int position) {
        Logger.d(TAG, "genPlayList: " + playlistName);
        MusicPlayList musicPlayList = new MusicPlayList();
        musicPlayList.setStartPlayPos(position);
        musicPlayList.setPlaylistName(StringUtil.isNullOrEmpty(playlistName) ? "default_playlist_type" : playlistName);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<MusicPlayInfo>();
        if (musicInfoList != null && !musicInfoList.isEmpty()) {
            LocalMusicData musicInfo;
            MusicPlayInfo musicPlayInfo;
            for (int i = 0; i < musicInfoList.size(); i++) {
                musicInfo = musicInfoList.get(i);
                // Unlike the MusicContent factory, no music type is set here, so the item keeps
                // whatever the converter gives it.
                musicPlayInfo = BeanUtil.localMusicDataToMusicPlayInfo(musicInfo);
                musicPlayInfo.setUserClickToPlay(i == position);
                musicPlayInfoList.add(musicPlayInfo);
            }
        }
        musicPlayList.setPlayList(musicPlayInfoList);
        return musicPlayList;
    }

    public static MusicPlayList genPlayListByMusicFile(String filePath) {
        MusicPlayList musicPlayList = new MusicPlayList();
        String playName = "";
        // "/sdcard/Music/song.mp3" yields "song". A path with no "/", or whose last dot comes
        // before the last slash (such as "/a.b/c"), leaves the name empty.
        if (!TextUtils.isEmpty(filePath) && filePath.contains("/") && filePath.lastIndexOf(".") > filePath.lastIndexOf("/")) {
            playName = filePath.substring(filePath.lastIndexOf("/")+1, filePath.lastIndexOf("."));
        }

        MusicPlayInfo temp = new MusicPlayInfo();
        MusicContent musicInfo = new MusicContent();
        musicInfo.setMusicCode("-1");
        musicInfo.setMusicName(playName);
        temp.setMusicContent(musicInfo);
        // Marks the item as local, so playback uses localPath rather than a remote URL.
        temp.setIsLocal(true);
        temp.setLocalPath(filePath);
        temp.setLocalType(MusicPlayConstant.LocalType.local);
        temp.setPlayDataType(MusicPlayConstant.PlayDataType.local);
        temp.setUserClickToPlay(true);

        List<MusicPlayInfo> musicPlayInfoList = new ArrayList<MusicPlayInfo>();
        musicPlayInfoList.add(temp);

        // The single item is at index 0 and is already flagged as the clicked one.
        musicPlayList.setStartPlayPos(0);
        musicPlayList.setPlaylistName("default_playlist_type");
        musicPlayList.setPlayList(musicPlayInfoList);
        return musicPlayList;
    }

    public static boolean isValidPlaylist(MusicPlayList musicPlayList) {
        // True only for a non-null playlist holding at least one item.
        return (musicPlayList != null) && (musicPlayList.getMusicPlayList() != null) && !musicPlayList.getMusicPlayList().isEmpty();
    }

    /**
     * Parsed items are appended to the current list rather than replacing it. Absent keys leave
     * their fields as they were, and the play mode is never read.
     */
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            if (jsonObject.has("playlistName")) {
                playlistName = jsonObject.getString("playlistName");
            }

            if (jsonObject.has("playInfoLst")) {
                JSONArray playInfoLstJA = jsonObject.getJSONArray("playInfoLst");
                // An empty array adds nothing. Each element is parsed into a fresh MusicPlayInfo.
                if (playInfoLstJA != null && playInfoLstJA.length() > 0) {
                    for (int i = 0; i < playInfoLstJA.length(); i++) {
                        MusicPlayInfo musicPlayInfo = new MusicPlayInfo();
                        musicPlayInfo.parseJson(playInfoLstJA.getJSONObject(i));
                        playInfoLst.add(musicPlayInfo);
                    }
                }
            }

            if (jsonObject.has("startPlayPos")) {
                startPlayPos = jsonObject.getInt("startPlayPos");
            }
        }
    }

    /**
     * Writes the name and start index, and writes the list key only when there are items. The play
     * mode is not written, so a pack-then-parse round trip comes back without one.
     */
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("playlistName", playlistName);
        if (playInfoLst != null && !playInfoLst.isEmpty()) {
            JSONArray playInfoLstJA = new JSONArray();
            for (int i = 0; i < playInfoLst.size(); i++) {
                playInfoLstJA.put(playInfoLst.get(i).packJson());
            }
            jsonObject.put("playInfoLst", playInfoLstJA);
        }
        // Always written, even when the list is empty, so parseJson restores it regardless of the
        // items.
        jsonObject.put("startPlayPos", startPlayPos);
        return jsonObject;
    }

}
