/*
 * Shows the videos of a single home-page column whose id and name arrive as intent extras.
 * initData shows the loading view and asks MusicLogic for the column's content. The reply carries
 * a DataFetcher, which is stored and asked for its first page. Every page, whether first,
 * load-more or retry, lands in MyHostedDataFetchingCallback. That callback fills the adapter,
 * updates the list's has-more state, or picks an empty or error view and a toast. retryData sets
 * isRefresh so that the next callback clears the flag instead of ending a load-more.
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
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.adapter.FeatureVideoListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeatureVideoListActivity extends MusicBaseActivity {
    private static final String TAG = "FeatureVideoListActivity";

    /**
     * Extra keys that a launching intent must fill. Without KEY_COLUMN_ID the query is sent with a
     * null id, and without KEY_COLUMN_NAME the title is null.
     */
    public interface Constant {
        String KEY_COLUMN_ID = "key_column_id";

        String KEY_COLUMN_NAME = "key_column_name";
    }

    private String columnId;

    private String columnName;

    private PageableListView mListView;

    private FeatureVideoListAdapter mAdapter;

    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Stays null until the first query reply arrives. A load-more request before then is logged
     * and dropped.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;

    /**
     * True from retryData until the next fetch callback. The callback uses it to decide whether to
     * just clear the flag or call onLoadMoreFinish on the list.
     */
    private boolean isRefresh = false;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feature_video_list_view;
    }

    @Override
    protected String getTitleContentText() {
        // Returns null until initViewAndEventListeners has read the column name from the intent.
        return columnName;
    }

    @Override
    protected String getGAEventPage() {
        return "column";
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // The extras must be read here, before the GA bean below is built, because that bean takes
        // columnName.
        columnId = getIntent().getStringExtra(Constant.KEY_COLUMN_ID);
        columnName = getIntent().getStringExtra(Constant.KEY_COLUMN_NAME);
        mListView = (PageableListView) subView.findViewById(R.id.list);
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                //加载更多
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });
        mAdapter = new FeatureVideoListAdapter(this);

        mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), columnName));

        mListView.setAdapter(mAdapter);
    }

    private void sendQueryVideoListReq() {
        // Each reply replaces dataFetcher with a new one and fetches from it straight away, so a
        // retry restarts paging instead of continuing the old fetcher.
        mMusicLogic.queryColumnContentInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput simpleOutput = (CommonOutput) output;
                dataFetcher = (DataFetcher) simpleOutput.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback(FeatureVideoListActivity.this.hoster));
            }

        }).setGaOperationName(columnName), columnId);
    }

    @Override
    protected void initData() {
        refreshTitleContentText();
        showLoadingView();
        sendQueryVideoListReq();
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected void retryData() {
        isRefresh = true;
        sendQueryVideoListReq();
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views are cleared first so that each branch below starts from a visible
            // list and only re-shows the view it needs.
            hideAllExceptionView();
            if (output.success) {
                List<ContentSimpleInfo> musicContentLst = new ArrayList<ContentSimpleInfo>();
                if (result != null) {
                    // A null result is treated like an empty page. The unchecked cast relies on
                    // the fetcher yielding ContentSimpleInfo elements.
                    musicContentLst.addAll((Collection<? extends ContentSimpleInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                // Any successful page with no items switches to the empty view. In that case the
                // adapter and the has-more state are left as they were.
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    mAdapter.setData(musicContentLst);
                    mAdapter.notifyDataSetChanged();
                    mListView.setHasMore(dataFetcher.hasMore());
                }

                // A retry reply only resets the flag, while a normal or load-more reply tells the
                // list its loading has finished. The same choice repeats in every branch.
                if (isRefresh) {
                    isRefresh = false;
                } else {
                    mListView.onLoadMoreFinish();
                }
            } else if (output.connErr) {
                if (isRefresh) {
                    isRefresh = false;
                } else {
                    mListView.onLoadMoreFinish();
                }

                // A connection error on the first page gets no toast and relies on the error view
                // below. On later pages, which already have items on screen, a toast is the only
                // feedback.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }


                if (mAdapter.isEmpty()) {

                    showErrorView();
                }
            } else {
                if (isRefresh) {
                    isRefresh = false;
                } else {
                    mListView.onLoadMoreFinish();
                }

                // For a server error, later pages always toast. The first page toasts to everyone
                // only when the account was kicked out, and otherwise the toast is limited to
                // debug builds.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }

                // Both branches call handleAccountKickedout. The only difference is that an empty
                // adapter first switches to the empty view.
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
