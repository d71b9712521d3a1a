/*
 * Shows a column's chart list. It reads the column id and title from the launching Intent, shows a
 * loading view and asks the music logic for the column's contents. The DataFetcher handed back in
 * the result is stored and asked for its first page. The pageable list's load-more listener later
 * asks the same stored fetcher again. Every fetch result lands in ColumnDataFetchingCallback,
 * which puts the items into the adapter and picks between the empty view and the error view. The
 * request reads mColumnID and mTitle, and the callback uses the list view and adapter, all of
 * which initViewAndEventListeners sets up.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.adapter.HomeChartListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单页面
 */
public class HomeChartListActivity extends MusicBaseActivity {
    /**
     * Log tag, also passed as the tag of the column query input; getTAG appends the title to it.
     */
    private static final String TAG = "HomeChartMoreActivity";
    
    /**
     * Looked up once from LogicCenter when the activity is constructed, and used only for the
     * column query.
     */
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);
    
    private HomeChartListAdapter mChartListAdapter;
    
    private PageableListView mChartListView;
    
    private RelativeLayout mExceptionView;
    
    private ExceptionViewWidget mExceptionViewWidget;
    
    /**
     * Filled from the Intent in getIntentData; it stays null if the caller left the extra out.
     */
    private String mColumnID;
    
    private String mTitle;
    
    /**
     * Null until the column query's onResult runs; after that the callback and the load-more
     * listener both read hasMore, isFirstPage and fetch from this same instance.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    @Override
    protected void initData() {
        showLoadingView();
        sendQueryDataRequest();
    }

    /**
     * 获取标题栏标题
     * @return 栏目标题
     */
    @Override
    protected String getTitleContentText() {
        return this.mTitle;
    }

    /**
     * 从Intent中读取栏目ID和标题
     */
    private void getIntentData() {
        mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
        
        mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);
    }
    
    /**
     * 请求获取模块数据
     */
    private void sendQueryDataRequest(){
        
        // The column id is the query key and the title is the GA operation name, so both must
        // already be read from the Intent.
        mMusicLogic.queryColumnContentInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(OutputBase output, Object... object) {
                CommonOutput commonOutput = (CommonOutput) output;
                
                // The unchecked cast assumes the column query always returns a fetcher of
                // ContentSimpleInfo.
                dataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
                
                dataFetcher.fetch(new ColumnDataFetchingCallback());
                
            }
        }).setGaOperationName(mTitle), mColumnID);
        
    }

    @Override
    protected String getGAEventPage() {
        return "column";
    }
    
    private class ColumnDataFetchingCallback extends HostedDataFetchingCallback {
        
        public ColumnDataFetchingCallback() {
            super(hoster);
        }
        
        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> object) {
            // Runs on every outcome so neither an exception view nor the load-more footer stays up
            // after a result arrives.
            hideAllExceptionView();
            mChartListView.onLoadMoreFinish();
            if (commonOutput.success) {
                if (object != null) {
                    setAdapterData((List<ContentSimpleInfo>) object, dataFetcher.hasMore());
                }
                // isAdapterEmpty is false for a null adapter, so the empty view only shows when a
                // real adapter holds no items.
                if (isAdapterEmpty()) {
                    showEmptyView();
                }
            } else {
                // A failed later page gets a user toast; a failed first page only gets the
                // debug-build toast, because the empty or error view below covers it.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(commonOutput);
                } else {
                    ToastUtil.showToastForDebugVersion(commonOutput);
                }
                
                // Items already on screen are kept; an error or empty view is only laid over a
                // list with nothing in it.
                if (!isAdapterEmpty()) {
                    return;
                }
                // A connection error shows the error view, whose click retries; any other failure
                // shows the empty view.
                if (commonOutput.connErr) {
                    showErrorView();
                } else {
                    showEmptyView();
                }
            }
        }
    };
    
    private boolean isAdapterEmpty() {
        // A null adapter counts as non-empty.
        return null == mChartListAdapter ? false : mChartListAdapter.isEmpty();
    }

    
    private void setAdapterData(List<ContentSimpleInfo> object, boolean hasMore) {
        
        // The adapter never receives null: a null input becomes an empty list, and three fetched
        // items become a new three-item list.
        List<ContentSimpleInfo> chartLst = new ArrayList<ContentSimpleInfo>();
        if (object != null){
            chartLst.addAll(object);
        }
        mChartListAdapter.setData(chartLst);
        mChartListView.setHasMore(dataFetcher.hasMore());
    }

    @Override
    protected String getTAG() {
        // With the title "Top" this gives "HomeChartMoreActivity[Top]".
        return TAG + '['+ mTitle +']';
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Must run first so the title refresh and the later column query see the Intent values.
        getIntentData();

        refreshTitleContentText();
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);

        mExceptionViewWidget = new ExceptionViewWidget();
        
        // Clicking the error view shows the loading view and retries; clicking the empty view does
        // nothing.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
            
                    @Override
                    public void onErrorViewClick() {
                        showLoadingView();
                        retryData();
                    }
            
                    @Override
                    public void onEmptyViewClick() {
                        
                    }
            
                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        // The widget fills the exception container and starts hidden, so only the callback's show
        // calls reveal it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();

        mChartListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mChartListAdapter = new HomeChartListAdapter(HomeChartListActivity.this);
        mChartListView.setAdapter(mChartListAdapter);
        mChartListView.setListener(new PageableListView.PageableListViewListener() {
            
            @Override
            public void onLoadMore() {
                // A load-more that arrives before the first query result finds no fetcher yet, and
                // only logs a warning.
                if (dataFetcher == null){
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                }else {
                    dataFetcher.fetch(new ColumnDataFetchingCallback());
                }
                
            }
        });
    
        
    }

    /**
     * 其他模块数据接口
     *
     */
    public interface Constant {
        /**
         * Intent extra keys that callers use to pass the column id and title to this screen.
         */
        String COLUMN_KEY_ID = "column_key_id";
        
        String COLUMN_KEY_TITLE = "column_key_title";
    }
    
}
