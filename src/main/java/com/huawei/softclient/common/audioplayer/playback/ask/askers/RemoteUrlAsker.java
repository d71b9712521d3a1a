/*
 * Asks for a music item's remote URL. A URL that arrives is posted with notifyAsync and, in
 * handleMsg, stored on the Music and passed to the subclass's onReady. Errors and cancellations
 * are forwarded to the subclass immediately.
 */
package com.huawei.softclient.common.audioplayer.playback.ask.askers;

import com.huawei.softclient.common.audioplayer.extrasupport.callback.IGetRemoteUrlSurportCallBack;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.utils.INotify;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

public abstract class RemoteUrlAsker {
    private Music mMusic;
    private MyCallback mCallback;
    
    private static final int MSG_COMPLETE = 2;

    public RemoteUrlAsker(Music m) {
        mMusic = m;
        mCallback = new MyCallback();
    }

    public abstract void onReady(String remotePath);
    public abstract void onError(int errorCode);
    public abstract void onCanceled(Music m);

    /**
     * Nothing clears this flag again, so a canceled asker never delivers a URL.
     */
    public void cancel() {
        LogUtils.debug("RemoteUrlAsker cancel");
        mCallback.isCancel = true;
        mCallback.removeCallbacksAndMessages();
    }

    public IGetRemoteUrlSurportCallBack getCallback() {
        return mCallback;
    }

    public Music getMusic() {
        return mMusic;
    }

    private class MyCallback extends INotify
            implements IGetRemoteUrlSurportCallBack {
        private boolean isCancel;

        @Override
        public void onError(int extraCode) {
            // Forwarded directly rather than through a message, so cancel does not suppress it.
            RemoteUrlAsker.this.onError(extraCode);
        }

        @Override
        public void onUrlready(String url) {
            notifyAsync(MSG_COMPLETE, url);
        }
        
        @Override
        protected void handleMsg(int what, Object obj) {
            if (isCancel) return;            
            switch (what) {
                case MSG_COMPLETE : {
                    // Only the first URL handled is used; any later one is dropped.
                    isCancel = true;
                    mMusic.setRemoteUrl((String)obj);
                    RemoteUrlAsker.this.onReady((String)obj);
                    break;
                }
            }
        }
        @Override
        public void onCanceled(Music m) {
            RemoteUrlAsker.this.onCanceled(m);
        }
    }

}
