/*
 * Shows the songs of one user-made playlist whose id, name and cover JSON arrive in the launching
 * Intent. initViewAndEventListeners builds the header, title widget and adapter. initData then
 * asks MyMusicLogic for a DataFetcher whose pages of SinglePlayListContent pass through
 * MyHostedDataFetchingCallback into setData, which marks songs already saved offline and updates
 * the title count and has-more flag. Play-all and the title widget's offline action share
 * queryAllSelfDetailListMusic, which fetches once with a configured page size; a PlayMode plays
 * the songs and a null mode saves them offline. The header's offline-all button instead runs
 * showOpenOfflineDialog, which checks login, subscription and mobile-data settings before saving
 * the songs the adapter holds. The edit and batch-edit screens return through onActivityResult,
 * which renames the list or queries it again.
 */
package com.music.base.ui.mymusic.selflist;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.music.detail.MultiEditDataFetcher;
import com.music.base.ui.music.detail.MultiEditMusicListActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MultiEditDataCenter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.MusicListTitleWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 歌曲列表详情界面
 */
public class SelflistSongListActivity extends MusicBaseActivity {

    /**
     * Used as the log tag and as the tag of every CommonInput this screen sends.
     */
    private static final String TAG = "SelflistSongListActivity";

    protected DrawableImageHeaderListView mListView;

    private MusicListAdapter mAdapter;

    private PullDownRefreshLayout mPullDownView;

    /**
     * True only from a pull-to-refresh until that fetch finishes; it suppresses the loading view
     * and makes doFetchDataSuccess/doFetchDataFailed notify the pull view instead of finishing
     * load-more.
     */
    private boolean isRefresh;

    /**
     * Starts as the picture parsed from the Intent JSON and is replaced when a fetched page
     * carries a playlist picture; it feeds the header image, the share thumbnail and every offline
     * info built here.
     */
    private PictureInfo mPictureInfo;

    private ImageView mHeadImageView;

    /**
     * setSongs skips the update while this is null.
     */
    private TextView mSongsTV;

    /**
     * Built in getData by prefixing the list id, e.g. id "42" gives "key_self_list_list_id42".
     */
    public String mUniqueListId;

    private MusicListTitleWidget mListTitleWidget;

    private ImageView operEditBtn;

    // 一键离线按钮
    private ImageView operOfflineAllBtn;

    private String mSelfListName;

    /**
     * Key for every query, for the tip flag, for the saved offline count and for the extras passed
     * to the edit screens.
     */
    private String mSelfListID; // 从上个页面获得

    /**
     * Name and id joined by '_', e.g. "Road" and "42" give "Road_42"; the adapter and every
     * MusicPlayList built here carry this name.
     */
    private String mPlayListName;

    /**
     * These logic instances are looked up from the LogicCenter singleton when the activity object
     * is constructed, before any lifecycle callback runs.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    private View operLayout;

    private ImageView operShareBtn;

    /**
     * Replaced by each play-all or offline-all request; it serves only the one fetch made right
     * after.
     */
    private DataFetcher<MusicContent> allMusicDataFetcher;

    /**
     * Null until the first querySelfDetailListMusic result arrives; doLoadMore, setData and the
     * page callback all read it, so paging can only start after that result.
     */
    private DataFetcher<SinglePlayListContent> dataFetcher;

    private List<MusicContent> mCurrentSaveData;

