/*
 * Wraps one local-path request: getCallback hands out a callback whose answer is posted to the
 * main thread through INotify, and handleMsg turns it into a single onReady or onError call.
 * cancel stops any answer still queued or yet to come.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetLocalPathSupportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * Asks for the local play path of one Music. The first non-empty path reaches onReady, and an
 * empty answer before that reaches onError; later answers are dropped.
 */
public abstract class LocalPathAsker {
    private MyCallback mCallback;

    private static final int MSG_COMPLETE = 2;

    public LocalPathAsker(Music m) {
        mCallback = new MyCallback();
    }

    public abstract void onReady(String path);
    public abstract void onError();

    /**
     * The flag is set before the queue is cleared, so an answer posted after this call is still
     * ignored when it is handled.
     */
    public void cancel() {
        LogUtils.debug("LocalPathAsker cancel");
        mCallback.isCancel = true;
        mCallback.removeCallbacksAndMessages();
    }

    public IGetLocalPathSupportCallBack getCallback() {
        return mCallback;
    }

    private class MyCallback extends INotify
            implements IGetLocalPathSupportCallBack {
        /**
         * Set by cancel and by the first handled answer; once true every later message is dropped,
         * which keeps onReady and onError to at most one call between them.
         */
        private boolean isCancel;

        @Override
        public void onLocalPathready(String path) {
            // May be called on any thread; the path is posted so the subclass callbacks run on the
            // main looper.
            notifyAsync(MSG_COMPLETE, path);
        }

        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCancel) return;
            switch (what) {
                case MSG_COMPLETE : {
                    isCancel = true;
                    // Both null and an empty path count as failure and go to onError.
                    if (StringUtil.isNullOrEmpty((String)obj)) {
                        LocalPathAsker.this.onError();
                    } else {
                        LocalPathAsker.this.onReady((String)obj);
                    }
                    break;
                }
            }
        }
    }

}
