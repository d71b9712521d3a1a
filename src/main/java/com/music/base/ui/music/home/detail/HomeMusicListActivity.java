/*
 * Shows a column such as an album or playlist as a zooming header image with a title widget, above
 * a paged song list. On start it reads the column type, id, title and image URL from the Intent,
 * queries the column's contents and stores the returned fetcher. Each page from that fetcher is
 * wrapped as MusicItemData by ColumnDataFetchingCallback. Order play, shuffle play and offline-all
 * each run a second query for the whole column through a separate fetcher.
 * QueryAllMusicHostedDataFetchingCallback then either builds and starts a play list or hands the
 * songs to the offline manager. Player callbacks re-mark the current song in the adapter.
 */
package com.music.base.ui.music.home.detail;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.home.detail.adapter.HomeMusicListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.MusicListTitleWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 新专辑-专辑 专辑-歌单等
 *
 */
public class HomeMusicListActivity extends MusicBaseActivity {

    /**
     * Tag for logs and for the all-music query input; getTAG adds the title to it.
     */
    private static final String TAG = "HomeMusicListActivity";

    private HomeMusicListAdapter mAdapter;
    
    private String mColumnID;
    
    protected IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);
    
    protected IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.AccountLogic);
    protected ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);
    
    /**
     * Used to read the current song for highlighting and to start the play lists built from the
     * all-music query.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    
    private IMusicLogic mMusicLogic = (IMusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private ImageView mHeadImageView;

    private MusicListTitleWidget mListTitleWidget;
    
    private DrawableImageHeaderListView mListView;
    
    /**
     * Set in the column query's onResult; doLoadMore and the paging callback read it.
     */
    private DataFetcher<ContentSimpleInfo> dataFetcher;
    
    /**
     * Kept apart from dataFetcher so that a play or offline request does not replace the list's
     * paging fetcher; it is replaced on every such request.
     */
    private DataFetcher<ContentSimpleInfo> allMusicDataFetcher;
    
    private int mColumnType;
    
    private String mTitle;
    
    private String mPhotoUrl;
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_detail_layout;
    }
    
    /**
     * Sets the title widget directly from mTitle, so it needs mTitle to be read from the Intent
     * first.
     */
    @Override
    protected void refreshTitleContentText() {
        titleWidget.setTitleText(mTitle);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        
        // Defaults to 1 when the caller gives no type.
        mColumnType = getIntent().getIntExtra(Constant.COLUMN_KEY_TYPE, 1);
        mColumnID = getIntent().getStringExtra(Constant.COLUMN_KEY_ID);
        mTitle = getIntent().getStringExtra(Constant.COLUMN_KEY_TITLE);
        mPhotoUrl = getIntent().getStringExtra(Constant.COLUMN_KEY_URL);
        
        refreshTitleContentText();
        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.list_detail_layout);
        
        View fixView = getLayoutInflater().inflate(R.layout.view_listdetail_fix_part_layout, null);
        mHeadImageView = (ImageView) fixView.findViewById(R.id.listdetail_head_image);
        // A null or empty URL shows the default header drawable; otherwise that drawable is the
        // placeholder while the online image loads.
        if (StringUtil.isNullOrEmpty(mPhotoUrl)) {
            LocalImageLoader.getInstance().displayImage(mHeadImageView, R.drawable.detail_header_default);
        } else {
            OnlineImageLoader.displayImage(this.mPhotoUrl, mHeadImageView, R.drawable.detail_header_default);
        }
        
        // The header's operation area is hidden; play and offline actions come from the title
        // widget instead.
        fixView.findViewById(R.id.oper_area_layout).setVisibility(View.GONE);
        
        View scrollview = getLayoutInflater().inflate(R.layout.view_listdetail_scroll_part_layout, null);
        mListView = (DrawableImageHeaderListView) scrollview.findViewById(R.id.list);

        mListView.setListener(new DrawableImageHeaderListView.DrawableImageHeaderListViewListener() {
            
            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });
        
        mListTitleWidget = new MusicListTitleWidget();
        View titleSubView = mListTitleWidget.createView(this, new MyMusicListTitleWidgetListener(),
                GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        // Play and offline are shown; favorite, share and batch are hidden, which matches the
        // empty or no-op listener methods for those actions.
        mListTitleWidget.setShowPlayLayout(true);
        mListTitleWidget.setShowFavOper(false);
        mListTitleWidget.setShowShareOper(false);
        mListTitleWidget.setShowOfflineMusic(true);
        mListTitleWidget.setShowBacthOper(false);
        
        // The fixed part is both the zoom head and the first list header, with the header image as
        // the zoom target; the title widget is added second, so it sits below the image.
        mListView.setHeadView(fixView);

        mListView.addHeaderView(fixView);
        mListView.setZoomImageView(this.mHeadImageView);
        mListView.addHeaderView(titleSubView);
        mListView.setStayFullImage(true);
        
        layout.addView(scrollview);
        
        mAdapter = new HomeMusicListAdapter(this);
        mAdapter.setHandler(mHandler);
        // The play list name is title_columnID, the same name given to play lists built from the
        // all-music query.
        mAdapter.setPlayListName(getPlayListName());
        mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText())); 
        mListView.setAdapter(mAdapter);
    }
    
    @Override
    protected void initData() {
        showLoadingView();
        sendQueryDataRequest();
    }
    
    /**
     * 当前播放歌曲发生变化时的回调接口
     */
    @Override
    protected void onPlayerNewSong() {
        // The adapter gets the player's current song again, so the highlight follows track
        // changes.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
    }
    
    /**
     * 是否需要监听播放器状态<br>
     * @return true for yes
     */
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }
    
    /**
     * 播放状态发生变化<br>
     */
    
    @Override
    protected void onPlayerStateChanged() {
        mAdapter.notifyDataSetChanged();
     }

    /**
     * 加载更多栏目列表数据<br>
     */
    protected void doLoadMore() {
        // Asks the stored fetcher for the next page; the result arrives in
        // ColumnDataFetchingCallback.
        dataFetcher.fetch(new ColumnDataFetchingCallback());
    }
    
    /**
     * 请求获取模块数据
     */
    private void sendQueryDataRequest(){
        
        // Each call replaces dataFetcher with the one in the new result and fetches its first
        // page; retryData goes through here as well.
        mMusicLogic.queryColumnContentInfo(new CommonInput(null, new SimpleHostedLogicCallback() {
            
            @Override
            @SuppressWarnings({"unchecked"})
            public void onResult(OutputBase output, Object... object) {
                CommonOutput commonOutput = (CommonOutput) output;
                dataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
                dataFetcher.fetch(new ColumnDataFetchingCallback());
            }
        }).setGaOperationName(mTitle), mColumnID);

    }
    
    private class ColumnDataFetchingCallback extends HostedDataFetchingCallback {
        
        public ColumnDataFetchingCallback() {
            super(hoster);
        }
        
        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> object) {
            // Runs on every outcome so the exception views and the load-more footer are cleared
            // before a result is shown.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            
            if (commonOutput.success) {   // 成功
                // Each ContentSimpleInfo is wrapped one-to-one, so 20 fetched items give 20
                // MusicItemData; a null list gives an empty one.
                List<ContentSimpleInfo> simplyInfoLst = (List<ContentSimpleInfo>) object;
                List<MusicItemData> columnLst = new ArrayList<MusicItemData>();
                if (simplyInfoLst != null){
                    for (ContentSimpleInfo csi : simplyInfoLst) {
                        MusicItemData musicItemData = new MusicItemData();
                        musicItemData.setContentSimpleInfo(csi);
                        columnLst.add(musicItemData);
                    }
                }
                
                Logger.d(getTAG(), "onFetch, columnLst size is " + columnLst.size());

                mAdapter.setData(columnLst);
                // The current song is applied again after setData, so the highlight still holds on
                // freshly loaded rows.
                mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
                mListView.setHasMore(dataFetcher.hasMore());
            }
            else if (commonOutput.connErr) {  //网络错误
                // On a network error a later page gets a toast; a first page relies on the error
                // view instead.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(commonOutput);
                } 
                
                if (mAdapter.isEmpty()) {
                    showErrorView();  
                }
            } else { // 网络以外的错误
                // A non-network failure gets a user toast for a later page or a kicked-out
                // account, and otherwise only the debug-build toast.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(commonOutput);
                } else if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                    ToastUtil.showToast(commonOutput);
                } else {
                    ToastUtil.showToastForDebugVersion(commonOutput);
                }

                // Both branches hand the result to handleAccountKickedout; an empty list also
                // shows the empty view first.
                if (!mAdapter.isEmpty()) {
                    handleAccountKickedout(commonOutput);
                } else {
                    showEmptyView();
                    handleAccountKickedout(commonOutput);
                }
            }
        }
    };
    
     /**
     * 跳转到登陆界面<br>
     * @param continueID
     */
    private void doLogin(String continueID) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }
    
    @Override
    protected String getTAG() {
        return TAG + '['+ mTitle +']';
    }

    private String getPlayListName(){
        // Title "Hits" and id "123" give "Hits_123"; a missing title concatenates as "null_123".
        return mTitle +'_' + mColumnID;
    }
   
    /**
     * Order and shuffle both show the progress view and query the whole column with their own
     * PlayMode; offline goes through canOfflineMusicCheck.
     */
    private class MyMusicListTitleWidgetListener implements MusicListTitleWidget.MusicListTitleWidgetListener {

        @Override
        public void doFavoirte() {
        }

        @Override
        public void doBatchOper() {
            doEditMore();
        }

        @Override
        public void doEdit() {
        }

        @Override
        public void doPublish() {
        }

        @Override
        public void doOrderPlay() {
            showProcessView();
            sendQueryAllMusics(PlayMode.PLAY_LIST_ORDER);
        }

        @Override
        public void doShufflePlay() {
            showProcessView();
            sendQueryAllMusics(PlayMode.PLAY_LIST_SHUFFLE);
        }

        @Override
        public void doOfflineMusic() {
            canOfflineMusicCheck();
        }

        @Override
        public void doShare() {
        }
    }
    
    private void doEditMore() {
        
    }
    
    private MusicOfflineInfo getBaseOfflineInfo(){
        // Base offline info with no extra data; startOfflineAllMusic fills in the song list.
        return MusicOfflineInfo.genMusicOfflineInfo(null);
    }
    
    @Override
    protected void doOfflineAllMusic() {
        // A null play mode tells QueryAllMusicHostedDataFetchingCallback to take the songs offline
        // instead of playing them.
        showProcessView();
        sendQueryAllMusics(null);
    }
    
    private void startOfflineAllMusic(List<MusicContent> musicContentLst){
        MusicOfflineInfo offlineInfo = getBaseOfflineInfo();
        offlineInfo.setMusicList(musicContentLst);
        // The offline manager receives the whole list as one offline request, and a configured
        // success text is toasted.
        OfflineMusicMgr.getInstance().offlineMusics(offlineInfo);
        
        String text = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(text);
    }
    
    /**
     * playMode is final so the callback can capture it; null means offline and a value means
     * playback in that mode.
     */
    private void sendQueryAllMusics(final PlayMode playMode){
        
        mMusicLogic.queryAllColumnContentInfo(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            
            @Override
            @SuppressWarnings({"unchecked"})
            public void onResult(OutputBase output, Object... object) {
                CommonOutput commonOutput = (CommonOutput) output;
                allMusicDataFetcher = (DataFetcher<ContentSimpleInfo>) commonOutput.dataFetcher;
                // Only one fetch is issued here, so only what that single fetch returns is played
                // or taken offline.
                allMusicDataFetcher.fetch(new QueryAllMusicHostedDataFetchingCallback(playMode));
            }
        }).setGaOperationName(mTitle), mColumnID);
        
    }
    
    
    private class QueryAllMusicHostedDataFetchingCallback extends HostedDataFetchingCallback {
        
        private PlayMode playMode;
        
        public QueryAllMusicHostedDataFetchingCallback(PlayMode playMode) {
            super(hoster);
            this.playMode = playMode;
        }
        
        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> object) {
            hideAllExceptionView();
            
            if (commonOutput.success) {   // 成功
                List<ContentSimpleInfo> simplyInfoLst = (List<ContentSimpleInfo>) object;
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                
                if (simplyInfoLst != null){
                    for (ContentSimpleInfo csi : simplyInfoLst ) {
                        // Items without a MusicContent are dropped: 5 items with one null content
                        // give 4 songs.
                        MusicContent musicContent = csi.getMusicContent();
                        if (musicContent != null){
                            musicContentLst.add(musicContent);
                        }
                    }
                }
                
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                // An empty result does nothing at all, with no toast and no playback.
                if (!musicContentLst.isEmpty()){
                    if (playMode == null){
                        startOfflineAllMusic(musicContentLst);
                    } else {
                        // The play list starts at index 0 under the adapter's list name, gets the
                        // chosen mode, and then starts playing; the adapter marks the start
                        // position.
                        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(
                                getPlayListName(),
                                musicContentLst,
                                0);
                        musicPlayList.setPlayMode(playMode);
                        mPlayerLogic.playMusic(musicPlayList);
                        mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                        mAdapter.notifyDataSetChanged();
                    }
                }
                
            }
            else {  // 请求失败
                // A kicked-out account gets a user toast; other failures only get the debug toast,
                // and both go to handleAccountKickedout.
                if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                    ToastUtil.showToast(commonOutput);
                } else {
                    ToastUtil.showToastForDebugVersion(commonOutput);
                }
                handleAccountKickedout(commonOutput);
            }
        }
    };
    
    /**
     * 重试请求数据
     */
    @Override
    protected void retryData() {
        // Shows the loading view and repeats the column query, which replaces dataFetcher and
        // refetches the first page.
        showLoadingView();
        sendQueryDataRequest();
    }

    @Override
    protected String getGAEventPage() {
        // Page name used in the GA beans given to the title widget and the adapter.
        return "column";
    }
    
    /**
     * 其他模块数据接口
     *
     */
    public interface Constant {
        /**
         * Intent extra keys callers use to pass the column id, title, type and header image URL.
         */
        String COLUMN_KEY_ID = "column_key_id";
        
        String COLUMN_KEY_TITLE = "column_key_title";
        
        String COLUMN_KEY_TYPE = "column_key_type";
        
        String COLUMN_KEY_URL = "column_key_url";
    }
}
