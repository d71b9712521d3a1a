/*
 * Runs one progressive download of the current music and decides when enough has arrived to start
 * or continue playback. ask resets the static state, cancels the previous MusicAsker and starts a
 * download through the config's local-cache support. The asker's onProgress and onComplete record
 * sizes on the Music and call checkCanPlay. checkCanPlay compares download, play-position and
 * threshold percentages, then reports onReady or onBuffering to the single listener through
 * setCanPlay. mLastBreakPoint holds the download percentage at which the last segment was granted;
 * once it is non-zero, later segments are measured from it with a duration-based threshold.
 * isBuffered applies similar rules to a given position. pauseAsk, resume and reAsk stop or restart
 * the same asker. ask must run first so that a listener is registered.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.MusicAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 请求播放文件
 *
 */
public class AskMusicFile {

    public static final float ID3_SIZE = 100.0F * 1024F;

    /**
     * 进入可播放的最少长度(播放完)
     */
    public static final long FIRST_PLAY_DOWNLOAD_THRESHOLD = 150L * 1024L;

    /**
     * 在线播放，下载片段的阈值
     */
    public static final float ONLINE_PLAY_DOWNLOAD_THRESHOLD = 13000.0F;

    /**
     * 离缓冲结束点的最大值
     */
    public static final float REACH_BUFFER_END_THRESHOLD = 3000.0F;

    // 上一次下载结束点
    private static double mLastBreakPoint = 0L;

    /**
     * Callbacks read the music and sizes through this field, so they act on whichever asker is
     * current. After cancelAsk sets it to null, onComplete and onProgress skip their updates.
     */
    private static MusicAsker mAskMusic;

    // 请求状态
    private static boolean mIsAsking;

    private static boolean mIsError;

    /**
     * Set by ask and never cleared. setCanPlay, onError and onProgress call it directly.
     */
    private static AskMusicListener mAskListener;

    /**
     * Holds the last decision passed to setCanPlay. cancelAsk resets it to false without notifying
     * the listener.
     */
    private static boolean mCanPlay;

    /**
     * True only after pauseAsk. It is cleared by ask, reAsk and resume.
     */
    private static boolean mIsPaused;

    private AskMusicFile() {

    }

    private static final class MusicAskerImpl extends MusicAsker {
        MusicAskerImpl(Music music) {
            super(music);
        }

        @Override
        public void onComplete(String path) {
            LogUtils.debug("AskMusicFile-- onComplete -- path = " + path + "|" + System.currentTimeMillis());
            MusicAsker askGetMusic = mAskMusic;
            if (null != askGetMusic) {
                mIsAsking = false;
                mIsError = false;
                // The downloaded size is set to the last known total, so the Music reports a full
                // file. 100 is then reported as the total buffering, whatever the sizes are.
                long sse = askGetMusic.getMusic().getTotalSize();
                askGetMusic.getMusic().setDownloadedSize(sse);
                // The complete flag makes checkCanPlay skip the threshold logic and report
                // playable.
                checkCanPlay(true, sse, sse);
                if (mAskListener != null) {
                    mAskListener.onTotalBuffering(askGetMusic.getMusic(), 100);
                }

            }
        }

        @Override
        public void onError(int errorCode) {
            LogUtils.debug("MusicAsker onError:" + errorCode);
            mIsAsking = false;
            mIsError = true;
            // Flags are set before the listener runs, so a listener that checks isDownloadError
            // already sees true.
            mAskListener.onError(errorCode);
        }

