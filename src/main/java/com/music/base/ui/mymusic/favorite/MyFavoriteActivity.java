/*
 * Shows the user's favorite songs, albums, playlists and artists as four tabs. Each tab is a
 * ViewPager page with a PageableListView, an adapter and an ExceptionViewWidget for its loading,
 * empty and error states. Each tab loads by asking IMyMusicLogic for a DataFetcher, storing it in
 * a field and fetching pages through a tab-specific HostedDataFetchingCallback, which wraps the
 * results in MusicItemData, fills the adapter and refreshes the tab labels. currentTab is the
 * shared state: most show/hide helpers act only when their tab index equals it. Adapters post
 * HandlerMessages to handleSelfMessage, which opens detail pages or delete-confirmation dialogs,
 * and confirmed deletions update the list locally before reloading it.
 */
package com.music.base.ui.mymusic.favorite;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.MultiEditDataFetcher;
import com.music.base.ui.music.detail.MultiEditMusicListActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MultiEditDataCenter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.mymusic.favorite.adapter.FavoriteAlbumAdapter;
import com.music.base.ui.mymusic.favorite.adapter.FavoritePlaylistAdapter;
import com.music.base.ui.mymusic.favorite.adapter.FavoriteSingerAdapter;
import com.music.base.ui.mymusic.favorite.adapter.MyFavContentAdapter;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * My Favorite Music Activity
 * 
 */
public class MyFavoriteActivity extends MusicBaseActivity {
    /**
     * Tab indices equal the ViewPager page positions, so a tab constant can be passed directly to
     * setCurrentItem and compared with the position given to onPageSelected. Request codes come
     * back in onActivityResult. The batch-edit screen uses the literal request code 2, which is
     * not defined here.
     */
    public interface Constants {
        /** Request Code for Switching to Artist Detail Page */
        public static final int REQUESTCODE_TO_ARTIST_DETAIL   = 10001;
        
        /** Request Code for Switching to Ablum Detail Page */
        public static final int REQUESTCODE_TO_ABLUM_DETAIL    = 10002;
        
        /** Request Code for Switching to Playlist Detail Page */
        public static final int REQUESTCODE_TO_PLAYLIST_DETAIL = 10003;

        /** Result Code for Switching back to Artist Detail Page */
        public static final int RESULTCODE_TO_ARTIST_DETAIL_REMOVE_FAVORITE   = 10001;
        
        /** Result Code for Switching back to Ablum Detail Page */
        public static final int RESULTCODE_TO_ABLUM_DETAIL_REMOVE_FAVORITE    = 10002;

        static final public int SELECT_ALL_NOCHECKED = 1;
        static final public int SELECT_ALL_CHECKED   = 2;
        
        // First Tab
        static final public int SONGTAB  = 0;
        // Second Tab
        static final public int ALBUMTAB = 1;
        /**
         * Playlist is page 2 and artist is page 3, the same numbers initData picks from the last
         * favorite type.
         */
        static final public int PLAYLISTTAB = 2;
        static final public int SINGERTAB = 3;

        /**
         * The adapters receive mHandler in initAdapters and post these IDs, which
         * handleSelfMessage dispatches. msg.obj carries a music code String for a removed song,
         * and the clicked ArtistInfo, AlbumInfo or ListResultInfo for the detail and delete IDs.
         * MSG_ADD_FAVORITE_SUCCESS has no branch in that switch and falls to its default.
         */
        interface HandlerMessages {
            /** Message ID for Remove favorite success Message from Handler */
            public static final int	MSG_DEL_FAVORITE_SUCCESS		= 1;
            
            /** Message ID for Add favorite success Message from Handler */
            public static final int MSG_ADD_FAVORITE_SUCCESS		= 2;
            
            /** Message ID for Entering artist detail Message from Handler of Inner Adapter */
            public static final int MSG_ENTER_FAVORITE_ARTIST_DETAIL    = 3;
            
            /** Message ID for Entering album detail Message from Handler of Inner Adapter */
            public static final int MSG_ENTER_FAVORITE_ABLUM_DETAIL     = 4;
            
            /** Message ID for Entering playlist detail Message from Handler of Inner Adapter */
            public static final int MSG_ENTER_FAVORITE_PLAYLIST_DETAIL  = 5;
            
            /** Message ID for Delete favorited artist Message from Handler of Inner Adapter */
            public static final int MSG_DEL_FAV_ARTIST                  = 6;
            
            /** Message ID for Delete favorited playlist Message from Handler of Inner Adapter */
            public static final int MSG_DEL_FAV_PLAYLIST                = 7;
            
            /** Message ID for Delete favorited album Message from Handler of Inner Adapter */
            public static final int MSG_DEL_FAV_ALBUM                   = 8;
        }
    }

    /**
     * Used for logging and also passed as the caller name in every CommonInput sent to the logic
     * layer.
     */
    private static final String TAG = "MyFavoriteActivity";
    
    /**
     * Horizontally scrollable strip holding the four tab buttons; showSelectedTabViewInScreen
     * scrolls it so the selected tab is on screen.
     */
    private HorizontalScrollView myFavView;
    private Button mTrackBtn = null;
    private Button mAlbumBtn = null;
    private Button mPlaylistBtn = null;
    private Button mArtistBtn = null;
    
    private View mTrackTabView;
    private View mAlbumTabView;
    private View mPlaylistTabView;
    private View mArtistTabView;

    /**
     * refreshTabView keeps exactly one of these underlines VISIBLE, the one of currentTab; the
     * other three are GONE.
     */
    private View mTrackBottomLine = null;
    private View mAlbumBottomLine = null;
    private View mPlaylistBottomLine = null;
    private View mArtistBottomLine = null;
    
    /**
     * Index of the page being shown. show/hide helpers ignore calls for any other tab.
     * onPageSelected and onClick update it. onPageSelected only reacts when the position differs
     * from it.
     */
    private int currentTab = 0;
    // ViewPager for holding each tab view;
    private ViewPager mFavViewPager;
    
    /**
     * Fetcher for the complete favorite song list used by play-all and offline-all;
     * sendQueryAllMusics replaces it on each query result.
     */
    private DataFetcher<MusicContent> allMusicDataFetcher;
    // Content views;
    private View mTrackView;
    private View mAlbumView;
    private View mPlaylistView;
    private View mArtistView;

    // List views;
    private PageableListView mTrackListView;
    private PageableListView mAlbumListView;
    private PageableListView mPlaylistListView;
    private PageableListView mArtistListView;

    /**
     * Header controls of the song page; they exist only after initTrackView has run. onClick
     * handles their ids.
     */
    private View orderPlayBtn;
    private View shufflePlayBtn;
    private ImageView songListTitleOperBatchIv;
    private TextView mOfflineAllTv;
        
    // Adapters for list views;
    private MusicListAdapter mSongListAdapter;
    private FavoriteAlbumAdapter mAlbumListAdapter;
    private FavoritePlaylistAdapter mPlaylistAdapter;
    private FavoriteSingerAdapter mSingerListAdapter;
    
    /**
     * When true, the next doFetchDataSuccess or doFetchDataFailed resets it to false and skips
     * ending the list's load-more state.
     */
    private boolean isRefresh;

    /**
     * lp is MATCH_PARENT in both dimensions (-1), so each exception view fills its page's
     * exception_view container.
     */
    private LayoutInflater inflater;
    private RelativeLayout.LayoutParams lp;
    private RelativeLayout mTrackExceptionView;
    private RelativeLayout mAlbumExceptionView;
    private RelativeLayout mPlaylistExceptionView;
    private RelativeLayout mArtistExceptionView;

    /**
     * Each fetcher stays null until its first query result arrives. The load-more listeners check
     * for null and do nothing before that.
     */
    private DataFetcher<MusicContent>  mFavSongsDataFetcher;// 歌曲
    private DataFetcher<AlbumInfo>     mFavAlbumsDataFetcher;// 专辑
    private DataFetcher<ListResultInfo> mFavPlaylistDataFetcher;// 播单
    private DataFetcher<ArtistInfo> mFavSingersDataFetcher;
    
    /**
     * Created once per tab in initViewAndEventListeners. Each init*View method then places the
     * view inside that page's exception_view container.
     */
    private View trackExceptionView;
    private View albumExceptionView;
    private View playlistExceptionView;
    private View artistExceptionView;
    private ExceptionViewWidget mTrackExceptionViewWidget;
    private ExceptionViewWidget mAlbumExceptionViewWidget;
    private ExceptionViewWidget mPlaylistExceptionViewWidget;
    private ExceptionViewWidget mArtistExceptionViewWidget;
    /**
     * Song page header with the play-all, batch and offline controls. The song-tab cases of the
     * empty, error and hide helpers toggle it together with mTrackListView, so initTrackView must
     * have run before those helpers are used.
     */
    private View titleWidgetView; 
    
    /**
     * Facade of Logic
     */
    private IMyMusicLogic mMyMusicLogic = (IMyMusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
    /**
     * The logic facades are looked up once from the LogicCenter singleton, when the activity
     * object is constructed.
     */
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_myfavorite_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_mymusic_pagetitle_favorite;
    }

