/*
 * A static facade over AudioPlayerHub, backed by one eagerly created private instance. Playback
 * commands (play, pause, stop, prev, next, seekAndPlay, playList, playMusic) are queued through
 * the inherited notifyAsync as a code and payload. handleMsg, the INotify override, maps each code
 * onto hub calls. Getters, init, list loading and restoring, seek, setVolume and delPlayList call
 * the hub directly on the caller's thread, so they are not ordered with commands still waiting in
 * the queue.
 */
package com.huawei.softclient.common.audioplayer.playback.controller;

import android.content.Context;

import com.huawei.softclient.common.audioplayer.PlayList;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayListImpl;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 音频播放控制
 * 
 * 
 */
public class AudioPlayKeys extends INotify {
    /**
     * 实例
     */
    private static AudioPlayKeys mInstance = new AudioPlayKeys();

    /**
     * 播放
     */
    private static final int MSG_PLAY = 0;

    /**
     * 暂停
     */
    private static final int MSG_PAUSE = 1;

    /**
     * 停止
     */
    private static final int MSG_STOP = 2;

    /**
     * seek 播放
     */
    private static final int MSG_SEEK = 3;

    /**
     * 上一首
     */
    private static final int MSG_PREV = 4;

    /**
     * 下一首
     */
    private static final int MSG_NEXT = 5;

    /**
     * 开始播放音乐
     */
    private static final int MSG_PLAY_MUSIC = 6;

    /**
     * 开始播放列表
     */
    private static final int MSG_PLAY_LIST = 7;

    /**
     * 删除列表
     */
    private static final int DEL_PLAY_LIST = 9;

    /**
     * seek 并播放
     */
    private static final int MSG_SEEK_AND_PLAY = 10;

    /**
     * 开始播放列表的参数
     */
    private static class PlayListParams {
        /**
         * 列表名
         */
        String name;

        /**
         * 位置
         */
        int pos;

        /**
         * 循环模式
         */
        PlayMode playMode;
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        // Because it is queued, the pause reaches AudioPlayerHub only when handleMsg runs, after
        // any commands queued before it.
        mInstance.notifyAsync(MSG_PAUSE, null);
    }

    /**
     * 删除列表
     */
    public static void delPlayList() {
        AudioPlayerHub.delCurPlaylist();
    }

    /**
     * 获取当前音乐
     */
    public static Music getCurMusic() {
        return AudioPlayerHub.getCurMusic();
    }

    /**
     * 获取当前播放列表
     * 
     * @return 返回的列表
     */
    public static PlayListImpl getCurPlayList() {
        return AudioPlayerHub.getCurPlayList();
    }

    /**
     * 获取播放列表名称
     * 
     * @return 列表名称
     */
    public static String getPlayListName() {
        return AudioPlayerHub.getCurPlayListName();
    }

    /**
     * 获取播放状态
     * 
     * @return 状态值
     */
    public static int getState() {
        return AudioPlayerHub.getPlayerState();
    }

    /**
     * 获取错误代码
     * 
     * @return 错误代码
     */
    public static int getErrorCode() {
        return AudioPlayerHub.getErrorCode();
    }

    /**
     * 获取音量
     * 
     * @return 音量值
     */
    public static int getVolume() {
        return AudioPlayerHub.getVolume();
    }

    // 初始化播放器
    /**
     * @param context
     * @param audioPlayerConfig
     */
    public static void init(Context context, final AudioPlayerConfig audioPlayerConfig) {
        AudioPlayerHub.init(audioPlayerConfig, context);

    }

    /**
     * @return 播放器是否初始化
     */
    public static boolean isInited() {
        return AudioPlayerHub.isInited();
    }

    // 加载播放列表
    /**
     * @param [in] name 播放列表名称
     * @param [in] pos 第 pos 首歌
     */
    public static void loadPlayList(String name, int pos) {
        // Synchronous load that passes the same false flag as the queued MSG_PLAY_LIST path, but
        // it neither calls playCurMusic afterwards nor clears queued messages.
        AudioPlayerHub.loadPlayList(name, pos, false);
    }

    /**
     * 恢复播放列表
     * 
     * @param [in] name 播放列表名称
     * @param [in] pos
     */
    public static void restorePlayList(String name, int pos) {
        AudioPlayerHub.restorePlayList(name, pos);
    }

    /**
     * 下一首
     */
    public static void next() {
        mInstance.notifyAsync(MSG_NEXT, null);
    }

    /**
     * 播放
     */
    public static void play() {
        mInstance.notifyAsync(MSG_PLAY, null);
    }

