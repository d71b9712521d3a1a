/*
 * Parses the keyword search reply, which may carry up to five kinds of result: songs, albums,
 * artists, MVs and playlists, each with its own total and list. parseJson handles each kind
 * independently: a total key sets its int field, and a non-empty array becomes a new Vector of the
 * matching bean, parsed element by element in array order. Each total it finds is also copied into
 * the inherited recordSum, so the last kind present wins, unless the reply has an explicit
 * recordSum. That key is read last and overrides them all. Getters and setters expose every total
 * and list.
 */
package com.huawei.musicsdk.request.musicinfo.musicsearch;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;

import java.util.Vector;

/**
 * 
 * 关键字查询响应
 *<br>
 * 
 */
public class MusicSearchRsp extends BaseResponse {

    /**
     * 歌曲总数<br>
     */
    private int songSum;
    /**
     * 音乐内容列表<br>
     */
    private Vector musicContentList;

    /**
     * 专辑总数<br>
     */
    private int albumSum;

    /**
     * 专辑信息列表<br>
     */
    private Vector albumInfoList;

    /**
     * 歌手总数<br>
     */
    private int singerSum;

    /**
     * 歌手信息列表<br>
     */
    private Vector artistInfoList;

    /**
     * MV总数<br>
     */
    private int mvSum;

    /**
     * 视频内容<br>
     */
    private Vector videoContentList;

    /**
     * 播放列表总数<br>
     */
    private int playListSum;

    /**
     * 播放列表<br>
     */
    private Vector playLists;

    /**
     * 专辑信息列表<br>
     * 
     * @return albumInfoList
     */
    public Vector getAlbumInfoList() {
        // Null unless parseJson saw a non-empty albumInfoList or a setter assigned one.
        return albumInfoList;
    }

    /**
     * 专辑总数<br>
     * 
     * @return 专辑总数
     */
    public int getAlbumSum() {
        return albumSum;
    }

    /**
     * 歌手信息列表<br>
     * 
     * @return 歌手信息列表
     */
    public Vector getArtistInfoList() {
        return artistInfoList;
    }

    /**
     * 音乐内容列表<br>
     * 
     * @return 音乐内容列表
     */
    public Vector getMusicContentList() {
        return musicContentList;
    }

    /**
     * MV总数<br>
     * 
     * @return MV总数
     */
    public int getMvSum() {
        return mvSum;
    }

    /**
     * 获得播放列表总数
     *
     * @return 播放列表总数
     */
    public int getPlayListSum() {
        return playListSum;
    }

    /**
     * @return 播放列表
     */
    public Vector getPlayLists() {
        return playLists;
    }

    /**
     * 歌手总数<br>
     * 
     * @return 歌手总数
     */
    public int getSingerSum() {
        return singerSum;
    }

    /**
     * 歌曲总数<br>
     * 
     * @return 歌曲总数
     */
    public int getSongSum() {
        return songSum;
    }