    /**
     * Refreshes the now-playing highlight when returning to the screen and stores false for this
     * list's selflist tip. mAdapter is used without a null check, so initViewAndEventListeners
     * must have run first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();

        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip,
                mSelfListID, false);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_detail_layout;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Runs first because the title, header image and adapter playlist name below all come from
        // the Intent fields it reads.
        getData();
        refreshTitleContentText();

        RelativeLayout layout = (RelativeLayout) subView
                .findViewById(R.id.list_detail_layout);

        // This fixed part holds the cover and the operation buttons; it is both the list's head
        // view and its first header, with the title widget as the second header.
        View fixView = this.getLayoutInflater().inflate(
                R.layout.view_listdetail_fix_part_layout, null);
        mHeadImageView = (ImageView) fixView
                .findViewById(R.id.listdetail_head_image);
        showHeadImageView();

        initOperLayout(fixView);

        View scrollView = this.getLayoutInflater().inflate(
                R.layout.view_listdetail_scroll_part_layout, null);
        mListView = (DrawableImageHeaderListView) scrollView
                .findViewById(R.id.list);
        // Each load-more request from the list pulls the next page from dataFetcher.
        mListView.setListener(new DrawableImageHeaderListView.DrawableImageHeaderListViewListener() {
            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });
        mListTitleWidget = new MusicListTitleWidget();
        View titleWidgetView = mListTitleWidget.createView(this,
                new MyMusicListTitleWidgetListener(),
                GABean.genNormalBtnGA(null, getGAEventPage(),
                        getTitleContentText()));
        // The title widget shows play, offline and batch operations; favourite and share are
        // hidden.
        mListTitleWidget.setShowPlayLayout(true);
        mListTitleWidget.setShowFavOper(false); // 隐藏收藏
        mListTitleWidget.setShowOfflineMusic(true);
        mListTitleWidget.setShowBacthOper(true);
        mListTitleWidget.setShowShareOper(false); // 隐藏分享
        mListView.setHeadView(fixView);
        mListView.addHeaderView(fixView);
        mListView.addHeaderView(titleWidgetView);
        // The cover image is the view the list zooms while being pulled, and stay-full keeps it at
        // full size.
        mListView.setZoomImageView(mHeadImageView);
        mListView.setStayFullImage(true);

        layout.addView(scrollView);

        // The adapter is created after the headers are attached and gets the activity handler and
        // the playlist name before being bound to the list.
        mAdapter = new MusicListAdapter(this);
        mAdapter.setHandler(mHandler);
        mAdapter.setPlayListName(mPlayListName);
        mListView.setAdapter(mAdapter);

        // No data has been fetched yet, so the empty view stays hidden until a fetch result
        // decides.
        hideEmptyView();
    }

    /**
     * Loads the 600-size cover URL online, or the default header drawable when that URL is null or
     * empty. Called at setup and again whenever a fetched page supplies a new picture.
     */
    private void showHeadImageView() {
        String photoUrl = AppTool.get600ImageUrl(mPictureInfo);
        if (StringUtil.isNullOrEmpty(photoUrl)) {
            LocalImageLoader.getInstance().displayImage(mHeadImageView,
                    R.drawable.detail_header_default);
        } else {
            OnlineImageLoader.displayImage(photoUrl, mHeadImageView,
                    R.drawable.detail_header_default);
        }
    }

    /**
     * Reads the list id, cover JSON and name from the Intent and derives mUniqueListId and
     * mPlayListName from them.
     */
    private void getData() {
        mSelfListID = getIntent().getStringExtra(Constant.KEY_SELFLIST_ID);
        String pictureInfoStr = getIntent().getStringExtra(
                Constant.KEY_SELFLIST_PICTURE_INFO);

        mPictureInfo = JsonUtil.strToPictureInfo(pictureInfoStr);

        mUniqueListId = "key_self_list_list_id" + mSelfListID;
        mSelfListName = getIntent().getStringExtra(Constant.KEY_SELFLIST_NAME);
        mPlayListName = mSelfListName + '_' + mSelfListID;
        refreshTitleContentText();
    }

    /**
     * Each call starts one more fetch on the current fetcher with a fresh page callback.
     */
    protected void doLoadMore() {
        dataFetcher.fetch(new MyHostedDataFetchingCallback());
    }

