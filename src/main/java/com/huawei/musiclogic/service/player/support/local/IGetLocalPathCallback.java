package com.huawei.musiclogic.service.player.support.local;

/**
 * Receiver of the prompts raised while the local path of a song is looked up.
 */
public interface IGetLocalPathCallback {
}
