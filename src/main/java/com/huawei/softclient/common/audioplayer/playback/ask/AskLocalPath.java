/*
 * Keeps at most one local-path request in play, using static state shared by every caller. ask
 * cancels the previous asker and clears the music's remote URL and temp path. It then creates a
 * LocalPathAsker whose callbacks store the path on the Music, update the static flags and forward
 * to the listener, and hands that asker's callback to the config's local-path support. clearAsk
 * cancels the pending asker and the support-side request, and deletes the temp file when it was
 * obtained asynchronously. isAsking and isError report the flags set by these steps.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.LocalPathAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

import java.io.File;

/**
 * 请求本地播放文件地址
 *
 */
public class AskLocalPath {

    // 是否正在进行请求
    private static boolean mIsAsking;

    // 请求返回是否出错
    private static boolean mIsError;

    // 请求对象
    private static LocalPathAsker mAsker;

    /**
     * 定义请求本地文件路径时操作的监听器
     */
    public interface AskLocalPathListener {
        /**
         * 回调请求本地播放地址成功调用的函数
         *
         * @param music
         *        音频信息体
         * @param url
         *        本地播放地址
         */
        void onReady(Music music, String url);

        /**
         * 回调请求本地播放地址出现异常时调用的函数
         */
        void onError();
    }

    private AskLocalPath() {

    }

    /**
     * 请求获取本地播放文件地址。
     *
     * @param music
     *        音频信息体
     * @param config
     *        当前的配置信息
     * @param listener
     *        请求监听器
     */
    public static synchronized void ask(final Music music, final AudioPlayerConfig config,
            final AskLocalPathListener listener) {
        // isAsking becomes true at once and stays true until one of the new asker's callbacks runs
        // or clearAsk is called.
        mIsAsking = true;
        mIsError = false;
        // 取消之前尚未取消的请求
        if (null != mAsker) {
            mAsker.cancel();
        }

        // Both values are nulled so that stale results from an earlier song are not read before
        // onReady supplies the new path.
        music.setRemoteUrl(null);
        music.setLocalTempPath(null);
        mAsker = new LocalPathAsker(music) {

            @Override
            public void onReady(String path) {
                if (music != null) {
                    music.setLocalTempPath(path);
                }
                music.setGetLocalTempPath(false);
                mIsError = false;
                mIsAsking = false;
                // The music's temp path and the flags are updated before the listener runs, so the
                // listener already sees the finished state.
                listener.onReady(music, path);
            }

            @Override
            public void onError() {
                LogUtils.debug("AskLocalPath -- onError -- ");
                if (music != null) {
                    music.setGetLocalTempPath(false);
                }
                mIsAsking = false;
                mIsError = true;
                listener.onError();
            }
        };
        // The support object gets the asker's callback, not the listener. Results reach the
        // listener only through the onReady and onError overrides above.
        config.getAskLocalPathSupport().getLocalPath(music, mAsker.getCallback());
    }

    /**
     * 清除请求本地播放文件地址的请求
     *
     * @param music
     *        音频信息体
     * @param config
     *        当前的配置信息
     */
    public static synchronized void clearAsk(Music music, final AudioPlayerConfig config) {
        LogUtils.debug("AskLocalPath clearAsk begin");

        // Everything below runs only while an asker exists. If nothing was asked, or it was
        // already cleared, clearAsk does nothing, including deleting any file.
        if (mAsker != null) {
            mAsker.cancel();
            mAsker = null;
            mIsAsking = false;
            mIsError = false;

            if (null == music) {
                LogUtils.debug("AskLocalPath clearAsk music is null");
                return;
            }

            music.setGetLocalTempPath(false);

            // The support-side request is cancelled as well as the local asker, so both ends stop.
            config.getAskLocalPathSupport().cancel(music);

            // Only an asynchronously obtained temp file is deleted. A path obtained synchronously
            // is left on disk.
            if (!music.isAsyncGetLocalPath()) {
                LogUtils.debug("AskLocalPath clearAsk is not asyn get local path");
                return;
            }

            String tmpPath = music.getLocalTempPath();
            if (StringUtil.isNullOrEmpty(tmpPath)) {
                LogUtils.debug("AskLocalPath clearAsk local temp path is null");
                return;
            }

            // The file is deleted first and the path nulled afterwards, so no later caller reuses
            // a path to a removed file.
            FileUtil.deleteFile(new File(tmpPath));
            music.setLocalTempPath(null);
        }
    }

    /**
     * 判断是否正在获取播放文件地址
     *
     * @return
     *        返回查询状态
     */
    public static boolean isAsking() {
        return mIsAsking;
    }

    /**
     * 判断在查询本地播放文件地址时是否发生异常
     *
     * @return
     *        返回查询状态
     */
    public static boolean isError() {
        return mIsError;
    }

}
