/*
 * Holds the player state as an int of bit flags, one bit per constant, so several states can be
 * set at once; each has method tests one bit and isPreparing combines two of them.
 */
package com.huawei.softclient.common.audioplayer.playback;

/**
 * 播放器状态位：加载一首歌的过程中各状态位累加
 */
public class PlayerHubState {
    public static final int INITED = 0x1;

    public static final int PREPARING = 0x2;

    public static final int PREPARED = 0x4;

    public static final int PLAYING = 0x8;

    public static final int PAUSED = 0x10;

    public static final int STOPED = 0x20;

    public static final int COMPLETED = 0x40;

    public static final int ERROR = 0x80;

    /**
     * The whole flag set; setState replaces it rather than adding a bit, so a caller that wants
     * bits to accumulate must OR the new bit into getState() itself.
     */
    private int mState;

    public void setState(int state) {
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public boolean hasError() {
        return (mState & ERROR) != 0;
    }

    public boolean hasPaused() {
        return (mState & PAUSED) != 0;
    }

    public boolean hasPlaying() {
        return (mState & PLAYING) != 0;
    }

    public boolean hasPrepared() {
        return (mState & PREPARED) != 0;
    }

    public boolean hasPreparing() {
        return (mState & PREPARING) != 0;
    }

    public boolean hasStoped() {
        return (mState & STOPED) != 0;
    }

    /**
     * True only between the start and end of preparation: state 0x2 gives true, while
     * PREPARING|PREPARED (0x6) gives false.
     */
    public boolean isPreparing() {
        return hasPreparing() && !hasPrepared();
    }
}
