/*
 * Plays audio from a URL through one static MediaPlayer held by a lazily created singleton. play()
 * resets the player, sets the URL and prepares asynchronously; onPrepared then starts playback and
 * tells the callback, while onCompletion or a failed setup clears the stored URL and reports
 * completion. stopPlay() releases and nulls the player, and the next play() builds a new one. The
 * callback passed to the latest play() receives every later event.
 */
package com.huawei.musiclogic.tools.player.rbt;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;

import java.io.IOException;

/**
 * RBT 播放工具类
 */

public final class RbtPlayerTools
        implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    /**
     * Null after stopPlay() until play() recreates it through initPlayer().
     */
    private static MediaPlayer mMediaPlayer;
    private static RbtPlayerTools mRbtPlayer;
    private static String TAG = "RbtPlayerTools";
    /**
     * Held only by stopPlay() around stopping and releasing the player.
     */
    private Object mediaPlayerLock = new Object();
    /**
     * URL of the current or pending playback; set to empty on completion, setup failure or stop,
     * so playing the same URL again restarts it.
     */
    private String mUrl;
    private IRbtPlayerCallback mPlayStateCallback = null;

    private RbtPlayerTools() {
        initPlayer();
    }

    /**
     * Registers this instance as the listener, so prepare, buffering and completion events reach
     * the overrides below.
     */
    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
    }

    public String getPlayUrl() {
        return mUrl;
    }

    public static synchronized RbtPlayerTools getInstance() {
        if (null == mRbtPlayer) {
            mRbtPlayer = new RbtPlayerTools();
        }
        return mRbtPlayer;
    }

    public void play(final String url, IRbtPlayerCallback callback) {
        mPlayStateCallback = callback;
        try {
            // A non-empty URL equal to mUrl that is already playing is left alone; after
            // stopPlay() mUrl is empty, so equals() fails before the null player is touched.
            if (!StringUtil.isNullOrEmpty(url) && url.equals(mUrl) && mMediaPlayer.isPlaying()) {
                return;
            }
        } catch (IllegalStateException e) {
            // isPlaying() throws in an invalid player state; the exception is only printed and
            // setup continues.
            e.printStackTrace();
        }
        mUrl = url;
        try {
            Logger.d(TAG, "Play Url:" + url);
            if (mMediaPlayer == null) {
                Logger.d(TAG, "mMediaPlayer == null");
                initPlayer();
            }
            // reset() returns the player to idle, which setDataSource() requires, even while
            // another URL is playing.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(url);
            // Returns at once; playback starts later in onPrepared().
            mMediaPlayer.prepareAsync();

        } catch (IllegalArgumentException e) {
            Logger.e(TAG, e.toString());
            notifyPlayEnded();
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
            notifyPlayEnded();
        } catch (IOException e) {
            Logger.e(TAG, e.toString());
            notifyPlayEnded();
        }
    }

    /**
     * A failed setup is reported through onPlayCompletion(), so the caller gets the same end
     * signal as a finished track.
     */
    private void notifyPlayEnded() {
        mUrl = "";
        if (mPlayStateCallback != null) {
            mPlayStateCallback.onPlayCompletion();
        }
    }

    public boolean getPlayStatus() {
        boolean bStatus = false;
        try {
            // the player is released and nulled by stopPlay()
            if (mMediaPlayer != null) {
                bStatus = mMediaPlayer.isPlaying();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
        }
        Logger.d(TAG, "getPlayStatus bStatus = " + bStatus);
        return bStatus;
    }

    /**
     * Calling start() before preparation finishes throws IllegalStateException, which is logged
     * and ignored.
     */
    public void playOrPause() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            } else {
                mMediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.toString());
        }
    }

    public void stopPlay() {
        synchronized (mediaPlayerLock) {
            if (mMediaPlayer != null) {
                try {
                    mUrl = "";
                    mMediaPlayer.stop();
                    mMediaPlayer.release();
                    mMediaPlayer = null;
                } catch (IllegalStateException e) {
                    Logger.e(TAG, e.toString());
                }
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Logger.d(TAG, "onPrepared");
        if (mPlayStateCallback != null) {
            mPlayStateCallback.onPlayPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mUrl = "";
        Logger.d(TAG, "onCompletion");
        if (mPlayStateCallback != null) {
            mPlayStateCallback.onPlayCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.d(TAG, "onBufferingUpdate percent = " + percent);
    }
}