    /**
     * 播放列表，支持二次调用
     */
    public static void playList(String name, int pos) {
        LogUtils.debug("AudioPlayKeys playList");
        // Pending messages are cleared before queuing, so a quick second call does not leave the
        // first request waiting to run ahead of it; this is what allows repeated calls.
        mInstance.removeCallbacksAndMessages();

        PlayListParams p = new PlayListParams();
        p.name = name;
        p.pos = pos;

        mInstance.notifyAsync(MSG_PLAY_LIST, p);
    }

    /**
     * 播放列表，支持二次调用
     */
    public static void playList(String name, int pos, PlayMode playMode) {
        LogUtils.debug("AudioPlayKeys playList");
        mInstance.removeCallbacksAndMessages();

        PlayListParams p = new PlayListParams();
        p.name = name;
        p.pos = pos;
        // Only this overload sets playMode. The two-argument form leaves it null, and handleMsg
        // then keeps the list's existing mode.
        p.playMode = playMode;

        mInstance.notifyAsync(MSG_PLAY_LIST, p);
    }

    /**
     * @param m 播放音乐，支持二次调用
     */
    public static void playMusic(Music m) {
        LogUtils.debug("AudioPlayKeys playMusic");
        mInstance.removeCallbacksAndMessages();
        // The Music object itself is the payload, cast back in the MSG_PLAY_MUSIC case.
        mInstance.notifyAsync(MSG_PLAY_MUSIC, m);
    }

    /**
     * 上一首
     */
    public static void prev() {
        mInstance.notifyAsync(MSG_PREV, null);
    }

    /**
     * seek 播放
     * 
     * @param progress 进度
     */
    public static void seek(final int progress) {
        // Unlike seekAndPlay, this seek is not queued. It reaches the hub at once, so it can run
        // ahead of play or pause calls still waiting in the queue.
        AudioPlayerHub.seek(progress, true);
    }

    /**
     * seek 播放
     * 
     * @param progress 进度
     */
    public static void seekAndPlay(final int progress) {
        // progress is autoboxed to Integer here and unboxed by the cast in the MSG_SEEK_AND_PLAY
        // case.
        mInstance.notifyAsync(MSG_SEEK_AND_PLAY, progress);
    }

    /**
     * @param [in] volume 设置音量
     */
    public static void setVolume(int volume) {
        AudioPlayerHub.setVolume(volume);
    }

    /**
     * 停止
     */
    public static void stop() {
        mInstance.notifyAsync(MSG_STOP, null);
    }

    @Override
    protected void handleMsg(int what, Object obj) {
        // Runs each queued command against AudioPlayerHub. Each cast must match the payload type
        // the public method queued; unknown codes are ignored.
        switch (what) {
            case MSG_PLAY:
                AudioPlayerHub.play();
                break;
            case MSG_PAUSE:
                LogUtils.debug("AudioPlayKey PAUSE");
                AudioPlayerHub.pause();
                break;
            case MSG_STOP:
                LogUtils.debug("AudioPlayKeys STOP");
                AudioPlayerHub.stop();
                break;

            case MSG_SEEK:
                AudioPlayerHub.seek((Integer)obj, true);
                break;

            case MSG_PREV:
                AudioPlayerHub.prev();
                break;
            case MSG_NEXT:
                AudioPlayerHub.next(true);
                break;

            case MSG_PLAY_MUSIC:
                LogUtils.debug("AudioPlayKeys PLAY_MUSIC");
                // Loading comes first so that playCurMusic acts on the new track rather than the
                // previous one.
                AudioPlayerHub.loadMusic((Music)obj, true, false);
                AudioPlayerHub.playCurMusic();
                break;
            case MSG_PLAY_LIST:
                LogUtils.debug("AudioPlayKeys PLAY_LIST");
                PlayListParams p = (PlayListParams)obj;
                AudioPlayerHub.loadPlayList(p.name, p.pos, false);
                AudioPlayerHub.playCurMusic();

                // The mode is applied after playback has started, and only when PlayListHub finds
                // a list by that name and a mode was given.
                PlayList pl = PlayListHub.getPlayList(p.name);
                if (pl != null && p.playMode != null) {
                    pl.setPlayMode(p.playMode);

                }
                break;

            case DEL_PLAY_LIST:
                AudioPlayerHub.delCurPlaylist();
                break;

            case MSG_SEEK_AND_PLAY:
                AudioPlayerHub.seekAndPlay((Integer)obj, true);
                break;

            default:
                break;
        }
    }

    /**
     * 单例模式
     */
    private AudioPlayKeys() {

    }

}
