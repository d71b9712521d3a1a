package com.huawei.softclient.common.widget;

/**
 * 下拉刷新动作监听
 */
public interface PullActionListener {
    /**
     * 开始下拉
     */
    void onPull(PullDownRefreshLayout layout);

    /**
     * 超过刷新距离后松开
     */
    void onRelease(PullDownRefreshLayout layout);

    /**
     * 开始刷新
     */
    void onRefresh(PullDownRefreshLayout layout);

    /**
     * 刷新结束并收起
     */
    void onRefreshComplete(PullDownRefreshLayout layout);

    /**
     * 未到刷新距离就松开
     */
    void onCancel(PullDownRefreshLayout layout);
}
