/*
 * Shows the songs in one voucher's music category, lets the user play them all in order or
 * shuffled, and keeps each row's download state and the download summary current.
 * initViewAndEventListeners reads the voucher extras and then either shows a fixed empty view or
 * starts a category query. The DataFetcher returned by that query sends pages to
 * MyHostedDataFetchingCallback, which passes them to setData, or to the player when mIsQueryAll is
 * set. initData subscribes to unfinished music download tasks, and every download event goes
 * through updateDownloadState to refresh the matching row. setData, updateDownloadState and
 * deleteSong share mTotalMusicNum and mTotalDownloadNum, which drive the summary label.
 */
package com.music.base.ui.account.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.userinfo.adapter.VoucherMusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.purchase.GiftMusicItemData;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class VoucherMusicListActivity extends MusicBaseActivity {
    private static final String TAG = "VoucherMusicListActivity";

    /**
     * @brief Defines constants used as extra attributes of intent
     */
    public interface Constant {
        /**
         * Intent extra keys, read once in initViewAndEventListeners. All four values are strings,
         * and the category ID selects what queryCategoryMusic loads.
         */
        String KEY_VOUCHER_NAME = "key_voucher_name";
        String KEY_VOUCHER_ID = "key_voucher_id";
        String KEY_VOUCHER_EXPIRED_DATE = "key_voucher_expired_date";
        String KEY_VOUCHER_CATEGORY_ID = "key_voucher_category_id";
    }

    private TextView mVoucherNameTv;
    private TextView mVoucherExpiredDateTv;
    private String mVoucherName;
    /**
     * Only forwarded to the adapter's constructor; this class does not read it otherwise.
     */
    private String mVoucherID;
    private String mVoucherExpiredDate;
    /**
     * Category passed to both queries. The literal "-1" skips querying altogether.
     */
    private String mVoucherCategoryID;

    /**
     * True only while a pull-to-refresh is in flight. It keeps refreshData from showing the
     * loading view and lets doFetchDataSuccess or doFetchDataFailed notify the pull layout once
     * before clearing it.
     */
    private boolean mIsRefresh;
    private PullDownRefreshLayout mPullDownRefreshLayout;
    public VoucherMusicListAdapter downloadListAdapter;
    /**
     * Paging fetcher for the visible list. It is replaced on every category query result and is
     * read for load-more, the total size and the first-page check.
     */
    private DataFetcher<MusicContent> mDataFetcher;

    private PageableListView mListView;
    /**
     * Logic services are looked up from the LogicCenter singleton when the field is initialized,
     * so they exist before any lifecycle method here runs.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    /**
     * Fetcher for the play-all query, kept apart from mDataFetcher so that a play request leaves
     * the list's paging fetcher untouched.
     */
    private DataFetcher<MusicContent> mAllMusicDataFetcher;
    private RelativeLayout mOperLayout;
    /**
     * Set by the play buttons. While it is true, the next successful onFetch starts playback
     * instead of filling the list.
     */
    private boolean mIsQueryAll;
    private TextView mDownloadDesTv;
    /**
     * Total count from mDataFetcher, refreshed on each successful fetch; updateDownloadState uses
     * it as the label's denominator.
     */
    private int mTotalMusicNum;
    /**
     * Rows whose download task is Complete. setData resets and recounts it, updateDownloadState
     * adds one per Complete event and deleteSong subtracts one.
     */
    private int mTotalDownloadNum;
    // exception widget related
    private RelativeLayout mExceptionView;
    private ExceptionViewWidget mExceptionViewWidget;
    private View orderPlayLy, shufflePlayLy;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_voucher_music_list_layout;
    }

    @Override
    protected void initViewAndEventListeners(View rootView) {
        // A missing extra gives null, which is displayed as-is and, for the category ID, falls
        // through to the query branch below.
        mVoucherName = getIntent().getStringExtra(Constant.KEY_VOUCHER_NAME);
        mVoucherID = getIntent().getStringExtra(Constant.KEY_VOUCHER_ID);
        mVoucherExpiredDate = getIntent().getStringExtra(Constant.KEY_VOUCHER_EXPIRED_DATE);
        mVoucherCategoryID = getIntent().getStringExtra(Constant.KEY_VOUCHER_CATEGORY_ID);

        mVoucherNameTv = (TextView) findViewById(R.id.voucher_name);
        mVoucherNameTv.setText(mVoucherName);
        mVoucherExpiredDateTv = (TextView) findViewById(R.id.voucher_expired_date);
        mVoucherExpiredDateTv.setText(mVoucherExpiredDate);

        mOperLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // The play button is forced visible here; the "-1" branch below hides the whole title
        // layout again.
        mOperLayout.findViewById(R.id.oper_play_btn).setVisibility(View.VISIBLE);
        orderPlayLy = findViewById(R.id.oper_order_play_layout);
        // Click listeners carry a GA label ("order" or "random") together with the voucher name.
        orderPlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("order", mVoucherName));
        shufflePlayLy = findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("random", mVoucherName));
        mDownloadDesTv = (TextView) findViewById(R.id.voucher_download_desc);

        mPullDownRefreshLayout = (PullDownRefreshLayout) rootView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());

        mListView = (PageableListView) rootView.findViewById(R.id.voucher_musics_listview);

        // Only the popup's delete action does anything, and it asks for confirmation before
        // deleting.
        downloadListAdapter = new VoucherMusicListAdapter(this, new MusicMoreMgr.IPopupMenuItemClickListener() {
            @Override
            public void onClickRename(Object obj) {
            }

            @Override
            public void onClickDelete(Object obj) {
                final MusicItemData musicItemData = (MusicItemData) obj;
                showDelConfirmDialog(musicItemData);
            }
        }, mVoucherID);
        // The adapter's playlist name is the page title string.
        downloadListAdapter.setPlayListName(getString(getTitleContentTextResId()));
        downloadListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), mVoucherName));

        mListView.setAdapter(downloadListAdapter);
        // On each load-more, mDataFetcher is asked for the next page. Until the first category
        // result arrives mDataFetcher is null, so the request is dropped.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (mDataFetcher != null) {
                    mDataFetcher.fetch(new MyHostedDataFetchingCallback(PlayMode.PLAY_LIST_ORDER));
                }
            }
        });

        mExceptionView = (RelativeLayout) findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // Clicking the error view retries through refreshData, and the empty view's button goes to
        // clickEmptyButton.
        View view = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                refreshData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), mVoucherName));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(view, params);
        // The widget starts hidden; one of the branches below decides what is shown first.
        mExceptionViewWidget.hideAllExceptionView();

        // With category "-1" no query is sent: the play controls are hidden and a fixed empty view
        // with its own message and button is shown. Any other ID, including null, shows loading
        // until the first fetch result arrives.
        if ("-1".equals(mVoucherCategoryID)) {
            mOperLayout.setVisibility(View.GONE);
            mExceptionViewWidget.showEmptyView(-1, -1, R.string.gui_userinfo_myvouchers_pagefield_vouchers_for_all_musics, R.string.gui_userinfo_myvouchers_pagefield_no_content_discover, true);
        } else {
            mExceptionViewWidget.showLoadingView();
            sendQueryCategoryMusicRequest();
        }
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_userinfo_myvouchers_pagetitle_myvoucher;
    }

    /**
     * This method is used to init data
     */
    @Override
    protected void initData() {
        // Registers one observer for unfinished music download tasks. After logging, each event is
        // passed to updateDownloadState so the matching row and the counter stay current.
        CommonInput paramInputEx = new CommonInput(TAG, null);

        paramInputEx.setDownloadTaskObserver(new DownloadTaskObserver() {

            @Override
            public void onStart(DownloadTask task) {
                Logger.d(TAG, "onStart -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger.d(TAG, "onProgress -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onPause(DownloadTask task) {
                Logger.d(TAG, "onPause -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger.d(TAG, "onConnError -- " + task.getMusic().getMusicName() + " ,ConnErrCode = " + task.getLastConnErrCode());
                // The code string is converted to an int so it can be tested against the network
                // error set; network errors show the configured message.
                int errCode = StringUtil.getIntValue(task.getLastConnErrCode());
                if (NetWorkErrorCodes.isNetWorkError(errCode)) {
                    // 异常码是网络错误，不判断下载时间，直接吐Toast
                    String networkexceptionMsg = ConfigMgr.getInstance().getString("networkexception");
                    ToastUtil.showToast(networkexceptionMsg);
                } else if (ObjectUtil.isEqual(task.getLastConnErrCode(), "26304045")) {
                    downloadListAdapter.jumpToDownload(task.getMusic());
                } else {
                    // Any other code is shown in a toast together with the download URL request
                    // path.
                    ToastUtil.showToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL", task.getLastConnErrCode());
                }
                // The row is refreshed in every branch, whatever toast was shown.
                updateDownloadState(task);
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger.d(TAG, "onComplete -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger.d(TAG, "onCancel -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }

            @Override
            public void onQueuing(DownloadTask task){
                Logger.d(TAG, "onQueuing -- " + task.getMusic().getMusicName());
                updateDownloadState(task);
            }
        });

        mDownloadLogic.monitorUnfinishedTasks(paramInputEx, DownloadTask.DownloadType.MusicDownload);
    }

    /**
     * A null item is logged and ignored; otherwise deletion runs only when the user confirms in
     * the dialog.
     */
    private void showDelConfirmDialog(final MusicItemData musicItemData) {
        if (musicItemData == null) {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;
        }
        DialogUtil.showDelPurchasedSongsDialog(this, musicItemData.getMusicContent().getMusicName(),
                getGAEventPage(),  new DialogUtil.ComfirmDialogCallback() {

            @Override
            public void doOk() {
                deleteSong(musicItemData);
            }

            @Override
            public void doCancel() {
            }
        });
    }

    /**
     * Deletes the finished download task, clears the task on the adapter's row and lowers the
     * downloaded count. Example: with "4 Downloaded / 12" shown, the label becomes "3 Downloaded /
     * 12", where 12 is mDataFetcher.getTotalSize().
     */
    private void deleteSong(MusicItemData musicItemData) {
        if (musicItemData != null) {
            // 存在下载任务，且下载完成
            mDownloadLogic.delFinishedMusicDownloadTask(musicItemData.getDownloadTask());
            if (downloadListAdapter != null) {
                // The row is looked up in the adapter by music code, so the adapter's own item is
                // changed rather than the popup's object.
                MusicItemData newMusicItemData = downloadListAdapter.getMusicItemDataById(musicItemData.getMusicContent().getMusicCode());
                newMusicItemData.setDownloadTask(null);
                downloadListAdapter.updateSingleMusicItem(newMusicItemData);
                downloadListAdapter.notifyDataSetChanged();
            }
            mTotalDownloadNum--;
            mDownloadDesTv.setText(mTotalDownloadNum + " Downloaded / " + mDataFetcher.getTotalSize());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.oper_order_play_layout:
                // The flag must be set before the query returns, so that onFetch hands the result
                // to the player instead of the list. The playback result or refreshData clears it.
                mIsQueryAll = true;
                sendQueryAllCategoryMusicReq(PlayMode.PLAY_LIST_ORDER);
                break;
            case R.id.oper_shuffle_play_layout:
                // Same as the order case, but with shuffle mode.
                mIsQueryAll = true;
                sendQueryAllCategoryMusicReq(PlayMode.PLAY_LIST_SHUFFLE);
                break;
        }
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // Method to set UI
    // ////////////////////////////////////////////////////////////////////////////////

    public void updateDownloadState(DownloadTask task) {
        // Every row whose music code matches the task's music gets the task attached, and the list
        // is then set back on the adapter.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (downloadListAdapter != null) {
            itemDataLst = downloadListAdapter.getmMusicList();
        }
        if (itemDataLst != null && !itemDataLst.isEmpty()) {
            for (int i = 0; i < itemDataLst.size(); i++) {
                if (itemDataLst.get(i).getMusicContent().getMusicCode().equals(task.getMusic().getMusicCode())) {
                    itemDataLst.get(i).setDownloadTask(task);
                    if ("26304045".equals(task.getLastConnErrCode())) {
                        itemDataLst.get(i).setValidDownTimes(0);
                    }
                    // Each Complete event for a matching row adds one. For example, "2 Downloaded
                    // / 10" becomes "3 Downloaded / 10"; the denominator here is mTotalMusicNum.
                    if (DownloadTask.Status.Complete == task.getStatus()) {
                        mTotalDownloadNum++;
                    }
                }
            }
        }
        if (downloadListAdapter != null) {
            downloadListAdapter.setData(itemDataLst);
            downloadListAdapter.notifyDataSetChanged();
            mDownloadDesTv.setText(mTotalDownloadNum + " Downloaded / " + mTotalMusicNum);
        }
    }

    /**
     * Loads the list. The logic hands back a DataFetcher through the callback, which is stored in
     * mDataFetcher and asked for its first page using the no-argument callback, so playMode stays
     * null.
     */
    private void sendQueryCategoryMusicRequest() {
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback(){

            @Override
            public void onResult(OutputBase output, Object... arg1) {
                CommonOutput commonOutput = (CommonOutput) output;
                mDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                mDataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
            
        });
        // The last argument is false here and true in sendQueryAllCategoryMusicReq; otherwise the
        // two requests are identical.
        mMusicLogic.queryCategoryMusic(input,  mVoucherCategoryID, false);
    }

    /**
     * Play-all path. The returned fetcher goes into mAllMusicDataFetcher, and its single fetch
     * carries the chosen play mode to onFetch, which starts playback because mIsQueryAll is set.
     */
    private void sendQueryAllCategoryMusicReq(final PlayMode playMode) {
        CommonInput input = new CommonInput(TAG, new SimpleHostedLogicCallback(){

            @Override
            public void onResult(OutputBase output, Object... arg1) {
                CommonOutput commonOutput = (CommonOutput) output;
                mAllMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                mAllMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(playMode));
                
            }
            
        });
        mMusicLogic.queryCategoryMusic(input,  mVoucherCategoryID, true);
    }

    /**
     * The pull layout is notified only when the fetch came from a pull-to-refresh; initial loads
     * and page loads leave it alone.
     */
    protected void doFetchDataSuccess() {
        if (mIsRefresh) {
            mIsRefresh = false;
            mPullDownRefreshLayout.notifyRefreshSuccess();
        }
    }

    protected void doFetchDataFailed() {
        if (mIsRefresh) {
            mIsRefresh = false;
            mPullDownRefreshLayout.notifyRefreshFailed();
        }
    }

    /**
     * Receives each fetched page. playMode is read only in the play-all branch and stays null when
     * the no-argument constructor is used.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        PlayMode playMode;

        public MyHostedDataFetchingCallback(PlayMode playMode) {
            // Hands the inherited hoster field to the base callback.
            super(VoucherMusicListActivity.this.hoster);
            this.playMode = playMode;
        }

        public MyHostedDataFetchingCallback() {
            super(VoucherMusicListActivity.this.hoster);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Every result, success or failure, first clears the loading or exception view and
            // ends the list's load-more state.
            mExceptionViewWidget.hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (output.success) {
                // The total is read from mDataFetcher even when this result came from
                // mAllMusicDataFetcher.
                mTotalMusicNum  = mDataFetcher.getTotalSize();
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    // A null result is treated as an empty list.
                    musicContentLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                if (mIsQueryAll) {
                    mIsQueryAll = false;
                    // Builds a playlist named after the page title from whatever this fetch
                    // returned, starting at index 0. The adapter then marks that start position as
                    // playing.
                    MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(getResources().getString(getTitleContentTextResId()), musicContentLst, 0);
                    musicPlayList.setPlayMode(playMode);
                    mPlayerLogic.playMusic(musicPlayList);
                    downloadListAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                    downloadListAdapter.notifyDataSetChanged();
                } else {
                    // An empty successful page hides the play controls and shows the empty view.
                    // Otherwise the list is replaced with this page through setData.
                    if (musicContentLst.isEmpty()) {
                        mOperLayout.setVisibility(View.GONE);
                        mExceptionViewWidget.showEmptyView();
                    } else {
                        mOperLayout.setVisibility(View.VISIBLE);
                        setData(musicContentLst, mDataFetcher.hasMore());
                    }
                    doFetchDataSuccess();
                }
            } else {
                doFetchDataFailed();

                // errors on later pages are always toasted; on the first page only in debug builds
                if (!mDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }

                // now handle connect error and other error
                if (output.connErr) {
                    // connect error
                    if (downloadListAdapter.isEmpty()) {
                        mOperLayout.setVisibility(View.GONE);
                        mExceptionViewWidget.showErrorView();
                    }
                } else {
                    // other error
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    }
                    if (!downloadListAdapter.isEmpty()) {
                        handleAccountKickedout(output);
                    } else {
                        mOperLayout.setVisibility(View.GONE);
                        mExceptionViewWidget.showEmptyView();
                        handleAccountKickedout(output);
                    }
                }
            }
        }

    }

    /**
     * Pull-to-refresh listener that reloads the music list
     */
    protected class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            mIsRefresh = true;
            refreshData();
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {
        }

    }

    /**
     * Sends the category query again. Clearing mIsQueryAll first means the next successful fetch
     * fills the list. The loading view appears only when not pulling, for example on the error
     * view's retry.
     */
    private void refreshData() {
        mIsQueryAll = false;
        if (!mIsRefresh) {
            mExceptionViewWidget.showLoadingView();
        }
        sendQueryCategoryMusicRequest();
    }

    /**
     * Rebuilds every row from dataLst and recounts downloads from zero. Example: 10 songs, 3 of
     * them with a Complete first task, gives "3 Downloaded / N", with N from
     * mDataFetcher.getTotalSize().
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore) {

        mTotalDownloadNum = 0;
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();

        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
        // 获取已购歌曲的下载任务
        Map<String, List<DownloadTask>> downloadMap = mDownloadLogic.queryPurchaseDownloadTaskMap();

        // Null or empty input leaves the row list empty, so the adapter is cleared below.
        if (dataLst == null || dataLst.isEmpty()) {
        } else {
            for (MusicContent musicContent : dataLst) {
                GiftMusicItemData itemData = new GiftMusicItemData();
                itemData.setMusicContent(musicContent);

                // Download tasks are keyed by the item's full-track present ID, and only the first
                // task in the list is used.
                List<DownloadTask> tempTask = downloadMap.get(AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack));
                if (null != tempTask && tempTask.size() > 0) {
                    // 找到了相应的下载任务
                    itemData.setDownloadTask(tempTask.get(0));
                    if (DownloadTask.Status.Complete == tempTask.get(0).getStatus()) {
                        mTotalDownloadNum++;
                    }
                }

                // 单首音乐的交易ID和剩余下载次数
                if (musicContent.getRelation() != null) {
                    itemData.setTransactionID(musicContent.getRelation().getTransactionID());
                    itemData.setValidDownTimes(musicContent.getRelation().getRemainDownLoadTime());
                }

                itemDataLst.add(itemData);
            }

            // The playing song is marked only when rows exist and the player reports a current
            // song.
            if (mp != null) {
                downloadListAdapter.setCurPlayMusic(mp);
            }

        }

        downloadListAdapter.setData(itemDataLst);
        downloadListAdapter.notifyDataSetChanged();
        // The list's paging flag follows the fetcher's hasMore, so load-more stops after the last
        // page.
        mListView.setHasMore(hasMore);
        mDownloadDesTv.setText(mTotalDownloadNum + " Downloaded / " + mDataFetcher.getTotalSize());
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onPlayerNewSong() {
        downloadListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        downloadListAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getGAEventPage() {
        // Page name used in every GA bean built here and passed to the delete dialog.
        return "voucher";
    }
}
