/*
 * Shows the albums of one column, identified by the column ID and title passed in the launching
 * Intent. initData, and retryData on a pull-down refresh, clear the adapter and ask MusicLogic for
 * the column's content. The answer's DataFetcher is stored and fetched from at once, and later
 * load-more requests reuse that stored fetcher. Each fetched page lands in
 * MyHostedDataFetchingCallback. It uses the shared isRefresh flag to choose between ending the
 * pull-down refresh and ending the load-more footer, then fills the adapter or picks error, empty
 * or toast feedback.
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
import com.music.base.ui.music.home.detail.adapter.HomeAlbumListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目专辑列表Activity
 */
public class HomeAlbumListActivity extends MusicBaseActivity {
    /**
     * Returned by getTAG and also passed as the CommonInput tag of the column query.
     */
    private static final String TAG = "HomeAlbumListActivity";

    /**
     * 从前一个页面传过来的数据的key
     */
    public interface Constant {
        /**
         * 栏目ID
         */
        String COLUMN_KEY_ID = "column_key_id";

        /**
         * 栏目标题
         */
        String COLUMN_KEY_TITLE = "column_key_title";
    }

    /**
     * 专辑列表
     */
    private PageableListView mAlbumListView;

    /**
     * 专辑列表适配器
     */
    private HomeAlbumListAdapter mAlbumListAdapter;

    /**
     * MusicLogic实例
     */
    private MusicLogic musicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Null until the first column query answers, and replaced on each later query; load-more and
     * the fetch callback read isFirstPage and hasMore from it.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    /**
     * Read from the Intent and sent as the column key of queryColumnContentInfo; it stays null if
     * the extra is absent.
     */
    private String mColumnID;

    /**
     * 从前一个页面传递过来的栏目标题
     */
    private String mTitle;

    /**
     * 栏目刷新控件
     */
    private PullDownRefreshLayout mPullDownRefreshLayout;

    /**
     * Set by retryData so that the next onFetch ends the pull-down refresh instead of the
     * load-more footer; that onFetch clears it again, and initData leaves it false.
     */
    private boolean isRefresh = false;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_album_list_layout;
    }

    @Override
    protected void refreshTitleContentText() {
        titleWidget.setTitleText(mTitle);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // 获取传递过来的数据
        mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
        mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);
        // The title must be read from the Intent before this call, or setTitleText would receive
        // null.
        refreshTitleContentText();

        // 初始化专辑列表控件
        mAlbumListView = (PageableListView) subView.findViewById(R.id.content_listview);
        // 初始化专辑列表适配器
        mAlbumListAdapter = new HomeAlbumListAdapter(this);
        mAlbumListView.setAdapter(mAlbumListAdapter);

        // Paging reuses the fetcher from the last column query, so each load-more asks it for the
        // following page.
        mAlbumListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // A load-more that arrives before the first query answered has no fetcher yet, so
                // it is only logged and dropped.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                } else {
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                }
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        // Only onRefresh of this listener does work; it routes the pull gesture to retryData.
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());

    }

    @Override
    protected void initData() {
        // isRefresh is still false here, so the first result ends the load-more state rather than
        // a pull-down refresh.
        showLoadingView();
        sendQueryAlbumListRequest();
    }

    /**
     * 发送查询专辑列表请求
     */
    private void sendQueryAlbumListRequest() {
        // 清空原有数据
        mAlbumListAdapter.clearData();
        // 发送查询专辑列表请求
        musicLogic.queryColumnContentInfo(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        // The cast assumes the logic layer answers with a CommonOutput carrying a
                        // fetcher; replacing the field means later load-more calls page through
                        // this new query only.
                        CommonOutput commonOutput = (CommonOutput) output;
                        // 获取dataFetcher
                        dataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
                        // 使用dataFetcher获取数据
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mTitle), mColumnID);
    }

    @Override
    protected void retryData() {
        // Must be set before the request goes out, because the answer reads it to stop the
        // pull-down spinner.
        isRefresh = true;
        showLoadingView();
        sendQueryAlbumListRequest();
    }

    @SuppressWarnings("unchecked")
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views are hidden first, so an earlier error or empty page does not stay
            // over a newer result.
            hideAllExceptionView();
            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mAlbumListView.onLoadMoreFinish();
            }
            // On success a null result becomes an empty list before setData, and hasMore from the
            // same fetcher decides whether the list offers further pages.
            if (output.success) {// 成功获取数据
                List<ContentSimpleInfo> albumLst = new ArrayList<ContentSimpleInfo>();
                if (result != null) {
                    albumLst.addAll((List<ContentSimpleInfo>) result);
                }
                mAlbumListAdapter.setData(albumLst);
                mAlbumListView.setHasMore(dataFetcher.hasMore());
            } else if (output.connErr) {// 网络连接异常
                // On a connection error the first page gives no toast; the error page appears only
                // when nothing is listed yet.
                if (!dataFetcher.isFirstPage()) {
                    // 在非第一页时，弹出Toast
                    ToastUtil.showToast(output);
                }
                if (mAlbumListAdapter.isEmpty()) {// 列表为空，显示错误页
                    showErrorView();
                }
            } else {// 业务错误
                // On a business error a toast shows on later pages, but on the first page only for
                // an account kicked-out result.
                if (!dataFetcher.isFirstPage()) {
                    // 在非第一页时，弹出Toast
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    // 在第一页时，只对帐号下线提示Toast
                    ToastUtil.showToast(output);
                }
                // handleAccountKickedout runs in both branches; only the empty-list branch first
                // swaps in the empty view.
                if (mAlbumListAdapter.isEmpty()) {// 列表为空，显示空白页
                    showEmptyView();
                    handleAccountKickedout(output);
                } else {// 列表非空，显示原有列表
                    handleAccountKickedout(output);
                }
            }
        }
    }

    @Override
    protected String getGAEventPage() {
        // Page name reported with analytics events.
        return "column";
    }

    /**
     * The pull, release, cancel and complete hooks are empty; only onRefresh triggers a reload.
     */
    private class MyPullActionListener implements PullActionListener {
        @Override
        public void onRefresh(PullDownRefreshLayout pullDownRefreshLayout) {
            retryData();
        }

        @Override
        public void onPull(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onRelease(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout pullDownRefreshLayout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pullDownRefreshLayout) {
        }
    }
}
