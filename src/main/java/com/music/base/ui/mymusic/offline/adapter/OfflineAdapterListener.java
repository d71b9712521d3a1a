package com.music.base.ui.mymusic.offline.adapter;

/**
 * 离线页面Adapter回调
 * 
 * 
 */
public interface OfflineAdapterListener {
    /**
     * 触发loading
     */
    void onLoading();
}
