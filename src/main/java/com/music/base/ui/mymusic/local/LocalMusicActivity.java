/*
 * Drives the local music library screen: a four-page ViewPager of songs, albums, artists and
 * folders lists, a row of tab labels kept in step with the pager, and a sync control that starts a
 * local music scan. initViewAndEventListeners builds the labels, three exception widgets and the
 * pager, and initData later builds the four page views and either shows the cached query result or
 * asks LocalMusicTools to scan. Scan results arrive through scanMusicSuccessCallBack, which feeds
 * setData, the per-page adapters and the title count, or shows the empty state. Play-all buttons
 * and player new-song events go through doPlayMusic and setCurPlayMusic, which read and update the
 * song adapter.
 */
package com.music.base.ui.mymusic.local;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.huawei.musiclogic.tools.local.LocalScanMusicCallBack;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.mymusic.local.adapter.LocalAlbumListAdapter;
import com.music.base.ui.mymusic.local.adapter.LocalFolderListAdapter;
import com.music.base.ui.mymusic.local.adapter.LocalMusicAdapter;
import com.music.base.ui.mymusic.local.adapter.LocalSingerListAdapter;
import com.music.base.ui.mymusic.local.adapter.LocalSongListAdapter;
import com.music.base.ui.mymusic.local.view.PinnedHeaderListView;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * Local library screen with songs, albums, artists and folders pages in a ViewPager; also receives
 * local-music scan results.
 */
public class LocalMusicActivity extends MusicBaseActivity implements AbsListView.OnScrollListener, LocalScanMusicCallBack {
    /**
     * Log tag, also returned by getTAG.
     */
    private static final String TAG = "LocalMusicActivity";

    /**
     * The four TAB_ values are only compared in refreshTabView's switch. They are a separate
     * encoding from the pager positions in Constant; curTabIndex uses these, mCurrentPageIndex
     * uses Constant.
     */
    private static final int TAB_SONGS = 0x01230001;

    private static final int TAB_ALBUMS = 0x01230002;

    private static final int TAB_ARTISTS = 0x01230003;

    private static final int TAB_FOLDERS = 0x01230004;

    /**
     * Fetched from the LogicCenter singleton when the activity object is constructed, before any
     * lifecycle method runs.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    // 列表切换控件
    private TextView mSongsBtn, mAlbumsBtn, mArtistsBtn, mFoldersBtn;

    /**
     * Underline views under the four labels; refreshTabView makes exactly one of them visible.
     */
    private View mSongsLine, mAlbumsLine, mArtistsLine, mFoldersLine;

    // 列表内容控件
    private ViewPager mContentPage;

    /**
     * Root views of the four pages, built lazily by the get*TabView methods and cached so each
     * page is inflated once.
     */
    private View mTracks, mAlbums, mArtists,mFolders;

    /**
     * Holds one of the TAB_ constants and decides which label refreshTabView highlights.
     */
    private int curTabIndex;

    /**
     * Set in initViewPage; refreshLocalSongList uses its non-null state as the sign that
     * initialisation has run.
     */
    private LocalMusicAdapter mLocalMusicAdapter;

    /**
     * Static, so the flag is shared by every instance. It is set by the sync click and cleared in
     * scanMusicSuccessCallBack after it has decided whether that scan shows the success toast.
     */
    public static boolean isManualRefresh = false;

    // 当前显示第几个Fragment索引
    private int mCurrentPageIndex = 0;

    /**
     * Null until the matching tab view is built; showEmptyView and hideEmptyView dereference the
     * track, album and artist lists without checks.
     */
    public PinnedHeaderListView mTrackListView, mAlbumListView, mArtistListView, mFolderListView;

    /**
     * The album, track and artist pages each hold a RelativeLayout container, an
     * ExceptionViewWidget and the view that widget created; the folder page has no such trio.
     */
    private RelativeLayout mAlbumExceptionView;

    private ExceptionViewWidget mAlbumExceptionViewWidget;

    private View albumExceptionWidgetView;

    private RelativeLayout mTrackExceptionView;

    private ExceptionViewWidget mTrackExceptionViewWidget;

    private View trackExceptionWidgetView;

    private RelativeLayout mArtistExceptionView;

    private ExceptionViewWidget mArtistExceptionViewWidget;

    private View artistExceptionWidgetView;

    private RelativeLayout mSyncArea;

    private LayoutInflater inflater;

    private ImageButton mSyncBtn;

