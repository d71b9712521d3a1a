package com.huawei.musiclogic.tools.player.rbt;

/**
 * Play state of the ring-back tone preview player.
 */
public interface IRbtPlayerCallback {
    void onPlayPrepared();

    void onPlayCompletion();
}
