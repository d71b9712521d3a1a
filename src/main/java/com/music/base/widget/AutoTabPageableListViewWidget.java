/*
 * Tabbed widget whose per-tab widgets are AutoPageableListViewWidget instances. The constructor
 * only accepts a PageableListView, which is what makes the cast in generateWidget hold.
 */
package com.music.base.widget;

import android.content.Context;

/**
 * 通过"指定的"Tab选项卡自动控制【PageableListView】显示封装，渐进式加载更多
 * 
 * 
 */
public class AutoTabPageableListViewWidget extends AutoTabListViewWidget
{
    public AutoTabPageableListViewWidget(PageableListView lv, Context context)
    {
        super(lv, context);
    }

    @Override
    protected AutoListViewWidget generateWidget()
    {
        return new AutoPageableListViewWidget((PageableListView) mView, mContext);
    }

}
