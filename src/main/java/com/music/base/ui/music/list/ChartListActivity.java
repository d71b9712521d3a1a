/*
 * Shows a list of charts fetched page by page from the music logic layer. initData, retryData and
 * pull-down refresh all run a query for lists of type thirdlist. Its result supplies a
 * DataFetcher, which replaces the stored one and is asked for the first page at once. Later pages
 * are requested by the list view's load-more callback. MyHostedDataFetchingCallback handles each
 * page: it fills the adapter and the has-more state, or shows toasts and empty or error views. The
 * isRefresh flag tells it whether to end the pull-down animation or the load-more footer.
 */
package com.music.base.ui.music.list;

import android.view.View;

import com.google.ads.conversiontracking.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.ChartListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * chart list 
 *
 */
public class ChartListActivity extends MusicBaseActivity {

    private static final String TAG = "ChartListActivity";
    
    /**
     * Taken from the LogicCenter singleton when the activity is constructed; every chart query
     * goes through it.
     */
    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    private ChartListAdapter mChartListAdapter;
    
    /**
     * Null until the first query answers, so load-more before then only logs a warning. Each new
     * query replaces it, so paging restarts with the new fetcher.
     */
    private DataFetcher<ListResultInfo> dataFetcher;
    
    private PageableListView mListView;
    
    /**
     * Set by onRefresh and cleared by the next onFetch. It decides which loading indicator that
     * fetch must close.
     */
    private boolean isRefresh = false;
    
    private PullDownRefreshLayout mPullDownRefreshLayout ;
    
    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.color.common_signin_btn_default_background;
    }

    @Override
    protected int getTitleContentTextResId() {
        return com.smart.softclient.music.baseline.R.string.gui_home_chart_pagetitle_chart;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) subView.findViewById(com.smart.softclient.music.baseline.R.id.list);
        mChartListAdapter = new ChartListAdapter(this);
        mListView.setAdapter(mChartListAdapter);
        // Load-more reuses the current fetcher, so it asks for the page after the last one fetched
        // rather than starting a new query.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
            }
        });
        
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(com.smart.softclient.music.baseline.R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    private void sendQueryChartListRequest() {

        musicLogic.queryMusiclistsByType(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // Overwrites any earlier fetcher, which is why a refresh starts from the first
                // page again.
                dataFetcher = (DataFetcher) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }), IMusicLogic.ListType.thirdlist);

    }

    
	@Override
	protected void initData() {
		// Leaves isRefresh false, so the first page's onFetch calls onLoadMoreFinish rather than
		// notifyRefreshSuccess.
		showLoadingView();
		sendQueryChartListRequest();
	}
	
	private void onRefresh() {
		isRefresh = true;
		sendQueryChartListRequest();
	}
	

    @Override
    protected void retryData() {
    	showLoadingView();
    	// Goes through onRefresh, so the retried fetch is treated as a refresh and closes the
    	// pull-down indicator.
    	onRefresh();
    }
    
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
		public <E> void onFetch(CommonOutput output, List<E> fetchResult) {
			// Clears earlier empty or error views first, so only the view chosen below for this
			// result remains.
			hideAllExceptionView();

			// After a pull-down refresh the flag is true, so the refresh layout is told it
			// succeeded and the flag is reset. Otherwise the load-more footer is finished.
			if (isRefresh) {
            	isRefresh = false;
            	mPullDownRefreshLayout.notifyRefreshSuccess();
            } else {
            	mListView.onLoadMoreFinish();
            }
        	

			if (output.success) {
				// setData receives a new list holding only the items from this fetch.
				List<ListResultInfo> chartLst = new ArrayList<ListResultInfo>();
				if(fetchResult != null && !fetchResult.isEmpty()) {
					chartLst.addAll((Collection<? extends ListResultInfo>) fetchResult);
					Logger.d(TAG, "onFetch, chartLst size is " + chartLst.size());
	                mChartListAdapter.setData(chartLst);
	                mChartListAdapter.notifyDataSetChanged();
	                // The fetcher decides whether the list view keeps offering load-more after
	                // this page.
	                mListView.setHasMore(dataFetcher.hasMore());
				} else {
					// A successful but empty fetch shows the empty view even if earlier pages
					// filled the adapter.
					showEmptyView();
				}
            } else {
            	// On a connection error the toast appears only for later pages. The error view
            	// appears only when nothing is listed. For example, a failed load-more with 20
            	// rows shown gives a toast and keeps the rows.
            	if(output.connErr) {
	        	   Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
	        	   if (!(dataFetcher.isFirstPage())) {
	        		   ToastUtil.showToast(output);
	        	   }
	        	   if (mChartListAdapter.isEmpty()) {
	        		   showErrorView();
	        	   }
               } else {
            	   Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
            	   Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);
            	   // On the first page a server error is toasted only when it is an account
            	   // kicked-out result.
            	   if (!(dataFetcher.isFirstPage())) {
            		   ToastUtil.showToast(output);
            	   } else {
            		   if (KickedOutUtil.isAccountKickedoutResult(output)) {
            			   ToastUtil.showToast(output);
            		   }
            	   }
               
            	   // handleAccountKickedout runs on every server error; the empty view is added
            	   // first when the adapter has no rows.
            	   if (!mChartListAdapter.isEmpty()) {
            		   handleAccountKickedout(output);
            	   } else {
            		   showEmptyView();
                       handleAccountKickedout(output);
                   }
               }
            }
        }
    }
    
    /**
     * Only onRefresh acts; the other pull callbacks are deliberately left empty.
     */
    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRefresh(PullDownRefreshLayout refreshLayout) {
        	// The call is qualified with the outer class, so it reaches the activity's onRefresh
        	// rather than this listener's own method.
        	ChartListActivity.this.onRefresh();
        }

        @Override
        public void onPull(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRelease(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshLayout) {
        }
    }

}
