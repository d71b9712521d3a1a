/*
 * Abstract audio source that the playback code passes around and changes in place. Subclasses
 * supply the local path, remote URL and lyric locations. This base class holds playback timing
 * (duration, seek, last play, elapsed), the download progress of a temporary local file, and a
 * retry counter. Parceling is handed off in both directions to a play-notify support object:
 * writing goes through the AudioPlayerHelper config and reading goes through PlayBackService. Both
 * must be set up, and must use matching formats, before a Music is written to or read from a
 * Parcel.
 */
package com.huawei.softclient.common.audioplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.playback.playbackservice.PlayBackService;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音频播放所依赖的音源信息的抽象类.
 *
 */
public abstract class Music implements Parcelable {

    // media duration
    private int mDuration;

    private int seekTime;

    // 上一次播放时间
    private int mLastPlayTime;

    private int elapsedTime;


    /**
     * static field supporting for Creator
     */
    public static final Parcelable.Creator<Music> CREATOR = new Parcelable.Creator<Music>() {

        @Override
        public Music createFromParcel(Parcel parcel) {
            // The support object decides which concrete subclass is rebuilt, since this abstract
            // class cannot be instantiated here.
            return PlayBackService.getPlayNotifySupport().createFromParcel(parcel);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }

    };

    /**
     * supporting for writeToParcel
     */
    public void writeToParcel(Parcel dest, int flags) {
        // Nothing is written by this class itself, so createFromParcel can read back only what
        // this support object writes.
        AudioPlayerHelper.getConfig().getPlayNotifySupport().writeToParcel(this, dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public abstract boolean isLocalMusic();

    public abstract String getLocalPath();

    public abstract String getRemoteUrl();

    public abstract String getLycUrl();

    public abstract String getLycPath();

    public abstract void setIsLocal(boolean isLocal);

    public abstract void setLocalPath(String localPath);

    public abstract void setRemoteUrl(String url);

    public abstract void setLycUrl(String url);

    public abstract void setLycPath(String path);

    public String getLocalTempPath() {
        return localTempPath;
    }

    public void setLocalTempPath(String localTempPath) {
        this.localTempPath = localTempPath;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * AskLocalPath clears this flag when a local-path request succeeds or fails, and when a
     * pending request is cleared.
     */
    public boolean isGetLocalTempPath() {
        return isGettingLocalTempPath;
    }

    public void setGetLocalTempPath(boolean getLocalTempPath) {
        isGettingLocalTempPath = getLocalTempPath;
    }

    // temporary local download path
    private String localTempPath;

    // The file size has been downloaded
    private long downloadedSize;

    // The total file size
    private long totalSize;

    // Loading the temporary local path flag
    private boolean isGettingLocalTempPath;

    // Async acquisition of local paths
    private boolean asyncGetLocalPath;

    /**
     * Starts at 0. Being atomic, increments made from different threads are not lost.
     */
    private AtomicInteger retryTimes = new AtomicInteger(0);

    /**
     * With a limit of 1, isCanBeTry is true only while the counter is 0. One increaseRetryTimes
     * makes it false until restoreRetryTimes or setRetryTimes(0) runs.
     */
    private static final int MAX_RETRY_TIMES = 1;

    public boolean isAsyncGetLocalPath() {
        return asyncGetLocalPath;
    }

    public void setAsyncGetLocalPath(boolean asyncGetLocalPath) {
        this.asyncGetLocalPath = asyncGetLocalPath;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int dur) {
        mDuration = dur;
    }

    public int getLastPlayTime() {
        return mLastPlayTime;
    }

    public void setLastPlayTime(int time) {
        mLastPlayTime = time;
    }

    public int getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(int seekTime) {
        this.seekTime = seekTime;
    }

    public void restoreRetryTimes() {
        setRetryTimes(0);
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes.set(retryTimes);
    }

    public int increaseRetryTimes() {
        // Returns the count after incrementing, so the first retry returns 1.
        return retryTimes.incrementAndGet();
    }

    public boolean isCanBeTry() {
        return retryTimes.get() < MAX_RETRY_TIMES;
    }

}
