/*
 * Base class for the offline page adapters. It holds one optional listener, and subclasses call
 * showLoading to ask that listener to start loading. When no listener has been set, the call does
 * nothing.
 */
package com.music.base.ui.mymusic.offline.adapter;

import android.widget.BaseAdapter;

/**
 * 离线页面adapter基类
 * 
 * 
 */
public abstract class OfflineBaseAdapter extends BaseAdapter {

    /**
     * Adapter部分的事件监听者
     */
    private OfflineAdapterListener mListener;

    /**
     * 设置Adapter部分的事件监听者
     * @param listener
     *            事件监听者
     */
    public void setListener(OfflineAdapterListener listener) {
        mListener = listener;
    }

    /**
     * 触发Loading
     */
    protected void showLoading() {
        if (mListener != null) {
            mListener.onLoading();
        }
    }

}
