/*
 * Shows one album's detail screen. getData reads the album id, name, cover URL and singer from the
 * launching Intent. Each onResume then requests the album info (listen count, singer, favorite
 * state, title, cover) and the first page of tracks. Paged tracks flow from dataFetcher through
 * MyHostedDataFetchingCallback into setData, while play-all, add-all-to-list and offline-all first
 * request the album's full track list and route it by OperType in
 * QueryAllMusicHostedDataFetchingCallback. Favorite toggles flip the button before the request and
 * revert it on failure or cancelled login, and a broadcast receiver lets other screens close this
 * one.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AlbumDetailActivity extends BaseDetailActivity
{
    private static final String TAG = "AlbumDetailActivity";

    /**
     * Action string for FinishActivityReceiver; any broadcast sent with this action while the
     * receiver is registered finishes this activity.
     */
    public static final String BROADCAST_FINISHACTIVITY = "albummusiclistactivity.finishactivity";
    
    /**
     * Starts as the Intent's name, or a resource string when that is missing or empty; replaced by
     * the server's album name when album info arrives with a non-null relation and a non-empty
     * name.
     */
    private String albumName;
    
    private String albumSingerName;
    
    /**
     * Key for every request on this screen (track list, full list, album info, favorite
     * add/delete) and part of mUniqueListId and mPlayListName.
     */
    private String albumId;
    
    private String listPhotoUrl;
    
    private MusicLogic mMusicLogic;
    
    private MyMusicLogic mMyMusicLogic;
    
    private ScrollAlwaysTextView titleTv;
    
    private boolean isFromPush;
    
    /**
     * Paged track fetcher, replaced each time sendQueryMusicListReq gets a response; doLoadMore
     * and MyHostedDataFetchingCallback read it, so they depend on that response having arrived.
     */
    private DataFetcher<MusicContent> dataFetcher;
    
    private FinishActivityReceiver mFinishActivityReceiver;
    
    /**
     * Fetcher for the album's full track list, replaced on each sendQueryAllMusics response and
     * kept apart from the paged dataFetcher so whole-album actions don't disturb paging.
     */
    private DataFetcher<MusicContent> allMusicDataFetcher;
    
    /**
     * Fetcher for the user's own playlists, set when sendQuerySelfListsReq gets its response.
     */
    private DataFetcher<PlayListInfo> playListsDataFetcher;
    
    /**
     * Last album info from the server; null until sendQueryAlbumInfoReq succeeds, and read by
     * sharing and by getBaseOfflineInfo for the picture info.
     */
    private AlbumInfo mAlbumInfo;
    
    /**
     * Both logic objects are fetched from LogicCenter at construction, so they are ready in every
     * lifecycle callback that sends a request.
     */
    public AlbumDetailActivity()
    {
        mMusicLogic = (MusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    }
    
    @Override
    protected String getTAG()
    {
        return TAG;
    }
    
    /**
     * 设置回传参数
     */
    @Override
    protected void onBackClick()
    {
        // Only when the album is not favorited does the caller get result code 10002 with the
        // album id; a favorited album leaves the result unset. The title bar back icon calls
        // finish() directly and skips this path.
        if (!isFavorited)
        {
            Intent intent = new Intent();
            intent.putExtra(Constant.KEY_ALBUM_ID, albumId);
            setResult(10002, intent);
        }
        super.onBackClick();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registration in initViewAndEventListeners; the receiver must be
        // unregistered here or the activity leaks it.
        unregisterReceiver(mFinishActivityReceiver);
    }
    
    @Override
    protected void initData()
    {
        // The title bar and header image read albumName and listPhotoUrl, so getData must have
        // filled them before this runs.
        initTitlebarContentArea();
        // 拼接好imgurl 后显示imgurl
        showHeadImage(listPhotoUrl);
        
        // 首次进入，显示下loading
        showLoadingView();
        
        setGAData();
    }

    @Override
    protected void getData()
    {
        // All values below come from the launching Intent, using the keys in Constant.
        albumId = getIntent().getStringExtra(Constant.KEY_ALBUM_ID);
        
        isFromPush = getIntent().getBooleanExtra(Constant.KEY_FROM_PUSH, false);
        
        // Per-album id, e.g. albumId "42" gives "key_favourite_album_list_id42".
        mUniqueListId = "key_favourite_album_list_id" + albumId;
        
        albumName = getIntent().getStringExtra(Constant.KEY_ALBUM_NAME);
        if (StringUtil.isNullOrEmpty(albumName))
        {
            // Fallback title when the caller passed no album name.
            albumName = getResources().getString(R.string.gui_home_singer_detail_pagetab_album);
        }
        
        listPhotoUrl = getIntent().getStringExtra(Constant.KEY_ALBUM_PHOTOURL);
        
        // 播放列表名称由专辑名和AlbumId组成
        mPlayListName = albumName + "_" + albumId;
        
        // 传入歌手名称
        albumSingerName = getIntent().getStringExtra(Constant.KEY_ALBUM_SINGER_NAME);

        // With albumName "Blue" and albumId "42" the name stored here is "Blue_42"; the override
        // below just keeps it in mPlayListName.
        setPlayListName(mPlayListName);
    }
    
    @Override
    protected void onResume()
    {
        // Both requests run on every resume, not only the first, so returning from login or
        // another screen reloads the first page and the favorite state.
        super.onResume();
        
        sendQueryMusicListReq();
        
        // 查询专辑详情
        sendQueryAlbumInfoReq();
    }
    
    @Override
    protected void handleSelfMessage(Message msg)
    {
        Logger.d(TAG, "recieve message");
        // Message codes 2 and 1 both reload the track list from its first page; any other code is
        // only logged.
        if (msg.what == 2)
        {
            sendQueryMusicListReq();
        }
        else if (msg.what == 1)
        {
            sendQueryMusicListReq();
        }
    }
    
    /**
     * Fills the header from album info; the response can overwrite the singer, title, cover and
     * favorite button set earlier from the Intent.
     */
    private void sendQueryAlbumInfoReq()
    {
        CommonInput input =
            new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback()
            {
                
                @Override
                public void onResult(OutputBase outputParam, Object... msg)
                {
                    // msg[0] carries the AlbumInfo on success; an empty or null msg leaves the
                    // screen unchanged.
                    CommonOutput output = (CommonOutput)outputParam;
                    if (output.success)
                    {
                        if (msg != null && msg.length > 0)
                        {
                            mAlbumInfo = (AlbumInfo) msg[0];
                            if (mAlbumInfo != null)
                            {
                                // Listen times arrive as a string, are parsed to an int and then
                                // formatted for display.
                                String visitCount = AppTool.formateListenTime(StringUtil.parseInt(mAlbumInfo.getListenTimes(), true));
                                
                                // A singer name from the Intent wins; the album's artist is used
                                // only when none was passed.
                                if (StringUtil.isNullOrEmpty(albumSingerName))
                                {
                                    albumSingerName = AppTool.getArtistName(mAlbumInfo);
                                }
                                setDetailInfo(albumSingerName, visitCount);
                                
                                UserContentRelation userRelation = mAlbumInfo.getRelation();
                                // A missing relation counts as not favorited, and in that case the
                                // title and cover are not refreshed from the album info.
                                if (userRelation == null)
                                {
                                    isFavorited = false;
                                    setFavoriteStatus(isFavorited);
                                }
                                else
                                {
                                    // Collected status 1 means favorited; any other value shows
                                    // the album as not favorited.
                                    isFavorited = 1 == userRelation.getCollectedStatus();
                                    setFavoriteStatus(isFavorited);
                                    
                                    if (!StringUtil.isNullOrEmpty(mAlbumInfo.getAlbumName()))
                                    {
                                        albumName = mAlbumInfo.getAlbumName();
                                        titleTv.setText(albumName);
                                    }
                                    String webIconUrl = AppTool.get600ImageUrl(mAlbumInfo.getPictureInfo());
                                    if (!StringUtil.isNullOrEmpty(webIconUrl))
                                    {
                                        showHeadImage(webIconUrl);
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        // Kicked-out results always get a toast, other failures only in debug
                        // builds; handleAccountKickedout runs in both cases.
                        if (KickedOutUtil.isAccountKickedoutResult(output))
                        {
                            ToastUtil.showToast(output);
                        }
                        else
                        {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                        handleAccountKickedout(output);
                    }
                }
                
            });
        mMusicLogic.queryAlbumByAlbumId(input, albumId);
    }
    
    @Override
    protected void initViewAndEventListeners(View subView)
    {
        super.initViewAndEventListeners(subView);
        // Registered here and released in onDestroy, so the receiver lives as long as the views
        // do.
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter accountFilter = new IntentFilter(BROADCAST_FINISHACTIVITY);
        registerReceiver(mFinishActivityReceiver, accountFilter);
    }
    
    /**
     * 初始化与歌曲列表一样的titlebar
     */
    private void initTitlebarContentArea()
    {
        // Inflates the list-detail title bar and installs it in place of whatever the titlebar
        // container held.
        LinearLayout contentLayout = (LinearLayout)View.inflate(this, R.layout.widget_titlebar_listdetail_layout, null);

        // 返回按钮
        ImageView homeBtn = (ImageView)contentLayout.findViewById(R.id.listdetail_title_left_icon);
        homeBtn.setOnClickListener(new View.OnClickListener()
        {            
            @Override
            public void onClick(View v)
            {
                // Plain finish(), so onBackClick and its result code are not involved.
                finish();
            }
        });
        
        // 右侧icon
        ImageView rightIcon = (ImageView)contentLayout.findViewById(R.id.listdetail_title_right_icon);
        // The right icon goes to onRightIconClick in the base class.
        rightIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onRightIconClick();
            }
        });
        
        // 编辑icon
        View editIcon = contentLayout.findViewById(R.id.listdetail_title_bar_edit_icon);
    	// The edit icon stays hidden; doEditMore below does nothing either.
    	editIcon.setVisibility(View.GONE);
        
        titleTv = (ScrollAlwaysTextView)contentLayout.findViewById(R.id.listdetail_title_text);
        // Kept in titleTv so sendQueryAlbumInfoReq can later replace the text with the server's
        // album name.
        titleTv.setText(albumName);
        
        ViewGroup view = (ViewGroup)findViewById(R.id.titlebar);
        view.setVisibility(View.VISIBLE);
        // Clears the container before adding, so calling initData again does not stack two title
        // bars.
        view.removeAllViews();
        view.addView(contentLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    
    @Override
    protected String getTitleContentText()
    {
        return albumName;
    }
    
    @Override
    protected String getCoverBgUrl()
    {
        return listPhotoUrl;
    }
    
    @Override
    protected int getCoverBgType()
    {
        return 1;
    }
    
    @Override
    protected String getArtistName()
    {
        // 歌手名为空时显示未知歌手
        return StringUtil.isNullOrEmpty(albumSingerName)
            ? getResources().getString(R.string.gui_common_pagefield_unknown_singer) : albumSingerName;
    }
    
    @Override
    protected String getAlbumName()
    {
        return albumName;
    }
    
    @Override
    protected String getGAEventValue()
    {
        return albumName;
    }
    
    @Override
    protected String getGAEventPage()
    {
        return "albumdetail";
    }
    
    @Override
    protected void doLoadMore()
    {
        // Fetches the next page from the same fetcher; the result reaches setData through
        // MyHostedDataFetchingCallback, as the first page does.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
    }
    
    @Override
    protected void onRefresh()
    {
    	// Pull-to-refresh restarts paging from a new fetcher instead of reusing the current one.
    	sendQueryMusicListReq();
    }
    
    private void sendQueryMusicListReq()
    {
        // The logic answers with a fresh DataFetcher; storing it before the first fetch lets later
        // load-more calls continue the same paging.
        CommonInput input =
            new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback()
            {
                
                @Override
                public void onResult(OutputBase outputParam, Object... msg)
                {
                    CommonOutput output = (CommonOutput)outputParam;

                    // Replacing dataFetcher here resets paging state, so hasMore and isFirstPage
                    // in the page callback refer to this new query.
                    dataFetcher = (DataFetcher<MusicContent>)output.dataFetcher;

                    // 获取数据
                    dataFetcher.fetch(new MyHostedDataFetchingCallback(AlbumDetailActivity.this.hoster));
                }
                
            }).setGaOperationName(albumName);
        mMusicLogic.queryMusicsByAlbumId(input, albumId);
    }

    @Override
    protected MusicOfflineInfo genMusicOfflineInfo()
    {
        // Builds offline info only from tracks already loaded into the adapter, and returns null
        // when nothing is loaded; doOfflineAllMusic instead fetches the full album first.
        List<MusicContent> musicContentList = mAdapter.getData();
        if (musicContentList == null || musicContentList.isEmpty())
        {
            return null;
        }

        MusicOfflineInfo musicOfflineInfo = getBaseOfflineInfo();

        musicOfflineInfo.setMusicList(musicContentList);

        return musicOfflineInfo;
    }

    private MusicOfflineInfo getBaseOfflineInfo()
    {
        // Picture info is null while mAlbumInfo has not been loaded, so an early offline task
        // carries no album picture.
        MusicOfflineInfo musicOfflineInfo =
                MusicOfflineInfo.genAlbumOfflineInfo(null, albumName,
                    albumId, albumSingerName,
                    mAlbumInfo == null ? null : mAlbumInfo.getPictureInfo());
        return musicOfflineInfo;
    }
    
    private void startOfflineAllMusic(List<MusicContent> musicContentLst)
    {
        // Queues the given tracks for offline download, then shows the success text configured
        // under "offlinetaskcreateok".
        MusicOfflineInfo musicOfflineInfo = getBaseOfflineInfo();

        musicOfflineInfo.setMusicList(musicContentLst);
        OfflineMusicMgr.getInstance().offlineMusics(musicOfflineInfo);
        String successTip = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(successTip);
    }

    @Override
    protected void doOfflineAllMusic()
    {
        // The progress view stays up until the full-list callback runs; OFFLINE_ALL reaches the
        // final else branch there.
        showProcessView();
        sendQueryAllMusics(null, OperType.OFFLINE_ALL, null);
    }
    
    @Override
    protected void doEditMore()
    {
        
    }
    
    @Override
    protected void doClickFavorite()
    {
        // The current isFavorited value decides the request, so a second tap while a request is
        // pending sends one based on the last confirmed state.
        if (isFavorited)
        {
            sendDelFavoriteReq();
        }
        else
        {
            sendAddFavoriteReq();
        }
    }
    
    private void sendAddFavoriteReq()
    {
        // 改变按钮的状况
        setFavoriteStatus(true);
    	
        CommonInput input = new CommonInput(TAG, new com.huawei.musiclogic.schedule.fundation.HostedLogicCallback(
            hoster)
        {

            @Override
            public void onPause(PauseReasonType pauseReasonType, String continueCommandID, Object... params)
            {
                // When the logic pauses because the user is not logged in, the continue id goes to
                // the login screen so the paused command can resume after login.
                if (PauseReasonType.Unlogin == pauseReasonType)
                {
                    doLogin(continueCommandID);
                }
            }

            @Override
            public void onResult(OutputBase outputParam, Object... msg)
            {
                CommonOutput output = (CommonOutput)outputParam;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(albumName);
                // A toast naming the album appears for success and failure alike; its text comes
                // from the output.
                ToastUtil.showToast(output, toastInfo);
                
                if (output.success)
                {
                	isFavorited = true;
                    setFavoriteStatus(isFavorited);
                    // 收藏成功后更新tip
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null, true);
                }
                else
                {
                    handleAccountKickedout(output);
                    // Reverts the optimistic button state after a failed add.
                    setFavoriteStatus(false);
                }
            }

			@Override
			public void onCancel(PauseReasonType pauseReasonType) 
			{
				// Login was cancelled, so the add never happened and the button goes back to not
				// favorited.
				setFavoriteStatus(false);
			}
        }).setGaOperationName(albumName);
        mMyMusicLogic.addFavoriteAlbum(input, albumId);
    }
    
    private void sendDelFavoriteReq()
    {
    	// 改变按钮的状况
        setFavoriteStatus(false);
        
        // The delete call takes a list of ids; this screen always sends just its own album.
        List<String> albumIds = new ArrayList<String>();
        albumIds.add(albumId);
        
        CommonInput input = new CommonInput(TAG, new com.huawei.musiclogic.schedule.fundation.HostedLogicCallback(
            hoster)
        {

            @Override
            public void onPause(PauseReasonType pauseReasonType, String continueCommandID, Object... params)
            {
                if (PauseReasonType.Unlogin == pauseReasonType)
                {
                    doLogin(continueCommandID);
                }
            }

            @Override
            public void onResult(OutputBase outputParam, Object... msg)
            {
                CommonOutput output = (CommonOutput)outputParam;
                
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(albumName);
                // Selects the delete-specific toast text instead of the default used by the add
                // request.
                toastInfo.setLocalKeyName("delcollectioninfo_00000000_album");
                ToastUtil.showToast(output, toastInfo);

        		if (output.success)
                {
                    isFavorited = false;
                    setFavoriteStatus(isFavorited);
                    
                    // 取消收藏成功后更新tip
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null, true);
                }
        		else
                {
                    handleAccountKickedout(output);
                    setFavoriteStatus(true);
                }
                
            }

			@Override
			public void onCancel(PauseReasonType pauseReasonType) 
			{
				setFavoriteStatus(true);
			}
        }).setGaOperationName(albumName);
        mMyMusicLogic.delFavoriteAlbum(input, albumIds);
    }
    
    protected void doLogin(String continueID)
    {
        // The continue command id is passed under "key_continue_commandid" so the login screen can
        // resume the paused request.
        Intent intent = new Intent(this, LoginActivity.class);
        //传入command ID 给登录页面
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }
    
    @Override
    protected void setPlayListName(String playListName)
    {
        mPlayListName = playListName;
    }
    
    @Override
    protected void doClickPlayAll(PlayMode playMode)
    {
        // 播放全部歌曲时，还是需要全量数据
        showProcessView();
        // Playing all needs every track, not just the loaded pages, so the full list is fetched
        // and played from QueryAllMusicHostedDataFetchingCallback.
        sendQueryAllMusics(null, OperType.PLAY_ALL, playMode);
    }
    
    /**
     * Arguments are final so the callback can hand them to the fetch callback: playListLst is only
     * used for ADD_ALL_TO_LIST, and playMode only for PLAY_ALL.
     */
    private void sendQueryAllMusics(final List<PlayListInfo> playListLst, final OperType operType, final PlayMode playMode)
    {
        CommonInput input =
            new CommonInput(TAG, new MusicBaseActivity.SimpleHostedLogicCallback()
            {
                
                @Override
                public void onResult(OutputBase outputParam, Object... msg)
                {
                    CommonOutput output = (CommonOutput)outputParam;
                    
                    allMusicDataFetcher = (DataFetcher<MusicContent>)output.dataFetcher;
                    
                    // 获取数据
                    allMusicDataFetcher.fetch(new QueryAllMusicHostedDataFetchingCallback(playListLst, operType, playMode));
                }
                
            }).setGaOperationName(albumName);
        mMusicLogic.queryAllMusicsByAlbumId(input, albumId);
    }
    
    @Override
    protected void sendQuerySelfListsReq()
    {
        // Starts the add-to-list chain: own playlists are fetched,
        // SelfPlaylistDataFetchingCallback then calls doClickAddToList, which fetches all album
        // tracks before the choice dialog opens.
        CommonInput input =
            new CommonInput(TAG, new LogicCallback()
            {
                
                @Override
                public void onResult(OutputBase outputParam, Object... msg)
                {
                    CommonOutput output = (CommonOutput)outputParam;
                    
                    playListsDataFetcher = (DataFetcher<PlayListInfo>)output.dataFetcher;
                    
                    // 获取数据
                    playListsDataFetcher.fetch(new SelfPlaylistDataFetchingCallback());
                }

                @Override
                public void onPause(PauseReasonType pauseReasonType, String continueCommandID, Object... params) 
                {
                    // An unlogged user is sent to login with the continue id, as in the favorite
                    // requests; a cancel leaves the screen as it is.
                    if (PauseReasonType.Unlogin == pauseReasonType)
                    {
                        doLogin(continueCommandID);
                    }
                }

				@Override
				public void onCancel(PauseReasonType pauseReasonType) 
				{
					//do nothing
				}
            });
        mMyMusicLogic.querySelfLists(input, true);
    }
    
    private void doClickAddToList(List<PlayListInfo> playListLst)
    {
        // Shows progress and fetches all tracks so the whole album, not just the loaded pages, is
        // offered for the chosen playlists.
        showProcessView();
        sendQueryAllMusics(playListLst, OperType.ADD_ALL_TO_LIST, null);
    }
    
    @Override
    protected void doClickShareBtn()
    {
        // 分享专辑
        MusicMoreMgr.getInstance().showShareAlbum(this, mAlbumInfo,
            GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
    }
    
    /* 歌曲加入自建列表业务结果回调获取自建列表数据显示 */
    private class SelfPlaylistDataFetchingCallback extends HostedDataFetchingCallback
    {
        public SelfPlaylistDataFetchingCallback()
        {
            super(hoster);
        }
        
        @Override
        public <E> void onFetch(CommonOutput commonOutput, List<E> result)
        {
            // On success the received playlists go straight on to doClickAddToList; on failure a
            // toast is shown and the kicked-out check runs.
            if (commonOutput.success)
            {
                List<PlayListInfo> playListLst = (List<PlayListInfo>)result;
                doClickAddToList(playListLst);
            }
            else
            {
                ToastUtil.showToast(commonOutput);
                
                handleAccountKickedout(commonOutput);
            }
        }
    }
    
    /* 查询所有歌曲业务回调 */
    private class QueryAllMusicHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        /**
         * Copies the given playlists into its own list; a null or empty argument leaves it empty.
         */
        private List<PlayListInfo> playListLst = new ArrayList<PlayListInfo>();

        PlayMode playMode;
        
        OperType operType;

        /**
         * This constructor leaves operType null, and onFetch routes a null operType to the offline
         * branch.
         */
        public QueryAllMusicHostedDataFetchingCallback(List<PlayListInfo> playListLst)
        {
            super(hoster);
            if (playListLst != null && !playListLst.isEmpty())
            {
                this.playListLst.addAll(playListLst);
            }
            this.playMode = null;
        }
        
        public QueryAllMusicHostedDataFetchingCallback(List<PlayListInfo> playListLst, OperType operType, PlayMode playMode)
        {
            super(hoster);
            if (playListLst != null && !playListLst.isEmpty())
            {
                this.playListLst.addAll(playListLst);
            }
            this.operType = operType;
            this.playMode = playMode;
        }
        
        @Override
        public <E> void onFetch(CommonOutput output, List<E> list)
        {
            // Error views are hidden before the result is handled, whether it succeeded or not.
            hideAllExceptionView();
            if (output.success)
            {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (list != null)
                {
                    musicContentLst.addAll((Collection<? extends MusicContent>)list);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                
                // An empty full list triggers no action, but doFetchDataSuccess still runs to end
                // the progress state.
                if (!musicContentLst.isEmpty())
                {
                    if (OperType.PLAY_ALL == operType)
                    {
                        // 生成歌单，传递进去播放
                        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(
                            mPlayListName, musicContentLst, 0);
                        musicPlayList.setPlayMode(playMode);
                        mPlayerLogic.playMusic(musicPlayList);

                        // 设置当前播放位置
                        mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());

                        // 更新数据集
                        mAdapter.notifyDataSetChanged();
                    }
                    else if (OperType.ADD_ALL_TO_LIST == operType)
                    {
                        // 多项内容的业务接口
                        MusicMoreMgr.getInstance().showMutiAddToSelfListItems(AlbumDetailActivity.this,
                            musicContentLst, playListLst, mHandler);
                    }
                    else
                    {
                        // Reached for OFFLINE_ALL and for a null operType.
                        startOfflineAllMusic(musicContentLst);
                    }
                }

                doFetchDataSuccess();
            }
            else
            {
                if(KickedOutUtil.isAccountKickedoutResult(output))
                {
                    ToastUtil.showToast(output);
                }
                else
                {
                    ToastUtil.showToastForDebugVersion(output);
                }
                // A failure ends the progress state through doFetchDataFailed, then the kicked-out
                // check runs.
                doFetchDataFailed();
                
                handleAccountKickedout(output);
            }
            
        }
    }
    
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback
    {
        public MyHostedDataFetchingCallback(CallbackHoster hoster)
        {
            super(hoster);
        }
        
        @Override
        public <E> void onFetch(CommonOutput output, List<E> list)
        {
            // 隐藏其他异常提示页面
            hideAllExceptionView();
            
            boolean morePage;
            if (output.success)
            {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (list != null)
                {
                    musicContentLst.addAll((Collection<? extends MusicContent>)list);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                // 设置数据
                morePage = dataFetcher.hasMore();
                setData(musicContentLst, morePage);

                doFetchDataSuccess();
            }
            else
            {
                // Connection errors toast only for later pages; on the first page an empty adapter
                // shows the error view instead.
                if (output.connErr)
                {
                    if (!dataFetcher.isFirstPage())
                    {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    
                    if (mAdapter.isEmpty())
                    {
                        showErrorView();
                    }
                }
                else
                {
                    // Other errors always toast on later pages; on the first page only kicked-out
                    // results toast outside debug builds.
                    if (!dataFetcher.isFirstPage())
                    {
                        ToastUtil.showToast(output);
                    }
                    else
                    {   
                        if(KickedOutUtil.isAccountKickedoutResult(output))
                        {
                            ToastUtil.showToast(output);
                        }
                        else
                        {
                            ToastUtil.showToastForDebugVersion(output);
                        }                        
                    }
                    doFetchDataFailed();
                    
                    // With no tracks shown the empty view replaces the list; in both branches the
                    // kicked-out check still runs.
                    if (!mAdapter.isEmpty())
                    {
                        handleAccountKickedout(output);
                    }
                    else
                    {
                        showEmptyView();
                        handleAccountKickedout(output);
                    }
                }
                
            }
        }
    }
    
    /**
     * 接收结束页面广播的类
     */
    private class FinishActivityReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            // 广播过来的IntentFilter过滤
            if ((null != intent) && intent.getAction().equals(BROADCAST_FINISHACTIVITY))
            {
                Logger.d(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                // 关闭歌曲列表页面，调用关闭函数
                finish();
            }
        }
    }
    
    /**
     * Intent extra keys read in getData; KEY_ALBUM_ID is also used for the result intent set in
     * onBackClick.
     */
    public interface Constant
    {
        String KEY_ALBUM_ID = "key_album_id";
        
        String KEY_ALBUM_NAME = "key_album_name";
        
        String KEY_ALBUM_PHOTOURL = "key_album_photourl";
        
        String KEY_ALBUM_SINGER_NAME = "key_album_singer_name";
        
        String KEY_FROM_PUSH = "key_from_push";
    }
}
