/*
 * Connects a ListView to a data fetcher and an IDataUsing callback through a fluent chain. Call
 * bind and registerCellLayoutIds first, then setDataUsingCallback, which adds the item click
 * listener and builds and attaches the adapter. refresh() needs that callback already set. Fetched
 * data is prepared on one worker thread through onPrepareInBack. Completion, errors and the list
 * swap are then handed to UiThreadRunner. Each cell is inflated once and keeps, in its tag, the
 * registered child views that every rebind passes to onMapping.
 */
package com.music.base.widget;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AutoListViewWidget
{
    /**
     * onPrepareInBack is called on the worker thread. onMapping and onClick come from the list's
     * adapter and click listeners, and the load and error callbacks are called from refresh().
     */
    public interface IDataUsing
    {
        /**
         * Returning null keeps the fetched list unchanged as the new data.
         */
        public <E> List<Object> onPrepareInBack(List<E> data);
        
        public void onMapping(int viewItemId, View viewItem, Object rowData, int position);
        
        public void onError(boolean connErr, String resultCode, String resultMessage);
        
        public void onLoadStart();
        
        /**
         * The argument is the request's success flag, not whether every page has loaded.
         */
        public void onLoadFinish(boolean finished);
        
        public void onClick(int viewItemId, View viewItem, Object rowData, int position);
    }
    
    protected ListView mView;
    
    protected IDataFetching mDataFetcher;
    
    private Object mTag;
    
    /**
     * Each successful refresh replaces this list entirely instead of appending to it.
     */
    private List<Object> mData = new ArrayList<Object>();
    
    private BaseAdapter mAdapter;
    
    private Context mContext;
    
    /**
     * A single thread, so preparations from overlapping refreshes run one at a time in the order
     * they arrive.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    
    private int mCellLayoutId;
    
    private boolean mCellNeedClickListener;
    
    /**
     * Maps each child view ID to whether it needs a click listener. Every registered ID is passed
     * to onMapping, whether it listens for clicks or not.
     */
    private SparseArray<Boolean> mCellViewItemsNeedClickListener = new SparseArray<Boolean>();
    
    private IDataUsing mUsingCallback;
    
    public AutoListViewWidget(ListView view, Context context)
    {
        mView = view;
        mContext = context;
    }
    
    public AutoListViewWidget bind(IDataFetching dataFetching)
    {
        this.mDataFetcher = dataFetching;
        return this;
    }
    
    public AutoListViewWidget registerCellLayoutIds(int cellLayout, boolean listenClickEvent)
    {
        mCellLayoutId = cellLayout;
        mCellNeedClickListener = listenClickEvent;
        return this;
    }
    
    public AutoListViewWidget registerCellViewItemId(int viewId, boolean listenClickEvent)
    {
        // Registering the same ID again overwrites its flag. The map is read when a cell is
        // inflated, so a late registration affects only cells inflated afterwards.
        mCellViewItemsNeedClickListener.put(viewId, listenClickEvent);
        return this;
    }
    
    public AutoListViewWidget setDataUsingCallback(IDataUsing callback)
    {
        this.mUsingCallback = callback;
        // Takes effect only if registerCellLayoutIds was called before this. Item clicks report
        // the cell layout ID as the view item ID.
        if(mCellNeedClickListener)
        {
            mView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    /* 只有点击在列表内的item才做回调 */
                    position -= mView.getHeaderViewsCount();
                    // Header rows shift positions. With one header, tapped row 3 is data index 2.
                    // Taps on headers give negative values and taps past the data are dropped.
                    if (position >= 0 && position < mAdapter.getCount())
                    {
                        mUsingCallback.onClick(mCellLayoutId, view, mAdapter.getItem(position), position);
                    }
                }
                
            });
        }
        mAdapter = new BaseAdapter()
        {

            @Override
            public int getCount()
            {
                return mData == null ? 0 : mData.size();
            }

            @Override
            public Object getItem(int position)
            {
                // Throws for out-of-range positions, since no bounds check is made here.
                return mData == null ? null : mData.get(position);
            }

            @Override
            public long getItemId(int position)
            {
                // Row IDs are simply positions, so they are not stable across refreshes.
                return position;
            }

            @Override
            public View getView(final int position, View cellView, ViewGroup parent)
            {
                if(mData == null)
                {
                    return null;
                }
                if(cellView == null)
                {
                    // Only happens for new cells. Recycled cells skip straight to evalueCell with
                    // their cached view index.
                    cellView = LayoutInflater.from(mContext).inflate(mCellLayoutId, null);
                    SparseArray<View> viewIndex = new SparseArray<View>();
                    // Each registered ID is looked up once per inflated cell and stored in
                    // viewIndex for later rebinds.
                    for(int i = 0; i < mCellViewItemsNeedClickListener.size(); i++)
                    {
                        final int cellViewItemId = mCellViewItemsNeedClickListener.keyAt(i);
                        View t = cellView.findViewById(cellViewItemId);
                        viewIndex.put(cellViewItemId, t);
                        boolean needListener = mCellViewItemsNeedClickListener.get(cellViewItemId);
                        if(needListener)
                        {
                            t.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // The position is worked out at click time from the view, not
                                    // captured when the listener was made, because recycled cells
                                    // are later bound to other rows.
                                    int clickedPosition = mView.getPositionForView(v) - mView.getHeaderViewsCount();
                                    if (clickedPosition >= 0 && clickedPosition < mAdapter.getCount())
                                    {
                                        mUsingCallback.onClick(cellViewItemId, v, mAdapter.getItem(clickedPosition), clickedPosition);
                                    }
                                }
                                
                            });
                        }
                    }
                    // The tag holds the ID-to-view index that evalueCell reads back on every bind.
                    cellView.setTag(viewIndex);
                }
                // Runs for both new and recycled cells, so onMapping must fully reset each view.
                evalueCell(cellView, position);
                return cellView;
            }

            private void evalueCell(View view, int position)
            {
                Object rowData = mAdapter.getItem(position);
                SparseArray<View> viewIndex = (SparseArray<View>)view.getTag();
                for (int i = 0; i < viewIndex.size(); i++)
                {
                    int cellItemViewId = viewIndex.keyAt(i);
                    View cellItemView = viewIndex.get(cellItemViewId);
                    // Called once per registered ID, in ascending ID order because SparseArray
                    // keeps its keys sorted.
                    mUsingCallback.onMapping(cellItemViewId, cellItemView, rowData, position);
                }
            }
        };
        mView.setAdapter(mAdapter);
        return this;
    }
    
    public void notifyDataSetChanged()
    {
        if(mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }
    
    public List<Object> getData()
    {
        // Returns a copy of the list, so callers cannot change the adapter's list, though the
        // elements are shared.
        List<Object> tmpList = new ArrayList<Object>();
        tmpList.addAll(mData);
        return tmpList;
    }
    
    public void refresh()
    {
        // Without a bound fetcher, refresh does nothing and fires no callbacks.
        if(null != mDataFetcher)
        {
            // onLoadStart fires before the fetch is requested.
            onRefreshStart();
            mDataFetcher.fetch(new DataFetchingCallback()
            {
                @Override
                public <E> void onFetch(final CommonOutput output, final List<E> data)
                {
                    // Preparation is moved off the fetch callback's thread onto the single worker.
                    mExecutor.execute(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Also called for failed fetches, before success is checked.
                            final List<Object> newData = mUsingCallback.onPrepareInBack(data);
                            // Everything that touches the adapter or the view happens inside this
                            // UiThreadRunner task.
                            UiThreadRunner.run(new Runnable()
                            {
                                public void run()
                                {
                                    // Finish is reported before the data swap so that subclasses
                                    // end their loading state even on failure.
                                    onRefreshFinish(output.success);
                                    if (!output.success)
                                    {
                                        mUsingCallback.onError(output.connErr, output.resultCode, output.resultMessage);
                                    } else
                                    {
                                        if(newData == null)
                                        {
                                            // Nothing was prepared, so the fetched list itself
                                            // becomes the adapter's data through an unchecked
                                            // double cast.
                                            mData = (List<Object>)(List<?>)data;
                                        }else
                                        {
                                            mData = newData;
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }
    
    public void setTag(Object tag)
    {
        this.mTag = tag;
    }
    
    public Object getTag()
    {
        return mTag;
    }
    
    public int getCount()
    {
        // Delegates to the adapter, so this needs setDataUsingCallback to have run.
        return mAdapter.getCount();
    }
    
    public Object getItem(int position)
    {
        return mAdapter.getItem(position);
    }
    
    /**
     * Hook that subclasses extend. The base version only forwards to the callback.
     */
    protected void onRefreshStart()
    {
        mUsingCallback.onLoadStart();
    }
    
    protected void onRefreshFinish(boolean needUpdate)
    {
        mUsingCallback.onLoadFinish(needUpdate);
    }
    
    /**
     * Attaches the adapter that is already built again. It does nothing before
     * setDataUsingCallback has created one.
     */
    void connectAdapter()
    {
        if(mView != null && mAdapter != null)
        {
            mView.setAdapter(mAdapter);
        }
    }
}
