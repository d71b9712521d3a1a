/*
 * Base class that moves notifications to the main thread: notifyAsync posts a what code and an
 * object to a main-looper Handler, and handleMsg receives them there in posting order.
 */
package com.huawei.softclient.common.audioplayer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把通知转到主线程处理
 */
public abstract class INotify {
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleMsg(msg.what, msg.obj);
        }
    };

    protected abstract void handleMsg(int what, Object obj);

    protected void notifyAsync(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    /**
     * Drops every queued message of this instance; a message already being handled is not
     * affected.
     */
    public void removeCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
