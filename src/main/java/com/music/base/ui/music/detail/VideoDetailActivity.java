/*
 * Shows a paged list of music videos for the list whose ID and name arrive in the launching
 * intent. initData (first load, with a loading view) and retryData (pull-to-refresh, without one)
 * both ask MusicLogic for a DataFetcher of the mv list type. The result callback stores that
 * fetcher and fetches with it at once. Later pages come from the list view's load-more callback,
 * which reuses the same stored fetcher. Every fetch ends in MyHostedDataFetchingCallback, which
 * fills the adapter, updates hasMore and uses the shared isRefresh flag to decide whether to close
 * the pull-down indicator or the load-more footer.
 */
package com.music.base.ui.music.detail;

import android.view.View;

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
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.VideoListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class VideoDetailActivity extends MusicBaseActivity {
    
    /**
     * Used as the log tag and also passed into CommonInput as the request's tag.
     */
    private final static String TAG = "VideoDetailActivity";
    
    /**
     * Intent extra keys that callers must set to open this screen for a given list.
     */
    public interface Constant {
        String KEY_VIDEOLIST_ID = "key_videolist_id";
        
        String KEY_VIDEOLIST_NAME = "key_videolist_name";
    }
    
    /**
     * Looked up once per activity instance from the logic center and cast to MusicLogic, since
     * queryMusicsByListId is called on that type.
     */
    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    
    private VideoListAdapter mAdapter;
    
    private PageableListView mListView;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    /**
     * Set by retryData before its request and cleared by the next onFetch, success or failure, so
     * that completion closes the pull-down indicator instead of the load-more footer.
     */
    private boolean isRefresh = false;
    
    private String mVideoListID;
    
    /**
     * Shown as the page title and also used as the GA label for the adapter and the query.
     */
    private String mVideoListName;
    
    /** 数据获取器，获得乐曲列表 */
    private DataFetcher<MusicContent> dataFetcher;
    
    @Override
    protected String getTAG() {
        return TAG;
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_video_detail_layout;
    }
    
    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_playlist_pagetitle_mv;
    }

    @Override
    protected String getGAEventPage() {
        return "videoplaylistdetail";
    }

    /**
     * Stays null until initViewAndEventListeners reads the intent extra; that is why
     * refreshTitleContentText is called right after the extras are read.
     */
    @Override
    protected String getTitleContentText() {
        return mVideoListName;
    }
    
    @Override
    protected void initViewAndEventListeners(View subView) {
        mVideoListID = getIntent().getStringExtra(Constant.KEY_VIDEOLIST_ID);
        mVideoListName = getIntent().getStringExtra(Constant.KEY_VIDEOLIST_NAME);
        refreshTitleContentText();
        
        mListView = (PageableListView) subView.findViewById(R.id.list);
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more can fire before the first query has returned and stored a fetcher, so
                // a null fetcher is only logged.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                // Reuses the stored fetcher so that paging continues from the one the last query
                // returned.
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });
        
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
        
        mAdapter = new VideoListAdapter(this);
        // Tags the adapter's GA events with this page's event name and the list name.
        mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), mVideoListName));
        mListView.setAdapter(mAdapter);
    }
    
    /**
     * showLoading is true only from initData; a refresh keeps the current screen and relies on the
     * pull-down indicator.
     */
    private void sendQueryVideoListReq(boolean showLoading) {
        if (showLoading)
            showLoadingView();
        
        mMusicLogic.queryMusicsByListId(new CommonInput(TAG, new SimpleHostedLogicCallback(){
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // Each query replaces the stored fetcher, so after a refresh, load-more pages come
                // from the new fetcher.
                dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(mVideoListName), IMusicLogic.ListType.mv, mVideoListID);
    }

    @Override
    protected void retryData() {
        // The flag must be set before the request is sent so that the resulting onFetch routes
        // completion to the pull-down layout.
        isRefresh = true;
        sendQueryVideoListReq(false);
    }

    @Override
    protected void initData() {
        sendQueryVideoListReq(true);
    }
    
    @Override
    protected boolean isShowBottomView() {
        return false;
    }
    
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }
        
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Clears any empty or error view left by an earlier fetch before this result decides
            // what to show.
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                // A null result is treated as an empty page.
                if (null != result) {
                    musicContentLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // An empty successful result shows the empty view and leaves the adapter and
                // hasMore untouched.
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    mAdapter.setData(musicContentLst);
                    mAdapter.notifyDataSetChanged();
                    mListView.setHasMore(dataFetcher.hasMore());
                }
                // Example: a pull-to-refresh sets isRefresh, so this success calls
                // notifyRefreshSuccess and resets the flag; a load-more arrives with the flag
                // false and closes the footer.
                if (isRefresh) {
                    isRefresh = false;
                    mPullDownRefreshLayout.notifyRefreshSuccess();
                } else {
                    mListView.onLoadMoreFinish();
                }
            } else {
                // Connection errors: the error view appears only when the adapter has nothing to
                // show, so rows that are already loaded stay visible.
                if (output.connErr) {
                    if (isRefresh) {
                        isRefresh = false;
                        mPullDownRefreshLayout.notifyRefreshFailed();
                    } else {
                        mListView.onLoadMoreFinish();
                    }
                    
                    // A first-page failure gives no toast; only failures on later pages are
                    // toasted.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    
                    if (mAdapter.isEmpty()) {
                        showErrorView();
                    }
                    
                } else {
                    if (isRefresh) {
                        isRefresh = false;
                        mPullDownRefreshLayout.notifyRefreshFailed();
                    } else {
                        mListView.onLoadMoreFinish();
                    }
                    // Other failures: on later pages a toast is always shown; on the first page a
                    // normal toast appears only for a kicked-out account, otherwise only the
                    // debug-build toast.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        	ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    
                    // The kicked-out check runs in both branches; an empty adapter also gets the
                    // empty view.
                    if (!mAdapter.isEmpty()) {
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
     * Only onRefresh acts; the other pull callbacks are left empty.
     */
    private class MyPullActionListener implements PullActionListener {

		@Override
		public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {
			
		}

		@Override
		public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
		}

		@Override
		public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
		    // Pull-to-refresh takes the same path as the retry action, including setting
		    // isRefresh.
		    retryData();
		}

		@Override
		public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {
			
		}

		@Override
		public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {
			
		}
    }
}
