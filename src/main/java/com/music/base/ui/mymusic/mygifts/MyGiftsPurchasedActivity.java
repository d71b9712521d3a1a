/*
 * Lists the music the user has given as gifts, with the recipient and send time of each, and keeps
 * the playing marker current. initData calls sendQueryPresentSendMusicsReq, which asks the
 * my-music logic for a DataFetcher; the fetcher's results arrive in
 * MyHostedDataFetchingCallback.onFetch, and setData turns each MusicDownInfo into a
 * GiftMusicItemData for GiftMusicListAdapter. A pull-down refresh sets mIsRefresh and reruns the
 * query, and load-more calls fetch again on the stored fetcher. mIsRefresh decides whether the
 * loading view appears and whether the pull view is told of the outcome. Player callbacks and
 * onResume update the adapter's current song.
 */
package com.music.base.ui.mymusic.mygifts;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.mymusic.purchase.GiftMusicItemData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyGiftsPurchasedActivity extends MusicBaseActivity {

    private static final String TAG = "MyGiftsPurchasedActivity";

    private IPlayerLogic mPlayerLogic;

    private IMyMusicLogic mMyMusicLogic;

    private PullDownRefreshLayout mPullDownView;

    private PageableListView mListView;

    private GiftMusicListAdapter mMusicListAdapter;

    private RelativeLayout mExceptionView;

    private ExceptionViewWidget mExceptionViewWidget;

    private DataFetcher<MusicDownInfo> mDataFetcher;

    private boolean mIsRefresh;

    /**
     * Both logic services are looked up once, at construction, and every later call uses these
     * instances.
     */
    public MyGiftsPurchasedActivity() {
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.PlayerLogic);
        mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.MyMusicLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mygifts_purchased;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) findViewById(R.id.mygifts_purchased_listview);
        mPullDownView = (PullDownRefreshLayout) subView.findViewById(R.id.idpulldown_view);
        mPullDownView.setPullActionListener(new MyPullActionListener());
        mMusicListAdapter = new GiftMusicListAdapter(this);
        mMusicListAdapter.setPlayListName("mygifts_purchased_playlist_type");

        mListView.setAdapter(mMusicListAdapter);
        mListView.setListener(new PageableListView.PageableListViewListener() {

            @Override
            public void onLoadMore() {
                mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        });
        mExceptionView = (RelativeLayout) findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() { }

            // Tapping the error view reruns the whole query, from loading view to first fetch.
            @Override
            public void onErrorViewClick() {
                MyGiftsPurchasedActivity.this.sendQueryPresentSendMusicsReq();
            }

            @Override
            public void onEmptyButtonClick() {
                MyGiftsPurchasedActivity.this.clickEmptyButton();
            }
        } , GABean.genNormalBtnGA(null, getGAEventPage(), null));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        // All exception views start hidden; the first fetch result decides which one, if any, to
        // show.
        mExceptionViewWidget.hideAllExceptionView();
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_mygift_purchased, null, false);
    }

    /**
     * Each show and hide override below pairs a widget call with list visibility. Empty and error
     * views hide the list, and the other overrides make it visible. The null checks cover calls
     * made before initViewAndEventListeners creates the widget.
     */
    @Override
    protected void hideAllExceptionView() {
        mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView(R.drawable.my_gifts_no_content,
                    R.string.gui_common_pagefield_my_gifts_empty_hint,
                    R.string.gui_common_pagefield_my_gifts_empty_intro,
                    R.string.gui_common_pagefield_no_content_discover, true);
        }
    }

    @Override
    protected void hideEmptyView() {
        mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        this.mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Clears the exception views, then issues the query; its callback stores the new fetcher and
     * starts the first fetch with it.
     */
    private void sendQueryPresentSendMusicsReq() {
        hideAllExceptionView();
        // The loading view is shown only for loads that are not a pull refresh, because the pull
        // view shows its own progress.
        if (!mIsRefresh) {
            this.showLoadingView();
            mIsRefresh = false;
        }
        mMyMusicLogic.queryPresentSendMusics(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // Each query replaces the stored fetcher, so later load-more calls page
                        // through the latest query.
                        mDataFetcher = (DataFetcher<MusicDownInfo>) commonOutput.dataFetcher;
                        mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback can change while the screen is hidden, so the playing marker is redrawn on
        // resume.
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        sendQueryPresentSendMusicsReq();
    }

    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout pulldownView) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pulldownView) {
        }

        /**
         * Flags this load as a pull refresh before querying, so the loading view is skipped and
         * the pull view is told the result.
         */
        @Override
        public void onRefresh(PullDownRefreshLayout pulldownView) {
            mIsRefresh = true;
            sendQueryPresentSendMusicsReq();
        }

        @Override
        public void onPull(PullDownRefreshLayout pulldownView) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout pulldownView) {
        }

    }

    /**
     * Handles every fetch result, first page or load-more, and turns it into list data, an empty
     * or error view, toasts, and pull-refresh completion.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Views are cleared and the load-more state is ended before any branch, so every
            // outcome starts from the same state.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (output.success) {
                // The result is copied into a typed list, and a null result counts as empty, which
                // shows the empty view instead of calling setData.
                List<MusicDownInfo> musicContentLst = new ArrayList<MusicDownInfo>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends MusicDownInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(musicContentLst, mDataFetcher.hasMore());
                }
                doFetchDataSuccess();
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_mygift_purchased, null, false);
            } else {
                // On a connection error, a toast appears only for pages after the first. The error
                // view appears only if the adapter holds no rows, so rows already loaded stay
                // visible.
                if (output.connErr) {
                    doFetchDataFailed();
                    if (!mDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (mMusicListAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    // For other failures, later pages always toast. On the first page, only an
                    // account kicked-out result gets a normal toast, and anything else gets the
                    // debug-build toast. handleAccountKickedout runs either way, and the empty
                    // view is added when the adapter holds no rows.
                    doFetchDataFailed();
                    if (!mDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    if (mMusicListAdapter.isEmpty()) {
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        handleAccountKickedout(output);
                    }
                }
            }
        }

        /**
         * The pull view is notified only when this fetch was a pull refresh, and the flag is
         * cleared so later load-more results do not notify it again.
         */
        protected void doFetchDataSuccess() {
            if (mIsRefresh) {
                mIsRefresh = false;
                mPullDownView.notifyRefreshSuccess();
            }
        }

        protected void doFetchDataFailed() {
            if (mIsRefresh) {
                mIsRefresh = false;
                mPullDownView.notifyRefreshFailed();
            }
        }

        /**
         * Builds one GiftMusicItemData per entry that has music content, and skips entries whose
         * content is null.
         */
        protected void setData(List<MusicDownInfo> dataLst, boolean hasMore) {
            List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
            MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
            if (dataLst != null && !dataLst.isEmpty()) {
                for (MusicDownInfo musicDownInfo : dataLst) {
                    if (musicDownInfo.getMusicContent() != null) {
                        GiftMusicItemData itemData = new GiftMusicItemData();
                        itemData.setMusicContent(musicDownInfo.getMusicContent());

                        // An item is marked playing only when the current song's music code is
                        // non-null and equals the item's music code. With no current song, every
                        // item is marked not playing.
                        if (null != mp) {
                            if (mp.getMusicCode() != null
                                    && musicDownInfo.getMusicContent() != null
                                    && mp.getMusicCode().equals(
                                            musicDownInfo.getMusicContent()
                                                    .getMusicCode())) {
                                itemData.setPlaying(true);
                            } else {
                                itemData.setPlaying(false);
                            }
                        } else {
                            itemData.setPlaying(false);
                        }

                        itemData.setTransactionID(musicDownInfo.getTransactionID());
                        itemData.setValidDownTimes(musicDownInfo.getValidDownTimes());

                        itemData.setAccepter(musicDownInfo.getAcceptUserAccount());
                        String senderTime = musicDownInfo.getDownTime();
                        itemData.setSendTime(senderTime);
                        Date sendDate = new Date();
                        // The download time is parsed as yyyyMMddHHmmss and converted from UTC,
                        // then shown in the English pattern HH:mm MMM d, yyyy. If parsing fails,
                        // sendDate keeps its new Date() value, so the row shows the current time.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

                        try {
                            sendDate = TimeUtil.convertUTCTimeToCurrentTime(formatter.parse(senderTime));
                        } catch (ParseException e) {
                            Logger.e(TAG, e.getMessage(), e);
                        }
                        SimpleDateFormat dateformatter = new SimpleDateFormat(
                                "HH:mm MMM d, yyyy", Locale.ENGLISH);
                        String displaySendDate = dateformatter.format(sendDate);
                        itemData.setDisplaySendTime(displaySendDate);
                        itemDataLst.add(itemData);
                    }
                }
                // The adapter's current song is updated only when the list had entries and a song
                // is playing.
                if (null != mp) {
                    mMusicListAdapter.setCurPlayMusic(mp);
                }
            }
            mMusicListAdapter.setData(itemDataLst);
            mMusicListAdapter.notifyDataSetChanged();
            // Passes the fetcher's hasMore to the list view.
            mListView.setHasMore(hasMore);
        }
    }

    @Override
    protected void onPlayerNewSong() {
        // A new song changes which row is marked playing, so the adapter's current song is reset
        // before the redraw. A state change only needs the redraw.
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayerStateChanged() {
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

}
