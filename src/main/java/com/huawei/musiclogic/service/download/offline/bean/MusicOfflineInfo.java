/*
 * Holds the summary of one offline download group: an album, a playlist or a set of standalone
 * songs, with the songs it covers and the download tasks already finished for it. Static factories
 * set the type, id, name, singer, picture and song list for each kind, and both song-only kinds
 * share one fixed id. Finished tasks are added and sorted through methods that lock the task list
 * itself. packJson and parseJson round-trip only the type, id, names, picture and ext1-ext3; the
 * song list, finished tasks and create time are not carried.
 */
package com.huawei.musiclogic.service.download.offline.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * offline album/playlist/musics info summary<br>
 */
public class MusicOfflineInfo {

    /**
     * Id given to every info built for standalone songs, so all of them fall under a single group
     * instead of one per album or playlist.
     */
    public static final String OFFLINE_ID_MUSIC = "musicoffline";

    /**
     * offline type<br>
     */
    private OfflineType offlineType;
    private String id;
    private String name;
    private String singerName;
    private PictureInfo pictureInfo;
    /**
     * Never replaced, only appended to through setMusicList, so the field is never null.
     */
    private List<MusicContent> musicList = new ArrayList<MusicContent>();
    /**
     * Serves as the lock for setFinishTask, sortFinishTask and addFinishTask; getFinishTask and
     * getFinishedNum read it without taking that lock.
     */
    private List<DownloadTask> finishTask = new ArrayList<DownloadTask>();

    /**
     * Set only through setCreateTime; neither packJson nor parseJson carries it.
     */
    private long createTime;

    private String ext1;
    private String ext2;
    private String ext3;

    /**
     * The songs are appended into the new info's own list, so later changes to the caller's list
     * do not show up; a null list leaves it empty.
     */
    public static MusicOfflineInfo genAlbumOfflineInfo(final List<MusicContent> musics, String albumName, String albumId,
            String singerName, PictureInfo pictureInfo) {
        MusicOfflineInfo albumOfflineInfo = new MusicOfflineInfo();
        if (musics != null) {
            albumOfflineInfo.setMusicList(musics);
        }
        albumOfflineInfo.setName(albumName);
        albumOfflineInfo.setId(albumId);
        albumOfflineInfo.setSingerName(singerName);
        albumOfflineInfo.setOfflineType(OfflineType.Album);
        albumOfflineInfo.setPictureInfo(pictureInfo);

        return albumOfflineInfo;
    }

    /**
     * No singer name is taken, so singerName stays null for playlists.
     */
    public static MusicOfflineInfo genPlaylistOfflineInfo(final List<MusicContent> musics, String name, String id,
            PictureInfo pictureInfo) {
        MusicOfflineInfo playlistOfflineInfo = new MusicOfflineInfo();
        if (musics != null) {
            playlistOfflineInfo.setMusicList(musics);
        }
        playlistOfflineInfo.setName(name);
        playlistOfflineInfo.setId(id);
        playlistOfflineInfo.setOfflineType(OfflineType.Playlist);
        playlistOfflineInfo.setPictureInfo(pictureInfo);
        return playlistOfflineInfo;
    }

    /**
     * gen music offline info
     *
     * @param musics
     * @return
     */
    public static MusicOfflineInfo genMusicsOfflineInfo(final List<MusicContent> musics) {
        // Name, singer and picture stay unset for this kind; only the list, the Music type and the
        // shared id are filled.
        MusicOfflineInfo offlineInfo = new MusicOfflineInfo();
        if (musics != null) {
            offlineInfo.setMusicList(musics);
        }
        offlineInfo.setOfflineType(OfflineType.Music);
        offlineInfo.setId(OFFLINE_ID_MUSIC);
        return offlineInfo;
    }

    /**
     * gen music offline info
     *
     * @param music
     * @return
     */
    public static MusicOfflineInfo genMusicOfflineInfo(final MusicContent music) {
        // A null song still yields an info, with an empty list rather than a null one.
        MusicOfflineInfo offlineInfo = new MusicOfflineInfo();
        if (music != null) {
            List<MusicContent> musics = new ArrayList<MusicContent>();
            musics.add(music);
            offlineInfo.setMusicList(musics);
        }
        offlineInfo.setOfflineType(OfflineType.Music);
        offlineInfo.setId(OFFLINE_ID_MUSIC);
        return offlineInfo;
    }

    public MusicOfflineInfo() {
    }

    public List<MusicContent> getMusicList() {
        return musicList;
    }

    /**
     * set the offline music list
     * <p>Adds the given music to the offline list summary information.<p>
     *
     * @param musicList Offline Music List.
     */
    public void setMusicList(List<MusicContent> musicList) {
        // Appends rather than replaces: calling with [a, b] and then [c] leaves [a, b, c]; the
        // elements are added by reference.
        if (musicList != null) {
            this.musicList.addAll(musicList);
        }
    }

