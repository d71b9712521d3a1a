/*
 * Shows finished offline downloads in three tabs (songs, playlists, albums) that share one list
 * view, swapping its adapter as the tab changes. initData registers a callback with
 * OfflineMusicMgr, and each cache update, add or delete clears the exception views and reruns
 * showData. showData reloads all three adapters from the manager's cache, updates the
 * pending-download tip and re-renders the current tab. The field currentTab is read by the tab
 * listeners, the visibility helpers and the empty checks. The play/batch bar is made visible only
 * on the song tab, and the callback is unregistered in onDestroy.
 */
package com.music.base.ui.mymusic.offline;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo.OfflineType;
import com.huawei.musiclogic.service.download.offline.callback.OfflineMusicCallback;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.mymusic.offline.adapter.OfflineAdapterListener;
import com.music.base.ui.mymusic.offline.adapter.OfflinedAlbumAdapter;
import com.music.base.ui.mymusic.offline.adapter.OfflinedMusicAdapter;
import com.music.base.ui.mymusic.offline.adapter.OfflinedPlaylistAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline page
 *
 */
public class OfflineMainActivity extends MusicBaseActivity {

    private static final String TAG = "OfflineMainActivity";

    /**
     * Currently showing tab
     */
    private int currentTab = Constant.SONG_TAB;

    /**
     * View containing the data exception
     */
    private RelativeLayout mExceptionView;

    /**
     * The view disposal class, which contains various views for data exception display
     */
    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * Batch or playall operation view. When the song is not displayed,
     * you do not show it.
     */
    private RelativeLayout mOperView;

    /**
     * Offline Music List
     */
    private PageableListView mOfflineMusicList;

    /**
     * View containing the number of songs currently being cached
     */
    private TextView mOfflingTipView;

    /**
     * Split line
     */
    private View showLine;

    /**
     * Tab View
     */
    private TabListLayout tabListLayout;

    /**
     * The adapter of offlined music list
     */
    private OfflinedMusicAdapter mMusicAdapter;

    /**
     * Playlist offline List adapter
     */
    private OfflinedPlaylistAdapter mPlaylistAdapter;

    /**
     * Album offline List adapter
     */
    private OfflinedAlbumAdapter mAlbumAdapter;

    /**
     * The player Logic interface.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * The offline music listener.
     */
    private OfflineMusicCallback offlineMusicListener = new OfflineMusicCallback() {

        // Fires after the refresh requested in initData, among others. The exception widget is
        // reset before showData decides again between showing the list and the empty view.
        @Override
        public void onOfflineCacheUpdate() {
            hideAllExceptionView();
            showData();
        }

        @Override
        public void onOfflineStateChanged() {
            //do nothing
        }

        // Deletes, including the one started from showDelConfirmDialog, arrive here and rebuild
        // every list and tab count.
        @Override
        public void onOfflineDelete() {
            hideAllExceptionView();
            showData();
        }

        @Override
        public void onOfflineAdd() {
            hideAllExceptionView();
            showData();
        }
    };

    /**
     * The play list name.
     */
    private String mPlayListName;


