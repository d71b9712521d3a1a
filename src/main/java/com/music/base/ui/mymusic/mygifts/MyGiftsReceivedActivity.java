/*
 * Lists the songs a user has received as gifts, with their sender, send time, remaining download
 * count and live download state, and lets the user play, download or delete them. initData shows
 * the loading view, sends the query through the my-music logic, and the reply hands over a
 * DataFetcher whose pages arrive in MyHostedDataFetchingCallback.onFetch, which either builds rows
 * through setData or switches to the empty or error view. Load-more reuses that same fetcher, and
 * a pull-down sets mIsRefresh so the callback can report success or failure back to the pull view.
 * A download observer registered in initData passes every task event to updateDownloadState.
 */
package com.music.base.ui.mymusic.mygifts;

import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicDownInfo;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.purchase.BaseDownloadActivity;
import com.music.base.ui.mymusic.purchase.GiftMusicItemData;
import com.music.base.ui.mymusic.purchase.adapter.GiftDownloadListAdapter;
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

public class MyGiftsReceivedActivity extends BaseDownloadActivity {
    private static final String TAG = "MyGiftsReceivedActivity";
    private PageableListView mListView;
    private ExceptionViewWidget mExceptionViewWidget;
    private RelativeLayout mExceptionView;
    /**
     * True only from a pull-down refresh until its fetch result arrives; it suppresses the loading
     * view and tells the callback to notify the pull view.
     */
    private boolean mIsRefresh;
    /**
     * Replaced by each query reply; onLoadMore fetches the next page from it, so load-more depends
     * on a query having already returned.
     */
    private DataFetcher<MusicDownInfo> mDataFetcher;
    /**
     * Both logic services are looked up once, when the activity is constructed, and are shared by
     * every callback below.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    private PullDownRefreshLayout mPullDownView;
    
    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    public void initAdapter() {
        // Rows come from a gift-specific adapter; the popup menu's rename does nothing, and delete
        // casts the row object to MusicItemData before asking for confirmation.
        downloadListAdapter = new GiftDownloadListAdapter(this, new MusicMoreMgr.IPopupMenuItemClickListener() {
            @Override
            public void onClickRename(Object contentInfo) {
                
            }

            @Override
            public void onClickDelete(Object contentInfo) {
                    MusicItemData musicItemData = (MusicItemData)contentInfo;
                    showDelConfirmDialog(musicItemData);
                }
            });
         // The adapter is given the same text that getTitleContentText returns for the page title.
         downloadListAdapter.setPlayListName(getTitleContentText());
        
        //获取GA
        downloadListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        
        mListView.setAdapter(downloadListAdapter);
        // Reaching the end of the list pages through the shared fetcher, not through a new query.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            
            @Override
            public void onLoadMore() {
                MyGiftsReceivedActivity.this.onLoadMore();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mygifts_received;
    }

    @Override
    protected void initHeadView(View subView) {
    }

    @Override
    protected void initDownloadListView(View subView) {
        // The list is looked up on the activity, while the pull-down layout is looked up inside
        // the sub view passed in.
        mListView = (PageableListView)findViewById(R.id.mygifts_received_listview);
        mPullDownView = (PullDownRefreshLayout)subView.findViewById(R.id.idpulldown_view);
        mPullDownView.setPullActionListener(new MyPullActionListener());
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mExceptionView = (RelativeLayout)findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // A tap on the error view repeats the query; the empty view's button is handed to
        // clickEmptyButton, and a tap on the empty view itself is ignored.
        View exceptionWidgetView = mExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {
                sendQueryPresentReceiveMusicsReq();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();

            }

            @Override
            public void onEmptyViewClick() {
            }
        },  GABean.genNormalBtnGA(null, getGAEventPage(), null));
        
        // The widget fills the exception container and starts hidden until a fetch result decides
        // which state to show.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();
        
        // The received-gift tip is saved as seen as soon as the page is set up, and again after
        // every successful fetch.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_mygift_received, null, false); 
        super.initViewAndEventListeners(subView);
    }
    
    @Override
    protected void hideAllExceptionView() {
        // Each show or hide method below also sets the list's visibility, because the exception
        // widget and the list share the screen: error and empty views hide the list, and the hide
        // methods bring it back.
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
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }
    
    @Override
    protected void hideLoadingView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Every full reload passes through here: the initial load, the error-view tap, retry,
     * onRefresh and pull-down.
     */
    private void sendQueryPresentReceiveMusicsReq() {
        hideAllExceptionView();
        // When a pull-down refresh started the request, no loading view is shown over the list.
        if (!mIsRefresh) {
            showLoadingView();
            mIsRefresh = false;
        }
        mMyMusicLogic.queryPresentReceiveMusics(new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback() {
            
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput)output;
                // The reply carries a paging fetcher instead of the songs themselves; the first
                // page is requested right away, and later pages come from onLoadMore on the same
                // instance.
                mDataFetcher = (DataFetcher<MusicDownInfo>)commonOutput.dataFetcher;
                mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Loading view is shown here and again inside the request unless a pull-down is in
        // progress, so the first load always shows it.
        showLoadingView();
        sendQueryPresentReceiveMusicsReq();
        
        // Second, independent request: it watches unfinished music downloads so that every row's
        // progress updates while the page is open, and each event ends in updateDownloadState.
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {
            @Override
            public void onStart(DownloadTask downloadTask) {// 下载开始
                Logger.d("MyGiftsReceivedActivity", "onStart -- " + downloadTask.getMusic().getMusicName());

                updateDownloadState(downloadTask);
            }

            @Override
            public void onProgress(DownloadTask downloadTask) {// 下载中
                Logger.d("MyGiftsReceivedActivity", "onProgress -- " + downloadTask.getMusic().getMusicName());

                updateDownloadState(downloadTask);

            }

            @Override
            public void onPause(DownloadTask downloadTask) {// 下载暂停
                Logger.d("MyGiftsReceivedActivity", "onPause -- " + downloadTask.getMusic().getMusicName());

                updateDownloadState(downloadTask);
            }

            @Override
            public void onConnError(DownloadTask downloadTask) {// 下载断网
                Logger.d("MyGiftsReceivedActivity", "onConnError -- " + downloadTask.getMusic().getMusicName() + " ,ConnErrCode = " + downloadTask.getLastConnErrCode());

                // The last connection error is a string; network errors get the generic network
                // toast, one particular server code sends the song to the adapter's
                // jumpToDownload, and every other code is shown in a toast tied to the
                // download-URL request path.
                int errorCode = StringUtil.getIntValue(downloadTask.getLastConnErrCode());
                if (NetWorkErrorCodes.isNetWorkError(errorCode)) {
                    String message = ConfigMgr.getInstance().getString("networkexception");
                    ToastUtil.showToast(message);
                } else if (ObjectUtil.isEqual(downloadTask.getLastConnErrCode(), "26304045")) {
                    downloadListAdapter.jumpToDownload(downloadTask.getMusic());
                } else {
                    ToastUtil.showToast("/pe/restservices/saes_pe/MusicProductManage/queryMusicDownURL", downloadTask.getLastConnErrCode());
                }

                // The row state is refreshed after the toast or jump, whichever branch ran.
                updateDownloadState(downloadTask);

            }

            @Override
            public void onComplete(DownloadTask downloadTask) {
                Logger.d("MyGiftsReceivedActivity", "onComplete -- " + downloadTask.getMusic().getMusicName());

                updateDownloadState(downloadTask);

            }

            @Override
            public void onCancel(DownloadTask downloadTask) {
                Logger.d("MyGiftsReceivedActivity", "onCancel -- " + downloadTask.getMusic().getMusicName());

                updateDownloadState(downloadTask);
            }

            @Override
            public void onQueuing(DownloadTask downloadTask) {
                Logger.d("MyGiftsReceivedActivity", "onQueuing -- " + downloadTask.getMusic().getMusicName());

                updateDownloadState(downloadTask);
            }
        });
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput, DownloadTask.DownloadType.MusicDownload);
    }
    
    @Override
    protected String getTitleContentText() {
        return getString(R.string.gui_mymusic_pagefield_my_gifts);
    }

    /**
     * When playback moves to a new song, the adapter is given that song and redrawn so the playing
     * mark follows it.
     */
    @Override
    protected void onPlayerNewSong() {
        //标记正在播放的音乐
        downloadListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        downloadListAdapter.notifyDataSetChanged();
    }
    
    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    @Override
    protected void onLoadMore() {
        // Each page result comes back to a fresh callback bound to the activity's hoster, the same
        // way the first page does.
        mDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }

    @Override
    protected void onRefresh() {
        sendQueryPresentReceiveMusicsReq();
    }
    
    @Override
    protected void retryData() {
        showLoadingView();
        sendQueryPresentReceiveMusicsReq();
    }
    
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback{

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result_) {
            // Exception views are cleared and the list's load-more footer is closed first, so
            // whatever result follows starts from a plain list.
            hideAllExceptionView();
            
            mListView.onLoadMoreFinish();
            
            if (output.success) {
                List<MusicDownInfo> musicContentLst = new ArrayList<MusicDownInfo>();
                if(result_!=null){
                    // A null result is treated as an empty page.
                    musicContentLst.addAll((Collection<? extends MusicDownInfo>)result_);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // An empty page shows the empty view; otherwise rows are rebuilt and the list is
                // told whether more pages remain.
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(musicContentLst,mDataFetcher.hasMore());
                }
                doFetchDataSuccess();
                //表示已经点击过
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_mygift_received, null, false); 
            }else{
                // On a connection error, a toast appears only for pages after the first, and the
                // error view appears only when no rows are already loaded, so earlier pages stay
                // visible.
                if(output.connErr){
                    doFetchDataFailed();
                    if(!mDataFetcher.isFirstPage()){
                        ToastUtil.showToast(output);
                    }
                    if (downloadListAdapter.isEmpty()) {
                        showErrorView();
                    } 
                }else{
                    // On other failures of the first page, a toast is shown to the user only when
                    // the account was kicked out; otherwise it is shown only in debug builds.
                    doFetchDataFailed();
                    if(!mDataFetcher.isFirstPage()){
                        ToastUtil.showToast(output);
                    }else{
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        }else{
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    // Kick-out handling runs in both branches; the empty view is added only when
                    // no rows exist yet.
                    if (!downloadListAdapter.isEmpty()) {
                        handleAccountKickedout(output);
                    } else {
                        showEmptyView();
                        handleAccountKickedout(output);
                    }
                }
            }
        }
        
        /**
         * The pull view is told the outcome only for pull-down refreshes, and clearing the flag
         * first means later load-more results don't report to it again.
         */
        protected void doFetchDataSuccess(){
            if(mIsRefresh){
                mIsRefresh = false;
                mPullDownView.notifyRefreshSuccess();
            }
        }
        
        protected void doFetchDataFailed(){
            if(mIsRefresh){
                mIsRefresh = false;
                mPullDownView.notifyRefreshFailed();
            }
        }
    }

    @Override
    protected int getTotalSize() {
        return titleSize;
    }
    
    /**
     * Rebuilds the adapter's whole row list from the received pages; a null or empty list still
     * replaces the adapter data with an empty list.
     */
    @Override
    protected void setData(List<MusicDownInfo> dataLst,boolean hasMore){
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        MusicPlayInfo mp = mPlayerLogic.getCurPlayMusic();
        Map<String, List<DownloadTask>> downloadMap = mDownloadLogic.queryPurchaseDownloadTaskMap();
        if(dataLst != null && !dataLst.isEmpty()){
            for(MusicDownInfo musicDownInfo : dataLst){
                // Entries without music content are skipped and produce no row.
                if (musicDownInfo.getMusicContent() != null) {
                    GiftMusicItemData itemData = new GiftMusicItemData();
                    itemData.setMusicContent(musicDownInfo.getMusicContent());
                    // A row is marked playing when its music code equals the current player's;
                    // with no current song every row is false.
                    if (mp != null && mp.getMusicCode().equals(musicDownInfo.getMusicContent().getMusicCode())) {
                        itemData.setPlaying(true);
                    } else {
                        itemData.setPlaying(false);
                    }
                    itemData.setTransactionID(musicDownInfo.getTransactionID());
                    itemData.setValidDownTimes(musicDownInfo.getValidDownTimes());
                    itemData.setSender(musicDownInfo.getSendUserAccount());
                    itemData.setSendTime(musicDownInfo.getDownTime());
                    
                    itemDataLst.add(itemData);
                    
                    // Existing downloads are matched by present ID derived from the content as a
                    // full track; for example, map {"p1": [t1, t2]} with presentId "p1" attaches
                    // t1, the first task only.
                    if (downloadMap != null && !downloadMap.isEmpty()) {
                    	String presentId = AppTool.getPresentId(musicDownInfo.getMusicContent(), GlobalConstants.MusicConstants.MusicType.FullTrack);
                        if (!StringUtil.isNullOrEmpty(presentId)) {
	                        List<DownloadTask> tempTask = downloadMap.get(presentId);
	                        if (tempTask != null && tempTask.size() > 0) {
	                            itemData.setDownloadTask(tempTask.get(0));
	                        }
                        }
                    }
                }
            }

            // The adapter's current-play song is updated only when something is playing, so an
            // earlier value stays otherwise.
            if (mp != null) {
                downloadListAdapter.setCurPlayMusic(mp);
            }
           
        }
        downloadListAdapter.setData(itemDataLst);
        downloadListAdapter.notifyDataSetChanged();
        
        // The list's load-more footer follows the fetcher's hasMore for the page just received.
        mListView.setHasMore(hasMore);
    }
    
    private void showDelConfirmDialog(final MusicItemData musicItemData){
        // A null row is logged and ignored, so no dialog opens.
        if (musicItemData == null){
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;            
        }

        // The dialog shows the song name; only confirming deletes the row through deleteSong, and
        // cancelling does nothing.
        DialogUtil.showDelPurchasedSongsDialog(this, musicItemData.getMusicContent().getMusicName(), getGAEventPage(),
                new DialogUtil.ComfirmDialogCallback() {
            
                    @Override
                    public void doOk() {
                        deleteSong(musicItemData);
                    }
                    
            @Override
            public void doCancel() {
            }
        });
    }
    
    private class MyPullActionListener implements PullActionListener{

        @Override
        public void onRelease(PullDownRefreshLayout pulldownView) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout pulldownView) {
        }

        /**
         * Of the pull callbacks, only onRefresh acts: it sets the refresh flag before the query so
         * the loading view stays hidden and the result reaches the pull view.
         */
        @Override
        public void onRefresh(PullDownRefreshLayout pulldownView) {
            mIsRefresh = true;
            sendQueryPresentReceiveMusicsReq();
        }

        @Override
        public void onPull(PullDownRefreshLayout pulldownView) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout pulldownView) {
        }
        
    }
}
