/*
 * A ListView that asks its listener for the next page when the user stops scrolling at the last
 * row, and shows a loading footer while the page is loaded. The class registers its own dispatcher
 * as the one real scroll listener; setOnScrollListener is overridden to add listeners to a list
 * that the dispatcher loops over. The load-more listener is the first entry in that list. The
 * caller reports the end of a load with onLoadMoreFinish and stops further loads with
 * setHasMore(false).
 */
package com.music.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.ambp.ability.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动分页ListView
 * 
 */
public class PageableListView extends ListView {

    private static final String LOADING_MORE_VIEW_ATTR_NAME = "loadingMoreView";

    private PageableListViewListener mListener;
    private View mLoadingMoreView;

    /**
     * Every listener passed to setOnScrollListener, in order of registration; the dispatcher
     * forwards each scroll callback to each entry.
     */
    private List<OnScrollListener> scrollListeners = new ArrayList<OnScrollListener>();
    /**
     * 是否需要读更多标记
     */
    private volatile boolean hasMore = true;

    /**
     * 加载更多是否正在进行标记
     */
    private volatile boolean isLoadMoreProcess;

    /**
     * Layout resource for the footer, read from the XML attribute; it stays 0 when the
     * one-argument constructor is used.
     */
    private int mLoadingMoreResId;

    public PageableListView(Context context) {
        super(context);
        // Calls the ListView version so the dispatcher becomes the platform listener, then adds
        // the load-more listener to the list. The one-argument constructor never inflates a
        // footer, so loads happen with no footer shown.
        super.setOnScrollListener(mScrollListener);
        this.setOnScrollListener(mLoadMoreListener);
    }

    public PageableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attribute is looked up with a null namespace, so in XML it has to be written without
        // a prefix; when it is missing the lookup returns 0 and the constructor throws.
        mLoadingMoreResId = attrs.getAttributeResourceValue(null, LOADING_MORE_VIEW_ATTR_NAME, 0);
        if (mLoadingMoreResId <= 0) {
            throw new IllegalArgumentException("loadingMoreView attribute unspecified.");
        }
        initViews();
        super.setOnScrollListener(mScrollListener);
        this.setOnScrollListener(mLoadMoreListener);
    }

    public PageableListView(Context context, AttributeSet attrs) {
        // Passes the platform list style as the default style; the three-argument constructor
        // needs attrs to be non-null.
        this(context, attrs, android.R.attr.listViewStyle);
    }

    private void initViews() {
        mLoadingMoreView = LayoutInflater.from(getContext()).inflate(mLoadingMoreResId, null);
    }

    public void setListener(PageableListViewListener linstener) {
        this.mListener = linstener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Adds the listener instead of replacing the old one, and skips a listener that is already
        // in the list.
        if (!scrollListeners.contains(l)) {
            scrollListeners.add(l);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added before the adapter is set and removed right after. On older platform
        // versions this makes ListView wrap the adapter so that footers can be added later, during
        // a load.
        showMoreView();
        super.setAdapter(adapter);
        hideMoreView();
    }

    public void setHasMore(boolean hm) {
        hasMore = hm;
    }

    /**
     * Must be called after each load completes; until then isLoadMoreProcess stays true and no
     * further load starts.
     */
    public void onLoadMoreFinish() {
        hideMoreView();
        isLoadMoreProcess = false;
    }

    private void showMoreView() {
        if (mLoadingMoreView == null) {
            return;
        }
        addFooterView(mLoadingMoreView);
    }

    private void hideMoreView() {
        // The footer is removed only when some footer exists and an adapter is set.
        if (getFooterViewsCount() > 0 && getAdapter() != null) {
            removeFooterView(mLoadingMoreView);
        }
    }

    private void loadMore() {
        // The flag is set before the callback runs, so a scroll that stops again during the load
        // cannot start a second load.
        isLoadMoreProcess = true;
        showMoreView();

        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    /**
     * 默认的ScrollListener，辅助多个逻辑共用ScrollListener
     */
    private OnScrollListener mScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            for (OnScrollListener listener : scrollListeners) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            for (OnScrollListener listener : scrollListeners) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    private OnScrollListener mLoadMoreListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.d("", "onScrollStateChanged: " + scrollState + ", LastVisiblePosition: "
                                 + view.getLastVisiblePosition() + ", Count: " + view.getCount()
                                 + ", isLoadMoreProcess: " + isLoadMoreProcess + ", hasMore: "
                                 + hasMore);
            // getCount includes the footer and header rows. With 20 rows, a load starts when
            // scrolling stops with row 19 visible, hasMore is true and no load is in progress.
            if (hasMore && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !isLoadMoreProcess) {
                loadMore();
            }
        }
    };

    public interface PageableListViewListener {
        void onLoadMore();
    }
}