    /**
     * The offline list adapter listener.
     */
    private OfflineAdapterListener mAdapterListener = new OfflineAdapterListener(){
        // Registered on the album and playlist adapters only. The loading view shown here is not
        // hidden by any method in this class except through the widget's hideAllExceptionView or
        // hideLoadingView.
        @Override
        public void onLoading() {
            showLoadingView();
        }
    };


    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_offline_streaming_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_offline_pagetitle_listen_offline;
    }

    /**
     * The GA page name is the localized page title, so every GA bean built in this class carries
     * the displayed title.
     */
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    /**
     * initData and showData dereference the adapters, the tip view, the bar and the exception
     * widget created here, so they rely on this method having run first.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {

        mOfflingTipView = (TextView)subView.findViewById(R.id.offline_tip_layout);
        mOfflingTipView.setOnClickListener(this);

        showLine = subView.findViewById(R.id.line);

        HorizontalScrollView titleScroolView = (HorizontalScrollView)subView.findViewById(R.id.offline_title_layout);
        // The tab layout starts with no items; refreshTabView later supplies both its items and
        // its selected position.
        tabListLayout = new TabListLayout(this, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        titleScroolView.addView(tabListLayout);

        initExceptionView(subView);
        initOperView(subView);

        mOfflineMusicList = (PageableListView) subView.findViewById(R.id.offline_content_detail_listview);

        mAlbumAdapter = new OfflinedAlbumAdapter(this);
        mAlbumAdapter.setListener(mAdapterListener);

        mPlaylistAdapter = new OfflinedPlaylistAdapter(this);
        mPlaylistAdapter.setListener(mAdapterListener);

        // Only the song adapter gets a popup-menu listener. Rename is ignored, and delete casts
        // the item to MusicItemData, which matches what convertToMusicItemData feeds this adapter.
        mMusicAdapter = new OfflinedMusicAdapter(this, new MusicMoreMgr.IPopupMenuItemClickListener() {

            @Override
            public void onClickRename(Object contentInfo) {
                //no rename
            }

            @Override
            public void onClickDelete(Object contentInfo) {
                showDelConfirmDialog((MusicItemData) contentInfo);
            }
        });
        mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
    }

    /**
     * Order matters here. The callback is registered before any data is read, so the refresh
     * requested below cannot finish unobserved. Cached data is then shown at once, and the loading
     * view appears only if the song list is empty, since currentTab is still SONG_TAB at this
     * point.
     */
    @Override
    protected void initData() {

        OfflineMusicMgr.getInstance().registerCallback(offlineMusicListener);

        showData();

        if (hasNoData()) {
            showLoadingView();
        }

        //Update offline cache data
        OfflineMusicMgr.getInstance().updateCacheOfflines();

        //Save show tips
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_offlinestream_tip, null, false);

        //Display the pre-entry list according to the recent operation type.
        OfflineType recentOfflineType = OfflineMusicMgr.getInstance().getRecentOfflineType();
        // The recent type is consumed once. A later entry to this page gets whatever type the
        // manager holds then, and a null type means the song tab.
        OfflineMusicMgr.getInstance().removeRecentOfflineType();
        Logger.d(TAG, "initData, recentOfflineType: " + recentOfflineType);

        // A recorded Album type selects the album adapter and ALBUM_TAB, and Playlist selects the
        // playlist adapter and PLAYLIST_TAB. A null or Music type selects the songs. Any other
        // value leaves both the adapter and currentTab as showData set them.
        if ((recentOfflineType == null) || (OfflineType.Music == recentOfflineType)) {
            //Default, music tab
            mOfflineMusicList.setAdapter(mMusicAdapter);
            currentTab = Constant.SONG_TAB;
        } else if (OfflineType.Album == recentOfflineType) {
            mOfflineMusicList.setAdapter(mAlbumAdapter);
            currentTab = Constant.ALBUM_TAB;
        } else if (OfflineType.Playlist == recentOfflineType) {
            mOfflineMusicList.setAdapter(mPlaylistAdapter);
            currentTab = Constant.PLAYLIST_TAB;
        }

        // The whole list comes from the in-memory cache at once, so paging is turned off.
        mOfflineMusicList.setHasMore(false);

        // Moves the tab highlight to the tab chosen above and relabels the tabs with their counts.
        refreshTabView();
    }

    @Override
    protected void onDestroy() {
        OfflineMusicMgr.getInstance().unregisterCallback(offlineMusicListener);

        super.onDestroy();
    }

    /**
     * The tip view and the batch button register this activity directly. The order and shuffle
     * buttons use SimpleOnClickListenerWithGA instances, and their cases below call doPlayAll with
     * the matching mode.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.offline_tip_layout:
                Intent toOffliningIntent = new Intent(this, OffliningMusicActivity.class);
                startActivity(toOffliningIntent);
                break;

            // The id "musicoffline" and type Music are the same values showDelConfirmDialog passes
            // to the manager when it deletes a song.
            case R.id.oper_batch_oper_btn:
                Intent intent = new Intent(this, OfflineEditActivity.class);
                intent.putExtra("offline_id_key", "musicoffline");
                intent.putExtra("offline_name_key", getString(getTitleContentTextResId()));
                intent.putExtra("offline_type_key", OfflineType.Music.getValue());
                startActivity(intent);
                break;

            case R.id.oper_order_play_layout:
               doPlayAll(PlayMode.PLAY_LIST_ORDER);
               break;

            case R.id.oper_shuffle_play_layout:
                doPlayAll(PlayMode.PLAY_LIST_SHUFFLE);
                break;

            default:
                break;
        }
    }


    /**
     * All three adapters are reloaded whatever the current tab is, so the counts on inactive tabs
     * stay correct. onPlayerNewSong runs right after the song data is replaced so that the new
     * rows get the playing marker.
     */
    private void showData() {

        //Playlist offline list
        List<MusicOfflineInfo> playlistOfflineList = OfflineMusicMgr.getInstance().getCachePlaylistOfflines();
        mPlaylistAdapter.setData(playlistOfflineList);

        //Album offline list
        List<MusicOfflineInfo> albumOfflineList = OfflineMusicMgr.getInstance().getCacheAlbumOfflines();
        mAlbumAdapter.setData(albumOfflineList);

        //Music offline list
        List<DownloadTask> musicOfflineList = OfflineMusicMgr.getInstance().getCacheMusicOfflines();
        mMusicAdapter.setData(convertToMusicItemData(musicOfflineList));
        onPlayerNewSong();

        List<DownloadTask> unfinishOfflineList = OfflineMusicMgr.getInstance().getCacheUnfinishOfflines();
        // For example, three unfinished tasks make the tip and divider visible, with the formatted
        // text carrying 3. With none, both are hidden and the tip can't be tapped.
        if(unfinishOfflineList.isEmpty()) {
            mOfflingTipView.setVisibility(View.GONE);
            showLine.setVisibility(View.GONE);
        }
        else{
            mOfflingTipView.setVisibility(View.VISIBLE);
            showLine.setVisibility(View.VISIBLE);
            mOfflingTipView.setText(String.format(getString(R.string.gui_offline_pagefield_offlining_tip), unfinishOfflineList.size()));
        }

        // showCurTab also ends with showListOrEmpty and rebuilds the tab labels, so both the empty
        // state and the counts reflect the reloaded data.
        showListOrEmpty();
        showCurTab();
    }


    /**
     * The labels are rebuilt from the adapters' current counts on every call, and each call
     * creates new listener objects.
     */
    private void refreshTabView() {
        tabListLayout.setPosition(currentTab);
        tabListLayout.setData(genTabItems());
    }


    /**
     * Items are added as song, playlist, album, matching the Constant values 0, 1 and 2 that
     * setPosition receives. With five songs, the song tab reads as its string plus " 5"; with
     * zero, no number is appended. Clicking the tab that is already current does nothing.
     */
    private List<TabListItem> genTabItems() {
        List<TabListItem> items = new ArrayList<>();

        //Song tab
        TabListItem songTab = new TabListItem();
        songTab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction: songTab");
                if (currentTab != Constant.SONG_TAB) {
                    currentTab = Constant.SONG_TAB;
                    showCurTab();
                }
            }
        });
        int songNum = getItemNum(Constant.SONG_TAB);
        String songItemName = getString(R.string.gui_offline_pagefield_offlined_song_tab);
        if(songNum > 0){
            songItemName += " " + songNum;
        }

        songTab.setItemName(songItemName);
        items.add(songTab);

        //Playlist tab
        TabListItem playlistTab = new TabListItem();
        playlistTab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction: playlistTab");
                if (Constant.PLAYLIST_TAB != currentTab) {
                    currentTab = Constant.PLAYLIST_TAB;
                    showCurTab();
                }
            }
        });
        int playListNum = getItemNum(Constant.PLAYLIST_TAB);
        String playListItemName = getString(R.string.gui_offline_pagefield_offlined_playlist_tab);
        if(playListNum > 0){
            playListItemName += " " + playListNum;
        }

        playlistTab.setItemName(playListItemName);
        items.add(playlistTab);

        //Album tab
        TabListItem albumTab = new TabListItem();
        albumTab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction: albumTab");
                if (Constant.ALBUM_TAB != currentTab) {
                    currentTab = Constant.ALBUM_TAB;
                    showCurTab();
                }
            }
        });

        int albumNum = getItemNum(Constant.ALBUM_TAB);
        String albumItemName = getString(R.string.gui_offline_pagefield_offlined_album_tab);
        if(albumNum > 0){
            albumItemName += " " + albumNum;
        }
        albumTab.setItemName(albumItemName);
        items.add(albumTab);

        return items;
    }


    /**
     * Returns 0 when the adapter is still null or the id is unknown, so labels can be built safely
     * at any point.
     */
    private int getItemNum(int tabId) {
        int itemNum = 0;
        switch (tabId) {
            case Constant.SONG_TAB:
                if (mMusicAdapter != null) {
                    itemNum = mMusicAdapter.getCount();
                }

                break;

            case Constant.PLAYLIST_TAB:
                if (mPlaylistAdapter != null) {
                    itemNum = mPlaylistAdapter.getCount();
                }

                break;

            case Constant.ALBUM_TAB:
                if (mAlbumAdapter != null) {
                    itemNum = mAlbumAdapter.getCount();
                }

                break;

            default:
                break;
        }

        return itemNum;
    }

    /**
     * The adapter is swapped on the one shared list view. showListOrEmpty runs last, so an empty
     * tab hides again the list and the bar that were just set visible.
     */
    private void showCurTab() {
        refreshTabView();

        switch (currentTab) {
            case Constant.SONG_TAB:
                mOperView.setVisibility(View.VISIBLE);
                mOfflineMusicList.setAdapter(mMusicAdapter);
                break;

            case Constant.PLAYLIST_TAB:
                mOperView.setVisibility(View.GONE);
                mOfflineMusicList.setAdapter(mPlaylistAdapter);
                break;

            case Constant.ALBUM_TAB:
                mOperView.setVisibility(View.GONE);
                mOfflineMusicList.setAdapter(mAlbumAdapter);
                break;

            default:
                break;
        }

        showListOrEmpty();
    }


    /**
     * For example, the album tab with zero albums calls showEmptyView, which hides both the list
     * and the bar.
     */
    private void showListOrEmpty() {

        switch (currentTab) {
            case Constant.SONG_TAB:
                if (mMusicAdapter.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                break;

            case Constant.PLAYLIST_TAB:
                if (mPlaylistAdapter.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                break;

            case Constant.ALBUM_TAB:
                if (mAlbumAdapter.isEmpty()) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
                break;

            default:
                break;
        }
    }

    /**
     * The widget's view is placed inside the exception container. The empty-state button finishes
     * this page and then calls the base class's clickEmptyButton.
     */
    private void initExceptionView(View subView) {
        mExceptionView = (RelativeLayout)subView.findViewById(R.id.offline_exception_view);

        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {
                       //do nothing
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        OfflineMainActivity.this.finish();
                        clickEmptyButton();
                    }

                    @Override
                    public void onEmptyViewClick() {
                        //do nothing
                    }
                },
                GABean.genNormalBtnGA(null, getGAEventPage(), null));

        // -1 is RelativeLayout.LayoutParams.MATCH_PARENT, so the widget fills the container in
        // both directions.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        mExceptionView.addView(exceptionWidgetView, lp);
    }

    /**
     * The bar starts hidden and is shown later by showCurTab or the hide helpers, only when the
     * song tab is current. "order" and "random" are the GA labels for the two play buttons.
     */
    private void initOperView(View subView) {
        mOperView = (RelativeLayout)subView.findViewById(R.id.oper_layout);
        mOperView.setVisibility(View.GONE);

        View playBtn = subView.findViewById(R.id.oper_left_btn_layout);
        View playView = playBtn.findViewById(R.id.oper_play_btn);
        playView.setVisibility(View.VISIBLE);

        View orderPlayBtn = playView.findViewById(R.id.oper_order_play_layout);
        orderPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("order", null));

        View shufflePlayBtn = playView.findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA("random",null));

        ImageView mEditIv = (ImageView)subView.findViewById(R.id.oper_batch_oper_btn);
        mEditIv.setOnClickListener(this);
    }

    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }

    @Override
    protected boolean isNeedExceptionView() {
        return false;
    }

    @Override
    protected boolean isNeedMonitorPlayer () {
        return true;
    }


    /**
     * These values double as tab positions in the order genTabItems adds the items, so changing
     * one means reordering the items too.
     */
    interface Constant {
        int SONG_TAB = 0;
        int PLAYLIST_TAB = 1;
        int ALBUM_TAB = 2;
    }


    /**
     * Marks the player's current song in the song rows. It is also called from showData after each
     * reload.
     */
    @Override
    protected void onPlayerNewSong() {
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }


    /**
     * The bar is hidden together with the list because play-all and batch edit have nothing to act
     * on when the list is empty.
     */
    @Override
    protected void showEmptyView() {
        mOfflineMusicList.setVisibility(View.GONE);
        mOperView.setVisibility(View.GONE);

        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showEmptyView(R.drawable.offline_no_content,
                    R.string.gui_offline_pagefield_empty_hint,
                    R.string.gui_offline_pagefield_empty_intro,
                    R.string.gui_common_pagefield_no_content_discover, true);
        }
    }

    /**
     * The bar comes back only on the song tab, keeping play-all and batch edit limited to songs;
     * hideAllExceptionView and hideErrorView follow the same rule.
     */
    @Override
    protected void hideEmptyView() {
        mOfflineMusicList.setVisibility(View.VISIBLE);
        if (currentTab == Constant.SONG_TAB) {
            mOperView.setVisibility(View.VISIBLE);
        }

        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void hideAllExceptionView() {
        mOfflineMusicList.setVisibility(View.VISIBLE);
        if (currentTab == Constant.SONG_TAB) {
            mOperView.setVisibility(View.VISIBLE);
        }

        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showErrorView() {

        mOfflineMusicList.setVisibility(View.GONE);
        mOperView.setVisibility(View.GONE);

        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mOfflineMusicList.setVisibility(View.VISIBLE);
        if (currentTab == Constant.SONG_TAB) {
            mOperView.setVisibility(View.VISIBLE);
        }

        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    /**
     * The loading and process helpers only toggle the widget and leave the list and the bar as
     * they are.
     */
    @Override
    protected void showLoadingView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    protected void showProcessView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showProcessView();
        }
    }

    @Override
    protected void hideProcessView() {
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideProcessView();
        }
    }

    /**
     * Returns true when the current tab's adapter is missing or empty. An unknown tab value
     * returns false, so initData shows no loading view for it.
     */
    private boolean hasNoData() {
        boolean hasNoData = true;
        switch (currentTab) {
            case Constant.SONG_TAB:
                if ((null != mMusicAdapter) && !mMusicAdapter.isEmpty()) {
                    hasNoData = false;
                }

                break;

            case Constant.PLAYLIST_TAB:
                if ((null != mPlaylistAdapter) && !mPlaylistAdapter.isEmpty()) {
                    hasNoData = false;
                }

                break;

            case Constant.ALBUM_TAB:
                if ((null != mAlbumAdapter) && !mAlbumAdapter.isEmpty()) {
                    hasNoData = false;
                }

                break;

            default:
                hasNoData = false;
                break;

        }

        return hasNoData;
    }

    /**
     * Convert downloadTask List to MusicItemData List
     */
    private List<MusicItemData> convertToMusicItemData(final List<DownloadTask> downloadTaskList){
        // A null or empty input gives an empty list, never null. Each task is kept on its item so
        // that a delete can retrieve it, alongside its music content.
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();

        if((downloadTaskList != null) && (!downloadTaskList.isEmpty())){
            for (DownloadTask downloadTask : downloadTaskList) {
                MusicItemData itemData = new MusicItemData();
                itemData.setDownloadTask(downloadTask);
                itemData.setMusicContent(downloadTask.getMusic());

                itemDataLst.add(itemData);
            }
        }

        return itemDataLst;
    }


    /**
     * show delete single song confirm
     */
    private void showDelConfirmDialog(final MusicItemData musicItemData) {

        // A missing item or task is logged, and no dialog is shown.
        if ((null == musicItemData) || ((null == musicItemData.getDownloadTask()))) {
            Logger.w(TAG, "showDelConfirmDialog, downloadTask is null.");
            return;
        }

        final DownloadTask downloadTask = musicItemData.getDownloadTask();

        // A configured message takes priority, and the bundled confirmation string is used when
        // the config value is null or empty.
        String message = ConfigMgr.getInstance().getString("deleteofflinedsongs_tips");
        if(StringUtil.isNullOrEmpty(message)){
            message = getResources().getString(R.string.gui_offline_pagefield_delete_multi_song_confirm);
        }

        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();

                // The process view covers the wait. The list itself is refreshed later, when the
                // manager calls onOfflineDelete.
                showProcessView();

                ArrayList<DownloadTask> deleteList = new ArrayList<DownloadTask>();
                // A single-element list, so only the tapped song is deleted.
                deleteList.add(downloadTask);

                OfflineMusicMgr.getInstance().deleteOfflineMusic(OfflineType.Music, "musicoffline", deleteList);
            }
        };

        DialogUtil.showAlertDialog(OfflineMainActivity.this,
                null,
                message,
                okClick,
                GABean.genDialogBtnGA(getGAEventPage(), null));
    }


    /**
     * Play all/random playing button click
     */
    private void doPlayAll(PlayMode playMode) {

        // An empty or missing song list returns early, so no empty playlist ever reaches the
        // player. Otherwise every song in the adapter is played in the given mode.
        if (null != mMusicAdapter) {

            List<MusicContent> playList = mMusicAdapter.getData();
            if ((null == playList) || (playList.size() <= 0)) {
                return;
            }

            //set the playlist name
            mPlayListName = "download_playlist_type";
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, playList, 0);
            musicPlayList.setPlayMode(playMode);

            mPlayerLogic.playMusic(musicPlayList);

            // The playing marker is updated right after playback starts rather than waiting for a
            // player callback.
            mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
            mMusicAdapter.notifyDataSetChanged();
        }
    }
}