    /**
     * The page title text doubles as the page name for the GA data attached to the exception
     * widgets and the delete dialogs.
     */
    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    /*
     * 1. 进行相关View对象的初始化; 2. View对象的事件监听设置
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        Logger.d(TAG, "initViewAndEventListeners");
        // Get the LayoutInflater
        inflater = LayoutInflater.from(this);

        // Initialize sub-tab buttons and view.
        initTabView();
        // Must exist before any init*View method adds an exception view with it.
        lp = new RelativeLayout.LayoutParams(-1, -1);
        // Adapters are created here, and init*View later attaches them to the list views; they
        // must already exist when a page is inflated.
        initAdapters();
        
        // Each tab has its own widget. A tap on the error view asks for that tab's loading view,
        // which is ignored unless the tab is current, then calls retryData, which reloads only
        // currentTab. The empty-state button is delegated to clickEmptyButton.
        mTrackExceptionViewWidget = new ExceptionViewWidget();
        trackExceptionView = mTrackExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            
            @Override
            public void onErrorViewClick() {
                showLoadingView(Constants.SONGTAB);
                retryData();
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
        albumExceptionView = mAlbumExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
        
            @Override
            public void onErrorViewClick() {
                showLoadingView(Constants.ALBUMTAB);
                retryData();
            }
            
            @Override
            public void onEmptyViewClick() {
                
            }
            
            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        
        mPlaylistExceptionViewWidget = new ExceptionViewWidget();
        playlistExceptionView = mPlaylistExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                showLoadingView(Constants.PLAYLISTTAB);
                retryData();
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
        artistExceptionView = mArtistExceptionViewWidget.createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {
            @Override
            public void onErrorViewClick() {
                showLoadingView(Constants.SINGERTAB);
                retryData();
            }
            
            @Override
            public void onEmptyViewClick() {

            }
            
            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));
    }
    
    private void initTabView() {
        // Wires the tab strip and the pager. The song underline starts visible to match the
        // initial currentTab of 0.
        Logger.d(TAG, "initTabView");
        myFavView = (HorizontalScrollView) findViewById(R.id.myfav_layout);
        
        mTrackTabView = myFavView.findViewById(R.id.myfavorite_track_btn_area);
        mTrackBtn = (Button) myFavView.findViewById(R.id.myfavorite_track);
        mTrackBottomLine = myFavView.findViewById(R.id.track_bottom_line_selected);
        
        mAlbumTabView = myFavView.findViewById(R.id.myfavorite_album_btn_area);
        mAlbumBtn = (Button) myFavView.findViewById(R.id.myfavorite_album);
        mAlbumBottomLine = myFavView.findViewById(R.id.album_bottom_line_selected);
        
        mPlaylistTabView = myFavView.findViewById(R.id.myfavorite_playlist_btn_area);
        mPlaylistBtn = (Button) myFavView.findViewById(R.id.myfavorite_playlist);
        mPlaylistBottomLine = myFavView.findViewById(R.id.playlist_bottom_line_selected);
        
        mArtistTabView = myFavView.findViewById(R.id.myfavorite_artist_btn_area);
        mArtistBtn = (Button) myFavView.findViewById(R.id.myfavorite_artist);
        mArtistBottomLine = myFavView.findViewById(R.id.artist_bottom_line_selected);
        
        mTrackBottomLine.setVisibility(View.VISIBLE);
        mAlbumBottomLine.setVisibility(View.GONE);
        mPlaylistBottomLine.setVisibility(View.GONE);
        mArtistBottomLine.setVisibility(View.GONE);
        
     // initialize PAGER
        mFavViewPager = (ViewPager) findViewById(R.id.myfavorite_content);
        
        // With an offscreen limit of 4, none of the four pages is destroyed once it has been
        // created, so the cached views and list state survive tab switches.
        mFavViewPager.setOffscreenPageLimit(4);

        mFavViewPager.setAdapter(new MyFavContentAdapter(this));
        // Page swipes and tab clicks both arrive here.
        mFavViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
 
            @Override
            public void onPageSelected(int arg0) {
                // For a new position the tab is restyled. The tab's first page is requested only
                // when its adapter holds nothing. For example, returning to an album tab that
                // already lists 5 albums only restyles the tabs. If that tab is empty, it shows
                // the loading view and sends a fresh query.
                Logger.d(TAG, "initTabView arg0 = " + arg0);
                switch (arg0) {
                case 0:
                    if (currentTab != Constants.SONGTAB) {
                        currentTab = Constants.SONGTAB;
                        refreshTabView(Constants.SONGTAB);
                        if (mSongListAdapter == null || mSongListAdapter.isEmpty()) {
                            showLoadingView(currentTab);
                            sendQueryMyFavSongsReq();
                        }
                    }
                    break;
                case 1:
                    if (Constants.ALBUMTAB != currentTab) {
                        currentTab = Constants.ALBUMTAB;
                        refreshTabView(Constants.ALBUMTAB);
                        if (mAlbumListAdapter == null || mAlbumListAdapter.isEmpty()) {
                            showLoadingView(currentTab);
                            sendQueryMyFavAlbumsReq();
                        }
                    }

                    break;
                case 2:
                    if (Constants.PLAYLISTTAB != currentTab) {
                        currentTab = Constants.PLAYLISTTAB;
                        refreshTabView(Constants.PLAYLISTTAB);
                        if (mPlaylistAdapter == null || mPlaylistAdapter.isEmpty()) {
                            showLoadingView(currentTab);
                            sendQueryMyFavPlaylistReq();
                        }
                    }
                        break;
                    case 3:
                    if (Constants.SINGERTAB != currentTab) {
                        currentTab = Constants.SINGERTAB;
                        refreshTabView(Constants.SINGERTAB);
                        if (mSingerListAdapter == null || mSingerListAdapter.isEmpty()) {
                            showLoadingView(currentTab);
                            sendQueryMyFavSingersReq();
                        }
                    }
                    break;
                default:
                        break;
                }

            }
 
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
           
        });
    }
    
    /**
     * Function：scroll the selected tab at the top of the screen into view.
     * 
     */
    private void showSelectedTabViewInScreen() {
        Logger.d(TAG, "showSelectedTabViewInScreen");
        // The rectangle is given in the selected tab child's own coordinates. It starts at the
        // child's left edge and is as wide as the screen minus 20 dp, with the height of the
        // strip. The scroll view then scrolls so that region is as visible as it can be, which
        // brings the selected tab into view without animation (false).
        Rect rect = new Rect(0,
                        0,
                        ScreenUtil.getInstance().getScreenWidth() -
                        		ImageUtil.dip2px(this, 20.0F),
                        myFavView.getBottom());
        switch (currentTab) {
        case Constants.SONGTAB:
            Logger.d(TAG, "showSelectedTabViewInScreen SONGTAB");
            myFavView.requestChildRectangleOnScreen(
            		mTrackTabView, rect, false);
            break;

        case Constants.ALBUMTAB:
            Logger.d(TAG, "showSelectedTabViewInScreen ALBUMTAB");
            myFavView.requestChildRectangleOnScreen(
            		mAlbumTabView, rect, false);
            break;

        case Constants.PLAYLISTTAB:
            Logger.d(TAG, "showSelectedTabViewInScreen PLAYLISTTAB");
            myFavView.requestChildRectangleOnScreen(
            		mPlaylistTabView, rect, false);
            break;
            case Constants.SINGERTAB:
            Logger.d(TAG, "showSelectedTabViewInScreen SINGERTAB");
            myFavView.requestChildRectangleOnScreen(
            		mArtistTabView, rect, false);
            break;
        default:
            break;
        }
    }

    /**
     * Function: Initialize the "Track" Content View
     * 
     * @return
     */
    public View initTrackView() {
        // Inflated only once and cached, so later calls return the same view with its listeners.
        // Steps are ordered: the header and list must be found before
        // hideAllExceptionView(SONGTAB), which makes both visible.
        if (mTrackView == null) {
            mTrackView = inflater.inflate(
                    R.layout.view_myfavorite_content, null);
            
            titleWidgetView = mTrackView.findViewById(R.id.title_paly_all_layout);
            titleWidgetView.setVisibility(View.VISIBLE);
            
            mTrackView.findViewById(R.id.oper_play_btn).setVisibility(View.VISIBLE);
            // 初始化按钮操作布局；
            orderPlayBtn = titleWidgetView.findViewById(R.id.oper_order_play_layout);
            // The GA labels passed here ("order", "random", "delete", offline text) only name the
            // click for tracking; the action itself is chosen by view id in onClick.
            orderPlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                    "order", null));
            
