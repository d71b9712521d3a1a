/*
 * Shows a paged list of a column's contents, reading the column ID and title from the intent and
 * drawing its own exception widget inside the exception_view container. initViewAndEventListeners
 * reads the intent, refreshes the title, and builds the exception widget and the list. initData
 * then shows loading and queries MusicLogic. The result stores a DataFetcher and fetches the first
 * batch into ColumnDataFetchingCallback, and load-more fetches later batches the same way. No
 * refresh flag is kept, so every batch ends the load-more indicator. Player state changes redraw
 * the rows.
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
import com.music.base.ui.music.home.detail.adapter.HomeRadioListAdapter;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌单列表界面
 */
public class HomeRadioListActivity extends MusicBaseActivity {
    private static final String TAG = "HomeRadioMoreActivity";
    public interface Constant {
        /**
         * 歌单ID key
         */
        String COLUMN_KEY_ID = "column_key_id";

        /**
         * 歌单名称 key
         */
        String COLUMN_KEY_TITLE = "column_key_title";
    }

    // logic
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private HomeRadioListAdapter mRadioListAdapter;

    // 更多界面
    private PageableListView mRadioListView;

    // 异常信息界面
    private ExceptionViewWidget mExceptionViewWidget;

    private String mTitle;

    private String mColumnID;

    /**
     * Null until the first query result arrives, and replaced by every later result.
     */
    protected DataFetcher<ContentSimpleInfo> dataFetcher;

    // 异常信息布局父控件
    private RelativeLayout mExceptionView;

    /**
     * 初始化数据信息
     */
    @Override
    protected void initData() {
        showLoadingView();
        sendQueryDataRequest();
    }

    /**
     * 获取子界面标题
     *
     * @return 标题内容
     */
    @Override
    protected String getTitleContentText() {
        // Returns null until getIntentData has run.
        return mTitle;
    }

    /**
     * 获取子类Activity传递过来的参数信息，子类重写此方法获取参数信息
     */
    protected void getIntentData() {
        // These keys hold the same strings as HomePlayListActivity's ID and title keys, so one
        // intent can carry the data for either screen.
        mColumnID = getIntent().getStringExtra(HomeRadioListActivity.Constant.COLUMN_KEY_ID);
        mTitle = getIntent().getStringExtra(HomeRadioListActivity.Constant.COLUMN_KEY_TITLE);
    }

    /**
     * 发起歌单列表请求
     */
    private void sendQueryDataRequest() {
        // Unlike the other list screens, CommonInput gets null instead of TAG. The title is the GA
        // operation name and the column ID selects the content.
        mMusicLogic.queryColumnContentInfo(new CommonInput(null, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOut = (CommonOutput) output;
                dataFetcher = (DataFetcher) commonOut.dataFetcher;
                // Each fetch gets a fresh ColumnDataFetchingCallback bound to this activity's
                // hoster.
                dataFetcher.fetch(new ColumnDataFetchingCallback());
            }
        }).setGaOperationName(mTitle), mColumnID);
    }

    /**
     * 适配器是否空
     *
     * @return true or false
     */
    private boolean isAdapterEmpty() {
        // A null adapter counts as not empty, so onFetch then shows neither the error view nor the
        // empty view.
        return (mRadioListAdapter == null) ? false : mRadioListAdapter.isEmpty();
    }

    /**
     * 设置适配器数据信息
     *
     * @param result 列表数据
     * @param hasMore 是否还有更多数据
     */
    private void setAdapterData(List<ContentSimpleInfo> result, boolean hasMore) {
        // A new list is built so a null result becomes an empty list passed to the adapter.
        List<ContentSimpleInfo> radioLst = new ArrayList<>();
        if (result != null) {
            radioLst.addAll(result);
        }
        mRadioListAdapter.setData(radioLst);
        // Load-more availability is taken from the fetcher after the data is set.
        mRadioListView.setHasMore(dataFetcher.hasMore());
    }

    /**
     * 获取子界面tag
     *
     * @return 子界面tag
     */
    @Override
    protected String getTAG() {
        // The tag carries the title. For example, title "Hits" gives
        // "HomeRadioMoreActivity[Hits]", and before the intent is read it gives
        // "HomeRadioMoreActivity[null]".
        return TAG + "[" + mTitle + "]";
    }

    /**
     * 需要设置子界面的布局ID信息
     *
     * @return 布局ID信息
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_column_list_layout;
    }

    /**
     * 初始化View和事件监听,在setContentView方法后调用
     *
     * @param subView 子界面视图
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        // 获取传入的参数信息
        getIntentData();
        // 刷新标题栏的显示内容
        refreshTitleContentText();

        // --------------异常信息界面------------------------------------
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Clicking the error view shows loading and calls retryData. This class does not override
        // retryData, so the inherited version runs.
        View radioExceptionWidgetView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                showLoadingView();
                HomeRadioListActivity.this.retryData();
            }

            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onEmptyButtonClick() {
                HomeRadioListActivity.this.clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        RelativeLayout.LayoutParams radioExceptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(radioExceptionWidgetView, radioExceptionParams);
        // The widget starts hidden and is revealed only by the exception calls made from onFetch.
        mExceptionViewWidget.hideAllExceptionView();

        // 列表初始化
        mRadioListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);
        mRadioListAdapter = new HomeRadioListAdapter(this);
        mRadioListView.setAdapter(mRadioListAdapter);

        mRadioListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Load-more can fire before the first query result has set dataFetcher.
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                dataFetcher.fetch(new ColumnDataFetchingCallback());
            }
        });
    }

    /**
     * 设置是否监听Player的状态变化
     *
     * @return true：监听。
     */
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * 当Player的播放状态发生变化时刷新列表
     */
    @Override
    protected void onPlayerStateChanged() {
        // Redraws the rows with notifyDataSetChanged when the player state changes.
        mRadioListAdapter.notifyDataSetChanged();
    }

    /**
     * 返回GA事件的页面名称
     *
     * @return GA事件的页面名称
     */
    @Override
    protected String getGAEventPage() {
        return "column";
    }

    /**
     * 歌单数据回调处理类
     */
    protected class ColumnDataFetchingCallback extends HostedDataFetchingCallback {
        public ColumnDataFetchingCallback() {
            super(HomeRadioListActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput commonOut, List<E> result) {
            hideAllExceptionView();
            // The load-more indicator always ends here, because this screen has no pull-down
            // refresh to finish.
            mRadioListView.onLoadMoreFinish();
            if (commonOut.success) {
                // A successful but null result leaves the adapter and the hasMore state unchanged,
                // while an empty list still goes to setAdapterData.
                if (result != null) {
                    setAdapterData((List<ContentSimpleInfo>) result, dataFetcher.hasMore());
                }
            } else {
                // Failures toast normally after the first page, but on the first page only through
                // the debug-version toast.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(commonOut);
                } else {
                    ToastUtil.showToastForDebugVersion(commonOut);
                }

                // Exception views appear only when the adapter holds nothing: a connection error
                // shows the error view and any other failure shows the empty view.
                if (isAdapterEmpty()) {
                    if (commonOut.connErr) {
                        showErrorView();
                    } else {
                        showEmptyView();
                    }
                }
            }
        }
    }
}
