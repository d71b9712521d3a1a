/*
 * Adds load-more paging for a PageableListView. Its load-more callback runs refresh() again. After
 * each refresh the view's loading state is ended and, on success, its has-more flag is set from
 * the fetcher.
 */
package com.music.base.widget;

import android.content.Context;

public class AutoPageableListViewWidget extends AutoListViewWidget
{
    public AutoPageableListViewWidget(PageableListView view, Context context)
    {
        super(view, context);
        ((PageableListView)mView).setListener(new PageableListView.PageableListViewListener()
        {
            @Override
            public void onLoadMore()
            {
                AutoPageableListViewWidget.this.refresh();
            }
        });
    }
    
    @Override
    protected void onRefreshFinish(boolean needUpdate)
    {
        super.onRefreshFinish(needUpdate);
        ((PageableListView)mView).onLoadMoreFinish();
        // A failed refresh leaves the view's has-more flag unchanged.
        if(needUpdate)
        {
            ((PageableListView)mView).setHasMore(mDataFetcher.hasMore());
        }
    }
    
}
