/*
 * Keeps one remote-URL request in play, using static state. ask cancels the previous
 * RemoteUrlAsker and clears the music's local path and remote URL. It then registers a new asker
 * whose callbacks store the URL on the music, update the isAsking and isError flags, and forward
 * to the listener. clearAsk cancels both the support-side request, when remote-URL requests are
 * enabled, and the local asker, then resets the flags.
 */
package com.huawei.softclient.common.audioplayer.playback.ask;

import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.playback.ask.askers.RemoteUrlAsker;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 请求音频播放远程地址
 *
 */
public class AskRemoteUrl {

    // 请求状态
    private static boolean mIsAsking;

    // 操作异常标示
    private static boolean mIsError;

    // 异步请求处理接口
    private static RemoteUrlAsker mAsker;

    private AskRemoteUrl() {

    }

    /**
     * 音频远程请求的回调接口
     */
    public interface AskRemoteUrlListener {
        /**
         * 当请求结束时回调
         *
         * @param retMusic
         *            返回的音频信息体
         * @param url
         *            返回的播放地址
         */
        void onReady(Music retMusic, String url);

        /**
         * 当请求错误时回调
         *
         * @param retMusic
         *            返回的音频信息体
         * @param code
         *            错误码
         */
        void onError(Music retMusic, int code);

        /**
         * 当请求被取消时回调
         *
         * @param music
         *            返回的音频信息体
         */
        void onCanceled(Music music);
    }

    /**
     * 根据当前信息请求远程播放地址
     *
     * @param music
     *            音频信息体
     * @param config
     *            播放器配置信息
     * @param listener
     *            远程请求回调
     */
    public static synchronized void ask(final Music music, final AudioPlayerConfig config, final AskRemoteUrlListener
            listener) {
        // 取消之前尚未取消的请求
        LogUtils.debug("AskRemoteUrl ask begin");
        // isAsking stays true until onReady or onError runs, or until clearAsk is called.
        mIsAsking = true;
        mIsError = false;
        if (null != mAsker) {
            mAsker.cancel();
        }

        // The local path is cleared as well as the URL, so stale values from an earlier song are
        // not used before onReady stores the new URL.
        music.setLocalPath(null);
        music.setRemoteUrl(null);
        mAsker = new RemoteUrlAsker(music) {

            @Override
            public void onReady(String url) {
                LogUtils.debug("AskRemoteUrl -- onReady -- ");
                music.setRemoteUrl(url);
                mIsError = false;
                mIsAsking = false;
                // Only success drops the asker reference. After an error the asker is kept until
                // the next ask or clearAsk cancels it.
                mAsker = null;
                listener.onReady(music, url);
            }

            @Override
            public void onError(int extra) {
                LogUtils.debug("AskRemoteUrl -- onError -- ");
                mIsAsking = false;
                mIsError = true;
                listener.onError(music, extra);
            }

            @Override
            public void onCanceled(Music music) {
                LogUtils.debug("AskRemoteUrl -- onCanceled -- ");
                listener.onCanceled(music);
            }
        };
        // The support gets the asker's callback, so results reach the listener only through the
        // overrides above.
        config.getAskRemoteUrlSupport().getUrl(music, mAsker.getCallback());
        LogUtils.debug("AskRemoteUrl ask end");
    }

    /**
     * 清除请求
     *
     * @param music
     *            音频信息体
     * @param config
     *            播放器配置信息
     */
    public static synchronized void clearAsk(Music music, final AudioPlayerConfig config) {
        LogUtils.debug("AskRemoteUrl -- clearAsk -- ");
        // The support is cancelled only when a config is given and remote-URL requests are
        // enabled. The asker cancel and flag reset below run regardless.
        if (null != config && config.isOpenRequestRemoteUrl()) {
            config.getAskRemoteUrlSupport().cancel(music);
        }
        if (null != mAsker) {
            mAsker.cancel();
            mAsker = null;
        }
        mIsAsking = false;
        mIsError = false;
    }

    /**
     * 是否正在请求远程url
     *
     * @return true:正在请求  false:结束请求
     */
    public static boolean isAsking() {
        return mIsAsking;
    }

    /**
     * 是否出现异常
     *
     * @return true:出现异常  false:没有异常
     */
    public static boolean isError() {
        return mIsError;
    }

}
