/*
 * Runs the music search screen: a search field in the title bar, a keyword list that shows
 * hot-rank keywords, saved history or live suggestions, and a six-page ViewPager of results
 * (general, songs, albums, artists, playlists, videos). Typing posts a delayed message that asks
 * for suggestions; submitting a query goes through doStartSearch, which clears every tab's
 * adapter, shows the loading state and sends the request for the selected tab only. The general
 * tab gets one combined response that setResultData splits into capped sections with catalog
 * headers. The other tabs get a DataFetcher whose callbacks deliver pages and whose fetch is
 * called again on load-more. The mCurrentTab field decides which tab's list and exception widget
 * every show/hide call touches, and callbacks for a tab the user has left are dropped; isClickItem
 * stops suggestion queries while a submitted search is in flight.
 */
package com.music.base.ui.music.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.image.ImageUtil;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musiclogic.tools.util.ScreenUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.music.base.ui.music.detail.ListDetailActivity;
import com.music.base.ui.music.detail.SingerDetailActivity;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.search.adapter.HotKeyWordAdapter;
import com.music.base.ui.music.search.adapter.MusicSearchResultAdapter;
import com.music.base.ui.music.search.adapter.SearchContentAdapter;
import com.music.base.ui.music.search.data.SearchResultData;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search activity.
 */
public class MusicSearchActivity extends MusicBaseActivity {

    /**
     * Tab indices, also used as ViewPager page positions: onClick passes them to setCurrentItem
     * and onPageSelected compares the page index against them, so page N is treated as tab N.
     */
    private static final int GENERALTAB = 0;
    private static final int SONGTAB = 1;
    private static final int ALBUMTAB = 2;
    private static final int ARTISTTAB = 3;
    private static final int PLAYLISTTAB = 4;
    private static final int VIDEOTAB = 5;

    /**
     * Selected tab. Every exception-view and list-visibility method, and every fetch callback,
     * checks this value, so only the visible tab's views change and results for a tab the user has
     * already left are ignored.
     */
    private int mCurrentTab = GENERALTAB;

    private static final String TAG = "MusicSearchActivity";
    /**
     * Intent extra read by initData; when it holds a non-empty word, a search for it starts
     * automatically 200 ms after data initialisation.
     */
    public static final String KEY_SEARCH_WORD = "key_search_word";
    /**
     * Message code posted from onTextChanged with the trimmed keyword as obj; handleSelfMessage
     * turns it into a suggestion query.
     */
    public static final int SEARCH_THINK_KEYWORK_MSG = 0x100;

    /**
     * One result adapter per tab, all created at the end of initViewAndEventListeners and attached
     * to their list views when the matching page is built; doStartSearch empties all six for each
     * new query.
     */
    private MusicSearchResultAdapter mGeneralAdapter;
    private MusicSearchResultAdapter mMusicListAdapter;
    private MusicSearchResultAdapter mAlbumListAdapter;
    private MusicSearchResultAdapter mArtistListAdapter;
    private MusicSearchResultAdapter mPlayListAdapter;
    private MusicSearchResultAdapter mVideoListAdapter;

    /**
     * List views exist only after the matching init*ResultView has built its page, which is why
     * hideOrShowListView checks each one for null.
     */
    private PageableListView mGeneralListView;
    private PageableListView mTrackListView;
    private PageableListView mAlbumListView;
    private PageableListView mArtistListView;
    private PageableListView mPlaylistListView;
    private PageableListView mVideoListView;

    /**
     * Containers inside each page into which the matching exception widget view is added.
     */
    private RelativeLayout mGeneralExceptionView;
    private RelativeLayout mTrackExceptionView;
    private RelativeLayout mAlbumExceptionView;
    private RelativeLayout mArtistExceptionView;
    private RelativeLayout mPlaylistExceptionView;
    private RelativeLayout mVideoExceptionView;

    /**
     * Widgets that draw the empty, error and loading states of each tab; the show/hide overrides
     * below act only on the widget of mCurrentTab.
     */
    private ExceptionViewWidget mGeneralExceptionWidget;
    private ExceptionViewWidget mTrackExceptionWidget;
    private ExceptionViewWidget mAlbumExceptionWidget;
    private ExceptionViewWidget mArtistExceptionWidget;
    private ExceptionViewWidget mPlaylistExceptionWidget;
    private ExceptionViewWidget mVideoExceptionWidget;

