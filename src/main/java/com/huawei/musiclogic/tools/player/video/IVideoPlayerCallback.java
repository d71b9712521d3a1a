/*
 * A single listener type for the video player that takes every MediaPlayer event interface plus
 * progress, waiting, start, stop and release events.
 */
package com.huawei.musiclogic.tools.player.video;

import android.media.MediaPlayer;

/**
 * Events of the video player: those of MediaPlayer plus progress and state changes.
 */
public interface IVideoPlayerCallback extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

    void onProgressUpdate(int currentPosition, int duration);

    void onWaiting();

    void onReleaseComplete();

    void onStopped();

    void onStart(int startTime);

    /**
     * Pause and the activity lifecycle events do nothing by default, so implementers override only
     * those they use.
     */
    default void onPaused() {
    }

    default void onActivityResume() {
    }

    default void onActivityPause() {
    }
}
