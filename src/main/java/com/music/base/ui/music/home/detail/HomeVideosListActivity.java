/*
 * Shows a paged video list for a column whose ID and name come from the launching intent, and uses
 * the name as both the title text and the GA page name. This screen drives its own
 * ExceptionViewWidget directly for the loading, error and empty states. initViewAndEventListeners
 * builds the list and that widget, and initData then reads the intent and sends the first query,
 * so initData needs the widget to exist already. The query result stores a DataFetcher and fetches
 * the first batch. Load-more, retryData and error-view clicks all reuse the same query or fetcher
 * path, and none of them clears the adapter first.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.adapter.HomeVideosListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表界面
 */
public class HomeVideosListActivity extends MusicBaseActivity {

    private static final String TAG = "HomeVideosListActivity";

    // 歌单界面key常量
    public interface Constant {

        /**
         * 歌单ID，从其他页面传递过来
         */
        String KEY_COLUMN_ID = "key_column_id";

        /**
         * 歌单名称，从其他页面传递过来
         */
        String KEY_COLUMN_NAME = "key_column_name";
    }

    /**
     * The logic instances are fetched once at construction, cast to concrete classes and held
     * through their interfaces.
     */
    private IMusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    private IApplicationLogic applicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    private IAccountLogic accountLogic = (AccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private PageableListView mListView;// 加载更多引用

    private HomeVideosListAdapter mVideoListAdapter;

    // 异常信息界面
    private ExceptionViewWidget mExceptionViewWidget;

    // 异常信息布局父控件
    private RelativeLayout mExceptionView;

    // 歌单名称
    private String columnName = null;

    // 歌单ID
    private String columnId = null;

    /**
     * Null until the first query result arrives, and replaced on every re-query.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_videos_list_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_pagetitle_free_videos;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        // 加载更多引用
        mListView = (PageableListView) subView.findViewById(R.id.selecast_list);
        mVideoListAdapter = new HomeVideosListAdapter(this);
        mListView.setAdapter(mVideoListAdapter);

        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more can fire before the first query result has set dataFetcher.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // getGAEventPage and getTitleContentText both return columnName, which is only assigned
        // later in initData.
        View musicExceptionWidgetView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                showLoadingView();
                // Clicking the error view shows the widget's loading state and re-sends the whole
                // query.
                HomeVideosListActivity.this.onRefresh();
            }

            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onEmptyButtonClick() {
                HomeVideosListActivity.this.clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));

        RelativeLayout.LayoutParams musicExceptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(musicExceptionWidgetView, musicExceptionParams);
        mExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * 发起歌单列表请求
     */
    private void sendQueryContentRequest() {
        // The adapter is not cleared here, so old rows stay on screen while a re-query is running.
        musicLogic.queryColumnContentInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOut = (CommonOutput) output;
                dataFetcher = (DataFetcher) commonOut.dataFetcher;
                // The first batch is fetched as soon as the fetcher arrives, with a callback bound
                // to this activity's hoster.
                dataFetcher.fetch(new MyHostedDataFetchingCallback(HomeVideosListActivity.this.hoster));
            }
        }).setGaOperationName(columnName), columnId);
    }

    @Override
    protected void initData() {
        // These keys differ from the "column_key_*" keys used by the other column screens.
        columnId = getIntent().getStringExtra(Constant.KEY_COLUMN_ID);
        columnName = getIntent().getStringExtra(Constant.KEY_COLUMN_NAME);

        refreshTitleContentText();

        // Loading is shown on this class's own widget rather than through an inherited view
        // method.
        mExceptionViewWidget.showLoadingView();
        sendQueryContentRequest();
    }

    @Override
    protected String getTitleContentText() {
        return this.columnName;
    }

    /**
     * Each call runs a new query, so the next result replaces dataFetcher and paging restarts from
     * that fetcher.
     */
    private void onRefresh() {
        sendQueryContentRequest();
    }

    /**
     * 网络连接或网络异常被点击时调用
     */
    @Override
    protected void retryData() {
        mExceptionViewWidget.showLoadingView();
        onRefresh();
    }

    @Override
    protected String getGAEventPage() {
        // The GA page is the column name itself. For example, name "Free" gives page "Free", and
        // it is null before initData runs.
        return getTitleContentText();
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> results) {
            // Hiding every exception view first means each branch below shows at most one.
            mExceptionViewWidget.hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (commonOutput.success) {
                List<ContentSimpleInfo> videoLst = new ArrayList<>();
                // A null or empty successful batch shows the empty view and returns before
                // setHasMore, even on a later page.
                if (results == null || results.isEmpty()) {
                    mExceptionViewWidget.showEmptyView();
                    return;
                }
                videoLst.addAll((List<ContentSimpleInfo>) results);
                Logger.d(TAG, "onFetch, freeVideoLst size is " + videoLst.size());
                mVideoListAdapter.setData(videoLst);
                // Load-more availability is read from the fetcher after the batch has been set.
                mListView.setHasMore(dataFetcher.hasMore());
            } else {
                // Connection errors toast only after the first page. The error view appears only
                // when the adapter is empty.
                if (commonOutput.connErr) { // 网络连接错误
                    Logger.d(TAG, "connErr : resultCode : " + commonOutput.resultCode);
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(commonOutput);
                    }
                    if (mVideoListAdapter.isEmpty()) {
                        mExceptionViewWidget.showErrorView();
                    }
                } else { // 服务器错误
                    Logger.d(TAG, "serErr : resultCode : " + commonOutput.resultCode);
                    Logger.d(TAG, "serErr : resultMessage : " + commonOutput.resultMessage);
                    // Server errors after the first page always toast. On the first page only the
                    // kicked-out case toasts normally.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(commonOutput);
                    } else {
                        // 第1页时，被踢下线的错误正常提示，其他错误仅在调试版本提示
                        if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                            ToastUtil.showToast(commonOutput);
                        } else {
                            ToastUtil.showToastForDebugVersion(commonOutput);
                        }
                    }
                    // handleAccountKickedout runs in both branches, and the empty view is added
                    // only when the adapter has no rows.
                    if (!mVideoListAdapter.isEmpty()) {
                        handleAccountKickedout(commonOutput);
                    } else {
                        mExceptionViewWidget.showEmptyView();
                        // 服务器错误码的处理
                        handleAccountKickedout(commonOutput);
                    }
                }
            }
        }
    }
}