        @Override
        public void onProgress(String path, long downloadedSize, long totalSize) {
            LogUtils.debug("MusicFileAsk -- onProgress -- path = " + path);
            LogUtils.debug("[play test]MusicFileAsk -- onProgress -- downloadedSize = " + downloadedSize + "|"
                    + totalSize);

            mIsError = false;
            MusicAsker askGetMusic = mAskMusic;
            if (null != askGetMusic) {
                Music music = askGetMusic.getMusic();
                if (null != music) {
                    music.setTotalSize(totalSize);
                    music.setDownloadedSize(downloadedSize);
                    // checkCanPlay runs before the total percent is sent, so the listener gets
                    // onReady or onBuffering before onTotalBuffering for the same progress event.
                    checkCanPlay(false, downloadedSize, totalSize);
                    // Multiplying before dividing keeps the precision in long arithmetic. For
                    // example, 300,000 of 1,200,000 bytes gives 25. A total of zero or less
                    // reports 0 instead of dividing.
                    int percent = (totalSize <= 0L) ? 0 : (int) (downloadedSize * 100L / totalSize);
                    mAskListener.onTotalBuffering(music, percent);
                }
            }
        };
    };

    /**
     * 当前播放音频信息体的回调接口
     */
    public interface AskMusicListener {
        /**
         * 在设定时间范围内音频完成度的回调动作
         *
         * @param percent
         *            百分比
         */
        void onBuffering(int percent);

        /**
         * 音频传输发生错误的回调动作
         *
         * @param errorCode
         *            错误码
         */
        void onError(int errorCode);

        /**
         * 音频可以播放时的回调动作
         *
         * @param lastPlayTime
         *            上一次播放时间
         * @param isForcePlay
         *            是否强制播放
         */
        void onReady(int lastPlayTime, boolean isForcePlay);

        /**
         * 音频整个文件下载进度的回调动作
         *
         * @param music
         *            音频信息体
         * @param percent
         *            百分比
         */
        void onTotalBuffering(Music music, int percent);
    }

    /**
     * 开始在线请求音频文件
     *
     * @param music
     *            音频信息体
     * @param config
     *            当前配置信息体
     * @param listener
     *            当前动作监听器
     */
    public static synchronized void ask(final Music music, final AudioPlayerConfig config,
                                        final AskMusicListener listener) {
        LogUtils.debug("AskMusicFile ask");
        // All flags and the break point are reset, so thresholds restart from the first-play size
        // for the new song.
        mIsAsking = true;
        mIsError = false;
        mIsPaused = false;
        mLastBreakPoint = 0L;
        // 取消之前尚未取消的请求
        if (mAskMusic != null) {
            mAskMusic.cancel();
        }

        mAskListener = listener;

        // Because canPlay is false, this sends onBuffering(0) to the newly set listener.
        setCanPlay(false, 0, false);

        mAskMusic = new MusicAskerImpl(music);

        // Any cache download already running for this music is cancelled before a new one starts.
        // ask does this whether or not the local cache is enabled.
        config.getMusicLocalCacheSupport().cancel(music);

        config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
    }

    /**
     * 结束本地在线请求音频文件
     *
     * @param music
     *            音频信息体
     * @param config
     *            当前配置信息体
     */
    public static synchronized void cancelAsk(Music music, final AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile cancelAsk");
        if (mAskMusic != null) {
            mAskMusic.cancel();
            mAskMusic = null;
            // The cache is told to cancel only when local caching is on. The asker itself is
            // always cancelled.
            if (config.isOpenLocalCache()) {
                config.getMusicLocalCacheSupport().cancel(music);
            }

            // 标记下载状态
            mIsAsking = false;
            mIsError = false;
            // Assigned directly rather than through setCanPlay, so no listener callback is made.
            mCanPlay = false;
            mLastBreakPoint = 0L;
        }
    }

    /**
     * 暂停在线请求音频文件
     *
     * @param music
     *            音频信息体
     * @param config
     *            当前配置信息体
     */
    public static void pauseAsk(Music music, final AudioPlayerConfig config) {
        // The asker reference is kept so that resume or reAsk can restart it. The break point and
        // mCanPlay are left as they are.
        LogUtils.debug("AskMusicFile pauseAsk");
        if (mAskMusic != null) {
            mAskMusic.cancel();
        }
        if (config.isOpenLocalCache()) {
            config.getMusicLocalCacheSupport().pause(music);
        }
        // 标记下载状态
        mIsAsking = false;
        mIsPaused = true;
    }