    /**
     * Logic services looked up once, when the activity object is constructed. Music logic serves
     * every search, rank and suggestion request; player logic plays tapped songs and reports the
     * current track to onPlayerNewSong.
     */
    private IMusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    private IApplicationLogic mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);
    /**
     * History keywords backing the keyword list; getSearchHistory replaces this list and hands it
     * to the adapter, and clearSearchHistory empties the same list in place.
     */
    private List<String> mHotKeyWords;

    /**
     * Search field and search button, both created by initTitlebarContentArea inside the title bar
     * layout, so they are null until that method has run.
     */
    private EditText mShortEditText;
    private TextView mSearchBtn;
    private HorizontalScrollView searchBarView;
    private RelativeLayout mSearchResultsArea;
    /**
     * Current query. The text listeners, searchByKeyWord and doStartSearch all overwrite it from
     * the field; onTextChanged stores it trimmed, while doStartSearch and the key listeners store
     * the raw text. Every request sends this value and saveSearchHistory stores it.
     */
    private String mSearchKeyWord;

    private View mGeneralView;
    private View mTrackView;
    private View mAlbumView;
    private View mArtistView;
    private View mPlaylistView;
    private View mVideoView;

    /**
     * Clear icon in the search field; the text watcher shows it while the field has text and hides
     * it when the field becomes empty.
     */
    private ImageButton mClearKeywords;
    private ListView mHotKeyListView;
    private TextView mHotKeyHeadTv;
    private View mHotKeyDivider;
    /**
     * Adapter for the keyword list; its icon flag is on when it shows history and off when it
     * shows hot-rank keywords or suggestions.
     */
    private HotKeyWordAdapter mHotKeyAdapter;
    private ViewPager mSearchViewPager;
    /**
     * Pagers returned by the per-tab search requests; each stays null until that tab's first
     * response arrives, which is why the load-more listeners check for null before fetching.
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;
    private DataFetcher<ArtistInfo> mArtistDataFetcher;
    private DataFetcher<SimplePlayList> mPlayListDataFetcher;
    private DataFetcher<MusicContent> mVideoDataFetcher;

    /**
     * The two alternative content areas: the keyword list area and the results area. Starting a
     * search hides the first and shows the second; clearing the query or focusing an empty field
     * does the reverse.
     */
    private RelativeLayout hotKeyView;
    private RelativeLayout resultView;

    /**
     * Underline views under each tab button; the search* styling methods make exactly one of them
     * visible.
     */
    private View mGeneralBottomLineSelected;
    private View mTrackBottomLineSelected;
    private View mAlbumBottomLineSelected;
    private View mArtistBottomLineSelected;
    private View mPlaylistBottomLineSelected;
    private View mVideoBottomLineSelected;

    /**
     * Views created by the exception widgets in initViewAndEventListeners; each is later added
     * once into its page's exception container.
     */
    private View generalExceptionWidgetView;
    private View trackExceptionWidgetView;
    private View albumExceptionWidgetView;
    private View artistExceptionWidgetView;
    private View playlistExceptionWidgetView;
    private View videoExceptionWidgetView;

    /**
     * Shared MATCH_PARENT parameters used when each exception widget view is added to its page, so
     * the widget fills the page area.
     */
    private RelativeLayout.LayoutParams lp;

    /**
     * Tab buttons and the areas that wrap them; the areas are what showSelectedTabViewInScreen
     * scrolls into view.
     */
    private Button mGeneralBtn;
    private Button mTrackBtn;
    private Button mAlbumBtn;
    private Button mArtistBtn;
    private Button mPlaylistBtn;
    private Button mVideoBtn;

    private View mGeneralTabView;
    private View mTrackTabView;
    private View mAlbumTabView;
    private View mArtistTabView;
    private View mPlaylistTabView;
    private View mVideoTabView;

    /**
     * Inflater for the result pages, set at the start of initViewAndEventListeners, before any
     * init*ResultView can run.
     */
    private LayoutInflater inflater;

    /**
     * Footer row of the keyword list that clears history; visible only while saved history is
     * listed.
     */
    private View mClearHistoryView;

    /**
     * True from the moment a search is submitted or a keyword row is tapped, until results arrive
     * in setResultData or a suggestion response finishes. While true, text changes post no
     * suggestion message and queued ones are ignored, so setting the field's text for a search
     * does not trigger a suggestion query.
     */
    private boolean isClickItem = false;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_music_search_layout;
    }

    /**
     * Page name reused for every analytics bean created on this screen.
     */
    @Override
    protected String getGAEventPage() {
        return "search";
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_search_pagefield_search;
    }

    /**
     * -1 means no icon resource for the title's right side.
     */
    @Override
    protected int getTitleRightIconResId() {
        return -1;
    }

    /**
     * Builds the fixed views and wires them in a required order: exception widgets first (the
     * pages add their views later), then tabs, pager and keyword list, then the rank request, then
     * the title bar, then bindListener, which needs the search field the title bar creates. The
     * six result adapters are created last, so the page listener tolerates a null adapter.
     */
    @Override
    protected void initViewAndEventListeners(View subView) {
        inflater = LayoutInflater.from(this);

        mHotKeyListView = (ListView) subView.findViewById(R.id.hot_keywords_list);
        // The clear-history footer is added before the list adapter is set, and starts hidden
        // until history is shown.
        mClearHistoryView = getLayoutInflater().inflate(R.layout.view_history_list_foot_layout, null);
        mHotKeyListView.addFooterView(mClearHistoryView);
        mClearHistoryView.setVisibility(View.GONE);
        hotKeyView = (RelativeLayout) subView.findViewById(R.id.hot_keywords_area);
        hotKeyView.setVisibility(View.VISIBLE);
        mHotKeyHeadTv = (TextView) subView.findViewById(R.id.hot_keyword_head);
        mHotKeyDivider = subView.findViewById(R.id.hot_keywords_divider);
        resultView = (RelativeLayout) subView.findViewById(R.id.results_area);
        resultView.setVisibility(View.GONE);
        // Touching the results hides the keyboard; returning false lets the touch continue to
        // scrolling and item clicks.
        resultView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                return false;
            }
        });

        //init exception view
        mTrackExceptionWidget = new ExceptionViewWidget();
        // Each tab gets its own exception widget, and all six are wired the same way: tapping the
        // error state reloads the current tab through retryData, the empty-state button goes to
        // clickEmptyButton, and a tap on the empty view itself does nothing.
        trackExceptionWidgetView = mTrackExceptionWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        // Album tab widget, wired the same as the others.
        mAlbumExceptionWidget = new ExceptionViewWidget();
        albumExceptionWidgetView = mAlbumExceptionWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mArtistExceptionWidget = new ExceptionViewWidget();
        artistExceptionWidgetView = mArtistExceptionWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mPlaylistExceptionWidget = new ExceptionViewWidget();
        playlistExceptionWidgetView = mPlaylistExceptionWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mGeneralExceptionWidget = new ExceptionViewWidget();
        generalExceptionWidgetView = mGeneralExceptionWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        mVideoExceptionWidget = new ExceptionViewWidget();
        videoExceptionWidgetView = mVideoExceptionWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onEmptyViewClick() {
            }

            @Override
            public void onErrorViewClick() {
                retryData();
            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), null));

        // Created once and shared by the six addView calls in the init*ResultView methods.
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Tab bar in a horizontal scroll view, so tabs that do not fit can be scrolled to;
        // mSearchResultsArea is looked up with the same id as resultView.
        searchBarView = (HorizontalScrollView) findViewById(R.id.search_tab);
        mSearchResultsArea = (RelativeLayout) findViewById(R.id.results_area);

        mGeneralTabView = searchBarView.findViewById(R.id.search_general_btn_area);
        mGeneralBtn = (Button) searchBarView.findViewById(R.id.search_general);
        mTrackTabView = searchBarView.findViewById(R.id.search_tracks_btn_area);
        mTrackBtn = (Button) searchBarView.findViewById(R.id.search_tracks);
        mAlbumTabView = searchBarView.findViewById(R.id.search_albums_btn_area);
        mAlbumBtn = (Button) searchBarView.findViewById(R.id.search_albums);
        mArtistTabView = searchBarView.findViewById(R.id.search_artists_btn_area);
        mArtistBtn = (Button) searchBarView.findViewById(R.id.search_artists);
        mPlaylistTabView = searchBarView.findViewById(R.id.search_playlists_btn_area);
        mPlaylistBtn = (Button) searchBarView.findViewById(R.id.search_playlists);
        mVideoTabView = searchBarView.findViewById(R.id.search_videos_btn_area);
        mVideoBtn = (Button) searchBarView.findViewById(R.id.search_videos);

        // Each tab button gets a listener built with its label for analytics; onClick below
        // switches on these button ids and moves the pager.
        mGeneralBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagetab_general), null));
        mTrackBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagetab_song), null));
        mAlbumBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagetab_album), null));
        mArtistBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagetab_artist), null));
        mPlaylistBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagetab_playlist), null));
        mVideoBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagetab_mv), null));

        // Starting styles match the default mCurrentTab of GENERALTAB: general label highlighted
        // and only its underline visible.
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));

        mGeneralBottomLineSelected = findViewById(R.id.general_bottom_line_selected);
        mTrackBottomLineSelected = findViewById(R.id.track_bottom_line_selected);
        mAlbumBottomLineSelected = findViewById(R.id.album_bottom_line_selected);
        mPlaylistBottomLineSelected = findViewById(R.id.playlist_bottom_line_selected);
        mArtistBottomLineSelected = findViewById(R.id.artist_bottom_line_selected);
        mVideoBottomLineSelected = findViewById(R.id.video_bottom_line_selected);

        mGeneralBottomLineSelected.setVisibility(View.VISIBLE);
        mTrackBottomLineSelected.setVisibility(View.GONE);
        mAlbumBottomLineSelected.setVisibility(View.GONE);
        mPlaylistBottomLineSelected.setVisibility(View.GONE);
        mArtistBottomLineSelected.setVisibility(View.GONE);
        mVideoBottomLineSelected.setVisibility(View.GONE);

        mSearchViewPager = (ViewPager) findViewById(R.id.search_content);
        // With six pages, a limit of 6 keeps every created page attached while others are shown,
        // so each tab's list and adapter survive tab switches and onPageSelected can skip
        // reloading a tab that still has data.
        mSearchViewPager.setOffscreenPageLimit(6);
        mSearchViewPager.setAdapter(new SearchContentAdapter(this));

        // The keyword list starts in non-history mode; the rank response fills it with hot
        // keywords.
        mHotKeyAdapter = new HotKeyWordAdapter(this);
        mHotKeyAdapter.setShowIcon(false);
        mHotKeyListView.setAdapter(mHotKeyAdapter);

        // Tapping a keyword runs a full search for it. Analytics are sent only when the icon flag
        // is off, which means hot-rank or suggestion rows, not history rows.
        mHotKeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Set before searchByKeyWord puts the word into the field, so the resulting
                // onTextChanged does not post a suggestion query.
                isClickItem = true;
                String keyWord = (String) mHotKeyAdapter.getItem(position);
                searchByKeyWord(keyWord);
                if(!mHotKeyAdapter.isShowIcon()){
                    // Position is reported 1-based: tapping the first row sends "1".
                    reportGAMessage("search_autolegend",
                            mSearchKeyWord, String.valueOf(position + 1));
                }
            }
        });

        mHotKeyListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                return false;
            }
        });

        // The results area stays hidden until a search switches it on.
        mSearchResultsArea.setVisibility(View.INVISIBLE);
        // Starts empty; getSearchHistory replaces it when history is shown.
        mHotKeyWords = new ArrayList<String>();

        // Asks for hot-rank keywords as soon as the keyword list exists.
        sendGetSearchRankReq();
        //prepare view
        initTitlebarContentArea();

        // Must run after initTitlebarContentArea, because every listener it attaches goes on
        // mShortEditText, which that method creates.
        bindListener();

        // Fires for swipes and for setCurrentItem from onClick or catalog headers. Each case runs
        // only when the tab actually changes: it updates mCurrentTab first (all view helpers
        // depend on it), scrolls and restyles the tab bar, and requests data only when that tab's
        // adapter is missing or empty. Example: after a search on the songs tab, swiping to albums
        // loads albums once; swiping back to songs shows the kept list without a new request.
        mSearchViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageIndex) {
                switch (pageIndex) {
                    case GENERALTAB:
                        if (mCurrentTab != GENERALTAB) {
                            mCurrentTab = GENERALTAB;
                            showSelectedTabViewInScreen();
                            searchGeneral();
                            // showLoadingView acts on the tab just stored in mCurrentTab, so it
                            // hides the new tab's list and shows that tab's loading state.
                            if (mGeneralAdapter == null || mGeneralAdapter.isEmpty()) {
                                showLoadingView();
                                sendSearchAllByKeywordReq();
                            }
                        }
                        break;
                    case SONGTAB:
                        if (SONGTAB != mCurrentTab) {
                            mCurrentTab = SONGTAB;
                            showSelectedTabViewInScreen();
                            searchTracks();
                            if (mMusicListAdapter == null || mMusicListAdapter.isEmpty()) {
                                showLoadingView();
                                sendSearchMusicByKeywordReq();
                            }
                        }
                        break;
                    case ALBUMTAB:
                        if (ALBUMTAB != mCurrentTab) {
                            mCurrentTab = ALBUMTAB;
                            showSelectedTabViewInScreen();
                            searchAlbums();
                            if (mAlbumListAdapter == null || mAlbumListAdapter.isEmpty()) {
                                showLoadingView();
                                sendSearchAlbumByKeywordReq();
                            }
                        }
                        break;
                    case ARTISTTAB:
                        if (ARTISTTAB != mCurrentTab) {
                            mCurrentTab = ARTISTTAB;
                            showSelectedTabViewInScreen();
                            searchArtists();
                            if (mArtistListAdapter == null || mArtistListAdapter.isEmpty()) {
                                showLoadingView();
                                sendSearchArtistByKeywordReq();
                            }
                        }
                        break;
                    case PLAYLISTTAB:
                        if (PLAYLISTTAB != mCurrentTab) {
                            mCurrentTab = PLAYLISTTAB;
                            showSelectedTabViewInScreen();
                            searchPlaylists();
                            if (mPlayListAdapter == null || mPlayListAdapter.isEmpty()) {
                                showLoadingView();
                                sendSearchPlaylistByKeywordReq();
                            }
                        }
                        break;
                    case VIDEOTAB:
                        if (VIDEOTAB != mCurrentTab) {
                            mCurrentTab = VIDEOTAB;
                            showSelectedTabViewInScreen();
                            searchVideos();
                            if (mVideoListAdapter == null || mVideoListAdapter.isEmpty()) {
                                showLoadingView();
                                sendSearchVideoByKeywordReq();
                            }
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

        // Every adapter shares the page's analytics bean and the activity handler.
        mGeneralAdapter = new MusicSearchResultAdapter(this);
        mGeneralAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mGeneralAdapter.setHandler(mHandler);

        mMusicListAdapter = new MusicSearchResultAdapter(this);
        mMusicListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mMusicListAdapter.setHandler(mHandler);

        mAlbumListAdapter = new MusicSearchResultAdapter(this);
        mAlbumListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mAlbumListAdapter.setHandler(mHandler);

        mArtistListAdapter = new MusicSearchResultAdapter(this);
        mArtistListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mArtistListAdapter.setHandler(mHandler);

        mPlayListAdapter = new MusicSearchResultAdapter(this);
        mPlayListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mPlayListAdapter.setHandler(mHandler);

        mVideoListAdapter = new MusicSearchResultAdapter(this);
        mVideoListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mVideoListAdapter.setHandler(mHandler);
    }

    /**
     * Restyles the tab bar for the general tab: its underline is shown and its label is colored
     * and bolded through an HTML bold tag; every other tab gets the normal color, plain label text
     * and a hidden underline. No search is sent here. The five methods below do the same for their
     * own tab.
     */
    private void searchGeneral() {
        mGeneralBottomLineSelected.setVisibility(View.VISIBLE);
        mTrackBottomLineSelected.setVisibility(View.GONE);
        mAlbumBottomLineSelected.setVisibility(View.GONE);
        mPlaylistBottomLineSelected.setVisibility(View.GONE);
        mArtistBottomLineSelected.setVisibility(View.GONE);
        mVideoBottomLineSelected.setVisibility(View.GONE);
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mVideoBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mGeneralBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_home_search_pagetab_general) + "</b>"));
        mTrackBtn.setText(R.string.gui_home_search_pagetab_song);
        mAlbumBtn.setText(R.string.gui_home_search_pagetab_album);
        mArtistBtn.setText(R.string.gui_home_search_pagetab_artist);
        mPlaylistBtn.setText(R.string.gui_home_search_pagetab_playlist);
        mVideoBtn.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Same restyling with the songs tab selected.
     */
    private void searchTracks() {
        mGeneralBottomLineSelected.setVisibility(View.GONE);
        mTrackBottomLineSelected.setVisibility(View.VISIBLE);
        mAlbumBottomLineSelected.setVisibility(View.GONE);
        mPlaylistBottomLineSelected.setVisibility(View.GONE);
        mArtistBottomLineSelected.setVisibility(View.GONE);
        mVideoBottomLineSelected.setVisibility(View.GONE);
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mVideoBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mTrackBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_home_search_pagetab_song) + "</b>"));
        mGeneralBtn.setText(R.string.gui_home_search_pagetab_general);
        mAlbumBtn.setText(R.string.gui_home_search_pagetab_album);
        mArtistBtn.setText(R.string.gui_home_search_pagetab_artist);
        mPlaylistBtn.setText(R.string.gui_home_search_pagetab_playlist);
        mVideoBtn.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Same restyling with the artists tab selected.
     */
    private void searchArtists() {
        mGeneralBottomLineSelected.setVisibility(View.GONE);
        mTrackBottomLineSelected.setVisibility(View.GONE);
        mAlbumBottomLineSelected.setVisibility(View.GONE);
        mPlaylistBottomLineSelected.setVisibility(View.GONE);
        mArtistBottomLineSelected.setVisibility(View.VISIBLE);
        mVideoBottomLineSelected.setVisibility(View.GONE);
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mVideoBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_home_search_pagetab_artist) + "</b>"));
        mGeneralBtn.setText(R.string.gui_home_search_pagetab_general);
        mTrackBtn.setText(R.string.gui_home_search_pagetab_song);
        mAlbumBtn.setText(R.string.gui_home_search_pagetab_album);
        mPlaylistBtn.setText(R.string.gui_home_search_pagetab_playlist);
        mVideoBtn.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Same restyling with the albums tab selected.
     */
    private void searchAlbums() {
        mGeneralBottomLineSelected.setVisibility(View.GONE);
        mTrackBottomLineSelected.setVisibility(View.GONE);
        mAlbumBottomLineSelected.setVisibility(View.VISIBLE);
        mPlaylistBottomLineSelected.setVisibility(View.GONE);
        mArtistBottomLineSelected.setVisibility(View.GONE);
        mVideoBottomLineSelected.setVisibility(View.GONE);
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mVideoBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_home_search_pagetab_album) + "</b>"));
        mGeneralBtn.setText(R.string.gui_home_search_pagetab_general);
        mTrackBtn.setText(R.string.gui_home_search_pagetab_song);
        mArtistBtn.setText(R.string.gui_home_search_pagetab_artist);
        mPlaylistBtn.setText(R.string.gui_home_search_pagetab_playlist);
        mVideoBtn.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Same restyling with the playlists tab selected.
     */
    private void searchPlaylists() {
        mGeneralBottomLineSelected.setVisibility(View.GONE);
        mTrackBottomLineSelected.setVisibility(View.GONE);
        mAlbumBottomLineSelected.setVisibility(View.GONE);
        mPlaylistBottomLineSelected.setVisibility(View.VISIBLE);
        mArtistBottomLineSelected.setVisibility(View.GONE);
        mVideoBottomLineSelected.setVisibility(View.GONE);
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mVideoBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mPlaylistBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_home_search_pagetab_playlist) + "</b>"));
        mGeneralBtn.setText(R.string.gui_home_search_pagetab_general);
        mTrackBtn.setText(R.string.gui_home_search_pagetab_song);
        mArtistBtn.setText(R.string.gui_home_search_pagetab_artist);
        mAlbumBtn.setText(R.string.gui_home_search_pagetab_album);
        mVideoBtn.setText(R.string.gui_home_search_pagetab_mv);
    }

    /**
     * Same restyling with the videos tab selected.
     */
    private void searchVideos() {
        mGeneralBottomLineSelected.setVisibility(View.GONE);
        mTrackBottomLineSelected.setVisibility(View.GONE);
        mAlbumBottomLineSelected.setVisibility(View.GONE);
        mPlaylistBottomLineSelected.setVisibility(View.GONE);
        mArtistBottomLineSelected.setVisibility(View.GONE);
        mVideoBottomLineSelected.setVisibility(View.VISIBLE);
        mGeneralBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mTrackBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mPlaylistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mArtistBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mAlbumBtn.setTextColor(getResources().getColor(R.color.tab_common_normal_text));
        mVideoBtn.setTextColor(getResources().getColor(R.color.tab_common_selected_text));
        mVideoBtn.setText(Html.fromHtml("<b>" + getString(R.string.gui_home_search_pagetab_mv) + "</b>"));
        mGeneralBtn.setText(R.string.gui_home_search_pagetab_general);
        mTrackBtn.setText(R.string.gui_home_search_pagetab_song);
        mArtistBtn.setText(R.string.gui_home_search_pagetab_artist);
        mAlbumBtn.setText(R.string.gui_home_search_pagetab_album);
        mPlaylistBtn.setText(R.string.gui_home_search_pagetab_playlist);
    }

    /**
     * Tab button clicks. setCurrentItem fires onPageSelected, which does the restyling and
     * loading, so this method only moves the pager. Clicking the tab that is already selected does
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_general:
                if (mCurrentTab != GENERALTAB) {
                    mSearchViewPager.setCurrentItem(GENERALTAB);
                    mCurrentTab = GENERALTAB;
                }
                break;
            case R.id.search_tracks:
                if (SONGTAB != mCurrentTab) {
                    mSearchViewPager.setCurrentItem(SONGTAB);
                    mCurrentTab = SONGTAB;
                }
                break;
            case R.id.search_albums:
                if (ALBUMTAB != mCurrentTab) {
                    mSearchViewPager.setCurrentItem(ALBUMTAB);
                    mCurrentTab = ALBUMTAB;
                }
                break;
            case R.id.search_artists:
                if (ARTISTTAB != mCurrentTab) {
                    mSearchViewPager.setCurrentItem(ARTISTTAB);
                    mCurrentTab = ARTISTTAB;
                }
                break;
            case R.id.search_playlists:
                if (PLAYLISTTAB != mCurrentTab) {
                    mSearchViewPager.setCurrentItem(PLAYLISTTAB);
                    mCurrentTab = PLAYLISTTAB;
                }
                break;
            case R.id.search_videos:
                if (VIDEOTAB != mCurrentTab) {
                    mSearchViewPager.setCurrentItem(VIDEOTAB);
                    mCurrentTab = VIDEOTAB;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the activity's own handler messages. Codes 1 and 2 both rerun doStartSearch with the
     * field's current text.
     */
    @Override
    protected void handleSelfMessage(Message msg) {
        switch (msg.what) {
            case 1:
                doStartSearch();
                break;
            case 2:
                doStartSearch();
                break;
            // Suggestion requests are debounced: a message posted for "ab" is dropped if the field
            // already holds "abc" when it runs. Nothing is sent for an empty keyword or while a
            // submitted search has set isClickItem.
            case SEARCH_THINK_KEYWORK_MSG:
                String tempSearchKey = msg.obj.toString();
                if (mSearchKeyWord.equals(tempSearchKey) && !StringUtil.isNullOrEmpty(mSearchKeyWord)
                        && !isClickItem) {
                    sendAssociateQuery();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard is hidden before the base class handles back.
     */
    @Override
    protected void onBackClick() {
        hideSoftInputFromWindow(this, mShortEditText);
        super.onBackClick();
    }

    /**
     * Called from every tab's error view. It shows the loading state and resends only the current
     * tab's request with the stored keyword.
     */
    @Override
    protected void retryData() {
        showLoadingView();
        switch (mCurrentTab) {
            case GENERALTAB:
                sendSearchAllByKeywordReq();
                break;
            case SONGTAB:
                sendSearchMusicByKeywordReq();
                break;
            case ALBUMTAB:
                sendSearchAlbumByKeywordReq();
                break;
            case ARTISTTAB:
                sendSearchArtistByKeywordReq();
                break;
            case PLAYLISTTAB:
                sendSearchPlaylistByKeywordReq();
                break;
            case VIDEOTAB:
                sendSearchVideoByKeywordReq();
                break;
            default:
                break;
        }
    }

    /**
     * Puts the search field layout into the title bar. The hint comes from configuration only when
     * non-empty; otherwise the layout's own hint stays. The search button starts a search, the
     * clear icon resets the screen, and tapping an empty field shows history.
     */
    private void initTitlebarContentArea() {
        RelativeLayout titleLayout = (RelativeLayout) View
                .inflate(this, R.layout.widget_titlebar_search_layout, null);
        String titleHint = ConfigMgr.getInstance().getString("search_hint_tips");
        mShortEditText = (EditText) titleLayout.findViewById(R.id.search_field);
        mSearchBtn = (TextView) titleLayout.findViewById(R.id.search_btn);
        // An empty or missing configured hint leaves the layout's default hint in place.
        if (!StringUtil.isNullOrEmpty(titleHint)) {
            mShortEditText.setHint(titleHint);
        }

        mSearchBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagefield_search), mSearchKeyWord) {
            @Override
            public void onClick(View v) {
                doStartSearch();
            }
        });

        mClearKeywords = (ImageButton) titleLayout.findViewById(R.id.search_del_icon);
        mClearKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSearchInfo();
            }
        });

        mShortEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With text in the field, a tap only places the cursor; history is shown only for
                // an empty field.
                if (TextUtils.isEmpty(mShortEditText.getText())) {
                    getSearchHistory();
                }

            }
        });

        ViewGroup view = (ViewGroup) findViewById(R.id.title_search_view);
        view.setVisibility(View.VISIBLE);
        // Old content of the title container is removed first, so it holds only the search layout.
        view.removeAllViews();
        view.addView(titleLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * For create general view
     *
     * @return view which is for general result
     */
    public View initGeneralResultView() {
        Logger.d(TAG, "initGeneralResultView");
        // The page is built once; later calls return the cached view. Building it twice would add
        // the same exception widget view to a second parent.
        if (mGeneralView == null) {

            mGeneralView = inflater.inflate(R.layout.view_search_content, null);
            mGeneralListView = (PageableListView) mGeneralView.findViewById(R.id.music_search_list);
            mGeneralExceptionView = (RelativeLayout) mGeneralView.findViewById(R.id.exception_view);
            // The general exception widget view joins this page here; until then, showing states
            // on that widget has no visible page to appear in.
            mGeneralExceptionView.addView(generalExceptionWidgetView, lp);

            // Makes the list visible and clears the widget state, but only for whatever tab is
            // current when the page is built.
            hideAllExceptionView();
            mGeneralListView.setAdapter(mGeneralAdapter);
            mGeneralListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Rows are SearchResultData entries from setResultData, so the row type
                    // decides what a tap does.
                    SearchResultData resultInfo = (SearchResultData) mGeneralAdapter.getItem(position);
                    // Catalog headers hold the same tab label strings that setResultData puts in
                    // them, so an equals match maps a header to its tab.
                    switch (resultInfo.dataType) {
                        case catalog:
                            // A catalog header switches to the matching tab
                            if (resultInfo.mCatalogName.equals(getString(R.string.gui_home_search_pagetab_song))) {
                                mSearchViewPager.setCurrentItem(SONGTAB);
                            } else if (resultInfo.mCatalogName.equals(
                                    getString(R.string.gui_home_search_pagetab_album))) {
                                mSearchViewPager.setCurrentItem(ALBUMTAB);
                            } else if (resultInfo.mCatalogName.equals(
                                    getString(R.string.gui_home_search_pagetab_playlist))) {
                                mSearchViewPager.setCurrentItem(PLAYLISTTAB);
                            } else if (resultInfo.mCatalogName.equals(
                                    getString(R.string.gui_home_search_pagetab_artist))) {
                                mSearchViewPager.setCurrentItem(ARTISTTAB);
                            } else if (resultInfo.mCatalogName.equals(
                                    getString(R.string.gui_home_search_pagetab_mv))) {
                                mSearchViewPager.setCurrentItem(VIDEOTAB);
                            }
                            break;
                        // Opens the artist detail screen with id, name and the 600-size picture
                        // URL. The reported position counts header rows: with a song header at 0,
                        // five songs at 1 to 5 and an album header at 6, the first album row is
                        // position 7 and is reported as "8".
                        case singer:
                            ArtistInfo artistInfo = resultInfo.mArtistInfo;
                            String singerId = artistInfo.getArtistID();
                            String singerName = artistInfo.getArtistName();
                            String singerPhotoUrl = AppTool.get600ImageUrl(artistInfo.getPictureInfo());
                            Intent intent = new Intent(MusicSearchActivity.this, SingerDetailActivity.class);
                            intent.putExtra("key_singer_id", singerId);
                            intent.putExtra("key_singer_name", singerName);
                            intent.putExtra("key_singer_photourl", singerPhotoUrl);
                            reportGAMessage("searchresult_click", "artist:" + singerName,
                                    String.valueOf(position + 1));
                            startActivity(intent);
                            break;
                        // Opens the album detail screen with the same extras the album tab sends.
                        case album:
                            AlbumInfo albumInfo = resultInfo.mAlbumInfo;
                            String albumId = albumInfo.getAlbumCode();
                            String albumName = albumInfo.getAlbumName();
                            String albumPhotoUrl = AppTool.get600ImageUrl(albumInfo.getPictureInfo());
                            Intent intent1 = new Intent(MusicSearchActivity.this, AlbumDetailActivity.class);
                            intent1.putExtra("key_album_id", albumId);
                            intent1.putExtra("key_album_name", albumName);
                            intent1.putExtra("key_album_photourl", albumPhotoUrl);
                            reportGAMessage("searchresult_click", "album:" + albumName,
                                    String.valueOf(position + 1));
                            startActivity(intent1);
                            break;
                        // Playlist rows open the list detail screen marked with the musiclist list
                        // type, matching the playlist tab.
                        case playlist:
                            SimplePlayList simplePlayList = resultInfo.mPlaylistInfo;
                            String listId = simplePlayList.getPlayListID();
                            String listName = simplePlayList.getPlayListName();
                            String listPhotoUrl = AppTool.get600ImageUrl(simplePlayList.getPictureInfo());
                            Intent intent2 = new Intent(MusicSearchActivity.this, ListDetailActivity.class);
                            intent2.putExtra("key_list_id", listId);
                            intent2.putExtra("key_list_name", listName);
                            intent2.putExtra("key_list_photourl", listPhotoUrl);
                            intent2.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
                            reportGAMessage("searchresult_click", "playlist:" + listName,
                                    String.valueOf(position + 1));
                            startActivity(intent2);
                            break;
                        // Plays the song inside the general adapter's play list, so playback
                        // continues through that list.
                        case music:
                            MusicContent musicContent = resultInfo.mMusicInfo.getMusicContent();
                            doPlay(musicContent, mGeneralAdapter);
                            if (musicContent != null) {
                                reportGAMessage("searchresult_click",
                                        "song:" + musicContent.getMusicName(), String.valueOf(position + 1));
                            }
                            break;
                        // Videos open the MV player only when the network is not roaming; when
                        // roaming, a dialog is shown instead. The content is passed to the player
                        // as a JSON string.
                        case video:
                            MusicContent videoContent = resultInfo.mVideoInfo;
                            if (videoContent == null) {
                                Logger.d(TAG, "initGeneralResultView , videoContent is null");
                                break;
                            }
                            boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(MusicSearchActivity.this);
                            if (isRoaming) {
                                DialogUtil.showNotInSpinnrAreaDialog(MusicSearchActivity.this,
                                        GABean.genDialogBtnGA(getGAEventPage(), null));
                            } else {
                                Intent intent3 = new Intent(MusicSearchActivity.this,
                                        PlayerMVActivity.class);
                                intent3.putExtra("key_musiccontent",
                                        JsonUtil.musicContentToStr(videoContent));
                                if (videoContent != null) {
                                    reportGAMessage("searchresult_click",
                                            "song:" + videoContent.getMusicName(),
                                            String.valueOf(position + 1));
                                }
                                startActivity(intent3);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

            // Any touch on the results hides the keyboard without consuming the event.
            mGeneralListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    return false;
                }
            });
        }

        return mGeneralView;
    }

    /**
     * Scrolls the tab bar so the selected tab's area is shown. The requested rectangle starts at
     * the tab's top-left corner and is as wide as the screen minus 20 dp (converted to pixels) and
     * as tall as the bar's bottom coordinate. For example, if the screen is 1080 px wide and 20 dp
     * is 60 px, the rectangle is 1020 px wide. The scroll is animated because immediate is false.
     */
    private void showSelectedTabViewInScreen() {
        int exceptionTab = ImageUtil.dip2px(this, 20);
        Rect rect = new Rect(0, 0,
                ScreenUtil.getInstance().getScreenWidth() - exceptionTab, searchBarView.getBottom());
        switch (mCurrentTab) {
            case GENERALTAB:
                searchBarView.requestChildRectangleOnScreen(mGeneralTabView, rect, false);
                break;
            case SONGTAB:
                searchBarView.requestChildRectangleOnScreen(mTrackTabView, rect, false);
                break;
            case ALBUMTAB:
                searchBarView.requestChildRectangleOnScreen(mAlbumTabView, rect, false);
                break;
            case ARTISTTAB:
                searchBarView.requestChildRectangleOnScreen(mArtistTabView, rect, false);
                break;
            case PLAYLISTTAB:
                searchBarView.requestChildRectangleOnScreen(mPlaylistTabView, rect, false);
                break;
            case VIDEOTAB:
                searchBarView.requestChildRectangleOnScreen(mVideoTabView, rect, false);
                break;
            default:
                break;
        }
    }

    /**
     * For create Music result view
     *
     * @return view which is for Music search result
     */
    public View initMusicResultView() {

        // Builds the songs page once, like the general page. Its load-more listener asks the
        // stored fetcher for the next page.
        if (mTrackView == null) {
            mTrackView = inflater.inflate(R.layout.view_search_content, null);
            mTrackListView = (PageableListView) mTrackView.findViewById(R.id.music_search_list);
            mTrackExceptionView = (RelativeLayout) mTrackView.findViewById(R.id.exception_view);

            mTrackExceptionView.addView(trackExceptionWidgetView, lp);
            hideAllExceptionView();

            mTrackListView.setAdapter(mMusicListAdapter);
            mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // A row with no music data is logged and still passed on to doPlay as null.
                    SearchResultData resultInfo = (SearchResultData) mMusicListAdapter.getItem(position);
                    MusicContent musicContent = null;
                    if (resultInfo != null && resultInfo.mMusicInfo != null) {
                        musicContent = resultInfo.mMusicInfo.getMusicContent();
                    } else {
                        Logger.d(TAG, "Data is exception, music content is null.");
                    }
                    doPlay(musicContent, mMusicListAdapter);
                    if (musicContent != null) {
                        reportGAMessage("searchresult_click",
                                "song:" + musicContent.getMusicName(), String.valueOf(position + 1));
                    }
                }
            });

            mTrackListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    return false;
                }
            });

            // Reached when the list asks for more rows. Nothing happens until the first songs
            // response has stored mMusicDataFetcher; after that, each call delivers the next page
            // through a new callback bound to the activity's hoster.
            mTrackListView.setListener(new PageableListView.PageableListViewListener() {

                @Override
                public void onLoadMore() {
                    if (mMusicDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                    } else {
                        mMusicDataFetcher.fetch(new MusicHostedDataFetchingCallback(hoster));
                    }
                }
            });
        }

        return mTrackView;
    }

    /**
     * For create Album result view
     *
     * @return view which is for Album search result
     */
    public View initAlbumResultView() {
        // Albums page, built once. Taps open album details and load-more pages through
        // mAlbumDataFetcher.
        if (mAlbumView == null) {
            mAlbumView = inflater.inflate(R.layout.view_search_content, null);
            mAlbumListView = (PageableListView) mAlbumView.findViewById(R.id.music_search_list);
            mAlbumExceptionView = (RelativeLayout) mAlbumView.findViewById(R.id.exception_view);

            mAlbumExceptionView.addView(albumExceptionWidgetView, lp);
            hideAllExceptionView();

            mAlbumListView.setAdapter(mAlbumListAdapter);
            mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Album rows always carry mAlbumInfo, because the album tab's adapter only
                    // gets album entries from setResultData.
                    SearchResultData resultInfo = (SearchResultData) mAlbumListAdapter.getItem(position);
                    AlbumInfo albumInfo = resultInfo.mAlbumInfo;
                    String albumId = albumInfo.getAlbumCode();
                    String albumName = albumInfo.getAlbumName();
                    String albumPhotoUrl = AppTool.get600ImageUrl(albumInfo.getPictureInfo());
                    Intent intent = new Intent(MusicSearchActivity.this, AlbumDetailActivity.class);
                    intent.putExtra("key_album_id", albumId);
                    intent.putExtra("key_album_name", albumName);
                    intent.putExtra("key_album_photourl", albumPhotoUrl);
                    reportGAMessage("searchresult_click", "album:" + albumName,
                            String.valueOf(position + 1));
                    startActivity(intent);
                }
            });

            mAlbumListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    return false;
                }
            });

            mAlbumListView.setListener(new PageableListView.PageableListViewListener() {

                @Override
                public void onLoadMore() {
                    if (mAlbumDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                    } else {
                        mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
                    }
                }
            });
        }

        return mAlbumView;
    }

    /**
     * For create Artist result view
     *
     * @return view which is for Artist search result
     */
    public View initArtistResultView() {
        // Artists page, built once. Taps open singer details and load-more pages through
        // mArtistDataFetcher.
        if (mArtistView == null) {
            mArtistView = inflater.inflate(R.layout.view_search_content, null);
            mArtistListView = (PageableListView) mArtistView.findViewById(R.id.music_search_list);
            mArtistExceptionView = (RelativeLayout) mArtistView.findViewById(R.id.exception_view);

            mArtistExceptionView.addView(artistExceptionWidgetView, lp);
            hideAllExceptionView();

            mArtistListView.setAdapter(mArtistListAdapter);
            mArtistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    SearchResultData resultInfo = (SearchResultData) mArtistListAdapter.getItem(position);
                    ArtistInfo artistInfo = resultInfo.mArtistInfo;
                    String singerId = artistInfo.getArtistID();
                    String singerName = artistInfo.getArtistName();
                    String singerPhotoUrl = AppTool.get600ImageUrl(artistInfo.getPictureInfo());
                    Intent intent = new Intent(MusicSearchActivity.this, SingerDetailActivity.class);
                    intent.putExtra("key_singer_id", singerId);
                    intent.putExtra("key_singer_name", singerName);
                    intent.putExtra("key_singer_photourl", singerPhotoUrl);
                    reportGAMessage("searchresult_click", "artist:" + singerName,
                            String.valueOf(position + 1));
                    startActivity(intent);
                }
            });

            mArtistListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    return false;
                }
            });

            mArtistListView.setListener(new PageableListView.PageableListViewListener() {

                @Override
                public void onLoadMore() {
                    if (mArtistDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mArtistDataFetcher is null");
                    } else {
                        mArtistDataFetcher.fetch(new ArtistHostedDataFetchingCallback(hoster));
                    }
                }
            });
        }

        return mArtistView;
    }

    /**
     * For create Playlist result view
     *
     * @return view which is for Playlist search result
     */
    public View initPlaylistResultView() {
        // Playlists page, built once. Taps open list details and load-more pages through
        // mPlayListDataFetcher.
        if (mPlaylistView == null) {
            mPlaylistView = inflater.inflate(R.layout.view_search_content, null);
            mPlaylistListView = (PageableListView) mPlaylistView.findViewById(R.id.music_search_list);
            mPlaylistExceptionView = (RelativeLayout) mPlaylistView.findViewById(R.id.exception_view);

            mPlaylistExceptionView.addView(playlistExceptionWidgetView, lp);
            hideAllExceptionView();

            mPlaylistListView.setAdapter(mPlayListAdapter);
            mPlaylistListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    SearchResultData resultInfo = (SearchResultData) mPlayListAdapter.getItem(position);
                    SimplePlayList simplePlayList = resultInfo.mPlaylistInfo;
                    String listId = simplePlayList.getPlayListID();
                    String listName = simplePlayList.getPlayListName();
                    String listPhotoUrl = AppTool.get600ImageUrl(simplePlayList.getPictureInfo());
                    Intent intent2 = new Intent(MusicSearchActivity.this, ListDetailActivity.class);
                    intent2.putExtra("key_list_id", listId);
                    intent2.putExtra("key_list_name", listName);
                    intent2.putExtra("key_list_photourl", listPhotoUrl);
                    // The list type tells the detail screen to treat the id as a music list; the
                    // same value is sent from the general tab.
                    intent2.putExtra("key_list_type", IMusicLogic.ListType.musiclist.value());
                    reportGAMessage("searchresult_click", "playlist:" + listName,
                            String.valueOf(position + 1));
                    startActivity(intent2);
                }
            });

            mPlaylistListView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    return false;
                }
            });

            mPlaylistListView.setListener(new PageableListView.PageableListViewListener() {

                @Override
                public void onLoadMore() {
                    if (mPlayListDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mPlayListDataFetcher is null");
                    } else {
                        mPlayListDataFetcher.fetch(new PlaylistHostedDataFetchingCallback(hoster));
                    }
                }
            });
        }

        return mPlaylistView;
    }

    /**
     * For create Video result view
     *
     * @return view which is for Video search result
     */
    public View initVideoResultView() {

        // Videos page, built once. Taps open the MV player unless the network is roaming, and
        // load-more pages through mVideoDataFetcher.
        if (mVideoView == null) {
            mVideoView = inflater.inflate(R.layout.view_search_content, null);
            mVideoListView = (PageableListView) mVideoView.findViewById(R.id.music_search_list);
            mVideoExceptionView = (RelativeLayout) mVideoView.findViewById(R.id.exception_view);

            mVideoExceptionView.addView(videoExceptionWidgetView, lp);
            hideAllExceptionView();

            mVideoListView.setAdapter(mVideoListAdapter);
            mVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    SearchResultData resultInfo = (SearchResultData) mVideoListAdapter.getItem(position);
                    MusicContent videoContent = resultInfo.mVideoInfo;
                    if (videoContent == null) {
                        Logger.d(TAG, "initVideoResultView , videoContent is null");
                        return;
                    }
                    // Roaming shows the not-in-area dialog instead of starting the player.
                    boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(MusicSearchActivity.this);
                    if (isRoaming) {
                        DialogUtil.showNotInSpinnrAreaDialog(MusicSearchActivity.this,
                                GABean.genDialogBtnGA(getGAEventPage(), null));
                    } else {
                        Intent intent = new Intent(MusicSearchActivity.this,
                                PlayerMVActivity.class);
                        intent.putExtra("key_musiccontent",
                                JsonUtil.musicContentToStr(videoContent));
                        if (videoContent != null) {
                            reportGAMessage("searchresult_click",
                                    "song:" + videoContent.getMusicName(), String.valueOf(position + 1));
                        }
                        startActivity(intent);
                    }
                }
            });

            mVideoListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    return false;
                }
            });

            mVideoListView.setListener(new PageableListView.PageableListViewListener() {

                @Override
                public void onLoadMore() {
                    if (mVideoDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mVideoDataFetcher is null");
                    } else {
                        mVideoDataFetcher.fetch(new MvHostedDataFetchingCallback(hoster));
                    }
                }
            });
        }

        return mVideoView;
    }

    /**
     * Sends one analytics event. Across this file the action names the item (for example "album:"
     * plus its name) and the label is the 1-based row position.
     */
    protected void reportGAMessage(String eventId, String eventAction, String eventLabel) {
        GATool.submitEvent(eventId, eventAction, eventLabel);
    }

    /**
     * Builds a play list from everything the adapter can play, starting at the tapped song, and
     * hands it to the player logic. indexOf compares with equals; a song that is not in the list
     * gives an index of -1.
     */
    public void doPlay(MusicContent musicContent, MusicSearchResultAdapter resultAdapter) {
        List<MusicContent> playList = resultAdapter.getPlayList();
        int pos = playList.indexOf(musicContent);
        if (playList != null && playList.size() > 0) {
            // The empty string is the play list's name argument, and pos is where playback starts.
            MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent("", playList, pos);
            mPlayerLogic.playMusic(musicPlayList);
        }
    }

    /**
     * Shows saved history in the keyword list. History is stored as keywords each followed by "_",
     * so "jazz_rock_" becomes the rows "jazz" and "rock"; split drops the trailing empty piece.
     * The rank header and divider are hidden so history is shown without them.
     */
    private void getSearchHistory() {
        mHotKeyWords = new ArrayList<>();

        // Hides the results area only when it is currently shown.
        if (resultView.isShown()) {
            resultView.setVisibility(View.GONE);
        }
        hotKeyView.setVisibility(View.VISIBLE);
        mHotKeyDivider.setVisibility(View.GONE);
        mHotKeyHeadTv.setVisibility(View.GONE);
        String history = ShareData.getInstance().getString("key_search_history");
        // Every string written by saveSearchHistory ends in "_", so this check passes whenever
        // history has been saved at least once.
        if (!TextUtils.isEmpty(history) && history.contains("_")) {
            List<String> keywordlist = Arrays.asList(history.split("_"));
            mHotKeyWords.addAll(keywordlist);
            mClearHistoryView.setVisibility(View.VISIBLE);
        }
        // The icon flag marks history mode; the keyword item-click listener sends no analytics
        // while it is on.
        mHotKeyAdapter.setShowIcon(true);
        mHotKeyAdapter.setData(mHotKeyWords);
        mHotKeyAdapter.notifyDataSetChanged();
        // The footer listener is replaced on each call; it clears both the shown list and the
        // stored history.
        mClearHistoryView.setOnClickListener(new SimpleOnClickListenerWithGA(getResources().getString(
                R.string.gui_home_search_pagebtn_clear_search_history), null) {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
            }
        });
    }

    /**
     * Attaches the key, focus, editor-action and text listeners to the search field; called once,
     * after the field exists.
     */
    private void bindListener() {
        mShortEditText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Logger.d(TAG, "bindListener, onEditorAction, keyCode = " + keyCode + ", event = " + event);
                // A hardware or soft Enter with text starts a search, then sets isClickItem so
                // later edits post no suggestion queries. Returning false lets the editor-action
                // listener see the same key.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    mSearchKeyWord = mShortEditText.getText().toString();
                    if (!TextUtils.isEmpty(mSearchKeyWord)) {
                        hotKeyView.setVisibility(View.GONE);
                        resultView.setVisibility(View.VISIBLE);
                        doStartSearch();
                        isClickItem = true;
                    }
                }
                return false;
            }
        });

        // Gaining focus with text moves the cursor to the end; gaining focus with an empty field
        // shows history; losing focus hides the keyboard.
        mShortEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.d(TAG, "bindListener, onFocusChange, hasFocus = " + hasFocus);
                int size = mShortEditText.getText().length();
                mSearchKeyWord = mShortEditText.getText().toString();
                if (hasFocus && size > 0) {
                    mShortEditText.setSelection(size);
                } else if (hasFocus) {
                    getSearchHistory();
                } else {
                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                }
            }
        });

        // Returning true consumes an editor action. An IME search with an empty field keeps focus
        // and keeps the keyboard up. Send or Enter hides the keyboard and returns true only when
        // there is text. This listener starts no search itself; searches start from the key
        // listener, the search button or a keyword tap.
        mShortEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.d(TAG, "bindListener, onEditorAction, actionId = " + actionId + ", event = " + event);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchKeyWord = mShortEditText.getText().toString();
                    if (StringUtil.isNullOrEmpty(mSearchKeyWord)) {
                        mShortEditText.requestFocus();
                        showSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                        return true;
                    }
                }

                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                    mSearchKeyWord = mShortEditText.getText().toString();
                    if (StringUtil.isNullOrEmpty(mSearchKeyWord)) {
                        mShortEditText.requestFocus();
                        showSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);
                        return false;
                    } else {
                        return true;
                    }
                }
                return false;
            }
        });
        // Watches edits to drive suggestions and the clear icon.
        mShortEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int size = mShortEditText.getText().length();
                // Stored trimmed, so a suggestion query for "  ab " is sent as "ab", and
                // handleSelfMessage compares against the same trimmed value.
                mSearchKeyWord = mShortEditText.getText().toString().trim();
                Logger.d(TAG, "bindListener, onTextChanged, currentKeywords = " + mSearchKeyWord);
                // Suggestions are requested only for non-empty text and only when no submitted
                // search has set isClickItem.
                if (size > 0 && !isClickItem) {
                    mClearKeywords.setVisibility(View.VISIBLE);
                    //search from webservice
                    Message message = mHandler.obtainMessage(SEARCH_THINK_KEYWORK_MSG, mSearchKeyWord);
                    // The 10 ms delay lets handleSelfMessage drop a message whose keyword has been
                    // replaced by a later edit inside that window.
                    mHandler.sendMessageDelayed(message, 10);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.d(TAG, "bindListener, afterTextChanged");
                // When the field becomes empty, either through typing or clearSearchInfo, the
                // keyword area switches back to history.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    mClearKeywords.setVisibility(View.GONE);
                    getSearchHistory();
                } else {
                    mClearKeywords.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows the soft keyboard for the given edit text.
     *
     * @param context
     * @param editText
     */
    private void showSoftInputFromWindow(Context context, EditText editText) {
        // Focus is moved to the field first so the input method opens for it.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Hides the soft keyboard of the given edit text.
     *
     * @param context
     * @param editText
     */
    private void hideSoftInputFromWindow(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding works through the field's window token, so it does not depend on which view has
        // focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * Resets to the keyword view. hideEmptyView runs first so the current tab's list is visible
     * again on the next search. Emptying the text also fires afterTextChanged, which loads
     * history. The keyboard is then reopened on the field.
     */
    private void clearSearchInfo() {
        Logger.d(TAG, "clearSearchInfo");
        hideEmptyView();
        mSearchKeyWord = "";
        if (!TextUtils.isEmpty(mShortEditText.getText())) {
            mShortEditText.setText("");
        }
        hotKeyView.setVisibility(View.VISIBLE);
        mHotKeyDivider.setVisibility(View.GONE);
        mHotKeyHeadTv.setVisibility(View.GONE);
        resultView.setVisibility(View.GONE);
        mHotKeyListView.setVisibility(View.VISIBLE);
        mHotKeyAdapter.setShowIcon(true);
        mHotKeyAdapter.notifyDataSetChanged();
        showSoftInputFromWindow(this, mShortEditText);
    }

    /**
     * Empties the in-memory list the adapter is showing, switches the adapter out of history mode,
     * hides the footer and deletes the stored history string.
     */
    private void clearSearchHistory() {
        Logger.d(TAG, "clearSearchHistory");
        mHotKeyWords.clear();
        mHotKeyAdapter.setShowIcon(false);
        mHotKeyAdapter.setData(mHotKeyWords);
        mHotKeyAdapter.notifyDataSetChanged();
        mClearHistoryView.setVisibility(View.GONE);
        ShareData.getInstance().removeString(
                "key_search_history");
    }

    /**
     * If the launching intent carries a keyword, this focuses the field and searches for it 200 ms
     * later, using a Handler created here. Unlike a keyword tap, isClickItem is not set first.
     */
    @Override
    protected void initData() {
        final String keyWord = getIntent().getStringExtra(KEY_SEARCH_WORD);
        if (!StringUtil.isNullOrEmpty(keyWord)) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mShortEditText.requestFocus();
                    searchByKeyWord(keyWord);

                }
            }, 200);
        }
    }

    /**
     * Keeps history most-recent-first without duplicates, with no limit on how many entries it
     * keeps. Example: stored "rock_jazz_" and a search for "jazz" gives [rock, jazz], then [rock]
     * after the remove, then [jazz, rock], which is saved as "jazz_rock_".
     */
    private void saveSearchHistory() {
        List<String> keylist = null;
        String savedStr = ShareData.getInstance()
                .getString("key_search_history");
        if (!TextUtils.isEmpty(savedStr) && savedStr.contains("_")) {
            keylist = new ArrayList<>(Arrays.asList(savedStr.split("_")));

            // Removes an earlier copy so the keyword appears only once, at the front.
            if (keylist.contains(mSearchKeyWord)) {
                keylist.remove(mSearchKeyWord);
            }
        } else {
            keylist = new ArrayList<>();
        }

        keylist.add(0, mSearchKeyWord);
        StringBuffer sb = new StringBuffer();
        for (String keyword : keylist) {
            sb.append(keyword + "_");
        }
        ShareData.getInstance().saveString(
                "key_search_history", sb.toString(),
                true, false);
    }

    /**
     * Loads hot-rank keywords. On success with data, info[0] is read as a list of ContentsInfo and
     * their keywords are shown with the number flag on and the icon flag off. On failure, an
     * account-kicked-out result gets a normal toast and any other error only a debug-build toast,
     * then the base class checks for a kicked-out account.
     */
    private void sendGetSearchRankReq() {
        mMusicLogic.getSearchRank(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        // The field is made focusable when this response arrives, whatever its
                        // result.
                        mShortEditText.setFocusable(true);
                        mShortEditText.setFocusableInTouchMode(true);
                        List<ContentsInfo> contentsInfoList;
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (commonOutput.success) {
                            contentsInfoList = new ArrayList<>();
                            if (info != null && info.length > 0) {
                                hideAllExceptionView();
                                // The results area is hidden only when the keyword area is
                                // showing; if a search has already hidden the keywords, the
                                // response just fills the list.
                                if(!hotKeyView.isShown()){
                                    Logger.d(TAG, "Hot key view has already been hided");
                                }else{
                                    resultView.setVisibility(View.GONE);
                                }
                                contentsInfoList.addAll((List<ContentsInfo>) info[0]);
                                Logger.d(TAG, "onFetch, playlistLst size is " + contentsInfoList.size());
                                List<String> hotKeys = new ArrayList<String>();
                                for(ContentsInfo contentsInfo : contentsInfoList) {
                                    hotKeys.add(contentsInfo.getKeyWord());
                                }
                                mHotKeyAdapter.setShowNumber(true);
                                mHotKeyAdapter.setShowIcon(false);
                                mHotKeyAdapter.setData(hotKeys);
                                mHotKeyAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                                ToastUtil.showToast(commonOutput);
                            } else {
                                ToastUtil.showToastForDebugVersion(commonOutput);
                            }
                            handleAccountKickedout((CommonOutput) output);
                        }
                    }
                }));
    }

    /**
     * Asks for suggestions for mSearchKeyWord and replaces the keyword list with them, with the
     * number and icon flags off. An empty success or a failure clears the list and hides the
     * history footer. The failure path also shows a toast and runs the kicked-out check.
     */
    private void sendAssociateQuery() {
        mMusicLogic.associateQuery(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        mShortEditText.setFocusable(true);
                        mShortEditText.setFocusableInTouchMode(true);
                        List<ContentsInfo> contentsInfoList;
                        CommonOutput commonOutput = (CommonOutput) output;
                        if (commonOutput.success) {
                            contentsInfoList = new ArrayList<>();
                            if (info != null && info.length > 0) {
                                hideAllExceptionView();
                                contentsInfoList.addAll((List<ContentsInfo>) info[0]);
                                Logger.d(TAG, "onFetch, playlistLst size is " + contentsInfoList.size());
                                List<String> hotKeys = new ArrayList<String>();
                                for(ContentsInfo contentsInfo : contentsInfoList) {
                                    hotKeys.add(contentsInfo.getKeyWord());
                                }
                                mHotKeyAdapter.setShowIcon(false);
                                mHotKeyAdapter.setShowNumber(false);
                                mHotKeyAdapter.setData(hotKeys);
                                mHotKeyAdapter.notifyDataSetChanged();
                                mClearHistoryView.setVisibility(View.GONE);
                            } else {
                                mHotKeyAdapter.setData(null);
                                mHotKeyAdapter.notifyDataSetChanged();
                                mClearHistoryView.setVisibility(View.GONE);
                                return;
                            }
                        } else {
                            if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                                ToastUtil.showToast(commonOutput);
                            } else {
                                ToastUtil.showToastForDebugVersion(commonOutput);
                            }
                            mHotKeyAdapter.setData(null);
                            mHotKeyAdapter.notifyDataSetChanged();
                            mClearHistoryView.setVisibility(View.GONE);
                            handleAccountKickedout((CommonOutput) output);
                        }
                        // Ends the suppression started by a submitted search or a keyword tap.
                        isClickItem = false;
                    }
                }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
    }

    /**
     * General search. It runs only for a non-empty keyword, saves that keyword to history, and
     * sets isClickItem until results arrive. The response is used only if the general tab is still
     * selected.
     */
    private void sendSearchAllByKeywordReq() {
        if (!StringUtil.isNullOrEmpty(mSearchKeyWord)) {
            saveSearchHistory();
            isClickItem = true;
            mMusicLogic.searchAllByKeyword(new CommonInput(TAG,
                    new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output,
                                             Object... info) {
                            if (mCurrentTab == GENERALTAB) {
                                CommonOutput commonOutput = (CommonOutput) output;
                                hideAllExceptionView();
                                if (commonOutput.success) {
                                    if (info != null && info.length > 0) {
                                        mGeneralListView.onLoadMoreFinish();
                                        List<MusicContent> musicLst = null;
                                        List<ArtistInfo> artistLst = null;
                                        List<AlbumInfo> albumLst = null;
                                        List<SimplePlayList> musiclistLst = null;
                                        List<MusicContent> videoLst = null;
                                        // info holds songs, artists, albums, playlists and videos
                                        // at indexes 0 to 4. A null slot leaves that category
                                        // null, and setResultData then skips it.
                                        if (info[0] != null) {
                                            musicLst = new ArrayList<>();
                                            musicLst.addAll((List<MusicContent>) info[0]);
                                        }
                                        if (info[1] != null) {
                                            artistLst = new ArrayList<>();
                                            artistLst.addAll((List<ArtistInfo>) info[1]);
                                        }
                                        if (info[2] != null) {
                                            albumLst = new ArrayList<>();
                                            albumLst.addAll((List<AlbumInfo>) info[2]);
                                        }
                                        if (info[3] != null) {
                                            musiclistLst = new ArrayList<>();
                                            musiclistLst.addAll((List<SimplePlayList>) info[3]);
                                        }
                                        if (info[4] != null) {
                                            videoLst = new ArrayList<>();
                                            videoLst.addAll((List<MusicContent>) info[4]);
                                        }
                                        // setResultData takes videos before playlists, so the last
                                        // two lists are passed in that order.
                                        setResultData(musicLst, artistLst, albumLst, videoLst, musiclistLst,
                                                false, true);
                                    } else {
                                        showEmptyView();
                                    }
                                } else {
                                    // A connection error shows the error view only when nothing is
                                    // listed. Any other failure shows a debug toast, and the empty
                                    // view only when nothing is listed.
                                    if (commonOutput.connErr) {
                                        if (mGeneralAdapter == null || mGeneralAdapter.isEmpty()) {
                                            showErrorView();
                                        }
                                    } else {
                                        ToastUtil.showToastForDebugVersion(commonOutput);
                                        if (mGeneralAdapter == null || mGeneralAdapter.isEmpty()) {
                                            showEmptyView();
                                        }
                                    }
                                }
                            }
                        }
                    }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
        }
    }

    /**
     * Songs search. The response carries a DataFetcher, which is stored so load-more can reuse it,
     * and its first page is requested at once. Unlike the general search, the tab searches do not
     * save history.
     */
    private void sendSearchMusicByKeywordReq() {
        mMusicLogic.searchMusicsByKeyword(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        mMusicDataFetcher.fetch(new MusicHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
    }

    /**
     * Albums search; the response's fetcher is stored and asked for its first page, like the songs
     * search.
     */
    private void sendSearchAlbumByKeywordReq() {
        mMusicLogic.searchAlbumsByKeyword(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                        mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
    }

    /**
     * Artists search; the fetcher is stored and its first page requested.
     */
    private void sendSearchArtistByKeywordReq() {
        mMusicLogic.searchArtistsByKeyword(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mArtistDataFetcher = (DataFetcher<ArtistInfo>) commonOutput.dataFetcher;
                        mArtistDataFetcher.fetch(new ArtistHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
    }

    /**
     * Playlists search; the fetcher is stored and its first page requested.
     */
    private void sendSearchPlaylistByKeywordReq() {
        mMusicLogic.searchMusiclistsByKeyword(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mPlayListDataFetcher = (DataFetcher<SimplePlayList>) commonOutput.dataFetcher;
                        mPlayListDataFetcher.fetch(new PlaylistHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
    }

    /**
     * Videos search; the fetcher is stored and its first page requested.
     */
    private void sendSearchVideoByKeywordReq() {
        mMusicLogic.searchMusicvideosByKeyword(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output,
                                         Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mVideoDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        mVideoDataFetcher.fetch(new MvHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(mSearchKeyWord), mSearchKeyWord);
    }

    /**
     * Wraps each song in a MusicItemData, the row type used for songs. Null or empty input returns
     * an empty list, never null.
     */
    private List<MusicItemData> setData(List<MusicContent> dataLst) {
        List<MusicItemData> itemDataLst = new ArrayList<>();
        if (dataLst == null || dataLst.isEmpty()) {
            return itemDataLst;
        }
        for (MusicContent musicContent : dataLst) {
            MusicItemData itemData = new MusicItemData();
            itemData.setMusicContent(musicContent);
            itemDataLst.add(itemData);
        }

        return itemDataLst;
    }

    /**
     * Receives each page of song results. Results are ignored once the songs tab is no longer
     * selected. On success the page goes to setResultData along with the fetcher's hasMore flag;
     * on failure, errors on later pages toast while the existing rows stay visible.
     */
    private class MusicHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public MusicHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            if (SONGTAB != mCurrentTab) {
                return;
            }

            hideAllExceptionView();
            // Ends the list's load-more state before the result is handled, on success or failure.
            mTrackListView.onLoadMoreFinish();
            if (output.success) {
                List<MusicContent> musicLst = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    musicLst.addAll((List<MusicContent>) result);
                    Logger.d(TAG,
                            "onFetch, musicLst size is " + musicLst.size());
                    // hasMore decides whether the list keeps offering load-more for songs.
                    setResultData(musicLst, null, null, null, null,
                            mMusicDataFetcher.hasMore(), false);
                } else {
                    showEmptyView();
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG,
                            "connErr : resultCode : " + output.resultCode);
                    // A failed first page is reported through the exception view; only later pages
                    // get a toast.
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }

                    // The error view appears only when the songs list is empty. If page 3 fails,
                    // pages 1 and 2 stay on screen with a toast.
                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG,
                            "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG,
                            "serErr : resultMessage : "
                                    + output.resultMessage);

                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        // On a first-page server error, only an account-kicked-out result is shown
                        // to every user; other errors toast only in debug builds.
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }

                    // The kicked-out check runs whether or not the empty view is shown.
                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    /**
     * Page callback for albums, with the same tab check, load-more finish and error rules as the
     * songs callback, using mAlbumDataFetcher.
     */
    private class AlbumHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            if (ALBUMTAB != mCurrentTab) {
                return;
            }

            hideAllExceptionView();
            mAlbumListView.onLoadMoreFinish();
            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    albumLst.addAll((List<AlbumInfo>) result);
                    Logger.d(TAG,
                            "onFetch, albumLst size is " + albumLst.size());
                    setResultData(null, null, albumLst, null, null,
                            mAlbumDataFetcher.hasMore(), false);
                } else {
                    showEmptyView();
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG,
                            "connErr : resultCode : " + output.resultCode);
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG,
                            "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG,
                            "serErr : resultMessage : "
                                    + output.resultMessage);

                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    /**
     * Page callback for artists, same rules as the songs callback, using mArtistDataFetcher.
     */
    private class ArtistHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public ArtistHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            if (ARTISTTAB != mCurrentTab) {
                return;
            }

            hideAllExceptionView();
            mArtistListView.onLoadMoreFinish();
            if (output.success) {
                List<ArtistInfo> artistLst = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    artistLst.addAll((List<ArtistInfo>) result);
                    Logger.d(TAG,
                            "onFetch, artistLst size is " + artistLst.size());
                    setResultData(null, artistLst, null, null, null,
                            mArtistDataFetcher.hasMore(), false);
                } else {
                    showEmptyView();
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG,
                            "connErr : resultCode : " + output.resultCode);
                    if (!mArtistDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG,
                            "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG,
                            "serErr : resultMessage : "
                                    + output.resultMessage);

                    if (!mArtistDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    /**
     * Page callback for playlists, same rules as the songs callback, using mPlayListDataFetcher.
     */
    private class PlaylistHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public PlaylistHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            if (PLAYLISTTAB != mCurrentTab) {
                return;
            }

            hideAllExceptionView();
            mPlaylistListView.onLoadMoreFinish();

            if (output.success) {
                List<SimplePlayList> playlistLst = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    playlistLst.addAll((List<SimplePlayList>) result);
                    Logger.d(TAG,
                            "onFetch, playlistLst size is " + playlistLst.size());
                    setResultData(null, null, null, null, playlistLst,
                            mPlayListDataFetcher.hasMore(), false);
                } else {
                    showEmptyView();
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG,
                            "connErr : resultCode : " + output.resultCode);
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG,
                            "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG,
                            "serErr : resultMessage : "
                                    + output.resultMessage);

                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    /**
     * Page callback for videos. It follows the songs callback except that a first-page server
     * error always gets the debug-only toast, and the kicked-out check is not run here.
     */
    private class MvHostedDataFetchingCallback extends
            HostedDataFetchingCallback {

        public MvHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            if (VIDEOTAB != mCurrentTab) {
                return;
            }

            hideAllExceptionView();
            mVideoListView.onLoadMoreFinish();

            if (output.success) {
                List<MusicContent> videoLst = new ArrayList<>();
                if (result != null && !result.isEmpty()) {
                    videoLst.addAll((List<MusicContent>) result);
                    Logger.d(TAG,
                            "onFetch, videoLst size is " + videoLst.size());
                    setResultData(null, null, null, videoLst, null,
                            mVideoDataFetcher.hasMore(), false);
                } else {
                    showEmptyView();
                }
            } else {
                if (output.connErr) {
                    Logger.d(TAG,
                            "connErr : resultCode : " + output.resultCode);
                    if (!mVideoDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (isNeedShowExceptionView()) {
                        showErrorView();
                    }
                } else {
                    Logger.d(TAG,
                            "serErr : resultCode : " + output.resultCode);
                    Logger.d(TAG,
                            "serErr : resultMessage : "
                                    + output.resultMessage);

                    if (!mVideoDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }

                    if (isNeedShowExceptionView()) {
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * Turns the result lists into rows for the current tab's adapter. Sections appear in the order
     * songs, albums, artists, playlists, videos, and null or empty lists are skipped. For a
     * general search, each section gets a catalog header and is cut to 5 songs or 2 of any other
     * type: 8 songs and 3 albums become 1 + 5 + 1 + 2 = 9 rows. If no rows result, the empty view
     * is shown.
     */
    private void setResultData(List<MusicContent> songs,
                               List<ArtistInfo> singers, List<AlbumInfo> albums,
                               List<MusicContent> videos, List<SimplePlayList> playlists,
                               boolean hasMore, boolean isSearchAll) {
        // Results have arrived, so suggestion queries are allowed again, and the results area
        // replaces the keyword area.
        isClickItem = false;
        hotKeyView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);

        ArrayList<SearchResultData> resultInfos = new ArrayList<>();

        /* Songs*/
        if (songs != null && !songs.isEmpty()) {
            if (isSearchAll) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.catalog;
                resultInfo.mCatalogName = getString(R.string.gui_home_search_pagetab_song);
                resultInfos.add(resultInfo);

                if (songs.size() > 5) {
                    // subList returns a view of the first five songs.
                    songs = songs.subList(0, 5);
                }
            }

            // Songs are wrapped in MusicItemData; the other types are stored in the row as they
            // are.
            List<MusicItemData> musicItemDatas = setData(songs);
            for (MusicItemData musicItemData : musicItemDatas) {
                SearchResultData resultInfo = new SearchResultData();;
                resultInfo.dataType = SearchResultData.DataType.music;
                resultInfo.mMusicInfo = musicItemData;
                resultInfos.add(resultInfo);
            }
        }

        /* Albums */
        if (albums != null && !albums.isEmpty()) {
            if (isSearchAll) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.catalog;
                resultInfo.mCatalogName = getString(R.string.gui_home_search_pagetab_album);
                resultInfos.add(resultInfo);
                if (albums.size() > 2) {
                    albums = albums.subList(0, 2);
                }
            }

            for (AlbumInfo albumInfo : albums) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.album;
                resultInfo.mAlbumInfo = albumInfo;
                resultInfos.add(resultInfo);
            }
        }

        /* Artists */
        if (singers != null && !singers.isEmpty()) {
            if (isSearchAll) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.catalog;
                resultInfo.mCatalogName = getString(R.string.gui_home_search_pagetab_artist);
                resultInfos.add(resultInfo);
                if (singers.size() > 2) {
                    singers = singers.subList(0, 2);
                }
            }

            for (ArtistInfo artistInfo : singers) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.singer;
                resultInfo.mArtistInfo = artistInfo;
                resultInfos.add(resultInfo);
            }
        }

        /* Playlists */
        if (playlists != null && !playlists.isEmpty()) {
            if (isSearchAll) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.catalog;
                resultInfo.mCatalogName = getString(R.string.gui_home_search_pagetab_playlist);
                resultInfos.add(resultInfo);
                if (playlists.size() > 2) {
                    playlists = playlists.subList(0, 2);
                }
            }

            for (SimplePlayList playlistInfo : playlists) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.playlist;
                resultInfo.mPlaylistInfo = playlistInfo;
                resultInfos.add(resultInfo);
            }
        }

        /* Videos */
        if (videos != null && !videos.isEmpty()) {
            if (isSearchAll) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.catalog;
                resultInfo.mCatalogName = getString(R.string.gui_home_search_pagetab_mv);
                resultInfos.add(resultInfo);
                if (videos.size() > 2) {
                    videos = videos.subList(0, 2);
                }
            }

            for (MusicContent videoInfo : videos) {
                SearchResultData resultInfo = new SearchResultData();
                resultInfo.dataType = SearchResultData.DataType.video;
                resultInfo.mVideoInfo = videoInfo;
                resultInfos.add(resultInfo);
            }
        }

        if (resultInfos.size() == 0) {
            showEmptyView();
        } else {
            Logger.d(TAG, "resutlInfos : size : " + resultInfos.size());
            // The rows go to the adapter of whichever tab is current when the results arrive;
            // every caller has already checked that tab. The general list never offers load-more,
            // while each other tab takes its fetcher's hasMore.
            switch (mCurrentTab) {
                case GENERALTAB:
                    mGeneralAdapter.setData(resultInfos);
                    mGeneralListView.setHasMore(false);
                    // Tells the general adapter that its rows include catalog headers and mixed
                    // types.
                    mGeneralAdapter.setIsGeneralSearch(true);
                    break;
                case SONGTAB:
                    mMusicListAdapter.setData(resultInfos);
                    mTrackListView.setHasMore(hasMore);
                    break;
                case ALBUMTAB:
                    mAlbumListAdapter.setData(resultInfos);
                    mAlbumListView.setHasMore(hasMore);
                    break;
                case ARTISTTAB:
                    mArtistListAdapter.setData(resultInfos);
                    mArtistListView.setHasMore(hasMore);
                    break;
                case PLAYLISTTAB:
                    mPlayListAdapter.setData(resultInfos);
                    mPlaylistListView.setHasMore(hasMore);
                    break;
                case VIDEOTAB:
                    mVideoListAdapter.setData(resultInfos);
                    mVideoListView.setHasMore(hasMore);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True when the current tab's adapter has no rows, which means a failed page has nothing to
     * fall back on and the exception view should take over. Unknown tab values give false.
     */
    private boolean isNeedShowExceptionView() {
        switch (mCurrentTab) {
            case GENERALTAB:
                if (mGeneralAdapter.isEmpty()) {
                    return true;
                }
                break;
            case SONGTAB:
                if (mMusicListAdapter.isEmpty()) {
                    return true;
                }
                break;
            case ALBUMTAB:
                if (mAlbumListAdapter.isEmpty()) {
                    return true;
                }
                break;
            case ARTISTTAB:
                if (mArtistListAdapter.isEmpty()) {
                    return true;
                }
                break;
            case PLAYLISTTAB:
                if (mPlayListAdapter.isEmpty()) {
                    return true;
                }
                break;
            case VIDEOTAB:
                if (mVideoListAdapter.isEmpty()) {
                    return true;
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Makes the current tab's list visible and clears every state on that tab's widget. Other tabs
     * are left untouched.
     */
    @Override
    protected void hideAllExceptionView() {
        hideOrShowListView(View.VISIBLE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.hideAllExceptionView();
        }
        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.hideAllExceptionView();
        }
        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.hideAllExceptionView();
        }
        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.hideAllExceptionView();
        }
        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.hideAllExceptionView();
        }
        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.hideAllExceptionView();
        }
    }

    /**
     * Hides the keyword area and the current tab's list, and shows that tab's empty state with
     * this screen's icon, hint and intro. Button text and visibility come from the base class.
     */
    @Override
    protected void showEmptyView() {
        hotKeyView.setVisibility(View.GONE);
        hideOrShowListView(View.GONE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.showEmptyView(getEmptyIconResId(),
                    getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }

        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.showEmptyView(getEmptyIconResId(),
                    getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }

        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.showEmptyView(getEmptyIconResId(),
                    getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }

        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.showEmptyView(getEmptyIconResId(),
                    getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }

        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.showEmptyView(getEmptyIconResId(),
                    getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }

        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.showEmptyView(getEmptyIconResId(),
                    getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(),
                    isShowEmptyButton());
        }
    }

    /**
     * Brings the current tab's list back and removes its empty state.
     */
    @Override
    protected void hideEmptyView() {
        hideOrShowListView(View.VISIBLE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.hideEmptyView();
        }
        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.hideEmptyView();
        }
        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.hideEmptyView();
        }
        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.hideEmptyView();
        }
        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.hideEmptyView();
        }
        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.hideEmptyView();
        }
    }

    /**
     * Hides the keyword area and the current tab's list, and shows that tab's error state; tapping
     * it calls retryData.
     */
    @Override
    protected void showErrorView() {
        hotKeyView.setVisibility(View.GONE);
        hideOrShowListView(View.GONE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.showErrorView();
        }
        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.showErrorView();
        }
        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.showErrorView();
        }
        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.showErrorView();
        }
        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.showErrorView();
        }
        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.showErrorView();
        }
    }

    /**
     * Brings the current tab's list back and removes its error state.
     */
    @Override
    protected void hideErrorView() {
        hideOrShowListView(View.VISIBLE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.hideErrorView();
        }
        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.hideErrorView();
        }
        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.hideErrorView();
        }
        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.hideErrorView();
        }
        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.hideErrorView();
        }
        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.hideErrorView();
        }
    }

    /**
     * Hides the keyword area and the current tab's list, and shows the loading state on that tab's
     * widget. It is called before every request, so the old rows are never shown while new ones
     * load.
     */
    @Override
    protected void showLoadingView() {
        hotKeyView.setVisibility(View.GONE);
        hideOrShowListView(View.GONE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.showLoadingView();
        }
        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.showLoadingView();
        }
        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.showLoadingView();
        }
        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.showLoadingView();
        }
        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.showLoadingView();
        }
        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.showLoadingView();
        }
    }

    /**
     * Brings the current tab's list back and removes its loading state.
     */
    @Override
    protected void hideLoadingView() {
        hideOrShowListView(View.VISIBLE);

        if (mGeneralExceptionWidget != null && mCurrentTab == GENERALTAB) {
            mGeneralExceptionWidget.hideLoadingView();
        }
        if (mTrackExceptionWidget != null && mCurrentTab == SONGTAB) {
            mTrackExceptionWidget.hideLoadingView();
        }
        if (mAlbumExceptionWidget != null && mCurrentTab == ALBUMTAB) {
            mAlbumExceptionWidget.hideLoadingView();
        }
        if (mArtistExceptionWidget != null && mCurrentTab == ARTISTTAB) {
            mArtistExceptionWidget.hideLoadingView();
        }
        if (mPlaylistExceptionWidget != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistExceptionWidget.hideLoadingView();
        }
        if (mVideoExceptionWidget != null && mCurrentTab == VIDEOTAB) {
            mVideoExceptionWidget.hideLoadingView();
        }
    }

    /**
     * Sets visibility only on the current tab's list. A list whose page has not been built yet is
     * null and is skipped.
     */
    private void hideOrShowListView(int visible) {

        if (mGeneralListView != null && mCurrentTab == GENERALTAB) {
            mGeneralListView.setVisibility(visible);
        }
        if (mTrackListView != null && mCurrentTab == SONGTAB) {
            mTrackListView.setVisibility(visible);
        }
        if (mAlbumListView != null && mCurrentTab == ALBUMTAB) {
            mAlbumListView.setVisibility(visible);
        }
        if (mArtistListView != null && mCurrentTab == ARTISTTAB) {
            mArtistListView.setVisibility(visible);
        }
        if (mPlaylistListView != null && mCurrentTab == PLAYLISTTAB) {
            mPlaylistListView.setVisibility(visible);
        }
        if (mVideoListView != null && mCurrentTab == VIDEOTAB) {
            mVideoListView.setVisibility(visible);
        }
    }

    /**
     * Starts a search with the field's text as it stands, untrimmed. An empty field only shows a
     * toast. Otherwise every tab's adapter is cleared, so each tab reloads for the new keyword
     * when it is next selected (onPageSelected fetches only for empty adapters), and only the
     * current tab is requested now.
     */
    private void doStartSearch() {
        mSearchKeyWord = mShortEditText.getText().toString();
        if (TextUtils.isEmpty(mSearchKeyWord)) {
            ToastUtil.showToast(R.string.msg_home_message_input_search_empty);
        } else {
            hotKeyView.setVisibility(View.GONE);
            resultView.setVisibility(View.VISIBLE);
            hideSoftInputFromWindow(MusicSearchActivity.this, mShortEditText);

            // All six adapters are cleared, not just the current one, so no tab keeps results from
            // the previous keyword.
            if (mGeneralAdapter != null) {
                mGeneralAdapter.clearData();
            }

            if (mMusicListAdapter != null) {
                mMusicListAdapter.clearData();
            }

            if (mAlbumListAdapter != null) {
                mAlbumListAdapter.clearData();
            }

            if (mArtistListAdapter != null) {
                mArtistListAdapter.clearData();
            }

            if (mPlayListAdapter != null) {
                mPlayListAdapter.clearData();
            }

            if (mVideoListAdapter != null) {
                mVideoListAdapter.clearData();
            }

            showLoadingView();

            // Restyles the current tab, then sends its request; the request's callback replaces
            // the loading state.
            switch (mCurrentTab) {
                case GENERALTAB:
                    searchGeneral();
                    sendSearchAllByKeywordReq();
                    break;
                case SONGTAB:
                    searchTracks();
                    sendSearchMusicByKeywordReq();
                    break;
                case ALBUMTAB:
                    searchAlbums();
                    sendSearchAlbumByKeywordReq();
                    break;
                case ARTISTTAB:
                    searchArtists();
                    sendSearchArtistByKeywordReq();
                    break;
                case PLAYLISTTAB:
                    searchPlaylists();
                    sendSearchPlaylistByKeywordReq();
                    break;
                case VIDEOTAB:
                    searchVideos();
                    sendSearchVideoByKeywordReq();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Player callback: marks the now-playing song in the song and general adapters, the only lists
     * that hold songs, and redraws them.
     */
    @Override
    protected void onPlayerNewSong() {

        if (mMusicListAdapter != null) {
            mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
            mMusicListAdapter.notifyDataSetChanged();
        }
        if (mGeneralAdapter != null) {
            mGeneralAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
            mGeneralAdapter.notifyDataSetChanged();
        }
    }

    /**
     * true keeps this screen subscribed to player changes, which is how onPlayerNewSong is
     * reached.
     */
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Resources for the empty state, used by showEmptyView for every tab.
     */
    @Override
    protected int getEmptyHintResId() {
        return R.string.gui_home_search_pagefield_empty_hint;
    }

    @Override
    protected int getEmptyIntroResId() {
        return R.string.gui_home_search_pagefield_empty_intro;
    }

    @Override
    protected int getEmptyIconResId() {
        return R.drawable.search_no_content;
    }

    /**
     * Runs a search for a given word through the text field: the word is written into the field,
     * the cursor moves to the end, and doStartSearch reads it back from there. Writing the text
     * fires the text watcher, so callers that want no suggestion query set isClickItem first, as
     * the keyword tap does.
     */
    private void searchByKeyWord(String keyWord) {
        Logger.d(TAG, "searchByKeyWord:" + keyWord);
        mSearchKeyWord = keyWord;
        mShortEditText.setText(mSearchKeyWord);
        mShortEditText.setSelection(mShortEditText.getText().length());
        hotKeyView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        // Loading is shown here and again inside doStartSearch; both act on the same current tab.
        showLoadingView();
        doStartSearch();
    }
}
