/*
 * Turns player events into calls on the abstract on* hooks that a subclass implements. Each public
 * event method logs, packs its arguments into one payload (a Music, boxed Integer or Boolean,
 * String, two-slot Object[] or PairOfNumber) and passes it with an ID code to
 * MsgNotifier.handleMsg. handleMsg either posts a MsgHandler to mHandler or dispatches at once, as
 * AudioPlayerHelper's config decides. doHandleMsg then casts the payload back and calls the
 * matching hook. beginLoadMusic is the one event that skips this path and returns the hook's
 * result directly.
 */
package com.huawei.softclient.common.audioplayer.playback.callback;

import android.os.Handler;

import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 音频播放器接口
 * 
 */
public abstract class IAudioPlayerCallback {
    /**
     * The fifteen codes 0 to 14 are matched in doHandleMsg. Each public event method pairs one
     * code with a fixed payload type, and the two must stay in step or the cast in doHandleMsg
     * throws ClassCastException.
     */
    private static final int ID_PLAY = 0;
    private static final int ID_PAUSE = 1;
    private static final int ID_STOP = 2;
    private static final int ID_COMPLETE = 3;
    private static final int ID_ERROR = 4;
    private static final int ID_CHANGE = 5;
    private static final int ID_PROCESS = 6;
    private static final int ID_LYRIC = 7;
    private static final int ID_BUFFER = 8;
    private static final int ID_INIT_SUCCESS = 9;
    private static final int ID_INIT_FAILED = 10;
    private static final int ID_ASK_REMOTE_URL_BEGIN = 11;
    private static final int ID_ASK_REMOTE_URL_ERROR = 12;
    private static final int ID_ASK_REMOTE_URL_READY = 13;
    private static final int ID_ASK_REMOTE_URL_CANCELED = 14;

    /**
     * 在线播放，通知缓冲进度
     * 
     * @param percent
     */
    public void buffer(int percent) {
        LogUtils.debug("IAudioPlayerCallback buffer:" + percent);
        // percent is autoboxed to Integer here and unboxed by the (Integer) cast in doHandleMsg
        // before onBuffering is called.
        mNotifier.handleMsg(ID_BUFFER, percent);
    }

    /**
     * 切换中
     * 
     * 
     */
    public void change(Music prevMusic, Music nextMusic) {
        LogUtils.debug("IAudioPlayerCallback change , prevMusic = " + prevMusic + ", nextMusic = " + nextMusic);
        // Both tracks travel in one two-slot Object[], with index 0 the previous track and index 1
        // the next. prevMusic may be null, and doHandleMsg checks for that before resetting its
        // retry count.
        mNotifier.handleMsg(ID_CHANGE, new Object[] { prevMusic, nextMusic });
    }

    /**
     * 播放完成
     * 
     * @param m
     */
    public void complete(Music m) {
        LogUtils.debug("IAudioPlayerCallback complete , m =" + m);
        mNotifier.handleMsg(ID_COMPLETE, m);
    }

    /**
     * 播放错误
     * 
     */
    public void error(Music m, int what, int extra) {
        LogUtils.debug("IAudioPlayerCallback error , m =" + m + ", what = " + what + ",extra = " + extra);
        // what goes into PairOfNumber.first and extra into second, with the track in music;
        // onError receives them in that order.
        mNotifier.handleMsg(ID_ERROR, new PairOfNumber(m, what, extra));
    }

    /**
     * 播放器初始化失败
     * 
     * @param [in] what 错误类型
     * @param [in] extra 其他错误码
     */
    public void initFailed(int what, int extra) {
        LogUtils.debug("IAudioPlayerCallback initFailed , what = " + what + ",extra = " + extra);
        // Uses the two-argument PairOfNumber, so its music field stays null.
        mNotifier.handleMsg(ID_INIT_FAILED, new PairOfNumber(what, extra));
    }

