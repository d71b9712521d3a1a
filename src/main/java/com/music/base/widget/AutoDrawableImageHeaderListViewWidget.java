/*
 * Adds load-more paging for a DrawableImageHeaderListView. The view's load-more callback starts
 * another refresh() of the bound fetcher. Each finished refresh ends the view's loading state and,
 * on success, tells it whether the fetcher has more pages.
 */
package com.music.base.widget;

import android.content.Context;

public class AutoDrawableImageHeaderListViewWidget extends AutoListViewWidget
{
    public AutoDrawableImageHeaderListViewWidget(DrawableImageHeaderListView view, Context context)
    {
        super(view, context);
        ((DrawableImageHeaderListView)mView).setListener(new DrawableImageHeaderListView.DrawableImageHeaderListViewListener()
        {
            @Override
            public void onLoadMore()
            {
                AutoDrawableImageHeaderListViewWidget.this.refresh();
            }
        });
    }
    
    @Override
    protected void onRefreshFinish(boolean needUpdate)
    {
        // The base call runs the caller's onLoadFinish before the view's loading indicator is
        // cleared.
        super.onRefreshFinish(needUpdate);
        ((DrawableImageHeaderListView)mView).onLoadMoreFinish();
        // On failure the view keeps its previous hasMore value.
        if(needUpdate)
        {
            ((DrawableImageHeaderListView)mView).setHasMore(mDataFetcher.hasMore());
        }
    }
    
}
