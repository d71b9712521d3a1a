/*
 * A ScrollView that passes every scroll position change, after its own handling, to each listener
 * registered with addListener, in the order the listeners were added.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可通知滚动位置变化的ScrollView
 */
public class ExScrollView extends ScrollView {

    /**
     * A plain list: adding a listener twice means it is called twice, and removeListener drops one
     * occurrence.
     */
    private List<ExScrollListener> mListeners = new ArrayList<ExScrollListener>();

    public ExScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addListener(ExScrollListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(ExScrollListener listener) {
        mListeners.remove(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Listeners must not add or remove listeners from inside this callback. Changing the
        // ArrayList during the for-each loop throws ConcurrentModificationException.
        for (ExScrollListener listener : mListeners) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