    /**
     * 播放器初始化成功
     * 
     * @param [in] isRestorePlayer 是否恢复播放器，
     */
    public void initSucess(boolean isRestorePlayer) {
        LogUtils.debug("IAudioPlayerCallback initSucess , isRestorePlayer = " + isRestorePlayer);
        // The boolean is autoboxed to Boolean here and unboxed again in doHandleMsg.
        mNotifier.handleMsg(ID_INIT_SUCCESS, isRestorePlayer);
    }

    /**
     * 歌词准备好
     * 
     * @param path
     */
    public void lyricReady(String path) {
        LogUtils.debug("IAudioPlayerCallback lyricReady , path = " + path);
        mNotifier.handleMsg(ID_LYRIC, path);
    }

    /**
     * 暂停状态
     * 
     * @param m
     */
    public void paused(Music m) {
        LogUtils.debug("IAudioPlayerCallback paused , m = " + m);
        mNotifier.handleMsg(ID_PAUSE, m);
    }

    /**
     * 播放中
     * 
     * @param m
     */
    public void playing(Music m) {
        LogUtils.debug("IAudioPlayerCallback playing , m = " + m);
        mNotifier.handleMsg(ID_PLAY, m);
    }

    /**
     * 播放进度，当前播放到timeMsec 毫秒
     * 
     * @param timeMsec
     */
    public void process(Music m, int timeMsec, int duration) {
        LogUtils.debug("IAudioPlayerCallback process , m = " + m);
        // The position and the duration ride in PairOfNumber.first and second, so process(m, 1500,
        // 240000) ends as onProcess(m, 1500, 240000).
        mNotifier.handleMsg(ID_PROCESS, new PairOfNumber(m, timeMsec, duration));
    }

    /**
     * 停止状态
     * 
     * @param m
     */
    public void stop(Music m) {
        LogUtils.debug("IAudioPlayerCallback stop , m = " + m);
        mNotifier.handleMsg(ID_STOP, m);
    }