    public List<DownloadTask> getFinishTask() {
        return finishTask;
    }

    /**
     * add finish download tasks<br>
     *
     * @param finishTask
     */
    public void setFinishTask(List<DownloadTask> finishTask) {
        // Appends the whole list with no duplicate check, unlike addFinishTask, so the same task
        // can end up in the list twice.
        synchronized (this.finishTask) {
            if (finishTask != null) {
                this.finishTask.addAll(finishTask);
            }
        }
    }

    public void sortFinishTask() {
        synchronized (this.finishTask) {
            // Orders by completeTime descending: tasks completed at 200 and 100 come out 200
            // first; a null on either side compares as equal and keeps its place.
            Collections.sort(finishTask, new Comparator<DownloadTask>() {
                @Override
                public int compare(DownloadTask lhs, DownloadTask rhs) {
                    int ret = 0;
                    if (lhs == null || rhs == null) {
                        return ret;
                    }
                    if (lhs.getCompleteTime() > rhs.getCompleteTime()) {
                        ret = -1;
                    } else if (lhs.getCompleteTime() < rhs.getCompleteTime()) {
                        ret = 1;
                    }
                    return ret;
                }
            });
        }
    }

    /**
     * add finish download task<br>
     *
     * @param finishTask
     */
    public void addFinishTask(DownloadTask finishTask) {
        synchronized (this.finishTask) {
            if (finishTask == null) {
                return;
            }
            // Duplicates are judged by DownloadTask.equals, so adding the same task twice keeps a
            // single entry.
            if (!this.finishTask.contains(finishTask)) {
                this.finishTask.add(finishTask);
            }
        }
    }

    public OfflineType getOfflineType() {
        return offlineType;
    }

    public void setOfflineType(OfflineType offlineType) {
        this.offlineType = offlineType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    /**
     * Counts entries in the finished list, which can include duplicates added through
     * setFinishTask.
     */
    public int getFinishedNum() {
        return finishTask.size();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public void setExt3(String ext3) {
        this.ext3 = ext3;
    }

    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The type is stored as its int value (1, 2 or 3) and the key is left out when the type is
        // null.
        if (offlineType != null) {
            jsonObject.put("offlineType", offlineType.getValue());
        }
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("singerName", singerName);
        // The picture is nested as its own packed object and left out when null.
        if (pictureInfo != null) {
            jsonObject.put("pictureInfo", pictureInfo.packJson());
        }
        jsonObject.put("ext1", ext1);
        jsonObject.put("ext2", ext2);
        jsonObject.put("ext3", ext3);

        return jsonObject;
    }

    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
        // Each field is overwritten only when its key is present, so missing keys keep current
        // values; an int outside 1-3 sets the type to null.
        if (jsonObject.has("offlineType")) {
            offlineType = OfflineType.getOfflineType(jsonObject.getInt("offlineType"));
        }
        if (jsonObject.has("id")) {
            id = jsonObject.getString("id");
        }
        if (jsonObject.has("name")) {
            name = jsonObject.getString("name");
        }
        if (jsonObject.has("singerName")) {
            singerName = jsonObject.getString("singerName");
        }
        if (jsonObject.has("pictureInfo")) {
            JSONObject musicJO = jsonObject.getJSONObject("pictureInfo");
            // A fresh PictureInfo replaces any existing one instead of merging into it.
            pictureInfo = new PictureInfo();
            pictureInfo.parseJson(musicJO);
        }

        if (jsonObject.has("ext1")) {
            ext1 = jsonObject.getString("ext1");
        }
        if (jsonObject.has("ext2")) {
            ext2 = jsonObject.getString("ext2");
        }
        if (jsonObject.has("ext3")) {
            ext3 = jsonObject.getString("ext3");
        }
    }

    /**
     * offline type<br>
     */
    public enum OfflineType {
        /**
         * Album
         */
        Album(1),
        /**
         * Playlist
         */
        Playlist(2),
        /**
         * Music(unrelated to album and playlist)
         */
        Music(3);
        /**
         * Stable int used for JSON and matched back by getOfflineType.
         */
        private int value;

        private OfflineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Inverse of getValue; any number other than 1, 2 or 3 returns null, so callers must
         * handle a null type.
         */
        public static OfflineType getOfflineType(int n) {
            OfflineType ret = null;
            switch (n) {
                case 1:
                    ret = Album;
                    break;
                case 2:
                    ret = Playlist;
                    break;
                case 3:
                    ret = Music;
                    break;
                default:
                    break;
            }
            return ret;
        }
    }
}