    /**
     * Loads the first page; the GA tag is set on the adapter only if the views have already
     * created it.
     */
    @Override
    protected void initData() {
        querySelfDetailListMusic();
        if (mAdapter != null) {
            mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(),
                    getGAEventValue()));
        }
    }

    /**
     * Retrying restarts from the info query, so a new fetcher replaces the old one and paging
     * begins again.
     */
    @Override
    protected void retryData() {
        querySelfDetailListMusic();
    }

    /**
     * Only onRefresh acts: it flags the refresh so no loading view appears, then restarts the
     * query from the first page.
     */
    protected class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout refreshLayout) {
            isRefresh = true;
            querySelfDetailListMusic();
        }

        @Override
        public void onPull(PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout refreshLayout) {
        }
    }

    /**
     * Looks up the operation buttons in the fixed header: edit is shown, share is hidden, and
     * offline-all gets a listener whose GA label is "offlineall". Both GA-tagged listeners capture
     * the title current at this moment.
     */
    protected void initOperLayout(View fixView) {
        operLayout = fixView.findViewById(R.id.oper_layout);
        operEditBtn = (ImageView) fixView.findViewById(R.id.oper_edit_btn);
        operEditBtn.setVisibility(View.VISIBLE);
        operEditBtn
                .setOnClickListener(new SimpleOnClickListenerWithGA(
                        getResources()
                                .getString(
                                        R.string.gui_mymusic_pagefield_edit_my_playlist),
                        getTitleContentText()));
        operShareBtn = (ImageView) fixView.findViewById(R.id.oper_share_btn);
        operShareBtn.setVisibility(View.GONE);
        operShareBtn.setOnClickListener(this);
        operOfflineAllBtn = (ImageView) fixView
                .findViewById(R.id.oper_offline_all_btn);
        operOfflineAllBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                "offlineall", getTitleContentText()));
    }

    /**
     * After a rename the listeners are rebuilt so their GA data carries the new title, because
     * getTitleContentText reads mSelfListName.
     */
    private void setOperBtnGAInfo() {
        operEditBtn
                .setOnClickListener(new SimpleOnClickListenerWithGA(
                        getResources()
                                .getString(
                                        R.string.gui_mymusic_pagefield_edit_my_playlist),
                        getTitleContentText()));
        operOfflineAllBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                "offlineall", getTitleContentText()));
    }

    /**
     * Offline-all opens its dialog only when the adapter has at least one row; a tap on an empty
     * list does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oper_edit_btn:
                doClickEdit();
                break;
            case R.id.oper_share_btn:
                doClickShare();
                break;
            case R.id.oper_offline_all_btn:
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    showOpenOfflineDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.my_playlist_detail_no_content;
    }

    @Override
    protected String getTitleContentText() {
        // Passing 0 yields the bare list name without a count.
        return getTitle(0);
    }

    private void refreshTitleNumber(int number) {
        String title = getTitle(number);
        refreshTitleContentText(title);
    }

    /**
     * Appends the count in parentheses only when it is positive, e.g. "Road" with 12 gives
     * "Road(12)", while 0 or a negative number gives "Road".
     */
    private String getTitle(int number) {
        StringBuffer title = new StringBuffer();
        title.append(mSelfListName);

        if (number > 0) {
            title.append("(");
            title.append(number);
            title.append(")");
        }
        return title.toString();
    }

    /**
     * Shows the process view and then loads the list in one request;
     * AllMusicHostedDataFetchingCallback plays it with the given mode, which here is never null.
     */
    private void playAll(PlayMode playMode) {
        showProcessView();
        queryAllSelfDetailListMusic(playMode);
    }

    /**
     * Opens the rename screen with request code MSG_EDIT_SELTLIST; the new name comes back through
     * onActivityResult.
     */
    private void doClickEdit() {
        Intent intent = new Intent(this, EditSelfActivity.class);
        intent.putExtra(Constant.KEY_SELFLIST_ID, mSelfListID);
        intent.putExtra(Constant.KEY_SELFLIST_NAME, mSelfListName);
        startActivityForResult(intent, Constant.MSG_EDIT_SELTLIST);
    }

    /**
     * Shares with an empty image URL when no cover is known, otherwise with the 240-size cover
     * URL.
     */
    private void doClickShare() {
        if (mPictureInfo == null) {
            MusicMoreMgr.getInstance().showShareSelfList(this, mSelfListID,
                    mSelfListName, "",
                    GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
        } else {
            MusicMoreMgr.getInstance().showShareSelfList(this, mSelfListID,
                    mSelfListName, AppTool.get240ImageUrl(mPictureInfo),
                    GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
        }
    }

    /**
     * Two steps: the info query by id returns a CommonOutput carrying a DataFetcher, which
     * replaces dataFetcher and is fetched at once, so every call restarts paging from a new
     * fetcher. The loading view is skipped during pull-to-refresh.
     */
    private void querySelfDetailListMusic() {
        if (!isRefresh) {
            showLoadingView();
        }

        mMyMusicLogic.querySelflistInfoById(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        // Unchecked cast: the fetcher is assumed to yield SinglePlayListContent
                        // pages, matching how MyHostedDataFetchingCallback reads result.get(0).
                        dataFetcher = (DataFetcher<SinglePlayListContent>) commonOutput.dataFetcher;
                        dataFetcher
                                .fetch(new MyHostedDataFetchingCallback());

                        if (info != null && info.length <= 0) {
                        }
                    }
                }).setGaOperationName(mSelfListName), mSelfListID);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected String getGAEventPage() {
        return "myplaylist";
    }

    protected String getGAEventValue() {
        return mSelfListName;
    }

    /**
     * Wraps each song in a MusicItemData and, when the finished offline-task map is non-empty,
     * attaches the first task found under the song's full-track present id. The count of matched
     * songs is saved per list, e.g. 5 songs with 2 matches stores "2" under
     * "key_selflist_offline_songs_num_42" for id "42". The count covers only the songs passed in.
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore) {
        Map<String, List<DownloadTask>> offlineMap = mDownloadLogic
                .queryFinishedOfflineDownloadTaskMap(); // 获取离线缓存中的歌曲信息

        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        int offlineCount = 0;
        for (MusicContent musicContent : dataLst) {
            MusicItemData musicItemData = new MusicItemData();
            musicItemData.setMusicContent(musicContent);
            itemDataLst.add(musicItemData);

            // A null or empty map skips the lookup, so no song gets a task and the saved count is
            // "0".
            if (offlineMap != null && !offlineMap.isEmpty()) {
                String presentId = AppTool.getPresentId(musicContent,
                        GlobalConstants.MusicConstants.MusicType.FullTrack);
                if (presentId != null) {
                    List<DownloadTask> tempTask = offlineMap.get(presentId);
                    if (tempTask != null && tempTask.size() > 0) {
                        ++offlineCount;
                        musicItemData.setDownloadTask(tempTask.get(0));
                    }
                }
            }
        }

        PersonalData.getInstance().saveString(
                "key_selflist_offline_songs_num_" + mSelfListID,
                String.valueOf(offlineCount));
        mAdapter.setPlayListName(mPlayListName);
        mAdapter.setData(itemDataLst);
        mAdapter.notifyDataSetChanged();

        setSongs(mAdapter.getCount());
        // The title uses the fetcher's total size, not the rows loaded, e.g. 120 in total with 50
        // loaded gives "Road(120)" while the song-count text shows 50.
        refreshTitleNumber(dataFetcher.getTotalSize());

        mListView.setHasMore(hasMore);
    }

    /**
     * Receives the single fetch made by queryAllSelfDetailListMusic; a null playMode means the
     * offline-all path and any other value means play-all in that mode.
     */
    private class AllMusicHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        private PlayMode playMode;

        public AllMusicHostedDataFetchingCallback(PlayMode playMode) {
            super(SelflistSongListActivity.this.hoster);
            this.playMode = playMode;
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            Logger.d(TAG, "onFetch finish");
            // Runs before the success check, so exception views are hidden for failures too.
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicContentLst
                            .addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, music size is "
                        + musicContentLst.size());
                // An empty successful result neither plays nor saves anything.
                if (!musicContentLst.isEmpty()) {
                    if (playMode == null) {
                        // 执行一键离线功能
                        startOfflineAllMusic(musicContentLst);
                    } else {
                        // The play list starts at index 0 under mPlayListName; the adapter
                        // highlight then follows the list's start position.
                        MusicPlayList musicPlayList = MusicPlayList
                                .genPlayListByMusicContent(mPlayListName,
                                        musicContentLst, 0);
                        musicPlayList.setPlayMode(playMode);
                        mPlayerLogic.playMusic(musicPlayList);
                        mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // On failure a toast appears only in debug builds, and a kicked-out account is
                // handled by the base activity.
                ToastUtil.showToastForDebugVersion(output);
                handleAccountKickedout(output);
            }
        }
    }

    /**
     * Ends whichever load was running: a pull-to-refresh is reported as successful and its flag
     * cleared; otherwise the list's load-more state ends.
     */
    private void doFetchDataSuccess() {
        if (isRefresh) {
            isRefresh = false;
            mPullDownView.notifyRefreshSuccess();
        } else {
            mListView.onLoadMoreFinish();
        }
    }

    /**
     * Same split as doFetchDataSuccess, but a pull-to-refresh is reported as failed.
     */
    private void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
            mPullDownView.notifyRefreshFailed();
        } else {
            mListView.onLoadMoreFinish();
        }
    }

    /**
     * Writes the count, a space and the song label, e.g. 12 gives "12 " followed by the label.
     */
    private void setSongs(int songs) {
        if (mSongsTV != null) {
            StringBuffer buf = new StringBuffer();
            buf.append(songs).append(" ")
                    .append(getString(R.string.gui_home_singer_detail_pagetab_song));
            String text = buf.toString();
            mSongsTV.setText(text);
        }
    }

    /**
     * Moves the adapter highlight to the song the player has switched to.
     */
    @Override
    protected void onPlayerNewSong() {
        Logger.d(TAG, "onPlayerNewSong");
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPlayerProgress() {
    }

    @Override
    protected void onPlayerStateChanged() {
    }

    /**
     * Returns true; onPlayerNewSong is the only player callback here that does anything.
     */
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Requests the songs with a page size from the config key "maxpagesize", defaulting to 200,
     * and fetches only once, so one request's result is played or saved offline.
     */
    private void queryAllSelfDetailListMusic(final PlayMode playMode) {
        int pageSize = ConfigMgr.getInstance().getInt("maxpagesize", 200);
        mMyMusicLogic.querySelfListMusics(
                new CommonInput(SelflistSongListActivity.TAG,
                        new SimpleHostedLogicCallback() {

                            @Override
                            public void onResult(OutputBase output,
                                                 Object... info) {
                                CommonOutput commonOutput = (CommonOutput) output;
                                allMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                                allMusicDataFetcher
                                        .fetch(new AllMusicHostedDataFetchingCallback(
                                                playMode));

                                if (info != null && info.length <= 0) {
                                }
                            }
                        }).setGaOperationName(mSelfListName), mSelfListID,
                pageSize);
    }

    /**
     * Request codes for the two screens opened for result, a handler message id, the connection
     * type treated as WAP, and the Intent extra keys for the list id, name and cover JSON.
     */
    public interface Constant {
        int MSG_EDIT_SELTLIST = 1;

        int MSG_MULTI_EDIT = 2;

        int MESSAGE_REFRESH_DOWNLOAD_STATUS = 10001;

        int CONNECTION_TYPE_WAP = 0;

        public static final String KEY_SELFLIST_ID = "key_selflist_id";

        public static final String KEY_SELFLIST_NAME = "key_selflist_name";

        public static final String KEY_SELFLIST_PICTURE_INFO = "key_selflist_picture_info";

    }

    /**
     * Favourite and publish do nothing; order and shuffle play route through playAll, offline
     * through canOfflineMusicCheck, batch through doEditMore, and edit and share reuse the header
     * button handlers.
     */
    private class MyMusicListTitleWidgetListener implements
            MusicListTitleWidget.MusicListTitleWidgetListener {

        @Override
        public void doFavoirte() {
        }

        @Override
        public void doEdit() {
            doClickEdit();
        }

        @Override
        public void doPublish() {
        }

        @Override
        public void doOrderPlay() {
            playAll(PlayMode.PLAY_LIST_ORDER);
        }

        @Override
        public void doShufflePlay() {
            playAll(PlayMode.PLAY_LIST_SHUFFLE);
        }

        @Override
        public void doOfflineMusic() {
            canOfflineMusicCheck();
        }

        @Override
        public void doBatchOper() {
            doEditMore();
        }

        @Override
        public void doShare() {
            doClickShare();
        }
    }

    /**
     * Handles one page from dataFetcher; only the first element of the result is read, as the
     * page's SinglePlayListContent.
     */
    private class MyHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback() {
            super(SelflistSongListActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            Logger.d(TAG, "onFetch finish");
            // The loading view is hidden before the outcome is known, so it never stays up after a
            // reply.
            hideLoadingView();
            if (output.success) {
                hideAllExceptionView();

                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null && !result.isEmpty()) {
                    SinglePlayListContent singlePlayListContent = (SinglePlayListContent) result
                            .get(0);
                    if (singlePlayListContent.getMusicContents() != null) {
                        musicContentLst.addAll(singlePlayListContent
                                .getMusicContents());
                    }
                    PlayListInfo playlistInfo = singlePlayListContent
                            .getPlayListInfo();
                    // A page that carries a playlist picture replaces the cover and redraws the
                    // header.
                    if (playlistInfo != null
                            && playlistInfo.getPicture() != null) {
                        mPictureInfo = playlistInfo.getPicture();
                        showHeadImageView();
                    }
                }
                Logger.d(TAG, "onFetch, music size is "
                        + musicContentLst.size());

                // An empty page resets the title to the bare name and shows the empty view without
                // calling setData, so the has-more flag is not updated.
                if (musicContentLst.size() == 0) {
                    refreshTitleNumber(0);
                    showEmptyView();
                    doFetchDataSuccess();
                } else {
                    setData(musicContentLst, dataFetcher.hasMore());
                    doFetchDataSuccess();
                }
            } else if (output.connErr) {
                Logger.d(TAG, "output.connErr");
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                Logger.d(TAG, "data is empty");
                doFetchDataFailed();
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                }
                // The empty view and bare title are applied only when nothing is loaded;
                // kicked-out handling runs in both branches.
                if (!mAdapter.isEmpty()) {
                    handleAccountKickedout(output);
                } else {
                    showEmptyView();
                    refreshTitleNumber(0);
                    handleAccountKickedout(output);
                }

            }
        }
    }

    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_mymusic_playlist_empty;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_mymusic_playlist_empty_intr;
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    /**
     * The result code is not checked, only whether data came back. A rename updates the name,
     * title and GA listeners and hands the same data back to this screen's caller with RESULT_OK;
     * the batch-edit return restarts the query so removed songs disappear.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case Constant.MSG_EDIT_SELTLIST:
                if (data != null) {
                    // Assumes the returned Intent has extras; the new name comes from the "name"
                    // extra.
                    String newName = data.getExtras().getString("name");
                    mSelfListName = newName;
                    refreshTitleContentText(newName);
                    setResult(RESULT_OK, data);
                    setOperBtnGAInfo();
                }
                break;
            case Constant.MSG_MULTI_EDIT:
                querySelfDetailListMusic();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBackClick() {
        finish();
    }

    /**
     * Only with a non-empty adapter: its songs go to the MultiEditDataCenter singleton before the
     * batch-edit screen starts, along with the list id, the offline info as JSON and a fetch
     * action naming this list.
     */
    private void doEditMore() {
        if (mAdapter != null && !mAdapter.isEmpty()) {
            MultiEditDataCenter.getInstance().addData(mAdapter.getData());

            Intent intent = new Intent(this, MultiEditMusicListActivity.class);
            intent.putExtra("key_title", mSelfListName);
            intent.putExtra("key_from_playlist", true);
            intent.putExtra(Constant.KEY_SELFLIST_ID, mSelfListID);
            intent.putExtra("key_offline_info",
                    JsonUtil.musicOfflineInfoToStr(getBaseOfflineInfo()));
            intent.putExtra(
                    "data_fetch_action",
                    new MultiEditDataFetcher.SelfListSongsFetchAction(
                            mSelfListID, mSelfListName));
            startActivityForResult(intent, Constant.MSG_MULTI_EDIT);
        }

    }

    /**
     * Loads the list with a null mode so AllMusicHostedDataFetchingCallback takes the offline
     * path.
     */
    @Override
    protected void doOfflineAllMusic() {
        showProcessView();
        queryAllSelfDetailListMusic(null);
    }

    /**
     * The id is the message resource. OK opens MusicClubActivity flagged as not first level;
     * cancel only dismisses. Both buttons carry GA labels taken from their button text.
     */
    private void showConfirmDialog(int id) {
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getGAEventPage(),
                getString(R.string.gui_myplaylists_pagedialog_no_musicclub_okbtn)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                Intent intent = new Intent(SelflistSongListActivity.this,
                        MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                startActivity(intent);
            }
        };
        DialogInterface.OnClickListener cancelClick = new OnDialogClickListenerWithGA(
                getGAEventPage(),
                getString(R.string.gui_myplaylists_pagedialog_no_musicclub_cancelbtn)) {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        };
        DialogUtil.showAlertDialog(
                SelflistSongListActivity.this,
                R.string.gui_myplaylists_pagedialog_no_musicclub_title,
                id,
                R.string.gui_myplaylists_pagedialog_no_musicclub_cancelbtn,
                R.string.gui_myplaylists_pagedialog_no_musicclub_okbtn,
                cancelClick,
                okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    // 离线库未开通则给提示语，已开通离线未开通则给提示，已开通则离线
    private void showOpenOfflineDialog() {
        if (!mAccountLogic.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            boolean isAllowNetOffline = mApplicationLogic.getSettingValue(
                    "key_sync_via_mobile_net", true);
            if (!mSubscriptionLogic.isOrderPackage()) {
                showConfirmDialog(R.string.gui_myplaylists_pagedialog_no_musicclub_content);
            } else if (mSubscriptionLogic.isOrderPackage()
                    && !mSubscriptionLogic.isOrderOfflinePackage()) {
                showConfirmDialog(R.string.gui_myplaylists_pagedialog_no_offline_content);
            } else if (!NetworkUtil.isWifiConnected(this) && NetworkUtil.isMobileConnected(this)
                    && !isAllowNetOffline) {
                String dialogTitle = ConfigMgr.getInstance().getString(
                        "offlineusein3g_titlename");
                String dialogMessage = ConfigMgr.getInstance().getString(
                        "offlineusein3g_tips");
                DialogUtil
                        .showAlertDialog(
                                this,
                                dialogTitle,
                                dialogMessage,
                                getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel),
                                getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok),
                                new OnDialogClickListenerWithGA(
                                        dialogTitle,
                                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel)) {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        super.onClick(dialog, which);
                                        dialog.dismiss();
                                    }
                                },
                                new OnDialogClickListenerWithGA(
                                        dialogTitle,
                                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok)) {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        super.onClick(dialog, which);
                                        mApplicationLogic
                                                .saveSettingValue(
                                                        "key_sync_via_mobile_net",
                                                        true);
                                        doOpenOfflineSure();
                                        dialog.dismiss();
                                    }
                                }, GABean.genDialogBtnGA(getGAEventPage(), null));
            } else {
                DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(
                        getGAEventPage(),
                        "ok") {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        doOpenOfflineSure();
                        dialog.dismiss();
                    }
                };

                String message;
                String keyValue = ConfigMgr.getInstance().getString(
                        "offlinebatchsongstips");
                // With no "offlinebatchsongstips" config text, the message is a resource formatted
                // with the adapter's row count, using the WAP variant when the connection type
                // equals CONNECTION_TYPE_WAP (0) and the Wi-Fi variant otherwise.
                if (StringUtil.isNullOrEmpty(keyValue)) {
                    if (NetworkUtil.getConnectionType(this) == Constant.CONNECTION_TYPE_WAP) {
                        message = String
                                .format(getString(R.string.gui_common_pagedialog_offline_all_message_via_wap),
                                        mAdapter.getCount());
                    } else {
                        message = String
                                .format(getString(R.string.gui_common_pagedialog_offline_all_message_via_wifi),
                                        mAdapter.getCount());
                    }
                } else {
                    // A config text with "%number%" gets the count substituted, e.g. "Save
                    // %number% songs?" with 30 rows gives "Save 30 songs?"; without the token it
                    // is shown as is.
                    if (keyValue.indexOf("%number%") > -1) {
                        message = keyValue.replace("%number%",
                                String.valueOf(mAdapter.getCount()));
                    } else {
                        message = keyValue;
                    }
                }

                DialogUtil.showAlertDialog(
                        this,
                        null,
                        message,
                        rightBtnClick,
                        GABean.genDialogBtnGA(getGAEventPage(), null));
            }
        }
    }

    // 点击确定执行离线操作
    private void doOpenOfflineSure() {
        List<MusicContent> musicContentList = mAdapter.getData();
        if (musicContentList != null && !musicContentList.isEmpty()) {
            MusicOfflineInfo musicOfflineInfo = getBaseOfflineInfo();
            musicOfflineInfo.setMusicList(musicContentList);
            OfflineMusicMgr.getInstance().offlineMusics(musicOfflineInfo);
        }
    }

    // 获取基本离线信息
    private MusicOfflineInfo getBaseOfflineInfo() {
        MusicOfflineInfo musicOfflineInfo = MusicOfflineInfo
                .genPlaylistOfflineInfo(null, mSelfListName, mSelfListID,
                        mPictureInfo);
        return musicOfflineInfo;
    }

    /**
     * Hands the songs to the offline manager and then toasts the message from the config key
     * "offlinetaskcreateok".
     */
    private void startOfflineAllMusic(List<MusicContent> musicContentLst) {
        MusicOfflineInfo offlineInfo = getBaseOfflineInfo();
        offlineInfo.setMusicList(musicContentLst);
        OfflineMusicMgr.getInstance().offlineMusics(offlineInfo);
        String message = ConfigMgr.getInstance().getString(
                "offlinetaskcreateok");
        ToastUtil.showToast(message);
    }
}
