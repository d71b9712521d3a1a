/*
 * Shows the user's own ring-back tones in a pageable list, relying on MusicBaseActivity for the
 * loading, empty and error views. Each onResume or retryData shows the loading view and asks the
 * rbt logic for a DataFetcher through queryMyToneLst, and that fetcher then loads the first page.
 * MyDataFetcherCallback passes each result to setData or switches to the empty or error view.
 * Scrolling to the end calls fetch again on the same fetcher. Every callback is routed through the
 * single hoster field, and the back button stops tone playback before the activity finishes.
 */
package com.music.base.ui.music.rbt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.rbt.IRbtLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.player.rbt.RbtPlayerTools;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.ToneInfo;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.detail.HomeRbtListActivity;
import com.music.base.ui.music.rbt.adapter.RbtListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RbtActivity for my music page.
 */
public class RbtActivity extends MusicBaseActivity {
    private static final String TAG = "RbtActivity";

    private RbtListAdapter rbtAdapter;
    /**
     * Replaced on every successful query and read by the load-more listener and
     * MyDataFetcherCallback to fetch pages and check paging state.
     */
    private DataFetcher<ToneInfo> dataFetcher;
    private PageableListView mToneListView;
    private IRbtLogic rbtLogic = (IRbtLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.RbtLogic);

    public static final String IS_FROM_PURCHASE = "is_from_purchase";

    public static final String IS_FROM_SLIDINGMENU = "is_from_slidingmenu";

    /**
     * One hoster is shared by the logic callback and every fetch callback created here.
     */
    private CallbackHoster hoster = new CallbackHoster();

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rbt_layout;
    }

    @Override
    protected String getTitleContentText() {
        return getResources().getString(R.string.gui_rbt_pagetitle_rbt);
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mToneListView = (PageableListView) subView.findViewById(R.id.list);
        rbtAdapter = new RbtListAdapter(this);
        // The tracking bean is tagged with this page's title so the adapter's button events are
        // attributed to this screen.
        GABean gaBean = GABean.genNormalBtnGA(null, getGAEventPage(), null);
        rbtAdapter .setGABean(gaBean);
        mToneListView.setAdapter(rbtAdapter);
        mToneListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // Each load-more request asks the current fetcher for its next result through a
                // new callback.
                dataFetcher.fetch(new MyDataFetcherCallback(hoster));
            }
        });
        mToneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
            }
        });
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_ringtone_tip, null, false);
    }

    @Override
    protected void initData() {
    }

    /**
     * The logic answers with a DataFetcher rather than the tones themselves, and the first fetch
     * happens only after that answer arrives.
     */
    private void initToneInfoList() {
        rbtLogic.queryMyToneLst(new CommonInput(null, new HostedLogicCallback(
                hoster) {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutPut = (CommonOutput) output;
                if (commonOutPut.success) {
                    dataFetcher = (DataFetcher) commonOutPut.dataFetcher;
                    // A successful reply without a fetcher is treated as having no tones.
                    if (dataFetcher == null) {
                        showEmptyView();
                        Logger.i(TAG, "datafetcher is null");
                        return;
                    }
                    dataFetcher.fetch(new MyDataFetcherCallback(hoster));
                } else {
                    if (commonOutPut.connErr) { // Connection exception
                        showErrorView();
                    } else { // Other exceptions
                        Logger.i(TAG,
                                "otherError: resultCode: "
                                        + commonOutPut.resultCode);
                        Logger.i(TAG,
                                "otherError: resultMessage: "
                                        + commonOutPut.resultMessage);
                        // A kicked-out account always gets a toast; other failures toast only in
                        // debug builds.
                        if (KickedOutUtil.isAccountKickedoutResult(commonOutPut)) {
                            ToastUtil.showToast(commonOutPut);
                        } else {
                            ToastUtil.showToastForDebugVersion(commonOutPut);
                        }
                        showEmptyView();
                        // Called after the empty view is shown, so the base class can react to a
                        // kicked-out account.
                        handleAccountKickedout(commonOutPut);
                    }
                }
            }

            @Override
            public void onPause(PauseReasonType pauseEvent,
                    String continueID, Object... info) {
                // When the request pauses for a missing login, the loading view is hidden so the
                // spinner does not stay on screen.
                if (PauseReasonType.Unlogin == pauseEvent) {
                    hideLoadingView();
                }
            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
            }
        }));
    }

    @Override
    protected void onResume() {
        // Reloads the tones and the current setting tone each time the page becomes visible.
        showLoadingView();
        initToneInfoList();
        rbtAdapter.querySettingTone();
        super.onResume();
    }

    @Override
    protected void retryData() {
        // Same reload steps as onResume, run when the base class asks for a retry.
        showLoadingView();
        initToneInfoList();
        rbtAdapter.querySettingTone();
    }

    protected void setData(List<ToneInfo> dataLst, boolean hasMore) {
        rbtAdapter.setData(dataLst);
        rbtAdapter.notifyDataSetChanged();
        // Tells the list view whether to offer another page, taken from the fetcher after each
        // fetch.
        mToneListView.setHasMore(hasMore);
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_rbt_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_rbt_pagefield_empty_intro;
    }

    @Override
    protected int getEmptyBtnTextResId() {
        return R.string.gui_common_pagefield_no_content_discover_rbt;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.my_caller_ringtunes_no_content;
    }

    @Override
    protected void onBackClick() {
        // Tone playback is stopped before finishing so a playing tone does not outlive the page.
        RbtPlayerTools.getInstance().stopPlay();
        finish();
    }

    @Override
    protected void clickEmptyButton() {
        Intent intent = new Intent(RbtActivity.this, HomeRbtListActivity.class);
        startActivity(intent);
    }

    /**
     * Handles every page result, both the first one from initToneInfoList and each load-more
     * request.
     */
    private class MyDataFetcherCallback extends HostedDataFetchingCallback {

        public MyDataFetcherCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views are cleared and the load-more state is ended before any branch, so
            // each outcome starts from a neutral screen.
            hideAllExceptionView();
            mToneListView.onLoadMoreFinish();
            if (output.success) {
                ArrayList<ToneInfo> tonelist = new ArrayList<ToneInfo>();
                if (result != null) {
                    // The generic result is copied unchecked into a tone list.
                    tonelist.addAll((ArrayList) result);
                }

                // A successful but empty result shows the empty view on any page.
                if (result == null || result.isEmpty()) { // Empty view shows
                    showEmptyView();
                } else {
                    setData(tonelist, dataFetcher.hasMore());
                }
                Logger.d(TAG, "tonelist.size\uff1a " + tonelist.size());
            } else {
                if (output.connErr) { // network exception
                    // Failures on later pages get a toast because rows are already on screen; a
                    // first-page failure relies on the full-screen views below.
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    // The error view replaces the list only when no tones were shown yet.
                    if (rbtAdapter.isEmpty()) {
                        showErrorView();
                    }
                }else { // Other exceptions
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    // For non-network failures the empty view is used instead, again only when the
                    // adapter holds nothing.
                    if (rbtAdapter.isEmpty()) {
                        showEmptyView();
                    }
                }
            }
        }
    }

}
