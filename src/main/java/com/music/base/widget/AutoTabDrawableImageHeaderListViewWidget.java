/*
 * Tab list widget whose factory builds, for each tab, a load-more widget over the same
 * DrawableImageHeaderListView and context.
 */
package com.music.base.widget;

import android.content.Context;

public class AutoTabDrawableImageHeaderListViewWidget extends AutoTabListViewWidget
{
    
    public AutoTabDrawableImageHeaderListViewWidget(DrawableImageHeaderListView view, Context context)
    {
        super(view, context);
    }
    
    @Override
    protected AutoListViewWidget generateWidget()
    {
        return new AutoDrawableImageHeaderListViewWidget((DrawableImageHeaderListView)mView, mContext);
    }
    
}
