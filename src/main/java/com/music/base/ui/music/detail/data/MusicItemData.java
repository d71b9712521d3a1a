/*
 * One row of music data in the UI. It can hold a MusicContent plus artist, album, playlist or
 * search-result info, a download task, a transaction ID and flags for selection and playing.
 * getMusicContent prefers the content of the ContentSimpleInfo when that is set, and the
 * display-name getters and indexAmongMusic all read through it. Apart from that, the class is a
 * plain holder of the values set on it.
 */
package com.music.base.ui.music.detail.data;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.List;

/**
 * 界面中音乐类的数据表示
 * 
 */
public class MusicItemData {

    public int getValidDownTimes() {
        return validDownTimes;
    }

    public void setValidDownTimes(int validDownTimes) {
        this.validDownTimes = validDownTimes;
    }

    //音乐信息
    private MusicContent musicContent;
    
    //歌手信息
    private ArtistInfo artistInfo;
    
    //专辑信息
    private AlbumInfo albumInfo;
    
    //歌单信息
    private ListResultInfo palylistInfo;
    
    //搜索音乐时，可能存的音乐信息，设置后优先于musicContent
    private ContentSimpleInfo contentSimpleInfo;
    
    //下载的任务对象
    private DownloadTask downloadTask;
    
    //是否被选中
    private boolean isSelected;
    
    //是否正在播放
    private boolean isPlaying = false;
    
    /**
     * Starts at 0 and changes only through setValidDownTimes.
     */
    private int validDownTimes;
    
    private String transactionID;

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public MusicContent getMusicContent() {
		// Once contentSimpleInfo is set, setMusicContent no longer affects the result until
		// contentSimpleInfo is set back to null. The result can be null even when
		// contentSimpleInfo is set, if that info has no content.
		return contentSimpleInfo == null ? musicContent : contentSimpleInfo.getMusicContent();
	}

	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}

	public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public DownloadTask.Status getDownloadStatus() {
        // Null both when no task is attached and when the task reports a null status.
        return downloadTask == null ? null : downloadTask.getStatus();
    }

    public ArtistInfo getArtistInfo() {
        return artistInfo;
    }

    public void setArtistInfo(ArtistInfo artistInfo) {
        this.artistInfo = artistInfo;
    }

    public AlbumInfo getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }

    public ListResultInfo getPalylistInfo() {
        return palylistInfo;
    }

    public void setPalylistInfo(ListResultInfo palylistInfo) {
        this.palylistInfo = palylistInfo;
    }

    public ContentSimpleInfo getContentSimpleInfo() {
        return contentSimpleInfo;
    }

    public void setContentSimpleInfo(ContentSimpleInfo contentSimpleInfo) {
        this.contentSimpleInfo = contentSimpleInfo;
    }
    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    public String getDisplaySingerName() {
        // Goes through getMusicContent, so it follows the same precedence as that method.
        return AppTool.getArtistName(getMusicContent());
    }
    

    public String getDisplayAlbumName() {
        return AppTool.getAlbumName(getMusicContent());
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * The index that the row at position has among the rows with music content, which is its
     * index in the list that the adapters' getData builds.
     */
    public static int indexAmongMusic(List<MusicItemData> items, int position) {
        int index = 0;
        // Counts the rows before position that are non-null and carry content. The loop stops at
        // position or at the end of the list, whichever comes first. For rows [music, header
        // without content, music, music] and position 3, the result is 2. A position of 0 or less
        // gives 0.
        for (int i = 0; i < position && i < items.size(); i++) {
            MusicItemData item = items.get(i);
            if (item != null && item.getMusicContent() != null) {
                index++;
            }
        }
        return index;
    }
}
