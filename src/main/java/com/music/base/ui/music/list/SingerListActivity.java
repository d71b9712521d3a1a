/*
 * Shows a pageable, pull-to-refresh list of artists obtained through queryAllSingersByLetter. The
 * screen hosts its own ExceptionViewWidget inside the exception_view container and overrides the
 * loading, empty and error show/hide methods. Each show method hides the list and shows the
 * container, and each hide method does the reverse. The query callback stores the returned fetcher
 * and fetches a page; load-more and refresh reuse or replace that fetcher. The isRefresh flag
 * tells the fetch callback whether to end the pull-down animation or the load-more footer.
 */
package com.music.base.ui.music.list;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.list.adapter.SingerListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class SingerListActivity extends MusicBaseActivity {

    private static final String TAG = "SingerListActivity";

    private PageableListView mListView;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    private SingerListAdapter mSingerListAdapter;

    /**
     * Container that holds the exception widget's view; it is shown in place of the list for the
     * loading, empty and error states.
     */
    private RelativeLayout mExceptionLayout;

    private ExceptionViewWidget mExceptionViewWidget;

    private IMusicLogic musicLogic;

    /**
     * Null until queryAllSingers' callback stores it, hence the null check in onLoadMore.
     */
    private IDataFetching dataFetcher;

    /**
     * Set by onRefresh and cleared by the next fetch callback; the initData query leaves it false.
     */
    private boolean isRefresh = false;

    public SingerListActivity() {
        musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.MusicLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_artist_list_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_pagetitle_artist_list;
    }

    @Override
    protected String getTitleContentText() {
        // A non-empty configured name overrides the built-in title; otherwise the string resource
        // is used.
        String title = ConfigMgr.getInstance().getString("artistpagename");
        if (StringUtil.isNullOrEmpty(title)) {
            title = getString(getTitleContentTextResId());
        }
        return title;
    }

    @Override
    protected String getGAEventPage() {
        // Unlike the title, the analytics page name is a fixed string, unaffected by
        // configuration.
        return "artists";
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // The shared layout's operation title bar is hidden on this screen.
        subView.findViewById(R.id.artist_oper_title_layout).setVisibility(
                View.GONE);

        mListView = (PageableListView) subView.findViewById(R.id.list);

        mSingerListAdapter = new SingerListAdapter(SingerListActivity.this);
        mListView.setAdapter(mSingerListAdapter);

        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (dataFetcher == null) {
                    Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    return;
                }
                // Each fetch gets a fresh callback bound to the activity's hoster.
                dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(
                R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());

        mExceptionLayout = (RelativeLayout) subView
                .findViewById(R.id.exception_view);

        mExceptionViewWidget = new ExceptionViewWidget();

        // The widget's error view retries through retryData, the empty-view tap does nothing, and
        // the empty button calls clickEmptyButton; the analytics bean carries this screen's fixed
        // page name.
        View exceptionView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onEmptyViewClick() {
                    }

                    @Override
                    public void onErrorViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                },
                GABean.genNormalBtnGA(null,
                        getGAEventPage(), null));

        // The widget view fills the whole exception container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mExceptionLayout.addView(exceptionView, lp);
    }

    private void queryAllSingers() {
        // Every call replaces dataFetcher with the one from the new response, so a refresh
        // continues from a fresh fetcher rather than the old one.
        musicLogic.queryAllSingersByLetter(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }));
    }

    @Override
    protected void initData() {
        showLoadingView();
        queryAllSingers();
    }

    @Override
    protected void showLoadingView() {
        // Hides the list and clears any previous empty or error state before the spinner, so only
        // the loader shows.
        mPullDownRefreshLayout.setVisibility(View.GONE);
        mExceptionLayout.setVisibility(View.VISIBLE);
        mExceptionViewWidget.hideAllExceptionView();
        mExceptionViewWidget.showLoadingView();
    }

    @Override
    protected void hideLoadingView() {
        mPullDownRefreshLayout.setVisibility(View.VISIBLE);
        mExceptionLayout.setVisibility(View.GONE);
        mExceptionViewWidget.hideLoadingView();
    }

    @Override
    protected void showEmptyView() {
        // This method does not clear the other states before showing the empty image and the
        // no-artist text.
        mPullDownRefreshLayout.setVisibility(View.GONE);
        mExceptionLayout.setVisibility(View.VISIBLE);
        mExceptionViewWidget.showEmptyView(
                R.drawable.favorite_artist_no_content,
                R.string.gui_home_artist_pagefield_no_artist, 0, 0, false);
    }

    @Override
    protected void hideEmptyView() {
        // Each hide method restores the list and hides the container, whichever state was showing.
        mPullDownRefreshLayout.setVisibility(View.VISIBLE);
        mExceptionLayout.setVisibility(View.GONE);
        mExceptionViewWidget.hideEmptyView();
    }

    @Override
    protected void showErrorView() {
        mPullDownRefreshLayout.setVisibility(View.GONE);
        mExceptionLayout.setVisibility(View.VISIBLE);
        mExceptionViewWidget.hideAllExceptionView();
        mExceptionViewWidget.showErrorView();
    }

    @Override
    protected void hideErrorView() {
        mPullDownRefreshLayout.setVisibility(View.VISIBLE);
        mExceptionLayout.setVisibility(View.GONE);
        mExceptionViewWidget.hideErrorView();
    }

    @Override
    protected void hideAllExceptionView() {
        mPullDownRefreshLayout.setVisibility(View.VISIBLE);
        mExceptionLayout.setVisibility(View.GONE);
        mExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * Shared by the pull-down listener and retryData; the flag is set before the query so the
     * callback finishes the refresh animation.
     */
    private void onRefresh() {
        isRefresh = true;
        queryAllSingers();
    }

    @Override
    protected void retryData() {
        // The loader covers the list until the refreshed fetch callback calls
        // hideAllExceptionView.
        showLoadingView();
        onRefresh();
    }

    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(final PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(final PullDownRefreshLayout refreshLayout) {
            SingerListActivity.this.onRefresh();
        }

        @Override
        public void onRefreshComplete(final PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onPull(final PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onCancel(final PullDownRefreshLayout refreshLayout) {
        }
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // The container is hidden up front; the branches below put back an empty or error
            // state when needed.
            hideAllExceptionView();

            if (isRefresh) {
                isRefresh = false;
                mPullDownRefreshLayout.notifyRefreshSuccess();
            } else {
                mListView.onLoadMoreFinish();
            }

            if (output.success) {
                List<ArtistInfo> singerLst = new ArrayList<ArtistInfo>();

                // Only a non-empty success updates the rows and the has-more state; a null or
                // empty success shows the empty view instead.
                if (null != result && !result.isEmpty()) {
                    singerLst.addAll((List<ArtistInfo>) result);

                    Logger.d(TAG, "onFetch, singerLst size is " + singerLst.size());
                    mSingerListAdapter.setData(singerLst);
                    mListView.setHasMore(dataFetcher.hasMore());
                } else {
                    showEmptyView();
                }
            } else {
                // Connection failure: toast if rows are already listed, otherwise the full error
                // view with its retry.
                if (output.connErr) {
                    Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                    if (!mSingerListAdapter.isEmpty()) {
                        ToastUtil.showToast(output);
                    } else {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);
                    // Server failure: account kick-out handling runs first, then the user gets a
                    // toast if rows exist. With no rows, a kick-out result gets a normal toast and
                    // other errors the debug-only toast, followed by the empty view.
                    handleAccountKickedout(output);
                    if (!mSingerListAdapter.isEmpty()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                        showEmptyView();
                    }
                }
            }
        }

    }
}