    private GABean mGABean;

    private LocalSongListAdapter songAdapter;

    private LocalFolderListAdapter folderAdapter;
    private LocalAlbumListAdapter albumAdapter;

    private LocalSingerListAdapter singerAdapter;

    /**
     * Play-all row and its divider on the songs page; show/hide empty toggles them together with
     * the lists.
     */
    private View playAllView, playLine;

    /**
     * One MATCH_PARENT by MATCH_PARENT parameter object, reused when each widget view is added to
     * its page's exception container.
     */
    private RelativeLayout.LayoutParams lp;

    /**
     * Song count, written by refreshList from the query result size and by setMusicNumber.
     */
    private int musicNumber;

    // 列表滚动时刷新悬浮头
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // Attached to every page list; only the scroll callback does work, re-laying out a
        // PinnedHeaderListView's floating header for the first visible row.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (view instanceof PinnedHeaderListView) {
                ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_localmusic_main_layout;
    }

    /**
     * Refreshes the playing-song highlight on every return to the screen, then saves the
     * local-library tip with a false flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        //刷新歌曲列表
        refreshLocalSongList();
        //显示黄点(清除)
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_locallibrary_tip, null, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns true so the base class monitors the player; onPlayerNewSong then re-reads the
     * current track.
     */
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Pulls the track now playing from the player and hands it to the song adapter for
     * highlighting.
     */
    @Override
    protected void onPlayerNewSong() {
        setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
    }

    /**
     * Order matters here: the exception widgets and lp must exist before any tab view is built,
     * because the init*TabView methods add those widget views into their pages.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        Logger.d(TAG, "initViewAndEventListeners begin");

        inflater = LayoutInflater.from(this);

        mSyncArea = (RelativeLayout)findViewById(R.id.local_music_sync_area);
        mSyncBtn = (ImageButton) findViewById(R.id.local_music_sync_icon);
        // The sync area is always made visible; both it and the icon get a listener tagged "sync".
        mSyncArea.setVisibility(View.VISIBLE);
        // 设置监听事件
        mSyncArea.setOnClickListener(new SimpleOnClickListenerWithGA("sync", null));
        mSyncBtn.setOnClickListener(new SimpleOnClickListenerWithGA("sync", null));


        // 列表分类标签
        mSongsBtn = (TextView) findViewById(R.id.localmusic_main_songs);
        mAlbumsBtn = (TextView) findViewById(R.id.localmusic_main_albums);
        mArtistsBtn = (TextView) findViewById(R.id.localmusic_main_artists);
        mFoldersBtn = (TextView) findViewById(R.id.localmusic_main_folders);

        // 国际化标签文字
        mSongsBtn.setText(getString(R.string.gui_mymusic_pagetab_local_songs).toUpperCase());
        mAlbumsBtn.setText(getString(R.string.gui_mymusic_pagetab_local_albums).toUpperCase());
        mArtistsBtn.setText(getString(R.string.gui_mymusic_pagetab_local_artists).toUpperCase());
        mFoldersBtn.setText(getString(R.string.gui_mymusic_pagetab_local_folders).toUpperCase());
        // 分类标签下滑线
        mSongsLine = findViewById(R.id.localmusic_main_songs_sel);
        mAlbumsLine = findViewById(R.id.localmusic_main_albums_sel);
        mArtistsLine = findViewById(R.id.localmusic_main_artists_sel);
        mFoldersLine = findViewById(R.id.localmusic_main_folders_sel);
        // 设置监听事件
        mSongsBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_mymusic_pagetab_local_songs),null));
        mAlbumsBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_mymusic_pagetab_local_albums),null));
        mArtistsBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_mymusic_pagetab_local_artists),null));
        mFoldersBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(R.string.gui_mymusic_pagetab_local_folders),null));
        mContentPage = (ViewPager) findViewById(R.id.localmusic_main_page);
        // A limit of 3 keeps the three pages beside the current one alive, so all four page views
        // stay attached whichever page is shown.
        mContentPage.setOffscreenPageLimit(3);

        mTrackExceptionViewWidget = new ExceptionViewWidget();
        // Only the empty-state button reacts; error and empty-area taps do nothing. The album and
        // artist widgets below use the same listener shape.
        trackExceptionWidgetView = mTrackExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {

            }

            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mAlbumExceptionViewWidget = new ExceptionViewWidget();
        albumExceptionWidgetView = mAlbumExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {

            }

            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mArtistExceptionViewWidget = new ExceptionViewWidget();
        artistExceptionWidgetView = mArtistExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {

            }

            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        // Shared by the three exception containers so each widget view fills its page.
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // All three widgets start hidden; loading or empty state is only shown later by initData
        // and the scan callbacks.
        hideAllExceptionView();

        // 初始化切换标签为songs
        curTabIndex = TAB_SONGS;
        // Highlights the songs label at once, before the pager exists; initViewPage sets the same
        // state again.
        refreshTabView();
        initViewPage();

        Logger.d(TAG, "initViewAndEventListeners end");
    }

    /**
     * 设置GA上报Bean
     * 
     * @param gaBean
     */
    public void setGABean(GABean gaBean) {
        // The bean is read when the song page is built: it is copied into the song adapter and
        // into both play-all listeners, so a later change does not reach them.
        this.mGABean = gaBean;
    }

    /**
     * Lazy getter: the first call inflates and wires the songs page, later calls return the same
     * view.
     */
    public View getSongTabView() {
        // 单首歌曲列表渲染
        if (mTracks == null) {
            initSongTabView();
        }

        return mTracks;
    }

    private void initSongTabView() {
        // Inflated with no parent; attaching it to the pager is left to the caller.
        mTracks = inflater.inflate(R.layout.activity_localmusic_song_layout, null);

        mTrackListView = (PinnedHeaderListView) mTracks.findViewById(R.id.song_list);
        // Inflated against the list for its layout params but not attached; the list takes it as
        // its pinned header below.
        View pinnerHeadView = inflater.inflate(R.layout.view_localmusic_list_head_layout, mTrackListView, false);

        // 异常页
        mTrackExceptionView = (RelativeLayout) mTracks.findViewById(R.id.exception_view);
        mTrackExceptionView.addView(trackExceptionWidgetView, lp);

        // The activity is passed twice to the song adapter; the second argument matches the
        // activity's LocalScanMusicCallBack and OnScrollListener roles as well as its context
        // role.
        songAdapter = new LocalSongListAdapter(this, this);
        songAdapter.setGABean(mGABean);
        mTrackListView.setAdapter(songAdapter);
        mTrackListView.setPinnedHeaderView(pinnerHeadView);
        // The scroll listener keeps the pinned header matched to the first visible row.
        mTrackListView.setOnScrollListener(mScrollListener);

        playAllView = mTracks.findViewById(R.id.oper_play_btn);
        playAllView.setVisibility(View.VISIBLE);
        playLine = mTracks.findViewById(R.id.play_line);

        // Both play-all controls start from position 0 of the adapter's list; they differ only in
        // play mode, ordered here and shuffled below.
        View orderPlayLy = playAllView.findViewById(R.id.oper_order_play_layout);
        orderPlayLy.setOnClickListener(new OnClickListenerWithGA(GATool.setEventType(mGABean, getResources().getString(R.string.gui_common_pagefield_play_all))) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                doPlayMusic(0, PlayMode.PLAY_LIST_ORDER);
            }
        });

        View shufflePlayLy = playAllView.findViewById(R.id.oper_shuffle_play_layout);
        shufflePlayLy.setOnClickListener(new OnClickListenerWithGA(GATool.setEventType(mGABean, getResources().getString(R.string.gui_common_pagefield_play_all))) {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                doPlayMusic(0, PlayMode.PLAY_LIST_SHUFFLE);
            }
        });
    }

    /**
     * 
     * 播放指定位置的音乐
     * 
     * @param position
     */
    public void doPlayMusic(int position, PlayMode playMode) {
        // Reads the list from songAdapter, so this overload needs the songs page built first; the
        // three-argument overload handles a null or empty list.
        List<LocalMusicData> playList = songAdapter.getPlayList();
        doPlayMusic(position, playList, playMode);
    }

    /**
     * Lazy getter for the albums page, built on first call and cached.
     */
    public View getAlbumTabView() {
        // 相章列表渲染
        if (mAlbums == null) {
            initAlbumTabView();
        }

        return mAlbums;
    }

    /**
     * Reuses the song page layout; the album list has its header hidden and not attached as a
     * pinned header, and its play area is hidden.
     */
    private void initAlbumTabView() {
        mAlbums = inflater.inflate(R.layout.activity_localmusic_song_layout, null);

        mAlbumListView = (PinnedHeaderListView) mAlbums.findViewById(R.id.song_list);
        View pinnerHeadView = inflater.inflate(R.layout.view_localmusic_list_head_layout, mAlbumListView, false);

        //异常页
        mAlbumExceptionView = (RelativeLayout) mAlbums.findViewById(R.id.exception_view);
        mAlbumExceptionView.addView(albumExceptionWidgetView, lp);

        pinnerHeadView.setVisibility(View.GONE);
        albumAdapter = new LocalAlbumListAdapter(this);
        mAlbumListView.setAdapter(albumAdapter);
        mAlbumListView.setOnScrollListener(mScrollListener);

        RelativeLayout playAllView = (RelativeLayout) mAlbums.findViewById(R.id.play_area_layout);
        playAllView.setVisibility(View.GONE);
    }

    /**
     * Lazy getter for the artists page, built on first call and cached.
     */
    public View getSingerTabView() {
        // 歌手列表渲染
        if (mArtists == null) {
            initSingerTabView();
        }

        return mArtists;
    }

    /**
     * Same structure as the album page: shared layout, hidden unattached header, hidden play area,
     * own exception widget.
     */
    private void initSingerTabView() {
        mArtists = inflater.inflate(R.layout.activity_localmusic_song_layout, null);

        mArtistListView = (PinnedHeaderListView) mArtists.findViewById(R.id.song_list);
        View pinnerHeadView = inflater.inflate(R.layout.view_localmusic_list_head_layout, mArtistListView, false);

        // 异常页
        mArtistExceptionView = (RelativeLayout) mArtists.findViewById(R.id.exception_view);
        mArtistExceptionView.addView(artistExceptionWidgetView, lp);

        pinnerHeadView.setVisibility(View.GONE);
        singerAdapter = new LocalSingerListAdapter(this);
        mArtistListView.setAdapter(singerAdapter);
        mArtistListView.setOnScrollListener(mScrollListener);

        RelativeLayout playAllView = (RelativeLayout) mArtists.findViewById(R.id.play_area_layout);
        playAllView.setVisibility(View.GONE);
    }

    /**
     * Built inline on first call. Unlike the other pages it adds no exception widget and no pinned
     * header, so the loading and empty-state methods never change this page.
     */
    public View getFolderTabView() {
        if (mFolders == null) {
            mFolders = inflater.inflate(R.layout.activity_localmusic_song_layout, null);
            mFolderListView = (PinnedHeaderListView) mFolders.findViewById(R.id.song_list);
            folderAdapter = new LocalFolderListAdapter(this);
            mFolderListView.setAdapter(folderAdapter);
            mFolderListView.setOnScrollListener(mScrollListener);
            mFolders.findViewById(R.id.play_area_layout).setVisibility(View.GONE);
        }

        return mFolders;
    }

    /**
     * Feeds each adapter whose page is built, grouping the same result by first character for
     * songs, albums, singers and folders. An adapter still null is skipped, so data set before a
     * page exists is not shown there. result must be non-null.
     */
    public void setData(LocalMusicQueryResult result) {

        if(songAdapter!=null){
            songAdapter.setData(result.groupMusicByFirstChar());
        }
        
        if(albumAdapter!=null){
            albumAdapter.setData(result.groupAlbumByFirstChar());
        }
        
        if(singerAdapter!=null){
            singerAdapter.setData(result.groupSingerByFirstChar());
        }

        if(folderAdapter!=null){
            folderAdapter.setData(result.groupFolderByFirstChar());
        }

    }

    /**
     * No-op until the songs page exists; otherwise stores the track and redraws the list so the
     * highlight moves.
     */
    public void setCurPlayMusic(MusicPlayInfo musicPlayInfo) {
        if (songAdapter != null) {
            songAdapter.setCurPlayMusic(musicPlayInfo);
            songAdapter.notifyDataSetChanged();
           
        }
    }

    /**
     * Hides loading, empty and error states on the three widgets; the folder page has none.
     */
    @Override
    protected void hideAllExceptionView() {
        Logger.d(TAG, "hideAllExceptionView ");
        mTrackExceptionViewWidget.hideAllExceptionView();
        mAlbumExceptionViewWidget.hideAllExceptionView();
        mArtistExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * Needs the track, album and artist pages built, since the lists and playAllView are used
     * without null checks.
     */
    @Override
    protected void showEmptyView() {
        Logger.d(TAG, "showEmptyView");
        mTrackListView.setVisibility(View.GONE);
        mAlbumListView.setVisibility(View.GONE);
        mArtistListView.setVisibility(View.GONE);
        playAllView.setVisibility(View.GONE);
        playLine.setVisibility(View.GONE);

        // Each widget is cleared first, then given its icon, title and subtitle, then shown. The
        // three pages share the same title and subtitle and differ only in icon.
        mTrackExceptionViewWidget.hideAllExceptionView();
        mTrackExceptionViewWidget.showEmptyView(R.drawable.icon_localsong_empty, R.string.gui_mymusic_pafefield_local_song_nocontent_title,
                R.string.gui_mymusic_pagefield_local_song_nocontent_subtitle, 0, true);
        mTrackExceptionViewWidget.showEmptyView();

        mAlbumExceptionViewWidget.hideAllExceptionView();
        mAlbumExceptionViewWidget.showEmptyView(R.drawable.icon_localalbum_empty, R.string.gui_mymusic_pafefield_local_song_nocontent_title,
                R.string.gui_mymusic_pagefield_local_song_nocontent_subtitle, 0, true);
        mAlbumExceptionViewWidget.showEmptyView();

        mArtistExceptionViewWidget.hideAllExceptionView();
        mArtistExceptionViewWidget.showEmptyView(R.drawable.icon_localartist_empty, R.string.gui_mymusic_pafefield_local_song_nocontent_title,
                R.string.gui_mymusic_pagefield_local_song_nocontent_subtitle, 0, true);
        mArtistExceptionViewWidget.showEmptyView();
    }

    /**
     * Reverses showEmptyView. playAllView and playLine are null-checked here, but the three lists
     * must already exist.
     */
    @Override
    protected void hideEmptyView() {
        Logger.d(TAG, "hideEmptyView ");
        if (playAllView != null) {
            playAllView.setVisibility(View.VISIBLE);
        }
        if (playLine != null) {
            playLine.setVisibility(View.VISIBLE);
        }

        // The folder list is not hidden by showEmptyView, so it is not restored here either.
        mTrackListView.setVisibility(View.VISIBLE);
        mAlbumListView.setVisibility(View.VISIBLE);
        mArtistListView.setVisibility(View.VISIBLE);

        mTrackExceptionViewWidget.hideEmptyView();
        mAlbumExceptionViewWidget.hideEmptyView();
        mArtistExceptionViewWidget.hideEmptyView();
    }

    /**
     * Each widget is cleared before its spinner is shown, so loading never overlaps an empty or
     * error state.
     */
    @Override
    protected void showLoadingView() {
        Logger.d(TAG, "showLoadingView ");
        mTrackExceptionViewWidget.hideAllExceptionView();
        mTrackExceptionViewWidget.showLoadingView();

        mAlbumExceptionViewWidget.hideAllExceptionView();
        mAlbumExceptionViewWidget.showLoadingView();

        mArtistExceptionViewWidget.hideAllExceptionView();
        mArtistExceptionViewWidget.showLoadingView();
    }

    /**
     * Only removes the spinners; lists and empty states stay as they were.
     */
    @Override
    protected void hideLoadingView() {
        Logger.d(TAG, "hideLoadingView ");

        mTrackExceptionViewWidget.hideLoadingView();

        mAlbumExceptionViewWidget.hideLoadingView();

        mArtistExceptionViewWidget.hideLoadingView();
    }

    /**
     * Returns false; this activity drives its own three per-page widgets through the overrides
     * above.
     */
    @Override
    protected boolean isNeedExceptionView() {
        return false;
    }

    /**
     * Does nothing before initViewPage has run, because mLocalMusicAdapter is still null.
     */
    private void refreshLocalSongList() {
        if (mLocalMusicAdapter != null) {
            setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        }
    }

    /**
     * Sets the GA bean before setAdapter; the song page reads it when it is built.
     */
    private void initViewPage() {
        mLocalMusicAdapter = new LocalMusicAdapter(this);
        setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mContentPage.setAdapter(mLocalMusicAdapter);

        // Maps the newly selected pager position to a TAB_ value and redraws the labels. Example:
        // a swipe from page 0 to 1 sees 1 != 0, sets TAB_ALBUMS, refreshes and records index 1;
        // re-selecting page 1 does nothing.
        mContentPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                Logger.d(TAG, "initViewPage arg0 = " + arg0);
                switch (arg0) {
                case Constant.LOCAL_MUSIC_SONGS_TAB:
                    if (mCurrentPageIndex != Constant.LOCAL_MUSIC_SONGS_TAB) {
                        curTabIndex = TAB_SONGS;
                        refreshTabView();
                        mCurrentPageIndex = Constant.LOCAL_MUSIC_SONGS_TAB;
                    }
                    break;
                case Constant.LOCAL_MUSIC_ALBUMS_TAB:
                    if (Constant.LOCAL_MUSIC_ALBUMS_TAB != mCurrentPageIndex) {
                        curTabIndex = TAB_ALBUMS;
                        refreshTabView();
                        mCurrentPageIndex = Constant.LOCAL_MUSIC_ALBUMS_TAB;
                    }
                    break;
                case Constant.LOCAL_MUSIC_ARTISTS_TAB:
                    if (Constant.LOCAL_MUSIC_ARTISTS_TAB != mCurrentPageIndex) {
                        curTabIndex = TAB_ARTISTS;
                        refreshTabView();
                        mCurrentPageIndex = Constant.LOCAL_MUSIC_ARTISTS_TAB;
                    }
                    break;
                case Constant.LOCAL_MUSIC_FOLDERS_TAB:
                    if (Constant.LOCAL_MUSIC_FOLDERS_TAB != mCurrentPageIndex) {
                        curTabIndex = TAB_FOLDERS;
                        refreshTabView();
                        mCurrentPageIndex = Constant.LOCAL_MUSIC_FOLDERS_TAB;
                    }
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // Resets both encodings to the songs page, matching the pager's starting position 0.
        mCurrentPageIndex = Constant.LOCAL_MUSIC_SONGS_TAB;
        curTabIndex = TAB_SONGS;
        refreshTabView();
    }

    /**
     * Only the selected label is bold, drawn in the selected colour and underlined. All four
     * labels are rewritten from their resources each time. An unknown curTabIndex leaves the
     * labels unchanged.
     */
    public void refreshTabView() {

        // Only the selected label gets HTML bold text; the other three are reset to plain resource
        // text, clearing bold left from an earlier tab.
        switch (curTabIndex) {
        case TAB_SONGS:
            mSongsBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_songs) + "</b>"));
            mAlbumsBtn.setText(R.string.gui_mymusic_pagetab_local_albums);
            mArtistsBtn.setText(R.string.gui_mymusic_pagetab_local_artists);
            mFoldersBtn.setText(R.string.gui_mymusic_pagetab_local_folders);

            mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));

            mSongsLine.setVisibility(View.VISIBLE);
            mAlbumsLine.setVisibility(View.GONE);
            mArtistsLine.setVisibility(View.GONE);
            mFoldersLine.setVisibility(View.GONE);

            break;
        case TAB_ALBUMS:
            mAlbumsBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_albums) + "</b>"));
            mSongsBtn.setText(R.string.gui_mymusic_pagetab_local_songs);
            mArtistsBtn.setText(R.string.gui_mymusic_pagetab_local_artists);
            mFoldersBtn.setText(R.string.gui_mymusic_pagetab_local_folders);

            mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));

            mAlbumsLine.setVisibility(View.VISIBLE);
            mSongsLine.setVisibility(View.GONE);
            mArtistsLine.setVisibility(View.GONE);
            mFoldersLine.setVisibility(View.GONE);
            break;
        case TAB_ARTISTS:
            mArtistsBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_artists) + "</b>"));
            mSongsBtn.setText(R.string.gui_mymusic_pagetab_local_songs);
            mAlbumsBtn.setText(R.string.gui_mymusic_pagetab_local_albums);
            mFoldersBtn.setText(R.string.gui_mymusic_pagetab_local_folders);

            mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));

            mArtistsLine.setVisibility(View.VISIBLE);
            mSongsLine.setVisibility(View.GONE);
            mAlbumsLine.setVisibility(View.GONE);
            mFoldersLine.setVisibility(View.GONE);
            break;
        case TAB_FOLDERS:
            mFoldersBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagetab_local_folders) + "</b>"));
            mSongsBtn.setText(R.string.gui_mymusic_pagetab_local_songs);
            mAlbumsBtn.setText(R.string.gui_mymusic_pagetab_local_albums);
            mArtistsBtn.setText(R.string.gui_mymusic_pagetab_local_artists);

            mFoldersBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mSongsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mAlbumsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mArtistsBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));

            mFoldersLine.setVisibility(View.VISIBLE);
            mSongsLine.setVisibility(View.GONE);
            mAlbumsLine.setVisibility(View.GONE);
            mArtistsLine.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    /**
     * Stores the count only; the title changes only through refreshTitleNumber.
     */
    public void setMusicNumber(int musicNumber) {
        this.musicNumber = musicNumber;
    }

    /**
     * A label tap only moves the pager when its page differs from mCurrentPageIndex. Labels update
     * through the page-change listener in initViewPage, not here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.localmusic_main_songs:
            if (mCurrentPageIndex != Constant.LOCAL_MUSIC_SONGS_TAB) {
                mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_SONGS_TAB);
                mCurrentPageIndex = Constant.LOCAL_MUSIC_SONGS_TAB;
            }
            break;
        case R.id.localmusic_main_albums:
            if (Constant.LOCAL_MUSIC_ALBUMS_TAB != mCurrentPageIndex) {
                mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_ALBUMS_TAB);
                mCurrentPageIndex = Constant.LOCAL_MUSIC_ALBUMS_TAB;
            }
            break;
        case R.id.localmusic_main_artists:
            if (Constant.LOCAL_MUSIC_ARTISTS_TAB != mCurrentPageIndex) {
                mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_ARTISTS_TAB);
                mCurrentPageIndex = Constant.LOCAL_MUSIC_ARTISTS_TAB;
            }
            break;
        case R.id.localmusic_main_folders:
            if (Constant.LOCAL_MUSIC_FOLDERS_TAB != mCurrentPageIndex) {
                mContentPage.setCurrentItem(Constant.LOCAL_MUSIC_FOLDERS_TAB);
                mCurrentPageIndex = Constant.LOCAL_MUSIC_FOLDERS_TAB;
            }
            break;

        // The scan here is started with a null argument, unlike showData, which passes this
        // activity. The flag set first makes a later scanMusicSuccessCallBack show the success
        // toast.
        case R.id.local_music_sync_icon:

            //触发扫描本地音乐
            isManualRefresh = true;
            ToastUtil.showToast(R.string.msg_mymusic_message_local_scaning_music);
            LocalMusicTools.getInstance().getMixLocalMusicList(null);
            break;
        default:
            break;
        }
    }

    /**
     * Builds the title from genTitle and passes it to the base class title view.
     */
    public void refreshTitleNumber(int number) {
        String title = genTitle(number);
        refreshTitleContentText(title);
    }

    /**
     * Appends the count in parentheses to the title resource text; for 12 songs the result is that
     * text followed by "(12)".
     */
    private String genTitle(int number) {
        StringBuffer title = new StringBuffer();
        title.append(getString(getTitleContentTextResId()));
        title.append("(");
        title.append(number);
        title.append(")");
        return title.toString();
    }

    /**
     * Also reused by getGAEventPage, so the screen title and the GA page name share one string.
     */
    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagefield_local_library;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Registers for scan results, shows loading, then after 250 ms builds all four tab views
     * before showData. Building them first lets setData reach all four adapters and gives
     * showEmptyView its list views.
     */
    @Override
    protected void initData() {

        // 添加扫描本地音乐回调
        curTabIndex = TAB_SONGS;
        // Registers this activity for scan callbacks; onDestroy undoes this.
        LocalMusicTools.getInstance().addLocalCallBack(this);

        //不优先加载离线歌曲
        LocalMusicTools.getInstance().setLoadOfflineSongs(false);
        // The three widgets show loading during the 250 ms delay before the page views exist.
        showLoadingView();
        // Created on the thread running initData, so the runnable runs on that thread's looper.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingView();
                // Each getter builds its page on first call, so after these four calls every
                // adapter and list view exists.
                getSongTabView();
                getAlbumTabView();
                getSingerTabView();
                getFolderTabView();
                showData();
            }
        }, 250);

    }

    /**
     * Uses the scan result held by LocalMusicTools if it has any songs. Otherwise it starts a scan
     * with this activity as callback and leaves the screen to scanMusicWaitingCallback and
     * scanMusicSuccessCallBack.
     */
    private void showData() {
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();

        // Null result, null list and empty list are all treated alike: each one triggers a scan.
        if (result == null || result.getAllLocalMusicData() == null || result.getAllLocalMusicData().isEmpty()) {
            Logger.d(TAG, "showData | getMixLocalMusicList");
            // 扫描本地音乐
            LocalMusicTools.getInstance().getMixLocalMusicList(LocalMusicActivity.this);

        } else {
            // A cached result is shown without the success toast because isTips is false.
            Logger.d(TAG, "showData | refreshList");
            hideEmptyView();
            refreshList(result, false);
        }
    }

    /**
     * Callers have already checked that the result's song list is non-null and non-empty; size()
     * is read without a check.
     */
    private void refreshList(LocalMusicQueryResult result, boolean isTips) {

        if (isTips) {
            ToastUtil.showToast(R.string.msg_mymusic_message_local_scan_success);
        }

        // For a result with 40 songs the count becomes 40 and the title shows "(40)" after its
        // text.
        musicNumber = result.getAllLocalMusicData().size();
        refreshTitleNumber(musicNumber);
        // Only adapters whose pages are built receive data; refreshTabView then re-applies the
        // label styling.
        setData(result);
        refreshTabView();

    }

    @Override
    protected String getGAEventPage() {
        return getString(getTitleContentTextResId());
    }

    /**
     * Unregisters scan callbacks before the base teardown, so a scan finishing later does not
     * reach this activity's views.
     */
    @Override
    protected void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // 移除回调
        LocalMusicTools.getInstance().removeAllLocalCallBack();

        // The static isManualRefresh is not reset here.
        super.onDestroy();
    }

    /**
     * Pager positions 0 to 3 in page order.
     */
    public interface Constant {
        /**
         * Songs, albums, artists and folders are positions 0, 1, 2 and 3, matching the page order
         * expected by onPageSelected and onClick.
         */
        public final static int LOCAL_MUSIC_SONGS_TAB = 0;

        public final static int LOCAL_MUSIC_ALBUMS_TAB = 1;

        public final static int LOCAL_MUSIC_ARTISTS_TAB = 2;

        /**
         * String key stored alongside the int positions.
         */
        public final static String LOCAL_MUSIC_TYPE_KEY = "type";

        public final static int LOCAL_MUSIC_FOLDERS_TAB = 3;

        /**
         * One value per page type, in the same order as the pager positions.
         */
        public static enum LocalMusicAdapterType {
            songlist, albumlist, artistlist, folderlist
        };
    }

    /**
     * Shows loading on the three widgets while a scan is running.
     */
    @Override
    public void scanMusicWaitingCallback() {
        Logger.d(TAG, "LocalSongListActivity | scanMusicWaitingCallback");
        showLoadingView();
    }

    /**
     * Re-reads the result from LocalMusicTools instead of using the qryResult argument, then
     * applies the same null or empty test as showData.
     */
    @Override
    public void scanMusicSuccessCallBack(LocalMusicQueryResult qryResult) {
        Logger.d(TAG, "LocalSongListActivity | scanMusicSuccessCallBack");
        hideLoadingView();
        hideAllExceptionView();
        LocalMusicQueryResult result = LocalMusicTools.getInstance().getQryResult();

        // The empty branch needs the track, album and artist pages built, because showEmptyView
        // touches their lists.
        if (result == null || result.getAllLocalMusicData() == null || result.getAllLocalMusicData().isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
            // Shows the success toast only when the sync icon started this scan, then clears the
            // flag so later scans stay silent until the next tap.
            refreshList(result, isManualRefresh);
            isManualRefresh = false;
            // Tells the pager adapter its content changed, after the per-page adapters already got
            // the new data in refreshList.
            this.mLocalMusicAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Same work as mScrollListener, for lists that use the activity itself as their scroll
     * listener.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * 播放
     * 
     * @param position
     */
    public void doPlayMusic(int position, List<LocalMusicData> playList, PlayMode playMode) {
        // A null or empty list does nothing, so play-all on an empty library starts no playback.
        if (playList != null && playList.size() > 0) {
            // Builds a play list named after the library title, starting at position; play-all
            // passes 0, so an ordered list starts on its first song.
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByLocalMusicData(getResources().getString(R.string.gui_mymusic_pagefield_local_library),
                    playList, position);
            // The mode is set on the list before it goes to the player, so playback starts in
            // order or shuffled as requested.
            musicPlayList.setPlayMode(playMode);
            mPlayerLogic.playMusic(musicPlayList);

        }
    }

    /**
     * Resource hooks the base class reads for its empty-state text.
     */
    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_mymusic_local_pagefield_music_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_mymusic_local_pagefield_music_empty_intro;
    }

    /**
     * Returns true so the base class offers its empty-state button.
     */
    @Override
    protected boolean isShowEmptyButton() {
        return true;
    }
}
