/*
 * Shares one ListView among several named tabs. Each tab name maps to its own AutoListViewWidget,
 * which is created the first time a register or setDataUsingCallback call names it. Callers set up
 * each tab by name (fetcher, cell layouts, data callback). selectTab then records that tab as
 * current, attaches its widget's adapter to the shared list and refreshes it. Each tab's callback
 * is wrapped so every event reaching the caller also carries the name of its tab, and getCount and
 * getItem read from the last selected tab.
 */
package com.music.base.widget;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通过"指定的"Tab选项卡自动控制【ListView】显示封装,内部逻辑通用可扩展，基础版本， 适用于应用背景复杂,非标准的Tab功能需求.
 * 
 * 
 */
public class AutoTabListViewWidget
{
    /**
     * Maps each tab name to its widget. All widgets are built on the same mView and mContext, so
     * only the one most recently connected drives what the list shows.
     */
    private HashMap<String, AutoListViewWidget> widgetIndex = new HashMap<String, AutoListViewWidget>();

    /**
     * Only selectTab sets this, so it stays null until the first selection. HashMap accepts a null
     * key, so getCount or getItem called before that use, and create, a widget stored under null.
     */
    private String mCurrTabName;

    protected Context mContext;

    protected ListView mView;

    /**
     * Keeps a reference to each wrapper created. Calling setDataUsingCallback again for the same
     * tab appends another entry rather than replacing the earlier one.
     */
    private List<MyDataUsingCallback> mCallbackList = new ArrayList<AutoTabListViewWidget.MyDataUsingCallback>();

    public AutoTabListViewWidget(ListView lv, Context context)
    {
        mView = lv;
        mContext = context;
    }

    /**
     * 绑定数据抓取器
     * 
     * @param fetch
     * @param tabName
     * @return
     */
    public AutoTabListViewWidget registerDataFetcher(IDataFetching fetch, String tabName)
    {
        // giveMeWidget creates the tab on first mention, so tabs can be configured in any order.
        // Returning this lets the register calls be chained.
        AutoListViewWidget lw = giveMeWidget(tabName);
        lw.bind(fetch);
        return this;
    }

    /**
     * 注册cell单位视图
     * 
     * @param cellResId
     * @param needListenClick
     * @param tabName
     * @return
     */
    public AutoTabListViewWidget registerCellLayoutIds(int cellResId, boolean needListenClick, String tabName)
    {
        AutoListViewWidget lw = giveMeWidget(tabName);
        lw.registerCellLayoutIds(cellResId, needListenClick);
        return this;
    }

    /**
     * 注册cell单位视图,通过视图进行
     * 
     * @param viewResId
     * @param needListenClick
     * @param tabName
     * @return
     */
    public AutoTabListViewWidget registerCellViewItemId(int viewResId, boolean needListenClick, String tabName)
    {
        AutoListViewWidget lw = giveMeWidget(tabName);
        lw.registerCellViewItemId(viewResId, needListenClick);
        return this;
    }

    /**
     * 设置数据使用者回调
     * 
     * @param called
     * @param tabName
     * @return
     */
    public AutoTabListViewWidget setDataUsingCallback(ITabDataUsing called, String tabName)
    {
        AutoListViewWidget lw = giveMeWidget(tabName);
        // The wrapper binds tabName, so one ITabDataUsing shared by several tabs can tell which
        // tab raised each event.
        MyDataUsingCallback c = new MyDataUsingCallback(tabName, called);
        mCallbackList.add(c);
        lw.setDataUsingCallback(c);
        return this;
    }

    /**
     * TAB选择触发
     * 
     * @param tabName
     */
    public void selectTab(String tabName)
    {
        mCurrTabName = tabName;
        // Uses get, not giveMeWidget. Selecting a name that was never registered still records it
        // as current but attaches nothing, so the list keeps whatever adapter was last connected.
        AutoListViewWidget lw = widgetIndex.get(tabName);
        if (null != lw)
        {
            // Runs on every selection because all tabs share mView; a previously selected tab may
            // have attached its own adapter in the meantime.
            lw.connectAdapter();
            lw.refresh();
        }
    }

