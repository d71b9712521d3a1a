/*
 * Callbacks through which player events reach the UI: song changes, state and progress updates,
 * completion, finished lyric downloads, and refusals such as not logged in, no network,
 * mobile-network streaming not allowed or roaming.
 */
package com.huawei.musiclogic.service.player.callback;

import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;

public interface IPlayerListener {

    void onPlayerNewSong(MusicPlayInfo next);

    void onPlayerStateChanged();//准备好

    void onPlayerProgress();//进度改变

    void onPlayerChange(MusicPlayInfo pre, MusicPlayInfo next);

    void onPlaying(MusicPlayInfo next);

    void onPlayerSongComplete();

    void onPlayerNotLogin();

    void onPlayerNotOpenClub();

    void onGetUrlError(CommonOutput resultInfo);

    void onNotStreamViaMobileNetwork();

    void onOnlineMusicViaNoNetwork();

    /**
     * path is the lyric file path that PlayerListenerMgr.onGetLyricFinish forwards unchanged.
     */
    void onGetLyricFinish(String path);

    void onNetworkRoaming();

    void onPlayerNotOpenOnlineStreamingClub();
}