            shufflePlayBtn = titleWidgetView.findViewById(R.id.oper_shuffle_play_layout);
            shufflePlayBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                    "random", null));
            
            songListTitleOperBatchIv = (ImageView) titleWidgetView.findViewById(R.id.oper_batch_oper_btn);
            songListTitleOperBatchIv.setOnClickListener(new SimpleOnClickListenerWithGA(
                    "delete", null));
            
            mOfflineAllTv = (TextView) titleWidgetView.findViewById(R.id.oper_offline_music_txt);
            mOfflineAllTv.setVisibility(View.VISIBLE);
            mOfflineAllTv.setOnClickListener(new SimpleOnClickListenerWithGA(getString(R.string.gui_common_pagefield_offline_streaming), null));
            
            ImageView mOfflineAllIv = (ImageView) titleWidgetView.findViewById(R.id.oper_offline_btn);
            mOfflineAllIv.setVisibility(View.VISIBLE);
            mOfflineAllIv.setOnClickListener(new SimpleOnClickListenerWithGA(getString(R.string.gui_common_pagefield_offline_streaming), null));
            
            mTrackListView = (PageableListView) mTrackView.findViewById(R.id.list);
            mTrackExceptionView = (RelativeLayout)mTrackView.findViewById(R.id.exception_view);
            // Attaches the widget created in initViewAndEventListeners, so that method must run
            // before this page is built.
            mTrackExceptionView.addView(trackExceptionView, lp);
            hideAllExceptionView(Constants.SONGTAB);
            mTrackListView.setAdapter(mSongListAdapter);
            // Load-more fetches the next page from the fetcher of the latest songs query, with a
            // new callback each time. Before any query has returned, it only logs a warning.
            mTrackListView.setListener(new PageableListView.PageableListViewListener() {
                @Override
                public void onLoadMore() {
                    if (mFavSongsDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                        return;
                    }
                    mFavSongsDataFetcher.fetch(new FavSongsDataFetchingCallback());
                }
            });
        }
        return mTrackView;
    }
    
    /**
     * Same lazy, build-once pattern as the song page but without a header, so the album helpers
     * never touch titleWidgetView.
     */
    public View initAlbumView() {
        if (mAlbumView == null) {
            mAlbumView = inflater.inflate(
                    R.layout.view_myfavorite_content, null);
            mAlbumListView = (PageableListView) mAlbumView.findViewById(R.id.list);
            mAlbumExceptionView = (RelativeLayout)mAlbumView.findViewById(R.id.exception_view);
            mAlbumExceptionView.addView(albumExceptionView, lp);
            hideAllExceptionView(Constants.ALBUMTAB);
            mAlbumListView.setAdapter(mAlbumListAdapter);
            mAlbumListView.setListener(new PageableListView.PageableListViewListener() {
                @Override
                public void onLoadMore() {
                    if (mFavAlbumsDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                        return;
                    }
                    mFavAlbumsDataFetcher.fetch(new FavAlbumsDataFetchingCallback());
                }
            });
        }
        return mAlbumView;
    }

    /**
     * Function: Initialize the "List" Content View
     * 
     * @return
     */
    public View initPlaylistView() {
        // Built once like the other pages. Load-more pages through mFavPlaylistDataFetcher after
        // the first playlist query has set it.
        if (mPlaylistView == null) {
            mPlaylistView = inflater.inflate(
                    R.layout.view_myfavorite_content, null);
            mPlaylistListView = (PageableListView) mPlaylistView.findViewById(R.id.list);
            mPlaylistExceptionView = (RelativeLayout)mPlaylistView.findViewById(R.id.exception_view);
            mPlaylistExceptionView.addView(playlistExceptionView, lp);
            hideAllExceptionView(Constants.PLAYLISTTAB);
            mPlaylistListView.setAdapter(mPlaylistAdapter);
            mPlaylistListView.setListener(new PageableListView.PageableListViewListener() {
                @Override
                public void onLoadMore() {
                    if (mFavPlaylistDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mFavPlaylistDataFetcher is null");
                        return;
                    }
                    mFavPlaylistDataFetcher.fetch(new FavPlaylistDataFetchingCallback());
                }
            });
        }
        return mPlaylistView;
    }

    public View initArtistView() {
        // Built once like the other pages. Load-more pages through mFavSingersDataFetcher, which
        // sendQueryMyFavSingersReq sets only after a successful query.
        if (mArtistView == null) {
            mArtistView = inflater.inflate(
                    R.layout.view_myfavorite_content, null);
            mArtistListView = (PageableListView) mArtistView.findViewById(R.id.list);
            mArtistExceptionView = (RelativeLayout)mArtistView.findViewById(R.id.exception_view);
            mArtistExceptionView.addView(artistExceptionView, lp);
            hideAllExceptionView(Constants.SINGERTAB);
            mArtistListView.setAdapter(mSingerListAdapter);
            mArtistListView.setListener(new PageableListView.PageableListViewListener() {
                @Override
                public void onLoadMore() {
                    if (mFavSingersDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mFavSingersDataFetcher is null");
                        return;
                    }
                    mFavSingersDataFetcher.fetch(new FavArtistsDataFetchingCallback());
                }
            });
        }
        return mArtistView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On every resume, the four favorite tip types are saved with a null value and false.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesong_tip, null, false);
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritealbum_tip, null, false);
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesyslist_tip, null, false);
    }

    private void initAdapters() {
        // Every adapter gets the activity's handler, so row actions such as open-detail or delete
        // reach handleSelfMessage as HandlerMessages.
        mSongListAdapter = new MusicListAdapter(MyFavoriteActivity.this, null);
        mSongListAdapter.setHandler(mHandler);
        
        mAlbumListAdapter = new FavoriteAlbumAdapter(MyFavoriteActivity.this);
        mAlbumListAdapter.setHandler(mHandler);

        mPlaylistAdapter = new FavoritePlaylistAdapter(MyFavoriteActivity.this);
        mPlaylistAdapter.setHandler(mHandler);
        
        mSingerListAdapter = new FavoriteSingerAdapter(MyFavoriteActivity.this);
        mSingerListAdapter.setHandler(mHandler);
    }

  

    @Override
    protected void initData() {
        // The same callback serves both add and delete events. It reloads only the current tab.
        mMyMusicLogic.registerCallback("addFavorite", refreshFavoriteDataCallback);
        mMyMusicLogic.registerCallback("delFavorite", refreshFavoriteDataCallback);
        // Maps the last favorite type to a page: album to 1, singer to 3, playlist to 2, anything
        // else, including null, to songs. The type is cleared right away, so a later open without
        // a new favorite starts on songs.
        IMyMusicLogic.CollectionType lastFavType = mMyMusicLogic.getLastFavoriteType();
        Logger.d(TAG, "initData lastFavType = " + lastFavType);
        int tempTab = Constants.SONGTAB;
        if (lastFavType == IMyMusicLogic.CollectionType.album) {
            tempTab = 1;
        } else if (lastFavType == IMyMusicLogic.CollectionType.singer) {
            tempTab = 3;
        } else if (lastFavType == IMyMusicLogic.CollectionType.playlist) {
            tempTab = 2;
        } else {
            tempTab = 0;
        }
        mMyMusicLogic.clearLastFavoriteType();
        // currentTab is still 0 here, so this call shows loading only when tempTab is 0. For any
        // other tab, setCurrentItem triggers onPageSelected, which shows loading and sends that
        // tab's query because its adapter is still empty.
        showLoadingView(tempTab);
        mFavViewPager.setCurrentItem(tempTab);
        // All four tabs are queried regardless of the chosen page, so switching tabs later finds
        // data already loaded. The chosen tab may get a second query from onPageSelected.
        sendQueryMyFavSongsReq();
        sendQueryMyFavAlbumsReq();
        sendQueryMyFavPlaylistReq();
        sendQueryMyFavSingersReq();
    }

    @Override
    protected void retryData() {
        // Reloads only the tab currently shown, whichever widget or event asked for the retry.
        switch (currentTab) {
        case Constants.SONGTAB:
            sendQueryMyFavSongsReq();
            break;

        case Constants.ALBUMTAB:
            sendQueryMyFavAlbumsReq();
            break;

        case Constants.PLAYLISTTAB:
            sendQueryMyFavPlaylistReq();
            break;
            
        case Constants.SINGERTAB:
            sendQueryMyFavSingersReq();
            
        default:
            break;
        }
    }
    
    @Override
    protected void handleSelfMessage(Message msg) {
        super.handleSelfMessage(msg);
        
        switch (msg.what) {
        // msg.obj is the removed song's music code. The row is dropped locally and the labels are
        // refreshed. If that was the last song, the empty view appears without a reload.
        case Constants.HandlerMessages.MSG_DEL_FAVORITE_SUCCESS:
            Logger.d(TAG, "Constants.HandlerMessages.MSG_DEL_FAVORITE_SUCCESS");
            if (mSongListAdapter != null) {
                List<String> delMusicIds = new ArrayList<String>();
                delMusicIds.add((String)msg.obj);
                mSongListAdapter.delDataByMusicCodes(delMusicIds);
                refreshTabView(Constants.SONGTAB);

                if (mSongListAdapter.isEmpty()) {
                    showEmptyView(Constants.SONGTAB);
                }
            }
            break;
            
        case Constants.HandlerMessages.MSG_ENTER_FAVORITE_ARTIST_DETAIL: {
            // The instanceof checks mean a message with a missing or wrong payload is silently
            // ignored instead of opening a detail page.
            if (msg.obj != null && msg.obj instanceof ArtistInfo) {
                ArtistInfo artistInfo = (ArtistInfo) msg.obj;
                jumpToFavoriteDetail(artistInfo);
            }
        }
            break;
            
        case Constants.HandlerMessages.MSG_ENTER_FAVORITE_ABLUM_DETAIL: {
            if (msg.obj != null && msg.obj instanceof AlbumInfo) {
                AlbumInfo albumInfo = (AlbumInfo) msg.obj;
                jumpToAlbumDetail(albumInfo);
            }
        }
            break;
            
        case Constants.HandlerMessages.MSG_ENTER_FAVORITE_PLAYLIST_DETAIL: {
            if (msg.obj != null && msg.obj instanceof ListResultInfo) {
                ListResultInfo listResultInfo = (ListResultInfo) msg.obj;
                jumpToPlayListDetail(listResultInfo);
            }
            break;
        }
        
        // Deletion does not start here. The dialog only calls the delete method when OK is
        // pressed.
        case Constants.HandlerMessages.MSG_DEL_FAV_ARTIST: {
            ArtistInfo artistInfo = (ArtistInfo)msg.obj;
            showDelArtistConfirmDialog(artistInfo);
        }
            break;
            
        case Constants.HandlerMessages.MSG_DEL_FAV_PLAYLIST: {
            ListResultInfo listResultInfo = (ListResultInfo)msg.obj;
            showDeletePlayListConfirmDialog(listResultInfo);
        }
            break;
            
        case Constants.HandlerMessages.MSG_DEL_FAV_ALBUM: {
            AlbumInfo albumInfo = (AlbumInfo)msg.obj;
            showDeleteAlbumConfirmDialog(albumInfo);
        }
            break;

        default:
            break;
        }
    }

    /**
     * Function: Go to the corresponding favorite detail of singer
     * @param mArtistInfo
     */
    private void jumpToFavoriteDetail(ArtistInfo mArtistInfo) {
        // Passes id, name and a 600-size picture URL to the singer page. The result returns to
        // onActivityResult under REQUESTCODE_TO_ARTIST_DETAIL.
        String singerId = mArtistInfo.getArtistID();
        String singerName = mArtistInfo.getArtistName();
        PictureInfo pictureInfo = mArtistInfo.getPictureInfo();
        String singerPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        Intent intent = new Intent(this, SingerDetailActivity.class);
        intent.putExtra("key_singer_id", singerId);
        intent.putExtra("key_singer_name", singerName);
        intent.putExtra("key_singer_photourl", singerPhotoUrl);
        startActivityForResult(intent, Constants.REQUESTCODE_TO_ARTIST_DETAIL);
    }

    /**
     * Function: Go to the corresponding detail of album
     * @param albumInfo
     */
    private void jumpToAlbumDetail(AlbumInfo albumInfo) {
        // Albums use the 360-size picture URL instead of the 600 size used for singers and
        // playlists.
        String albumId = albumInfo.getAlbumCode();
        String albumName = albumInfo.getAlbumName();
        PictureInfo pictureInfo = albumInfo.getPictureInfo();
        String albumPhotoUrl = AppTool.get360ImageUrl(pictureInfo);
        Intent intent = new Intent(this, AlbumDetailActivity.class);
        intent.putExtra("key_album_id", albumId);
        intent.putExtra("key_album_name", albumName);
        intent.putExtra("key_album_photourl", albumPhotoUrl);
        startActivityForResult(intent, Constants.REQUESTCODE_TO_ABLUM_DETAIL);
    }

    /**
     * Function: Go to the corresponding playlist detail
     * @param listResultInfo;
     */
    private void jumpToPlayListDetail(ListResultInfo listResultInfo) {
        // Id and name come from the list's core info. The list type tells the detail page this is
        // a musiclist.
        String playListId = listResultInfo.getCoreInfo().getListCode();
        String playListName = listResultInfo.getCoreInfo().getListName();
        PictureInfo pictureInfo = listResultInfo.getPicture();
        String playListPhotoUrl = AppTool.get600ImageUrl(pictureInfo);
        Intent intent = new Intent(this, ListDetailActivity.class);
        intent.putExtra("key_list_id", playListId);
        intent.putExtra("key_list_name", playListName);
        intent.putExtra("key_list_photourl", playListPhotoUrl);
        intent.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
        startActivityForResult(intent, Constants.REQUESTCODE_TO_PLAYLIST_DETAIL);
    }
    
    
    /*
    * 从artist detail card或ablum detail card 返回到该列表后执行；
    * 从批量编辑页面返回时刷新歌曲列表
    */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the batch-edit screen started by doEditMore. A non-null data intent
        // makes the adapter drop the music codes MultiEditDataCenter recorded as deleted, then
        // reloads songs from the server.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult, requestCode: " + requestCode
                + ", resultCode: " + resultCode);
        String artistId;
        switch (requestCode) {
        case 2:
            if (data != null) {
                mSongListAdapter.delDataByMusicCodes(MultiEditDataCenter.getInstance().getDeletedData());
                mSongListAdapter.notifyDataSetChanged();
                if (mSongListAdapter.isEmpty()) {
                    showEmptyView(Constants.SONGTAB);
                }
                sendQueryMyFavSongsReq();
            }
            break;

        // Artist detail reporting a removed favorite drops that artist locally when an id came
        // back. sendRequests is then called with SONGTAB, which reloads only if the song tab is
        // current.
        case Constants.REQUESTCODE_TO_ARTIST_DETAIL:
            if(resultCode == Constants.RESULTCODE_TO_ARTIST_DETAIL_REMOVE_FAVORITE){
                artistId = data.getStringExtra("key_singer_id");
                Logger.d(TAG, "onActivityResult, artistId: " + artistId);
                if (!StringUtil.isNullOrEmpty(artistId)) {

                    doFavSingerDeleted(artistId);
                }
            }
            sendRequests(Constants.SONGTAB);

            break;
        // Album and playlist returns both go through sendRequests, which does nothing unless the
        // given tab is the current one.
        case Constants.REQUESTCODE_TO_ABLUM_DETAIL:
            sendRequests(Constants.ALBUMTAB);
            break;
        case Constants.REQUESTCODE_TO_PLAYLIST_DETAIL:
            sendRequests(Constants.SONGTAB);
            break;
        default:
            break;
        }
    }

    /**
     * Only acts when tabIndex equals currentTab. For example, sendRequests(SONGTAB) while the
     * album tab is shown does nothing. setCurrentItem with the already-current page does not
     * change pages, so onPageSelected does not send a second query.
     */
    private void sendRequests(int tabIndex) {
        Logger.d(TAG, "sendRequests tabIndex = " + tabIndex);
        if (tabIndex == currentTab) {
            showLoadingView(currentTab);
            mFavViewPager.setCurrentItem(currentTab);
            switch (currentTab) {
            case Constants.SONGTAB: {
                Logger.d(TAG, "sendRequests tabIndex = " + "Constants.SONGTAB");
                sendQueryMyFavSongsReq();
                break;
            }
            case Constants.ALBUMTAB: {
                Logger.d(TAG, "sendRequests tabIndex = " + "Constants.ALBUMTAB");
                sendQueryMyFavAlbumsReq();
                break;
            }
            case Constants.PLAYLISTTAB: {
                Logger.d(TAG, "sendRequests tabIndex = " + "Constants.PLAYLISTTAB");
                sendQueryMyFavPlaylistReq();
                break;
            }
            case Constants.SINGERTAB: {
                Logger.d(TAG, "sendRequests tabIndex = " + "Constants.SINGERTAB");
                sendQueryMyFavSingersReq();
                break;
            }
            default:
                break;
            }
            Logger.d(TAG, "sendRequests mFavViewPager.getCurrentItem() = " + mFavViewPager.getCurrentItem());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.myfavorite_track:
            // setCurrentItem runs before currentTab is assigned, so onPageSelected still sees the
            // old tab and does the restyling and the empty-tab load. The assignment afterwards
            // only repeats the value.
            if (currentTab != Constants.SONGTAB) {
                mFavViewPager.setCurrentItem(Constants.SONGTAB);
                currentTab = Constants.SONGTAB;
            }
            break;

        case R.id.myfavorite_album:
            if (Constants.ALBUMTAB != currentTab) {
                mFavViewPager.setCurrentItem(Constants.ALBUMTAB);
                currentTab = Constants.ALBUMTAB;

            }

            break;
            case R.id.myfavorite_playlist:
            if (Constants.PLAYLISTTAB != currentTab) {
                mFavViewPager.setCurrentItem(Constants.PLAYLISTTAB);
                currentTab = Constants.PLAYLISTTAB;
            }
            break;
        case R.id.myfavorite_artist:
            if (Constants.SINGERTAB != currentTab) {
                mFavViewPager.setCurrentItem(Constants.SINGERTAB);
                currentTab = Constants.SINGERTAB;
            }
            break;
        // Batch oper button
        case R.id.oper_batch_oper_btn: {
            doEditMore();
            break;
        }
        
        // The offline text and icon share one handler, canOfflineMusicCheck.
        case R.id.oper_offline_music_txt: 
        case R.id.oper_offline_btn: {
            canOfflineMusicCheck();
            break;
        }
        
        // order play all button
        case R.id.oper_order_play_layout: {
            // The progress view stays up until a fetch callback path hides it. The full favorite
            // list is fetched before playing, not just the rows loaded so far.
            showProcessView();
            sendQueryAllMusics(PlayMode.PLAY_LIST_ORDER);
            break;
        }

        // shuffle play all button
        case R.id.oper_shuffle_play_layout: {
            showProcessView();
            sendQueryAllMusics(PlayMode.PLAY_LIST_SHUFFLE);
            break;
        }
        
        default:
            break;
        }
    }
    
    /**
     * 批量下载(所有歌曲)
     *
     */
    @Override
    protected void doOfflineAllMusic() {
        // A null play mode tells QueryAllMusicHostedDataFetchingCallback to offline the songs
        // instead of playing them.
        showProcessView();
        sendQueryAllMusics(null);
    }
    
    /**
     * 开始批量下载
     *
     * @param musicContentLst
     */
    private void startOfflineAllMusic(List<MusicContent> musicContentLst) {
        // Starts from the same base offline info as doEditMore, adds the full song list and hands
        // it to OfflineMusicMgr. The toast text comes from the config key offlinetaskcreateok.
        MusicOfflineInfo offlineInfo = getBaseOfflineInfo();
        offlineInfo.setMusicList(musicContentLst);
        
        OfflineMusicMgr.getInstance().offlineMusics(offlineInfo);
        
        String message = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(message);
    }
    
    /**
     * Function: 查询所有收藏歌曲, 然后播放或离线
     * Arguments(1):
     * 1. PlayMode playMode : order or shuffle play mode,
     * null--offline all songs
     */
    private void sendQueryAllMusics(PlayMode playMode) {
        // HTTP cache is disabled so the list reflects the current favorites. playMode is captured
        // by the anonymous callback, so the parameter must stay effectively final. Each call
        // replaces allMusicDataFetcher.
        mMyMusicLogic.queryAllFavoriteSongs(
                new CommonInput(
                        TAG,
                        new SimpleHostedLogicCallback() {

                            @Override
                            public void onResult(OutputBase output, Object... info) {
                                CommonOutput commonOutput = (CommonOutput) output;
                                allMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                                allMusicDataFetcher.fetch(new QueryAllMusicHostedDataFetchingCallback(playMode));
                            }
                        }).setIsUseHttpCache(false));
    }

    /**
     * Function: show deleting confirming dialog of album;
     * Arguments(1):
     * 1. albumInfo: the album that user clicked to delete from this list;
     */
    private void showDeleteAlbumConfirmDialog(final AlbumInfo albumInfo) {
        // The dialog message is the resource string passed through Html.fromHtml and toString,
        // which leaves only the plain text. OK deletes and then dismisses; cancel handling is left
        // to DialogUtil.
        String s = "<font color=\"#D24C63\">" + albumInfo.getAlbumName()
                + "</font>";
        String detailStr = getResources().getString(
                R.string.gui_mymusic_pagefield_favoritelist_delete_album_confirm);
        
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getString(R.string.gui_mymusic_pagefield_more_item_delete),
                "ok") {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                delFavoriteAlbums(albumInfo);
                dialog.dismiss();
            }
        };
        DialogUtil.showAlertDialog(this, null, Html.fromHtml(detailStr).toString(), okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * Function: show deleting confirming dialog of singer;
     * Arguments(1):
     * 1. artistInfo: the singer that user clicked to delete from this list;
     */
    private void showDelArtistConfirmDialog(final ArtistInfo artistInfo) {
        // Same flow as the album dialog, using the artist confirmation string; OK calls
        // delFavoriteSingers.
        String s = "<font color=\"#D24C63\">" + artistInfo.getArtistName()
                + "</font>";
        String detailStr = getResources().getString(
                R.string.gui_mymusic_pagefield_favoritelist_delete_artist_confirm);
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getString(R.string.gui_mymusic_pagefield_more_item_delete),
                "ok") {



            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                delFavoriteSingers(artistInfo);
                dialog.dismiss();
            }
        };
        DialogUtil.showAlertDialog(this, null, Html.fromHtml(detailStr).toString(), okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * Function: show deleting confirming dialog of list;
     * Arguments(1):
     * 1. delPlaylistData: the playlist that user clicked to delete from this list;
     */
    private void showDeletePlayListConfirmDialog(final ListResultInfo delPlaylistData) {
        // Same flow for playlists, but it uses the self-list delete confirmation string.
        String s = "<font color=\"#D24C63\">"
                + delPlaylistData.getCoreInfo().getListName() + "</font>";
        String detailStr = getResources().getString(
                R.string.gui_mymusic_pagefield_selflist_delete_confirm);
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(
                getString(R.string.gui_mymusic_pagefield_more_item_delete),
                "ok") {


            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                delFavoritePlayList(delPlaylistData);
                
                dialog.dismiss();
            }
        };
        DialogUtil.showAlertDialog(this, null, Html.fromHtml(detailStr).toString(), okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    private void delFavoriteAlbums(final AlbumInfo albumInfo) {
        // A null album is ignored. The logic call takes a list of ids, here holding just the one
        // album code. The name is also given as the GA operation name.
        if (albumInfo != null) {
            final String albumId = albumInfo.getAlbumCode();
            final String albumName = albumInfo.getAlbumName();
            List<String> albumIds = new ArrayList<String>();
            albumIds.add(albumId);
            mMyMusicLogic.delFavoriteAlbum(new CommonInput(
                    TAG,
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            // The result toast is built from the album name and a localized key,
                            // and shown for both success and failure. A failure goes on to
                            // kicked-out account handling.
                            hideProcessView();
                            CommonOutput commonOutput = (CommonOutput) output;
                            ToastInfo toastInfo = new ToastInfo();
                            toastInfo.setContentName(albumName);
                            toastInfo.setLocalKeyName("delcollectioninfo_00000000_album");
                            ToastUtil.showToast(commonOutput, toastInfo);
                            if ((commonOutput.success)) {
                                // Refresh the album list view
                                doFavAlbumDeleted(albumId);
                            } else {
                                handleAccountKickedout((CommonOutput) output);
                            }
                        }
                    }).setGaOperationName(albumName), albumIds);
        }
    }

    private void doFavAlbumDeleted(String albumId) {
        // Removing the row locally gives immediate feedback and may switch to the empty view. The
        // reload that follows resyncs paging and counts with the server.
        mAlbumListAdapter.delDataByAlbumCode(albumId);
        if (mAlbumListAdapter.isEmpty()) {
            showEmptyView(Constants.ALBUMTAB);
        }
        // Refresh album list;
        sendQueryMyFavAlbumsReq();
    }

    /**
     * Same pattern as album deletion, keyed by artist id. doFavSingerDeleted is shared with
     * onActivityResult.
     */
    private void delFavoriteSingers(final ArtistInfo artistInfo) {
        if (artistInfo != null) {
            List<String> artistIds = new ArrayList<String>();
            final String artistId = artistInfo.getArtistID();
            final String artistName = artistInfo.getArtistName();
            artistIds.add(artistId);

            mMyMusicLogic.delFavoriteSinger(new CommonInput(
                    TAG,
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            hideProcessView();
                            CommonOutput commonOutput = (CommonOutput) output;
                            ToastInfo toastInfo = new ToastInfo();
                            toastInfo.setContentName(artistName);
                            toastInfo.setLocalKeyName("delcollectioninfo_00000000_artist");
                            ToastUtil.showToast(commonOutput, toastInfo);
                            if (commonOutput.success) {
                                // Refresh the singer list view
                                doFavSingerDeleted(artistId);
                            } else {
                                handleAccountKickedout((CommonOutput) output);
                            }
                        }
                    }).setGaOperationName(artistName), artistIds);
        }
    }

    /**
     * Local removal, an empty view if nothing is left, then a reload of the artist list.
     */
    private void doFavSingerDeleted(String deleteId) {
        mSingerListAdapter.delDataBySingerCode(deleteId);
        if (mSingerListAdapter.isEmpty()) {
            showEmptyView(Constants.SINGERTAB);
        }
        // Refresh singer list;
        sendQueryMyFavSingersReq();
    }

    /**
     * Like the album and artist deletes, but the failure toast depends on the cause. A kicked-out
     * account gets the plain output toast; other failures get only the debug-build toast. Both
     * then go to kicked-out handling.
     */
    private void delFavoritePlayList(ListResultInfo listResultInfo) {
        if (listResultInfo != null) {
            List<String> playListIds = new ArrayList<String>();
            final String playListId = listResultInfo.getCoreInfo().getListCode();
            final String playListName = listResultInfo.getCoreInfo().getListName();
            playListIds.add(playListId);
            mMyMusicLogic.delFavoriteSonglist(new CommonInput(
                    TAG,
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            hideProcessView();
                            CommonOutput commonOutput = (CommonOutput) output;
                            ToastInfo toastInfo = new ToastInfo();
                            toastInfo.setContentName(playListName);
                            toastInfo.setLocalKeyName("delcollectioninfo_00000000_playlist");
                            ToastUtil.showToast(commonOutput, toastInfo);
                            if (commonOutput.success) {
                                // Refresh the playlist list view
                                doFavPlayListDeleted(playListId);
                            } else {
                                if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                                    ToastUtil.showToast(commonOutput);
                                } else {
                                    ToastUtil.showToastForDebugVersion((CommonOutput) output, toastInfo);
                                }
                                handleAccountKickedout((CommonOutput) output);
                            }
                        }
                    }).setGaOperationName(playListName), playListIds);
        }
        
    }

    /**
     * Local removal, an empty view if nothing is left, then a reload of the playlist list.
     */
    private void doFavPlayListDeleted(String deleteId) {
        mPlaylistAdapter.delDataByPlaylistCode(deleteId);
        if (mPlaylistAdapter.isEmpty()) {
            showEmptyView(Constants.PLAYLISTTAB);
        }
        // Refresh playlist list;
        sendQueryMyFavPlaylistReq();
    }

    /**
     * Fetches all four counts from the logic layer. A zero count shows the bare label, and e.g. 12
     * songs gives the songs label plus " 12". Styling follows currentTab, and the tabIndex
     * argument is only logged. The selected tab gets bold text through Html "<b>", the selected
     * color and a visible underline. The strip is scrolled to it at the end.
     */
    private void refreshTabView(int tabIndex) {
        Logger.d(TAG, "refreshTabView:" + tabIndex);
        int favoriteSongNum = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoriteSong, null);
        String songNum = "";
        if (favoriteSongNum != 0) {
            songNum = " " + favoriteSongNum;
        }
        int favoriteAlbumNum = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoriteAlbum, null);
        String albumNum = "";
        if (favoriteAlbumNum != 0) {
            albumNum = " " + favoriteAlbumNum;
        }
        int favoritePlayListNum = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoritePlaylists, null);
        String playlistNum = "";
        if (favoritePlayListNum != 0) {
            playlistNum = " " + favoritePlayListNum;
        }
        int favoriteSingerNum = mMyMusicLogic.getNumInList(IMyMusicLogic.NumType.favoriteArtist, null);
        String artistNum = "";
        if (favoriteSingerNum != 0) {
            artistNum = " " + favoriteSingerNum;
        }
        switch (currentTab) {
        case Constants.SONGTAB:
            mTrackBottomLine.setVisibility(View.VISIBLE);
            mAlbumBottomLine.setVisibility(View.GONE);
            mPlaylistBottomLine.setVisibility(View.GONE);
            mArtistBottomLine.setVisibility(View.GONE);
            mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mTrackBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagefield_myfavorite_tab_songs) + songNum + "</b>"));
            mAlbumBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_albums) + albumNum);
            mPlaylistBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_playlists) + playlistNum);
            mArtistBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_artists) + artistNum);
            break;
        case Constants.ALBUMTAB:
            mTrackBottomLine.setVisibility(View.GONE);
            mAlbumBottomLine.setVisibility(View.VISIBLE);
            mPlaylistBottomLine.setVisibility(View.GONE);
            mArtistBottomLine.setVisibility(View.GONE);
            mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mTrackBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_songs) + songNum);
            mAlbumBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagefield_myfavorite_tab_albums) + albumNum + "</b>"));
            mPlaylistBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_playlists) + playlistNum);
            mArtistBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_artists) + artistNum);
            break;
        case Constants.PLAYLISTTAB:
            mTrackBottomLine.setVisibility(View.GONE);
            mAlbumBottomLine.setVisibility(View.GONE);
            mPlaylistBottomLine.setVisibility(View.VISIBLE);
            mArtistBottomLine.setVisibility(View.GONE);
            mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mTrackBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_songs) + songNum);
            mAlbumBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_albums) + albumNum);
            mPlaylistBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagefield_myfavorite_tab_playlists) + playlistNum + "</b>"));
            mArtistBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_artists) + artistNum);
            break;
        case Constants.SINGERTAB:
            mTrackBottomLine.setVisibility(View.GONE);
            mAlbumBottomLine.setVisibility(View.GONE);
            mPlaylistBottomLine.setVisibility(View.GONE);
            mArtistBottomLine.setVisibility(View.VISIBLE);
            mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
            mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
            mTrackBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_songs) + songNum);
            mAlbumBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_albums) + albumNum);
            mPlaylistBtn.setText(getString(R.string.gui_mymusic_pagefield_myfavorite_tab_playlists) + playlistNum);
            mArtistBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_mymusic_pagefield_myfavorite_tab_artists) + artistNum + "</b>"));
            break;
        default:
            break;

        }
        showSelectedTabViewInScreen();
    }

    protected void doFetchDataSuccess(int tabIndex) {
        // If the refresh flag is set, it is consumed and the list's load-more state is left as it
        // is.
        if (isRefresh) {
            isRefresh = false;
            return;
        }
        // For a normal page fetch, tells that tab's list that loading more has finished.
        switch (tabIndex) {
        case Constants.SONGTAB:
            mTrackListView.onLoadMoreFinish();
            break;
        case Constants.ALBUMTAB:
            mAlbumListView.onLoadMoreFinish();
            break;
        case Constants.PLAYLISTTAB:
            mPlaylistListView.onLoadMoreFinish();
            break;
        case Constants.SINGERTAB:
            mArtistListView.onLoadMoreFinish();
            break;
        default:
            break;
        }
    }

    protected void showLoadingView(int tabIndex) {
        // Ignored for tabs that aren't shown. For example, initData calling this with tab 3 while
        // currentTab is still 0 does nothing.
        if (currentTab != tabIndex) {
            return;
        }
        switch (currentTab) {
        case Constants.SONGTAB:
            mTrackExceptionViewWidget.hideAllExceptionView();
            mTrackExceptionViewWidget.showLoadingView();
            break;
            
        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideAllExceptionView();
            mAlbumExceptionViewWidget.showLoadingView();
            break;
            
        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideAllExceptionView();
            mPlaylistExceptionViewWidget.showLoadingView();
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideAllExceptionView();
            mArtistExceptionViewWidget.showLoadingView();
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Same currentTab gate as showLoadingView; only the loading indicator is hidden, and other
     * exception states are left alone.
     */
    protected void hideLoadingView(int tabIndex) {
        if (currentTab != tabIndex) {
            return;
        }
        switch (currentTab) {
        case Constants.SONGTAB:
            mTrackExceptionViewWidget.hideLoadingView();
            break;
            
        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideLoadingView();
            break;
            
        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideLoadingView();
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideLoadingView();
            break;
            
        default:
            break;
        }
    }

    /**
     * Ignored unless the tab is current. It hides the list, and for songs also the header, then
     * shows that tab's empty artwork and texts with the discover button enabled.
     */
    protected void showEmptyView(int tabIndex) {
        if (currentTab != tabIndex) {
            return;
        }
        switch (currentTab) {
        case Constants.SONGTAB:
            titleWidgetView.setVisibility(View.GONE);
            mTrackExceptionViewWidget.hideAllExceptionView();
            mTrackListView.setVisibility(View.GONE);
            mTrackExceptionViewWidget.showEmptyView(R.drawable.my_favorites_songs_no_content, R.string.gui_favorite_music_song_empty_hint, R.string.gui_favorite_music_song_empty_intro, 
                    R.string.gui_common_pagefield_no_content_discover, true);
            break;
            
        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideAllExceptionView();
            mAlbumListView.setVisibility(View.GONE);
            mAlbumExceptionViewWidget.showEmptyView(R.drawable.favorite_album_no_content, R.string.gui_favorite_albums_empty_hint, R.string.gui_favorite_albums_empty_intro, 
                    R.string.gui_common_pagefield_no_content_discover, true);
            break;
            
        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideAllExceptionView();
            mPlaylistListView.setVisibility(View.GONE);
            mPlaylistExceptionViewWidget.showEmptyView(R.drawable.my_playlist_no_content, R.string.gui_favorite_playlist_empty_hint, R.string.gui_favorite_playlist_empty_intro, 
                    R.string.gui_common_pagefield_no_content_discover, true);
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideAllExceptionView();
            mArtistListView.setVisibility(View.GONE);
            mArtistExceptionViewWidget.showEmptyView(R.drawable.favorite_artist_no_content, R.string.gui_favorite_artist_empty_hint, R.string.gui_favorite_artist_empty_intro, 
                    R.string.gui_common_pagefield_no_content_discover, true);
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Same currentTab gate; it hides only the empty state and leaves the list's visibility
     * unchanged.
     */
    protected void hideEmptyView(int tabIndex) {
        if (currentTab != tabIndex) {
            return;
        }
        switch (currentTab) {
        case Constants.SONGTAB:
            mTrackExceptionViewWidget.hideEmptyView();
            break;
            
        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideEmptyView();
            break;
            
        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideEmptyView();
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideEmptyView();
            break;
            
        default:
            break;
        }
    }
     
    /**
     * Ignored unless the tab is current. It hides the list, and for songs also the header, then
     * shows the error view whose tap retries through retryData.
     */
    protected void showErrorView(int tabIndex) {
        if (currentTab != tabIndex) {
            return;
        }
        
        switch (currentTab) {
        case Constants.SONGTAB:
            mTrackExceptionViewWidget.hideAllExceptionView();
            titleWidgetView.setVisibility(View.GONE);
            mTrackListView.setVisibility(View.GONE);
            mTrackExceptionViewWidget.showErrorView();
            break;
            
        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideAllExceptionView();
            mAlbumListView.setVisibility(View.GONE);
            mAlbumExceptionViewWidget.showErrorView();
            break;
            
        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideAllExceptionView();
            mPlaylistListView.setVisibility(View.GONE);
            mPlaylistExceptionViewWidget.showErrorView();
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideAllExceptionView();
            mArtistListView.setVisibility(View.GONE);
            mArtistExceptionViewWidget.showErrorView();
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Reverses showErrorView for the current tab, making the list and, for songs, the header
     * visible again.
     */
    protected void hideErrorView(int tabIndex) {
        if (currentTab != tabIndex) {
            return;
        }
        
        switch (currentTab) {
        case Constants.SONGTAB:
            mTrackExceptionViewWidget.hideErrorView();
            titleWidgetView.setVisibility(View.VISIBLE);
            mTrackListView.setVisibility(View.VISIBLE);
            break;
            
        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideErrorView();
            mAlbumListView.setVisibility(View.VISIBLE);
            break;
            
        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideErrorView();
            mPlaylistListView.setVisibility(View.VISIBLE);
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideErrorView();
            mArtistListView.setVisibility(View.VISIBLE);
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Unlike the other helpers this is not gated on currentTab. It clears every exception state of
     * the given tab and shows its list, so fetch callbacks can reset tabs in the background.
     */
    protected void hideAllExceptionView(int tabIndex) {
        switch (tabIndex) {
        case Constants.SONGTAB:
            mTrackExceptionViewWidget.hideAllExceptionView();
            titleWidgetView.setVisibility(View.VISIBLE);
            mTrackListView.setVisibility(View.VISIBLE);
            break;

        case Constants.ALBUMTAB:
            mAlbumExceptionViewWidget.hideAllExceptionView();
            mAlbumListView.setVisibility(View.VISIBLE);
            break;

        case Constants.PLAYLISTTAB:
            mPlaylistExceptionViewWidget.hideAllExceptionView();
            mPlaylistListView.setVisibility(View.VISIBLE);
            break;
            
        case Constants.SINGERTAB:
            mArtistExceptionViewWidget.hideAllExceptionView();
            mArtistListView.setVisibility(View.VISIBLE);
            break;
            
        default:
            break;
        }
    }
    
    /**
     * Ends load-more on the currentTab list, not necessarily the tab whose fetch failed, unless
     * the refresh flag is set, which is then consumed.
     */
    protected void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
        } else {
            switch (currentTab) {
            case Constants.SONGTAB:
                mTrackListView.onLoadMoreFinish();
                break;

            case Constants.ALBUMTAB:
                mAlbumListView.onLoadMoreFinish();
                break;

            case Constants.PLAYLISTTAB:
                mPlaylistListView.onLoadMoreFinish();
                break;
                
            case Constants.SINGERTAB:
                mArtistListView.onLoadMoreFinish();
                break;
                
            default:
                break;
            }
        }
    }

    protected void doLoadMore() {
    }
    
    /**
     * Each call gets a new fetcher from the logic layer and replaces the field. Later load-more
     * calls then page from that query, starting at its first page. The HTTP cache is off.
     */
    private void sendQueryMyFavSongsReq() {
        mMyMusicLogic.queryFavoriteSongs(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mFavSongsDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        mFavSongsDataFetcher.fetch(new FavSongsDataFetchingCallback());
                    }
                }).setIsUseHttpCache(false));

    }
    
    /**
     * Same pattern for albums: the fetcher is replaced and its first page fetched, without
     * checking output.success first.
     */
    private void sendQueryMyFavAlbumsReq() {
        mMyMusicLogic.queryFavoriteAlbums(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "queryFavoriteAlbums | onResult");
                        CommonOutput commonOutput = (CommonOutput) output;
                        mFavAlbumsDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                        mFavAlbumsDataFetcher.fetch(new FavAlbumsDataFetchingCallback());
                    }
                }).setIsUseHttpCache(false));
    }
    
    /**
     * Same pattern for playlists, replacing mFavPlaylistDataFetcher on every result.
     */
    private void sendQueryMyFavPlaylistReq() {
        mMyMusicLogic.queryFavoriteSonglists(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        Logger.d(TAG, "queryFavoriteSonglists | onResult");
                        CommonOutput commonOutput = (CommonOutput) output;
                        mFavPlaylistDataFetcher = (DataFetcher<ListResultInfo>) commonOutput.dataFetcher;
                        mFavPlaylistDataFetcher.fetch(new FavPlaylistDataFetchingCallback());
                    }
                }).setIsUseHttpCache(false));
    }
    
    /**
     * Only a successful result replaces the fetcher. On failure nothing is fetched, no callback
     * runs, and the previous fetcher, possibly null, stays in place.
     */
    private void sendQueryMyFavSingersReq() {
        mMyMusicLogic.queryFavoriteSingers(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (commonOutput.success) {
                            Logger.d(TAG, "sendQueryFavoriteSingers | success!");
                            mFavSingersDataFetcher = (DataFetcher<ArtistInfo>) commonOutput.dataFetcher;
                            mFavSingersDataFetcher.fetch(new FavArtistsDataFetchingCallback());
                        }
                    }
                }).setIsUseHttpCache(false));
    }
    
    /**
     * Each song is wrapped in a MusicItemData. When finished offline downloads exist, the song's
     * full-track present id is looked up in that map, and the first matching task is attached so
     * the row can show its offline state. Songs without a present id or a match keep no task.
     */
    private void setFavSongData(List<MusicContent> dataLst, boolean hasMore) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        Map<String, List<DownloadTask>> offlineMap = mDownloadLogic.queryFinishedOfflineDownloadTaskMap();
        if (dataLst != null && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);

                if (offlineMap == null || offlineMap.isEmpty()) {
                    continue;
                }

                String presentId = AppTool.getPresentId(musicContent, GlobalConstants.MusicConstants.MusicType.FullTrack);
                if (null == presentId) {
                    continue;
                }

                List<DownloadTask> tempTask = offlineMap.get(presentId);
                if (tempTask != null && tempTask.size() > 0) {
                    itemData.setDownloadTask(tempTask.get(0));
                }
            }
        }
        // The playlist name matches the one used when play-all builds its MusicPlayList. The
        // current song is set before the data so the playing row is marked on this refresh.
        mSongListAdapter.setPlayListName("fav_playlist_type");
        mSongListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mSongListAdapter.setData(itemDataLst);
        mSongListAdapter.notifyDataSetChanged();
        mTrackListView.setHasMore(hasMore);
        // Tab counts are refreshed only after the first page of a query, not on load-more pages.
        if (mFavSongsDataFetcher.isFirstPage()) {
            refreshTabView(Constants.SONGTAB);
        }
    }
    
    /**
     * Albums, playlists and artists are wrapped in MusicItemData the same way as songs but without
     * download info. A null or empty list still reaches setData as an empty list.
     */
    private void setFavAlbumData(List<AlbumInfo> albumInfoLst, boolean hasMore) {
        Logger.d(TAG, "setFavAlbumData");
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (albumInfoLst != null && !albumInfoLst.isEmpty()) {
            for (AlbumInfo albumInfo : albumInfoLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setAlbumInfo(albumInfo);
                itemDataLst.add(itemData);
            }
        }
        Logger.d(TAG, "setFavAlbumData itemDataLst.size:" + itemDataLst.size());
        mAlbumListAdapter.setData(itemDataLst);
        mAlbumListAdapter.notifyDataSetChanged();
        mAlbumListView.setHasMore(hasMore);
        if (mFavAlbumsDataFetcher.isFirstPage()) {
            refreshTabView(Constants.ALBUMTAB);
        }
    }
    
    /**
     * Same as setFavAlbumData, with the playlist stored through setPalylistInfo.
     */
    private void setFavPlaylistData(List<ListResultInfo> playlistInfoLst, boolean hasMore) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (playlistInfoLst != null && !playlistInfoLst.isEmpty()) {
            for (ListResultInfo playlistInfo : playlistInfoLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setPalylistInfo(playlistInfo);
                itemDataLst.add(itemData);
            }
        }
        mPlaylistAdapter.setData(itemDataLst);
        mPlaylistAdapter.notifyDataSetChanged();
        mPlaylistListView.setHasMore(hasMore);
        if (mFavPlaylistDataFetcher.isFirstPage()) {
            refreshTabView(Constants.PLAYLISTTAB);
        }
    }
    
    /**
     * Same wrapping for artists. The labels are refreshed only when the singer fetcher is on its
     * first page.
     */
    private void setFavArtistData(List<ArtistInfo> artistInfoLst, boolean hasMore) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (artistInfoLst != null && !artistInfoLst.isEmpty()) {
            for (ArtistInfo artistInfo : artistInfoLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setArtistInfo(artistInfo);
                itemDataLst.add(itemData);
            }
        }
        mSingerListAdapter.setData(itemDataLst);
        mSingerListAdapter.notifyDataSetChanged();
        Logger.d(TAG, "setFavArtistData mArtistListView = " + mArtistListView);
        mArtistListView.setHasMore(hasMore);
        if (mFavSingersDataFetcher.isFirstPage()) {
            refreshTabView(Constants.SINGERTAB);
        }
    }
    
    @Override
    protected void onPlayerNewSong() {
        // The playing-song highlight is updated only while the songs tab is shown.
        if (currentTab == Constants.SONGTAB) {
            mSongListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
            mSongListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPlayerProgress() {
        
    }
    
    @Override
    protected void onPlayerStateChanged() {
       
    }
    
    
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    private void doEditMore() {
        // With no songs loaded, nothing happens. Otherwise the loaded rows go into the
        // MultiEditDataCenter singleton, the edit screen gets the title, a favorites flag, base
        // offline info as JSON and a fetch action for more favorites, and request code 2 brings
        // the result back to onActivityResult.
        if (mSongListAdapter != null && !mSongListAdapter.isEmpty()) {
            MultiEditDataCenter.getInstance().addData(mSongListAdapter.getData());
            Intent intent = new Intent(this,
                    MultiEditMusicListActivity.class);
            intent.putExtra("key_title",
                    this.getString(R.string.gui_mymusic_pagetitle_favorite));
            intent.putExtra("key_from_favsongs", true);
            
            intent.putExtra("key_offline_info", JsonUtil.musicOfflineInfoToStr(getBaseOfflineInfo()));
            intent.putExtra("data_fetch_action", new MultiEditDataFetcher.MyFavariteMusicFetchAction());
            startActivityForResult(intent, 2);
        }
    }
    
    /**
     * 获取离线信息
     *
     * @return
     */
    private MusicOfflineInfo getBaseOfflineInfo() {
        // Builds default offline info from a null argument; doEditMore and startOfflineAllMusic
        // both start from it.
        MusicOfflineInfo offlineInfo = MusicOfflineInfo.genMusicOfflineInfo(null);
        return offlineInfo;
    }
    
    /**
     * Result handler for a favorite song page, created fresh for each fetch and bound to the
     * activity's hoster.
     */
    private class FavSongsDataFetchingCallback
            extends HostedDataFetchingCallback {
        public FavSongsDataFetchingCallback() {
            super(MyFavoriteActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            if (output.success) {
                hideAllExceptionView(Constants.SONGTAB);
                // An empty result or a total size of 0 shows the empty view and clears the adapter
                // with an empty list. For example, a total of 0 shows the empty state even if the
                // page returned rows.
                if (result == null || result.isEmpty() || mFavSongsDataFetcher.getTotalSize() == 0) {
                    Logger.d(TAG, "result is null");
                    showEmptyView(Constants.SONGTAB);
                    setFavSongData(null, mFavSongsDataFetcher.hasMore());
                }
                else {
                    List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                    if (result != null) {
                        musicContentLst.addAll((Collection<? extends MusicContent>) result);
                    }

                    Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                    setFavSongData(musicContentLst, mFavSongsDataFetcher.hasMore());
                    MusicContent content = musicContentLst.get(0);
                    doFetchDataSuccess(Constants.SONGTAB);
                }
            }
            else {
                // Connection errors show a toast only for later pages. The error view appears only
                // if no songs are shown, so a failed load-more keeps the existing list.
                if (output.connErr) {
                    doFetchDataFailed();
                    if (!mFavSongsDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (mSongListAdapter.isEmpty()) {
                        showErrorView(Constants.SONGTAB);
                    }
                }
                else {
                    // Other failures show a full toast on later pages and a debug-only toast on
                    // the first. Kicked-out handling runs in both cases, with the error view added
                    // only when the list is empty.
                    doFetchDataFailed();
                    if (!mFavSongsDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                    if (!mSongListAdapter.isEmpty()) {
                        handleAccountKickedout(output);// 未登录异常弹框;
                    }
                    else {
                        showErrorView(Constants.SONGTAB);
                        handleAccountKickedout(output);// 未登录异常弹框;
                    }
                }
            }
        }
    }
     
    /**
     * Result handler for album pages. It clears the album exception views before looking at the
     * outcome, so a stale empty or error state never lingers.
     */
    private class FavAlbumsDataFetchingCallback extends HostedDataFetchingCallback {
        public FavAlbumsDataFetchingCallback() {
            super(MyFavoriteActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView(Constants.ALBUMTAB);
            if (output.success) {
                List<AlbumInfo> musicContentLst = new ArrayList<AlbumInfo>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends AlbumInfo>) result);
                }
                // An empty result shows the empty view but still goes through setFavAlbumData so
                // the adapter and label are reset.
                if (musicContentLst.isEmpty()) {
                    MyFavoriteActivity.this.showEmptyView(Constants.ALBUMTAB);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                setFavAlbumData(musicContentLst, mFavAlbumsDataFetcher.hasMore());
                doFetchDataSuccess(Constants.ALBUMTAB);
            }
            else {
                // Unlike the songs callback, any album failure shows the error view even when
                // albums are already listed. Only non-connection failures also get kicked-out
                // handling.
                if (output.connErr) {
                    if (!mFavAlbumsDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    showErrorView(Constants.ALBUMTAB);
                }
                else {
                    if (!mFavAlbumsDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                    doFetchDataFailed();
                    showErrorView(Constants.ALBUMTAB);
                    handleAccountKickedout(output);// 未登录异常弹框;
                }
            }
        }
    }

    /**
     * Result handler for playlist pages, with the same branches as the album handler.
     */
    private class FavPlaylistDataFetchingCallback
            extends HostedDataFetchingCallback {
        public FavPlaylistDataFetchingCallback() {
            super(MyFavoriteActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView(Constants.PLAYLISTTAB);
            if (output.success) {
                List<ListResultInfo> musicContentLst = new ArrayList<ListResultInfo>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends ListResultInfo>) result);
                }
                if (musicContentLst.isEmpty()) {
                    MyFavoriteActivity.this.showEmptyView(Constants.PLAYLISTTAB);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                setFavPlaylistData(musicContentLst, mFavPlaylistDataFetcher.hasMore());

                doFetchDataSuccess(Constants.PLAYLISTTAB);
            } else {
                if (output.connErr) {
                    if (!mFavPlaylistDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    showErrorView(Constants.PLAYLISTTAB);
                } else {
                    if (!mFavPlaylistDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                    doFetchDataFailed();
                    showErrorView(Constants.PLAYLISTTAB);
                    handleAccountKickedout(output);// 未登录异常弹框;
                }
            }
        }
    }

    /**
     * Result handler for artist pages, created for each fetch.
     */
    private class FavArtistsDataFetchingCallback
            extends HostedDataFetchingCallback {
        public FavArtistsDataFetchingCallback() {
            super(MyFavoriteActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView(Constants.SINGERTAB);
            if (output.success) {
                List<ArtistInfo> artistList = new ArrayList<ArtistInfo>();
                if (result != null) {
                    artistList.addAll((Collection<? extends ArtistInfo>) result);
                }
                if (artistList.isEmpty()) {
                    Logger.d(TAG, "onFetch, artistList size is empty or null ");
                    MyFavoriteActivity.this.showEmptyView(Constants.SINGERTAB);
                }
                Logger.d(TAG, "onFetch, artistList size is "
                        + artistList.size());
                setFavArtistData(artistList, mFavSingersDataFetcher.hasMore());
                doFetchDataSuccess(Constants.SINGERTAB);
            }
            else {
                // On failure with artists already listed, only kicked-out handling runs. With an
                // empty list, a connection error shows the error view and any other error shows
                // the empty view.
                doFetchDataFailed();
                if (!mFavSingersDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                else {
                    ToastUtil.showToastForDebugVersion(output);
                }
                if (!mSingerListAdapter.isEmpty()) {
                    handleAccountKickedout(output);// 未登录异常弹框;
                }
                else {
                    if (output.connErr) {
                        showErrorView(Constants.SINGERTAB);
                    } else {
                        showEmptyView(Constants.SINGERTAB);
                    }

                    handleAccountKickedout(output);// 未登录异常弹框;
                }
            }
        }
    }
    
    /**
     * Function: 查询所有歌曲callback
     * 
     *
     */
    private class QueryAllMusicHostedDataFetchingCallback extends HostedDataFetchingCallback {

        /**
         * Null means offline all songs. A mode means play them in that order or shuffled.
         */
        PlayMode playMode;
        public QueryAllMusicHostedDataFetchingCallback(PlayMode playMode) {
            super(MyFavoriteActivity.this.hoster);
            this.playMode = playMode;
        }

        /**
         * Handles the full-list fetch started by play-all or offline-all. Nothing is played or
         * downloaded when the list is empty.
         */
        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicContentLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (!musicContentLst.isEmpty()) {
                    if (playMode == null) {
                        startOfflineAllMusic(musicContentLst);
                    } else {
                        // The playlist uses the same "fav_playlist_type" name as the song adapter
                        // and starts at index 0. The adapter highlight is set from the playlist's
                        // own start position.
                        MusicPlayList musicPlayList = MusicPlayList
                                .genPlayListByMusicContent(
                                        "fav_playlist_type",
                                        musicContentLst, 0);
                        musicPlayList.setPlayMode(playMode);
                        mPlayerLogic.playMusic(musicPlayList);
                        mSongListAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                        mSongListAdapter.notifyDataSetChanged();
                    }
                }
                // Uses the SONGTAB branch, which ends load-more on the song list even though this
                // fetch was not a list page.
                doFetchDataSuccess(Constants.SONGTAB);
            } else {
                ToastUtil.showToastForDebugVersion(output);
                doFetchDataFailed();
                handleAccountKickedout(output);// 未登录异常弹框;
            }
        }
    }
    
    /**
     * 收藏增删后, 刷新我收藏页面当前标签的数据；
     */
    SimpleHostedLogicCallback refreshFavoriteDataCallback = new SimpleHostedLogicCallback() {

        @Override
        public void onResult(OutputBase output, Object... info) {
            // Only successful add or delete events reload, and only the current tab. Other tabs
            // keep their adapters, and because onPageSelected reloads only empty adapters, they
            // may show older data until refreshed another way.
            if (output.success) {
                Logger.d(TAG, "refreshFavoriteDataCallback, start refresh favorite data");
                showLoadingView(currentTab);
                retryData();
            }
        }
    };
}
