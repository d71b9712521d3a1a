package com.huawei.musiclogic.service.player.support.download;

/**
 * Receiver of the prompts raised while a song is cached for playing.
 */
public interface IDownloadMusicCallback {
}
