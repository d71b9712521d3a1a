package com.music.base.widget;

import android.view.View;

/**
 * 滚动位置变化监听
 */
public interface ExScrollListener {

    /**
     * Called when the ExScrollView changes.
     * 
     * @param scrollView
     *            The ExScrollView whose scroll position changed.
     * @param x
     *            Current horizontal scroll origin.
     * @param y
     *            Current vertical scroll origin.
     * @param oldx
     *            Previous horizontal scroll origin.
     * @param oldy
     *            Previous vertical scroll origin.
     */
    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy);
}
