/*
 * Shows a paged list of one column's contents, with the column ID and title read from the
 * launching intent. The initial query and each retry clear the adapter and ask MusicLogic for the
 * column's content. The result callback stores the returned DataFetcher and fetches the first
 * batch at once, and each load-more request from the list fetches further batches through that
 * same fetcher. Every batch arrives in MyHostedDataFetchingCallback, which uses isRefresh to
 * finish either the pull-down refresh or the load-more indicator. It then hands the data to the
 * adapter, or picks a toast, the error view or the empty view.
 */
package com.music.base.ui.music.home.detail;

import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.adapter.HomePlayListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单详情列表界面
 */
public class HomePlayListActivity extends MusicBaseActivity {

    /**
     * 歌单界面key常量
     */
    public interface Constant {
        /**
         * 歌单ID，从其他页面传递过来
         */
        String PLAY_LIST_KEY_ID = "column_key_id";

        /**
         * 歌单类型，从其他页面传递过来
         */
        String PLAY_LIST_KEY_TYPE = "column_key_type";

        /**
         * 歌单名称，从其他页面传递过来
         */
        String PLAY_LIST_KEY_TITLE = "column_key_title";
    }

    private static final String TAG = "HomePlayListActivity";
    /**
     * Looked up once when the activity is constructed and cast to the concrete MusicLogic class.
     */
    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    // 加载更多
    private PageableListView mPlayListView;
    private HomePlayListAdapter mPlayListAdapter;
    private String mTitle;
    private String mColumnID;
    /**
     * Null until the first queryColumnContentInfo result arrives, and replaced by each later
     * query, so load-more after a refresh pages through the new fetcher.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;
    private PullDownRefreshLayout mPullDownRefreshLayout;
    /**
     * True only between retryData and the next onFetch, which resets it. initData leaves it false,
     * so the first batch ends load-more rather than the pull-down refresh.
     */
    private boolean isRefresh = false;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_play_list_layout;
    }

    @Override
    protected void refreshTitleContentText() {
        // mTitle stays null until initViewAndEventListeners reads the intent, so that read has to
        // come first.
        titleWidget.setTitleText(mTitle);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Read before the adapter is built because both values are passed to it below and are used
        // by every query.
        mColumnID = getIntent().getStringExtra(Constant.PLAY_LIST_KEY_ID);
        mTitle = getIntent().getStringExtra(Constant.PLAY_LIST_KEY_TITLE);
        refreshTitleContentText();

        mPlayListView = (PageableListView) subView.findViewById(R.id.play_list_content_listview);
        mPlayListAdapter = new HomePlayListAdapter(this);
        mPlayListView.setAdapter(mPlayListAdapter);

        // 设置列表的引用标识
        mPlayListAdapter.setColumnID(mColumnID);
        // 设置列表的引用名称
        mPlayListAdapter.setColumnName(mTitle);

        mPlayListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // The list can ask for more before the first query result has set dataFetcher.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                // A new hosted callback is made for each fetch, but the same fetcher is reused, so
                // its hasMore and isFirstPage state carry over between calls.
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });

        // 下拉控件的使用
        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.play_list_pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    @Override
    protected void initData() {
        showLoadingView();

        // 发起歌单列表请求
        sendQueryPlayListRequest();
    }

    @Override
    protected void retryData() {
        // Set before the query so the next onFetch completes the pull-down refresh instead of the
        // load-more footer.
        isRefresh = true;
        showLoadingView();
        // 发起歌单列表请求
        sendQueryPlayListRequest();
    }

    /**
     * 发起歌单列表请求
     */
    private void sendQueryPlayListRequest() {
        // The adapter is emptied before the request, so the error branch in onFetch treats it as
        // empty and shows the error or empty view even if rows were shown before.
        mPlayListAdapter.clearData();
        // TAG goes to CommonInput, mTitle is the GA operation name, and mColumnID selects the
        // column to query.
        musicLogic.queryColumnContentInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOut = (CommonOutput) output;
                // Raw cast of the fetcher held in the output, then the first batch is fetched
                // straight away.
                dataFetcher = (DataFetcher) commonOut.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(HomePlayListActivity.this.hoster));
            }
        }).setGaOperationName(mTitle), mColumnID);
    }

    /**
     * 返回GA事件的页面名称
     *
     * @return GA事件的页面名称
     */
    @Override
    protected String getGAEventPage() {
        // 歌单界面的GA事件页面为: column
        return "column";
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> results) {
            // Every exception view is hidden first, so each branch below shows at most one.
            hideAllExceptionView();
            // 刷新操作
            if (isRefresh) {
                // 下拉刷新回调
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mPlayListView.onLoadMoreFinish();
            }

            // On success, a null or empty batch shows the empty view and returns before setHasMore
            // is called.
            if (commonOutput.success) {
                List<ContentSimpleInfo> albumLst = new ArrayList<>();
                if (results == null || results.isEmpty()) {
                    showEmptyView();
                    return;
                }
                albumLst.addAll((List<ContentSimpleInfo>) results);
                mPlayListAdapter.setData(albumLst);
                // Read after the batch so the list knows whether load-more is still allowed.
                mPlayListView.setHasMore(dataFetcher.hasMore());
            } else {
                // Connection errors toast only after the first page. The error view appears only
                // when nothing is in the adapter.
                if (commonOutput.connErr) { // 网络连接错误
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(commonOutput);
                    }
                    if (mPlayListAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else { // 服务器错误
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
                    // handleAccountKickedout runs in both branches. For example, a server error
                    // right after a refresh finds the adapter cleared, so the empty view is shown
                    // first.
                    if (!mPlayListAdapter.isEmpty()) {
                        handleAccountKickedout(commonOutput);
                    } else {
                        showEmptyView();
                        // 服务器错误码的处理
                        handleAccountKickedout(commonOutput);
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新回调
     */
    private class MyPullActionListener implements PullActionListener {
        @Override
        public void onPull(PullDownRefreshLayout view) {

        }

        @Override
        public void onRelease(PullDownRefreshLayout view) {

        }

        @Override
        public void onRefresh(PullDownRefreshLayout view) {
            // Pull-down refresh reuses retryData, which sets isRefresh, shows loading and
            // re-queries from scratch.
            retryData();
        }

        @Override
        public void onCancel(PullDownRefreshLayout view) {

        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout view) {

        }
    }
}