    /**
     * 获取当前TAB标识
     * 
     * @return
     */
    public String getCurrentTabName()
    {
        return mCurrTabName;
    }

    /**
     * 设置Tab索引标签
     * 
     * @param tabName
     * @param tag
     */
    public void setTag(String tabName, Object tag)
    {
        // Unlike the register methods, this does not create a tab, so a tag set for an unknown
        // name is silently dropped.
        AutoListViewWidget lw = widgetIndex.get(tabName);
        if (null != lw)
        {
            lw.setTag(tag);
        }
    }

    /**
     * 获取标记
     * 
     * @param tabName
     * @return
     */
    public Object getTag(String tabName)
    {
        AutoListViewWidget lw = widgetIndex.get(tabName);
        return null == lw ? null : lw.getTag();
    }

    /**
     * 获取当前TAB的数据条数
     * 
     * @return
     */
    public int getCount()
    {
        // Uses giveMeWidget, so if the current tab was never registered (or none was selected) an
        // empty widget is created for that name and its count returned.
        AutoListViewWidget lw = giveMeWidget(mCurrTabName);
        return lw.getCount();
    }

    /**
     * 获取当前TAB指定位置的数据
     * 
     * @param position
     * @return
     */
    public Object getItem(int position)
    {
        AutoListViewWidget lw = giveMeWidget(mCurrTabName);
        return lw.getItem(position);
    }

    /**
     * Factory hook used by giveMeWidget for every new tab. A subclass overrides it to give all of
     * its tabs a different widget type.
     */
    protected AutoListViewWidget generateWidget()
    {
        return new AutoListViewWidget(mView, mContext);
    }

    /**
     * Lookup-or-create; this is the only place new widgets are added to widgetIndex.
     */
    private AutoListViewWidget giveMeWidget(String tabName)
    {
        AutoListViewWidget lw = widgetIndex.get(tabName);
        if (null == lw)
        {
            lw = generateWidget();
            widgetIndex.put(tabName, lw);
        }
        return lw;
    }

    /**
     * Tab通知处理
     * 
     * 
     */
    public interface ITabDataUsing
    {
        /**
         * Carries the same events as AutoListViewWidget.IDataUsing, each with the originating tab
         * name appended as the last argument.
         */
        void onClick(int resId, View view, Object data, int position, String tabName);

        void onMapping(int resId, View view, Object data, int position, String tabName);

        <E> List<Object> onPrepareInBack(List<E> fetched, String tabName);

        void onLoadStart(String tabName);

        void onLoadFinish(boolean success, String tabName);

        void onError(boolean isReturnErr, String resultCode, String resultMessage, String tabName);
    }

    /**
     * 
     * 绑定回调(接口自适应)
     * 
     * 
     */
    private class MyDataUsingCallback implements AutoListViewWidget.IDataUsing
    {
        /**
         * Tab this wrapper was created for. Every overridden method forwards its arguments
         * unchanged to mMyCallback with this name added.
         */
        private String mMyTabName;

        private ITabDataUsing mMyCallback;

        MyDataUsingCallback(String tabName, ITabDataUsing callback)
        {
            mMyTabName = tabName;
            mMyCallback = callback;
        }

        @Override
        public void onClick(int resId, View view, Object data, int position)
        {
            mMyCallback.onClick(resId, view, data, position, mMyTabName);
        }

        @Override
        public void onMapping(int resId, View view, Object data, int position)
        {
            mMyCallback.onMapping(resId, view, data, position, mMyTabName);
        }

        @Override
        public <E> List<Object> onPrepareInBack(List<E> fetched)
        {
            // Whatever list the caller's onPrepareInBack returns is handed back to the widget as
            // is.
            return mMyCallback.onPrepareInBack(fetched, mMyTabName);
        }

        @Override
        public void onLoadStart()
        {
            mMyCallback.onLoadStart(mMyTabName);
        }

        @Override
        public void onLoadFinish(boolean success)
        {
            mMyCallback.onLoadFinish(success, mMyTabName);
        }

        @Override
        public void onError(boolean isReturnErr, String resultCode, String resultMessage)
        {
            mMyCallback.onError(isReturnErr, resultCode, resultMessage, mMyTabName);
        }
    }
}