    /**
     * 询问播放地址开始
     * 
     * @param m
     */
    public void askRemoteUrlBegin(Music m) {
        LogUtils.debug("IAudioPlayerCallback askRemoteUrlBegin , m = " + m);
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_BEGIN, m);
    }

    /**
     * 取消了询问
     * 
     * @param m
     */
    public void askRemoteUrlCanceled(Music m) {
        LogUtils.debug("IAudioPlayerCallback askRemoteUrlCanceled , m = " + m);
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_CANCELED, m);
    }

    /**
     * 询问播放地址成功获得
     * 
     * @param m
     */
    public void askRemoteUrlReady(Music m) {
        LogUtils.debug("IAudioPlayerCallback askRemoteUrlReady , m = " + m);
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_READY, m);
    }

    /**
     * 询问播放地址失败
     * 
     * @param m
     */
    public void askRemoteUrlError(Music m) {
        LogUtils.debug("IAudioPlayerCallback askRemoteUrlError , m = " + m);
        mNotifier.handleMsg(ID_ASK_REMOTE_URL_ERROR, m);
    }

    /**
     * 
     * 开始加载音乐
     * 
     * @param prevMusic
     * @param loadMusic
     */
    public boolean beginLoadMusic(Music prevMusic, Music loadMusic) {
        LogUtils.debug("IAudioPlayerCallback beginLoadMusic , prevMusic = " + prevMusic + ", loadMusic = " + loadMusic);
        // Unlike every other event, this skips MsgNotifier. The hook runs synchronously on the
        // caller's thread whatever the threading config, which is how its boolean can be returned.
        return onBeginLoadMusic(prevMusic, loadMusic);
    }

    /**
     * 开始加载音乐
     * 
     * @param prevMusic
     * @param loadMusic
     */
    protected abstract boolean onBeginLoadMusic(Music prevMusic, Music loadMusic);

    /**
     * 在线播放，通知自己的缓存器缓存了多少
     * 
     * @param percent
     */
    protected abstract void onBuffering(int percent);

    /**
     * 播放器初始化失败调用
     * 
     * @param what
     * @param extra
     */
    protected abstract void onAudioPlayerInitFailed(int what, int extra);

    /**
     * 
     * 播放器初始化成功调用
     * 
     * @param isRestorePlayer
     */
    protected abstract void onAudioPlayerInitSuccess(boolean isRestorePlayer);

    /**
     * 切歌时
     * 
     * @param prevMusic：之前的音乐
     * @param curMusic：切换到的音乐
     */
    protected abstract void onChange(Music prevMusic, Music curMusic);

    /**
     * @param m
     */
    protected abstract void onComplete(Music m);

    /**
     * @param m 当前的音乐
     * @param what 具体值请参考各播放器
     * @param extra 具体值请参考各播放器
     */
    protected abstract void onError(Music m, int what, int extra);

    /**
     * 歌词下载成功
     * 
     * @param path 歌词路径
     */
    protected abstract void onLyricReady(String path);

    /**
     * 暂停时调用
     * 
     * @param m 当前的音乐
     */
    protected abstract void onPaused(Music m);

    /**
     * 播放时调用
     * 
     * @param m 当前的音乐
     */
    protected abstract void onPlaying(Music m);

    /**
     * 播放进度回调，当前播放到timeMsec 毫秒
     * 
     * @param timeMsec
     */
    protected abstract void onProcess(Music m, int timeMsec, int duration);

    /**
     * 停止调用
     * 
     * @param m 当前的音乐
     */
    protected abstract void onStoped(Music m);

    /**
     * 开始准备
     * 
     * @param m 当前的音乐
     */
    protected abstract void onAskRemoteUrlBegin(Music m);

    /**
     * 取消了询问
     * 
     * @param m 当前的音乐
     */
    protected abstract void onAskRemoteUrlCanceled(Music m);

    /**
     * 准备就绪
     * 
     * @param m 当前的音乐
     */
    protected abstract void onAskRemoteUrlReady(Music m);

    /**
     * 准备失败
     * 
     * @param m 当前的音乐
     */
    protected abstract void onAskRemoteUrlError(Music m);

    /**
     * 在线播放，通知自己的缓存器缓存了多少
     * 
     * @param percent
     */
    protected abstract void onTotalBuffering(Music m, int percent);

    /**
     * 通知类
     */
    private MsgNotifier mNotifier = new MsgNotifier();

    /**
     * 用于将回调投递到创建线程的Handler
     */
    private Handler mHandler = new Handler();

    /**
     * 消息器
     */
    private final class MsgNotifier {

        /**
         * @param what
         * @param obj
         */
        protected void handleMsg(int what, Object obj) {
            // The config is read again for every event, so changing isCallbackRunOnUIThread
            // affects only events reported after the change.
            LogUtils.debug("IAudioPlayerCallback handleMsg , what = " + what);
            if (AudioPlayerHelper.getConfig().isCallbackRunOnUIThread()) {
                // mHandler was built with the no-argument Handler constructor, so it belongs to
                // the Looper of the thread that constructed this callback. The hook therefore runs
                // later on that thread, and posted events run in the order they were posted.
                mHandler.post(new MsgHandler(what, obj));
            } else {
                // Otherwise the hook runs immediately on whichever thread reported the event, with
                // no thread switch.
                doHandleMsg(what, obj);
            }
        }

        /**
         * @param what
         * @param obj
         */
        private void doHandleMsg(int what, Object obj) {
            LogUtils.debug("IAudioPlayerCallback doHandleMsg , what = " + what);
            // Each case casts obj back to the type its public method packed. A code with no case
            // falls to default and is silently dropped.
            switch (what) {
                case ID_PLAY:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_PLAY");
                    onPlaying((Music)obj);
                    break;

                case ID_PAUSE:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_PAUSE");
                    onPaused((Music)obj);
                    break;

                case ID_STOP:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_STOP");
                    onStoped((Music)obj);
                    break;

                case ID_COMPLETE:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_COMPLETE");
                    onComplete((Music)obj);
                    break;

                case ID_ERROR: {
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ERROR");
                    PairOfNumber po = (PairOfNumber)obj;
                    onError(po.music, po.first, po.second);
                    break;
                }

                case ID_CHANGE: {
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_CHANGE");
                    Object[] mobj = (Object[])obj;
                    // The null guard matters because change may report no previous track. When the
                    // event is posted, the reset happens at dispatch time on the handler's thread,
                    // just before onChange.
                    if (mobj[0] != null) {
                        ((Music)(mobj[0])).restoreRetryTimes(); // 清除重试次数
                    }
                    onChange((Music)(mobj[0]), (Music)(mobj[1]));
                    break;
                }
                case ID_PROCESS: {
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_PROCESS");
                    PairOfNumber po = (PairOfNumber)obj;
                    onProcess(po.music, po.first, po.second);
                    break;
                }
                case ID_LYRIC:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_LYRIC");
                    onLyricReady((String)obj);
                    break;
                case ID_BUFFER:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_BUFFER");
                    onBuffering((Integer)obj);
                    break;
                case ID_INIT_SUCCESS:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_INIT_SUCCESS");
                    onAudioPlayerInitSuccess((Boolean)obj);
                    break;
                case ID_INIT_FAILED: {
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_INIT_FAILED");
                    PairOfNumber po = (PairOfNumber)obj;
                    // po.music is not read here, since the initFailed constructor leaves it null.
                    onAudioPlayerInitFailed(po.first, po.second);
                    break;
                }
                case ID_ASK_REMOTE_URL_BEGIN:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_BEGIN");
                    onAskRemoteUrlBegin((Music)obj);
                    break;
                case ID_ASK_REMOTE_URL_ERROR:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_ERROR");
                    onAskRemoteUrlError((Music)obj);
                    break;
                case ID_ASK_REMOTE_URL_READY:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_READY");
                    onAskRemoteUrlReady((Music)obj);
                    break;

                case ID_ASK_REMOTE_URL_CANCELED:
                    LogUtils.debug("IAudioPlayerCallback doHandleMsg , ID_ASK_REMOTE_URL_CANCELED");
                    onAskRemoteUrlCanceled((Music)obj);
                    break;

                default:
                    break;
            }
        }

        /**
         * 消息处理
         * 
         */
        private final class MsgHandler implements Runnable {

            /**
             * 消息码
             */
            private final int what;

            /**
             * 数据
             */
            private final Object obj;

            /**
             * 构造函数
             * 
             * @param [in] delta 消息码
             * @param [in] obj 数据
             */
            MsgHandler(final int delta, final Object obj) {
                // Only captures the code and payload; nothing is dispatched until the Handler runs
                // this.
                LogUtils.debug("IAudioPlayerCallback MsgHandler , what = " + delta);
                what = delta;
                this.obj = obj;
            }

            /**
             * start
             */
            @Override
            public void run() {
                // Calls the same doHandleMsg used for inline dispatch, so the posted path and the
                // direct path reach the hooks identically.
                doHandleMsg(what, obj);
            }
        }
    }

    /**
     * Payload holder shared by three events. For errors, first and second are the player's what
     * and extra codes; for progress, they are the position in milliseconds and the duration; for
     * init failure there is no track.
     */
    private class PairOfNumber {

        /**
         * 第一个int
         */
        int first;

        /**
         * 第二个int
         */
        int second;
        /**
         * 当前播放的音乐
         */
        Music music;

        /**
         * 构造函数，配置第一个和第2个值
         * 
         * @param first
         * @param second 构造函数
         */
        public PairOfNumber(int first, int second) {
            // Used only by initFailed, and leaves music null.
            this.first = first;
            this.second = second;
        }

        /**
         * 构造函数，配置音乐、第一个和第2个值
         * 
         * @param music 歌曲
         * @param first 当前计时
         * @param second 总时长
         */
        public PairOfNumber(Music music, int first, int second) {
            // Used by error and process, which both need the track alongside the two numbers.
            this.music = music;
            this.first = first;
            this.second = second;
        }

    }

}
