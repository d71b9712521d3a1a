/*
 * Shows the user's purchased songs as a paged list whose rows reflect live download-task state and
 * the currently playing song. sendQueryPurchasedMusicsReq asks IMyMusicLogic for a DataFetcher,
 * stores it in dataFetcher and fetches from it. onLoadMore fetches again from that same stored
 * fetcher. MyHostedDataFetchingCallback turns each result into setData, an empty view or an error
 * view. Playing all songs uses a separate fetcher and AllMusicDataFetchingCallback, so list paging
 * state is not touched. The purchase tip flag is cleared on view setup and after each successful
 * fetch, and onResume re-queries only when the flag reads true.
 */
package com.music.base.ui.mymusic.purchase;

import android.view.View;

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
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.purchase.adapter.DownloadListAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class PurchaseSongListActivity extends BaseDownloadActivity {
    private static final String TAG = "PurchaseSongListActivity";

    /**
     * Fetcher behind the visible list. It is replaced on every query request, so hasMore, total
     * size and first-page checks in onFetch always read the fetcher from the latest query.
     */
    private DataFetcher<MusicDownInfo> dataFetcher;

    /**
     * Fetcher used only by doPlayAllMusic, kept apart from dataFetcher so a play-all query does
     * not change the paging of the list.
     */
    private DataFetcher<MusicDownInfo> allMusicDataFetcher;

    /**
     * Resolved once from LogicCenter when the activity instance is created.
     */
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    @Override
    protected void onLoadMore() {
        // Needs dataFetcher to have been assigned by the result callback of
        // sendQueryPurchasedMusicsReq. The next fetch continues on that fetcher.
        dataFetcher.fetch(new MyHostedDataFetchingCallback());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase tip flag is saved as false in initViewAndEventListeners and after each
        // successful fetch. A resume therefore re-queries only if the flag reads true again by
        // then.
        boolean isNeedResearch =
                TipsMgr.getInstance().getTip(TipsMgr.TipType.mymusic_purchase_tip, null);
        if (isNeedResearch) {
            sendQueryPurchasedMusicsReq();
        }
    }

    @Override
    protected void onRefresh() {
        sendQueryPurchasedMusicsReq();
    }

    @Override
    protected void retryData() {
        // Unlike onRefresh, a retry puts the loading view back before querying again.
        showLoadingView();
        sendQueryPurchasedMusicsReq();
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagefield_my_purchase;
    }

    @Override
    public void initAdapter() {
        // Rename is a no-op here. Delete casts the clicked item to MusicItemData and routes it
        // through the confirm dialog before anything is removed.
        downloadListAdapter =
                new DownloadListAdapter(this, new MusicMoreMgr.IPopupMenuItemClickListener() {

                    @Override
                    public void onClickRename(Object contentInfo) {

                    }

                    @Override
                    public void onClickDelete(Object contentInfo) {

                        MusicItemData musicItemData = (MusicItemData) contentInfo;
                        showDelConfirmDialog(musicItemData);
                    }
                });
        // Songs played from this adapter carry the same title resource as the page header as their
        // play list name.
        downloadListAdapter.setPlayListName(getString(getTitleContentTextResId()));
        downloadListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mListView.setAdapter(downloadListAdapter);
        // The list's load-more event is forwarded to the activity's onLoadMore, so paging always
        // goes through dataFetcher.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                PurchaseSongListActivity.this.onLoadMore();
            }
        });
    }

    @Override
    protected void initData() {

        // The loading view is shown before the first query. MyHostedDataFetchingCallback hides
        // exception views when the result arrives.
        showLoadingView();

        sendQueryPurchasedMusicsReq();

        // 监听下载任务
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        // Every observer event logs the task's music name and then calls updateDownloadState, so
        // list rows follow each state change of unfinished downloads.
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {
            @Override
            public void onStart(DownloadTask taskInfo) {
                Logger.d(TAG, "onStart -- " + taskInfo.getMusic().getMusicName());
                updateDownloadState(taskInfo);
            }

            @Override
            public void onProgress(DownloadTask taskInfo) {
                Logger.d(TAG, "onProgress -- " + taskInfo.getMusic().getMusicName());
                updateDownloadState(taskInfo);
            }

            @Override
            public void onPause(DownloadTask taskInfo) {
                Logger.d(TAG, "onPause -- " + taskInfo.getMusic().getMusicName());
                updateDownloadState(taskInfo);
            }

            @Override
            public void onConnError(DownloadTask taskInfo) {
                Logger.d(TAG,
                        "onConnError -- " + taskInfo.getMusic().getMusicName() + " ,ConnErrCode = "
                                + taskInfo.getLastConnErrCode());

                // The connection error code arrives as a string and is converted to an int only
                // for the network-error check. The exact-match branch below compares the original
                // string.
                int errorCode = StringUtil.getIntValue(taskInfo.getLastConnErrCode());
                // Network errors show the configured "networkexception" text. The specific code
                // 26304045 hands the task's music to the adapter's jumpToDownload. Any other code
                // shows a toast built from the request path and the code.
                if (NetWorkErrorCodes.isNetWorkError(errorCode)) {
                    String message =
                            ConfigMgr.getInstance().getString("networkexception");
                    ToastUtil.showToast(message);
                } else if (ObjectUtil.isEqual(taskInfo.getLastConnErrCode(), "26304045")) {
                    downloadListAdapter.jumpToDownload(taskInfo.getMusic());
                } else {
                    ToastUtil.showToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL",
                            taskInfo.getLastConnErrCode());
                }
                // Row state is refreshed in every branch, whichever toast or jump was chosen.
                updateDownloadState(taskInfo);
            }

            @Override
            public void onComplete(DownloadTask taskInfo) {
                Logger.d(TAG, "onComplete -- " + taskInfo.getMusic().getMusicName());
                updateDownloadState(taskInfo);
            }

            @Override
            public void onCancel(DownloadTask taskInfo) {
                Logger.d(TAG, "onCancel -- " + taskInfo.getMusic().getMusicName());
                updateDownloadState(taskInfo);
            }

            @Override
            public void onQueuing(DownloadTask taskInfo) {
                Logger.d(TAG, "onQueuing -- " + taskInfo.getMusic().getMusicName());
                updateDownloadState(taskInfo);
            }
        });
        // Only music-download tasks are monitored, matching the purchase download map read in
        // setData.
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.MusicDownload);
    }

    @Override
    protected String getTitleContentText() {

        // Appends the purchased count from getTotalSize in parentheses. For example, a titleSize
        // of 12 gives the title resource text followed by "(12)".
        StringBuilder contentTitle = new StringBuilder();
        contentTitle.append(getString(R.string.gui_mymusic_pagefield_my_purchase));
        contentTitle.append("(").append(getTotalSize()).append(")");
        return contentTitle.toString();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);
        // Clears the purchase tip once the views exist, so the flag starts false before any resume
        // check.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_purchase_tip, null, false);
    }

    @Override
    protected void doPlayAllMusic(final PlayMode playMode) {
        // Shows the process view, then queries all purchased songs instead of using only the pages
        // already loaded. The chosen playMode travels inside the callback.
        showProcessView();
        // 查询全部已购歌曲后播放全部
        mMyMusicLogic.queryAllPurchasedMusics(new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase outputbase, Object... parms) {
                CommonOutput output = (CommonOutput) outputbase;
                // The all-songs fetcher is replaced on each play-all request and fetched at once.
                allMusicDataFetcher = (DataFetcher) output.dataFetcher;
                allMusicDataFetcher.fetch(new AllMusicDataFetchingCallback(playMode));
            }
        }));
        return;
    }

    // 调用IMyMusicLogic的queryPurchasedMusics接口，分页获取已购歌曲
    private void sendQueryPurchasedMusicsReq() {
        // Each call discards the previous dataFetcher for the one in the new output. Refresh and
        // retry therefore page from the newest query's fetcher.
        mMyMusicLogic.queryPurchasedMusics(new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase outputbase, Object... parms) {
                CommonOutput output = (CommonOutput) outputbase;
                dataFetcher = (DataFetcher) output.dataFetcher;
                dataFetcher.fetch(new MyHostedDataFetchingCallback());
            }
        }));

    }

    @Override
    protected int getTotalSize() {
        // titleSize is updated in MyHostedDataFetchingCallback from dataFetcher.getTotalSize(),
        // but only when a fetch succeeds with a non-null result.
        return titleSize;
    }

    @Override
    protected void setData(List<MusicDownInfo> dataLst, boolean hasMore) {

        // Builds one row per MusicDownInfo and joins it with two external states: the purchase
        // download-task map and the song now playing. A null or empty dataLst still reaches the
        // adapter, as an empty list.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
        Map<String, List<DownloadTask>> downloadMap = mDownloadLogic.queryPurchaseDownloadTaskMap();
        if (dataLst != null && !dataLst.isEmpty()) {

            for (MusicDownInfo musicDownInfo : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicDownInfo.getMusicContent());
                List<DownloadTask> tempTask = null;

                // The full-track present id is the key into the download map. When it is null, the
                // lookup is skipped and the row has no download task.
                String presentId = AppTool.getPresentId(musicDownInfo.getMusicContent(),
                        GlobalConstants.MusicConstants.MusicType.FullTrack);
                Logger.d(TAG, "presentId:" + presentId);
                if (presentId != null) {
                    tempTask = downloadMap.get(presentId);
                }
                // Only the first task under a present id is attached, even when the map holds
                // several.
                if (tempTask != null && tempTask.size() > 0) {
                    itemData.setDownloadTask(tempTask.get(0));
                }

                String musicCode = null;
                if (musicDownInfo.getMusicContent() != null) {
                    musicCode = musicDownInfo.getMusicContent().getMusicCode();
                }
                // A row is marked playing when its music code equals the current play music's
                // code. With nothing playing, every row is marked not playing.
                if (mp != null && ObjectUtil.isEqual(mp.getMusicCode(), musicCode)) {
                    itemData.setPlaying(true);
                } else {
                    itemData.setPlaying(false);
                }

                itemData.setTransactionID(musicDownInfo.getTransactionID());
                itemData.setValidDownTimes(musicDownInfo.getValidDownTimes());

                itemDataLst.add(itemData);
            }

            // The adapter's current play music is updated only when rows were built and something
            // is playing.
            if (mp != null) {
                downloadListAdapter.setCurPlayMusic(mp);
            }
        }

        // The adapter's data becomes exactly this call's list, and hasMore tells the list view
        // whether load-more stays enabled.
        downloadListAdapter.setData(itemDataLst);
        downloadListAdapter.notifyDataSetChanged();
        mListView.setHasMore(hasMore);
    }

    protected void showDelConfirmDialog(final MusicItemData musicItemData) {
        // A null item returns with only a warning log, and no dialog is shown.
        if (null == musicItemData) {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;
        }
        DialogUtil.showDelPurchasedSongsDialog(this, musicItemData.getMusicContent().getMusicName(), getGAEventPage(),
                new DialogUtil.ComfirmDialogCallback() {
                    @Override
                    public void doOk() {
                        // The song is deleted only after the user confirms. Cancel does nothing.
                        deleteSong(musicItemData);
                    }

                    @Override
                    public void doCancel() {

                    }
                });
    }

    @Override
    protected void onPlayerNewSong() {
        // Re-reads the current song from the player and redraws, so the playing highlight moves
        // without a new query.
        downloadListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        downloadListAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.my_purchase_no_content;
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_purchase_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        // -1 is this page's value for no intro text.
        return -1;// 该页面没有这个逻辑
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback() {
            // Passes the activity's hoster to the base callback.
            super(hoster);

        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views and the load-more spinner are cleared first, whatever the outcome.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();

            if (output.success) {

                List<MusicDownInfo> musicContentLst = new ArrayList<MusicDownInfo>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends MusicDownInfo>) result);
                    titleSize = dataFetcher.getTotalSize();
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // An empty successful result shows the empty view and leaves the adapter's current
                // rows unchanged.
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(musicContentLst, dataFetcher.hasMore());
                }

                doFetchDataSuccess();

                // Clears the tip after a success so the next onResume does not re-query.
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_purchase_tip, null, false);
            } else {
                // On a connection error, a later page only shows a toast. The error view replaces
                // the list only when the adapter holds no rows.
                if (output.connErr) {
                    doFetchDataFailed();
                    // 加载失败，如果不是第0页，show一个toast即可；列表为空时显示错误页
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    if (downloadListAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    // On other failures, a later page always shows a toast. On the first page,
                    // only an account-kicked-out result gets a real toast, and others get a
                    // debug-version toast. The kicked-out handling runs in both branches, and an
                    // empty adapter also gets the empty view.
                    doFetchDataFailed();
                    // 加载失败
                    if (!dataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }

                    if (!downloadListAdapter.isEmpty()) {
                        handleAccountKickedout(output);
                    } else {
                        showEmptyView();
                        handleAccountKickedout(output);
                    }
                }
            }

        }

    }

    private class AllMusicDataFetchingCallback extends HostedDataFetchingCallback {
        /**
         * Play mode chosen by the user, applied to the play list built from the fetched songs.
         */
        PlayMode playMode;

        public AllMusicDataFetchingCallback(PlayMode playMode) {
            super(hoster);
            this.playMode = playMode;
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();

            if (output.success) {

                List<MusicDownInfo> musicContentLst = new ArrayList<MusicDownInfo>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends MusicDownInfo>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // Null entries and entries without music content are skipped. When nothing is
                // fetched, nothing is played and the adapter is left unchanged.
                if (!musicContentLst.isEmpty()) {
                    List<MusicContent> playList = new ArrayList<MusicContent>();
                    for (MusicDownInfo musicDownInfo : musicContentLst) {
                        if (null != musicDownInfo) {
                            MusicContent musicContent = musicDownInfo.getMusicContent();
                            if (null != musicContent) {
                                playList.add(musicContent);
                            }
                        }
                    }
                    // The play list is named with the page title. After playMusic starts it, the
                    // adapter's highlighted position is set to the list's start position.
                    MusicPlayList musicPlayList =
                            MusicPlayList.genPlayListByMusicContent(getResources().getString(getTitleContentTextResId()), playList, 0);
                    musicPlayList.setPlayMode(playMode);
                    mPlayerLogic.playMusic(musicPlayList);
                    downloadListAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                    downloadListAdapter.notifyDataSetChanged();
                }
            } else {
                // Failure handling follows the first-page rule of the list callback: a real toast
                // only for kicked-out accounts, then the kicked-out handling.
                if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }
                handleAccountKickedout(output);
            }
        }
    }

}