    /**
     * 获得视频内容<br>
     * 
     * @return 视频内容
     */
    public Vector getVideoContentList() {
        return videoContentList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // dataArray and temp are reused for every section; setting them and the beans to null
        // after each use only clears the local references.
        JSONArray dataArray;
        JSONObject temp;
        // A total is read with getInt only when its key is present; a missing total keeps its
        // current value, which is 0 on a fresh instance.
        if (json.has("songSum")) {
            songSum = json.getInt("songSum");
            // recordSum is overwritten in a fixed order: songSum, albumSum, singerSum, mvSum,
            // playListSum, then recordSum itself. Example: a reply with songSum 120 and albumSum 8
            // and no recordSum ends with recordSum 8; adding recordSum 50 makes it 50.
            recordSum = songSum;
        }
        if (json.has("musicContentList")) {
            dataArray = json.getJSONArray("musicContentList");
            // An empty or absent array leaves the list field as it was, which is null on a fresh
            // instance, so callers must null-check each list even when its total is positive.
            if (null != dataArray && dataArray.length() > 0) {
                musicContentList = new Vector();
                // Totals and list lengths are read separately and never compared, so songSum can
                // exceed the number of MusicContent entries parsed here.
                for (int n = 0; n < dataArray.length(); n++) {
                    MusicContent mc = new MusicContent();
                    temp = dataArray.getJSONObject(n);
                    mc.parseJson(temp);
                    musicContentList.addElement(mc);
                    mc = null;
                    temp = null;
                }
            }
            dataArray = null;
        }
        if (json.has("albumSum")) {
            albumSum = json.getInt("albumSum");
            // The album total, like each later total, replaces whatever the song section wrote
            // into recordSum.
            recordSum = albumSum;
        }
        if (json.has("albumInfoList")) {
            dataArray = json.getJSONArray("albumInfoList");
            if (null != dataArray && dataArray.length() > 0) {
                // Each element becomes an AlbumInfo, appended in array order.
                albumInfoList = new Vector();
                for (int n = 0; n < dataArray.length(); n++) {
                    AlbumInfo ai = new AlbumInfo();
                    temp = dataArray.getJSONObject(n);
                    ai.parseJson(temp);
                    albumInfoList.addElement(ai);
                    ai = null;
                    temp = null;
                }
            }
            dataArray = null;
        }
        if (json.has("singerSum")) {
            singerSum = json.getInt("singerSum");
            recordSum = singerSum;
        }
        if (json.has("artistInfoList")) {
            dataArray = json.getJSONArray("artistInfoList");
            if (null != dataArray && dataArray.length() > 0) {
                // Artist entries use ArtistInfo; the array key is artistInfoList, while the
                // matching total is singerSum.
                artistInfoList = new Vector();
                for (int n = 0; n < dataArray.length(); n++) {
                    ArtistInfo ai = new ArtistInfo();
                    temp = dataArray.getJSONObject(n);
                    ai.parseJson(temp);
                    artistInfoList.addElement(ai);
                    ai = null;
                    temp = null;
                }
            }
            dataArray = null;
        }
        if (json.has("mvSum")) {
            mvSum = json.getInt("mvSum");
            recordSum = mvSum;
        }
        if (json.has("videoContentList")) {
            dataArray = json.getJSONArray("videoContentList");
            if (null != dataArray && dataArray.length() > 0) {
                // Video entries are parsed with the same MusicContent bean as the song list, so
                // both lists hold the same element type.
                videoContentList = new Vector();
                for (int n = 0; n < dataArray.length(); n++) {
                    MusicContent bmc = new MusicContent();
                    temp = dataArray.getJSONObject(n);
                    bmc.parseJson(temp);
                    videoContentList.addElement(bmc);
                    bmc = null;
                    temp = null;
                }
            }
            dataArray = null;
        }
        if (json.has("playListSum")) {
            playListSum = json.getInt("playListSum");
            recordSum = playListSum;
        }
        if (json.has("playLists")) {
            dataArray = json.getJSONArray("playLists");
            if (null != dataArray && dataArray.length() > 0) {
                // Playlist entries become SimplePlayList objects.
                playLists = new Vector();
                for (int i = 0; i < dataArray.length(); i++) {
                    SimplePlayList bc = new SimplePlayList();
                    temp = dataArray.getJSONObject(i);
                    bc.parseJson(temp);
                    playLists.addElement(bc);
                    bc = null;
                    temp = null;
                }
            }
            dataArray = null;
        }
        // Read last, so an explicit recordSum overrides any per-kind total copied into it above.
        if (json.has("recordSum")) {
            recordSum = json.getInt("recordSum");
        }
    }

    /**
     * 专辑信息列表<br>
     * 
     * @param albumInfoList
     *            专辑信息列表
     */
    public void setAlbumInfoList(Vector albumInfoList) {
        // Setters store the given reference as is, so later changes the caller makes to that
        // Vector are seen through this object.
        this.albumInfoList = albumInfoList;
    }

    /**
     * 专辑总数<br>
     * 
     * @param albumSum
     *            专辑总数
     */
    public void setAlbumSum(int albumSum) {
        // Setting a total only replaces its field; unlike parseJson, it does not update recordSum.
        this.albumSum = albumSum;
    }

    /**
     * 设置歌手信息列表
     * 
     * @param artistInfoList
     */
    public void setArtistInfoList(Vector artistInfoList) {
        this.artistInfoList = artistInfoList;
    }

    /**
     * 设置音乐内容列表<br>
     * 
     * @param musicContentList
     *            音乐内容列表
     */
    public void setMusicContentList(Vector musicContentList) {
        this.musicContentList = musicContentList;
    }

    /**
     * MV总数<br>
     * 
     * @param mvSum
     *            MV总数
     */
    public void setMvSum(int mvSum) {
        this.mvSum = mvSum;
    }

    /**
     * 设置播放列表总数
     *
     * @param playListSum 播放列表总数
     */
    public void setPlayListSum(int playListSum) {
        this.playListSum = playListSum;
    }

    /**
     * 设置播放列表
     * 
     * @param playLists
     *            播放列表
     */
    public void setPlayLists(Vector playLists) {
        this.playLists = playLists;
    }

    /**
     * 歌手总数<br>
     * 
     * @param singerSum
     *            歌手总数
     */
    public void setSingerSum(int singerSum) {
        this.singerSum = singerSum;
    }

    /**
     * 歌曲总数<br>
     * 
     * @param songSum
     *            歌曲总数
     */
    public void setSongSum(int songSum) {
        this.songSum = songSum;
    }

    /**
     * 设置视频内容<br>
     * 
     * @param videoContentList
     *            视频内容
     */
    public void setVideoContentList(Vector videoContentList) {
        this.videoContentList = videoContentList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // recordSum is not part of this text; only the per-kind totals and lists are shown.
        return ("MusicSearchRsp [songSum=" + songSum + ", musicContentList=" + musicContentList + ", albumSum=" + albumSum
                + ", albumInfoList=" + albumInfoList + ", singerSum=" + singerSum + ", artistInfoList=" + artistInfoList
                + ", mvSum=" + mvSum + ", videoContentList=" + videoContentList + ", playListSum=" + playListSum
                + ", playLists=" + playLists + "]");
    }
}