    /**
     * 判断是否音频可播放
     *
     * @return 是否可播放
     */
    public static boolean canPlay() {
        return mCanPlay;
    }

    /**
     * 校验音频文件是否可播放
     *
     * @param isComplete
     *            是否已经下载完成
     * @param downloadedSize
     *            已经下载的文件大小
     * @param totalSize
     *            文件总大小
     */
    public static void checkCanPlay(boolean isComplete, long downloadedSize, long totalSize) {
        LogUtils.debug("AskMusicFile checkCanPlay begin");
        // With no active asker, no state changes and no listener is called.
        if (mAskMusic != null) {
            if (isComplete) {
                 //下载完成，直接播放
                LogUtils.debug("AskMusicFile checkCanPlay isComplete");
                mLastBreakPoint = 0L;
                // A finished download clears the break point and reports playable. The -1 buffered
                // value is never used because onReady is chosen.
                setCanPlay(true, -1, false);
            } else {
                Music msc = mAskMusic.getMusic();
                // While mLastBreakPoint is 0 this is 153,600 bytes (150 × 1024). After a break
                // point it becomes 13000 × total / duration bytes.
                long threshold = getThresholdSize(msc);

                // A zero total reports buffering at 0 instead of dividing by it below.
                if (totalSize == 0) {
                    // 文件大小为0
                    LogUtils.debug("AskMusicFile checkCanPlay total size == 0");
                    setCanPlay(false, 0, false);
                } else if (totalSize > 0L && msc.getDuration() == 0) {
                    // 歌曲时长0，兼容只播放一部分
                    LogUtils.debug("AskMusicFile checkCanPlay dur == 0");
                    // With no duration, percentages cannot be formed, so playback is allowed at
                    // once. From 150 KB on, the force flag is also set.
                    if (downloadedSize < FIRST_PLAY_DOWNLOAD_THRESHOLD) {
                        setCanPlay(true, -1, false);
                    } else {
                        setCanPlay(true, -1, true);
                    }

                } else {
                    // For example, a threshold of 153,600 bytes of a 4,000,000-byte file gives
                    // 3.84. 1,000,000 bytes downloaded gives 25.0.
                    double canPlayPercent = 100d * threshold / totalSize;
                    double downloadPercent = 100d * downloadedSize / totalSize;
                    // This is int arithmetic, so the result is truncated. For example, 30,000 of
                    // 240,000 gives 12.
                    float playPercent = msc.getDuration() == 0 ? 0 : 100 * msc.getLastPlayTime() / msc.getDuration();

                    LogUtils.debug("AskMusicFile checkCanPlay percents canplay:" + (canPlayPercent) + "|" + "download:"
                            + (downloadPercent) + "| play:" + (playPercent));

                    // If the download is behind the last play position, the listener gets
                    // onBuffering(0).
                    if (downloadPercent < playPercent) {
                        // 下载百分比低于播放百分比
                        LogUtils.debug("AskMusicFile checkCanPlay downloadPercent < playPercent");
                        setCanPlay(false, 0, false);
                    } else if ((downloadPercent - mLastBreakPoint) < canPlayPercent) {
                        // Reached when less than one threshold has arrived since mLastBreakPoint.
                        // Playback is allowed only if the position is at least one threshold
                        // behind the download; the break point then moves to the download percent
                        // minus the threshold.
                        if (playPercent <= (downloadPercent - canPlayPercent)) {
                            LogUtils.debug("AskMusicFile checkCanPlay seek percent < download percent");
                            mLastBreakPoint = downloadPercent - canPlayPercent;
                            setCanPlay(true, -1, false);
                        } else {
                            // This is the segment fill ratio. For example, with break point 0,
                            // threshold 3.84 and download 3.0, 100 × 3.0 / 3.84 = 78.125, so
                            // onBuffering(78).
                            int buffered = (int) ((playPercent + canPlayPercent) == 0 ? 0
                                    : (100d * (downloadPercent - mLastBreakPoint)) / canPlayPercent);

                            buffered = buffered < 0 ? 0 : buffered;
                            LogUtils.debug("AskMusicFile checkCanPlay buffer :" + buffered);
                            setCanPlay(false, buffered, false);
                        }
                    } else {
                        LogUtils.debug("AskMusicFile checkCanPlay playPercent mLastBreakPoint :" + mLastBreakPoint);
                        // At least one threshold has arrived past the break point. If play is
                        // within one threshold of the break point, playback is allowed. Otherwise
                        // the break point jumps to the download percent and the listener is not
                        // called. For example, with break 0, threshold 3.84, download 10 and play
                        // 8, the break point becomes 10.
                        if (playPercent < mLastBreakPoint + canPlayPercent) {
                            LogUtils.debug("AskMusicFile checkCanPlay 0 playPercent in canPlayPercent");
                            setCanPlay(true, -1, false);
                        } else {
                            LogUtils.debug("AskMusicFile checkCanPlay 1 playPercent >= range mLastBreakPoint="
                                    + downloadPercent);
                            mLastBreakPoint = downloadPercent;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前下载的文件大小
     *
     * @return 音频文件大小
     */
    public static int getDownloadPer() {
        if (mAskMusic != null) {
            int totalSize = (int) mAskMusic.getTotalSize();
            int downLoadSize = (int) mAskMusic.getDownloadSize();
            // Sizes are cast to int before the percent is formed. For example, 500,000 of
            // 2,000,000 gives 25. A zero download returns 0.
            return downLoadSize == 0 ? 0 : (int) ((100L * downLoadSize) / totalSize);
        }
        return 0;
    }

    /**
     * 判断是否文件是否在下载中
     *
     * @return 是否下载
     */
    public static boolean isAsking() {
        return mIsAsking;
    }

    /**
     * 判断文件是否暂停下载
     *
     * @return 是否暂停
     */
    public static boolean isPaused() {
        return mIsPaused;
    }

    /**
     * 判断文件是否已经下载结束且可播放
     *
     * @param pos
     *            当前播放时间点
     *@param isByUser
     *            是否用户操作
     * @return 是否已下载结束
     */
    public static boolean isBuffered(int pos, boolean isByUser) {

        if (mAskMusic != null) {
            Music msc = mAskMusic.getMusic();
            // When the size or duration is unknown, only position 0 can count as buffered, and
            // only once the downloaded size reaches the threshold size.
            if (msc == null || mAskMusic.getTotalSize() == 0 || msc.getDuration() == 0) {
                if (pos == 0 && msc != null && msc.getDownloadedSize() >= getThresholdSize(msc)) {
                    LogUtils.debug("AskMusicFile -- isBuffered pos == 0 and downldsize >= threshold");
                    return true;
                }
                LogUtils.debug("AskMusicFile -- isBuffered:not buffered");
                return false;
            } else {
                // pos and duration are ints, so this divides as integers before the result is
                // widened.
                float playPercent = msc.getDuration() == 0 ? 0 : (100 * pos) / msc.getDuration();
                // Before a break point, the unit is 150 KB as a percent of the total; for example,
                // 153,600 × 100 / 3,072,000 = 5. After a break point it is 13000 × 100 / duration;
                // for example, a duration of 260,000 gives 5.0.
                float unitPercent = (mLastBreakPoint > 0L ? (ONLINE_PLAY_DOWNLOAD_THRESHOLD * 100f)
                        / msc.getDuration() : FIRST_PLAY_DOWNLOAD_THRESHOLD * 100L / msc.getTotalSize());

                // Long division runs before the widening to float, so 1,500,000 of 4,000,000 gives
                // 37, not 37.5.
                float downLoadPercent = 100L * mAskMusic.getDownloadSize() / mAskMusic.getTotalSize();
                LogUtils.debug("AskMusicFile -- isBuffered percent--"
                        + " target:" + playPercent + "unit:" + unitPercent + "downld:" + downLoadPercent);

                if (downLoadPercent < playPercent) {
                    LogUtils.debug("AskMusicFile -- isBuffered  0 false");
                    return false;
                } else if (isByUser && downLoadPercent > playPercent + unitPercent) {
                    //跳转
                    LogUtils.debug("AskMusicFile -- isBuffered  1 true");
                    // A user seek is accepted at once when more than one unit has been downloaded
                    // beyond the target.
                    return true;
                } else if ((downLoadPercent - mLastBreakPoint) < unitPercent) {
                    // While within one unit of the break point, a position counts only if it is at
                    // least one unit behind the break point.
                    if (playPercent <= mLastBreakPoint - unitPercent) {
                        LogUtils.debug("AskMusicFile -- isBuffered  2 true");
                        return true;
                    } else {
                        LogUtils.debug("AskMusicFile -- isBuffered  2 false");
                    }
                } else {
                    // Past one unit beyond the break point, a position counts if it lies within
                    // one unit after the break point.
                    if (playPercent < mLastBreakPoint + unitPercent) {
                        LogUtils.debug("AskMusicFile -- isBuffered  3 true");
                        return true;
                    } else {
                        LogUtils.debug("AskMusicFile -- isBuffered 3 false");
                    }
                }
            }

        }
        return false;
    }

    /**
     * 是否下载出现错误
     *
     * @return 是否下载出现错误
     */
    public static boolean isDownloadError() {
        LogUtils.debug("AskMusicFile -- isDownloadError  = " + mIsError);
        return mIsError;
    }

    /**
     * 重新播放当前文件
     *
     * @param music
     *            音频信息体
     * @param config
     *            当前配置信息体
     */
    public static void reAsk(Music music, final AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile -- reAsk -- ");
        // Runs only when an asker exists and no download is active. It restarts the same asker and
        // resets the break point, so thresholds begin again at the first-play size.
        if (mAskMusic != null && !mIsAsking) {
            mAskMusic.restart();
            mIsAsking = true;
            mIsError = false;
            mIsPaused = false;
            mLastBreakPoint = 0L;
            setCanPlay(false, 0, false);
            config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
        }
    }

    /**
     * 下载指定的文件
     *
     * @param music
     *            音频信息体
     * @param config
     *            当前配置信息体
     */
    public static void resume(Music music, AudioPlayerConfig config) {
        LogUtils.debug("AskMusicFile -- resume -- ");
        if (mAskMusic != null && !mIsAsking) {
            mAskMusic.restart();
            mIsAsking = true;
            mIsError = false;
            mIsPaused = false;
            // Unlike reAsk, mLastBreakPoint is kept, so segment thresholds continue from where the
            // download stopped.
            setCanPlay(false, 0, false);
            config.getMusicLocalCacheSupport().startDownload(music, mAskMusic.getDownLoadCallback());
        }
    }

    /**
     * Every call makes exactly one listener callback. It sends onReady with the music's last play
     * time when playable and a music is present; otherwise it sends onBuffering with the given
     * value.
     */
    private static void setCanPlay(boolean canPlay, int buffered, boolean isForcePlay) {
        mCanPlay = canPlay;
        if (canPlay && mAskMusic != null && mAskMusic.getMusic() != null) {
            mAskListener.onReady(mAskMusic.getMusic().getLastPlayTime(), isForcePlay);
        } else {
            mAskListener.onBuffering(buffered);
        }
    }

    /**
     * 获取音频文件进入可播放的最少长度
     *
     * 已有下载断点时按在线播放阈值折算，否则取首次播放阈值
     *
     * @param msc
     *            音频信息体
     * @return 可播放文件大小最小值
     */
    private static long getThresholdSize(Music msc) {
        // For example, a 4,000,000-byte file with a duration of 260,000 gives 13000 × 4,000,000 /
        // 260,000 = 200,000 bytes. The product is float because the constant is float.
        return (msc.getTotalSize() != 0 && msc.getDuration() != 0 && mLastBreakPoint != 0) ? (long) (ONLINE_PLAY_DOWNLOAD_THRESHOLD
                * msc.getTotalSize() / msc.getDuration()) : FIRST_PLAY_DOWNLOAD_THRESHOLD;
    }

}
