package com.huawei.musiclogic.service.player.support.lyric;

/**
 * Receiver of the prompts raised while a lyric is downloaded.
 */
public interface IDownloadLyricCallback {
}
