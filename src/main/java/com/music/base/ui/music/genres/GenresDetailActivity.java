/*
 * Shows the songs and albums of one genre in a two-tab list, reading the genre id and name from
 * the launching intent. Each query goes through the music logic, whose callback hands back a paged
 * data fetcher; the activity stores that fetcher, fetches the first page at once and calls fetch
 * on it again for each load-more request. Both tabs share one PageableListView, and switching tabs
 * swaps its adapter, querying only when the new tab's adapter is empty. Fetch callbacks choose
 * between showing rows, the empty view, the error view, toasts and account-kicked-out handling.
 * The currentTab field is shared state read by load-more, retry, the tab listeners and the song
 * callback.
 */
package com.music.base.ui.music.genres;

import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.AlbumListAdapter;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.PageableListView;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The list view, the exception widget and both adapters are created in initViewAndEventListeners,
 * and several methods below dereference them without null checks.
 */
public class GenresDetailActivity extends MusicBaseActivity {

    private static final String TAG = "GenresDetailActivity";

    /**
     * SONGTAB and ALBUMTAB double as tab positions: they are passed to tabListLayout.setPosition
     * and match the order genItems adds its items, with song first and album second.
     */
    private static final int SONGTAB = 0;

    private static final int ALBUMTAB = 1;

    /**
     * Passed as the query key to both the song and album requests; it is null when the intent
     * lacks the extra.
     */
    private String genreId;

    private String genreName;

    private MusicLogic mMusicLogic;

    private IPlayerLogic mPlayerLogic;

    private MusicListAdapter mMusicAdapter;

    private PageableListView mListView;

    /**
     * Java's default of 0 makes SONGTAB the starting tab without an explicit assignment.
     */
    private int currentTab;

    private AlbumListAdapter mAlbumListAdapter;

    private TabListLayout tabListLayout;

    /**
     * Both fetchers stay null until their first query result arrives, and each new query replaces
     * the stored fetcher, which restarts paging with a new instance.
     */
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    private DataFetcher<MusicContent> mMusicDataFetcher;

    protected RelativeLayout mExceptionView;

    protected ExceptionViewWidget mExceptionViewWidget;

    /**
     * The logic objects are looked up from the LogicCenter singleton when the activity is
     * constructed, before any lifecycle callback runs.
     */
    public GenresDetailActivity() {
        mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing key, so genreId and genreName may both be null
        // here.
        genreId = getIntent().getStringExtra(Constant.KEY_GENRE_ID);
        genreName = getIntent().getStringExtra(Constant.KEY_GENRE_NAME);
        /********GA埋点**********/
        if (mMusicAdapter != null) {
            mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), genreName));
        }

        /********GA埋点**********/
        refreshTitleContentText();
        // The song tab is the default, so only the song query is started here; albums load when
        // their tab is first opened.
        showLoadingView();
        sendQueryMusicListReq();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the playing song on resume so the row marker matches whatever the player is
        // playing now.
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // Both handled message codes re-run the song query, whichever tab is active.
        switch (msg.what) {
            case 2:
                sendQueryMusicListReq();
                break;
            case 1:
                sendQueryMusicListReq();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        mListView = (PageableListView) subView.findViewById(R.id.result_list);
        // Scrolling to the end calls loardMore, which picks the fetcher by currentTab.
        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                loardMore();
            }
        });

        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.results_area);
        HorizontalScrollView titleScroolView = (HorizontalScrollView) subView.findViewById(R.id.results_title);
        tabListLayout = new TabListLayout(this, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);

        /** 异常视图布局 **/
        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        View exceptionWidgetView = mExceptionViewWidget
                .createView(this, new ExceptionViewWidget.ExceptionViewWidgetListener() {

                    @Override
                    public void onEmptyViewClick() {
                    }

                    @Override
                    public void onErrorViewClick() {
                        // Tapping the error view retries the query for the active tab through
                        // retryData.
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();
        // Only the song adapter is attached at first; the album adapter is attached when the album
        // tab is selected or queried.
        mMusicAdapter = new MusicListAdapter(this);
        mMusicAdapter.setHandler(mHandler);
        mMusicAdapter.setPlayListName("genres_playlist_type_");
        mListView.setAdapter(mMusicAdapter);
        mAlbumListAdapter = new AlbumListAdapter(this);
    }

    /**
     * Asks the stored fetcher of the active tab for its next page; any tab value other than
     * SONGTAB takes the album branch. A null fetcher means no first result has arrived yet, so the
     * request is dropped with a warning.
     */
    protected void loardMore() {
        if (currentTab == SONGTAB) {
            if (null == mMusicDataFetcher) {
                Logger.w(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                return;
            }
            mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
        } else {
            if (null == mAlbumDataFetcher) {
                Logger.w(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                return;
            }
            mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
        }
    }

    /**
     * Builds the two tab items in a fixed order. Each listener moves the selection and then sets a
     * freshly generated item list on the layout.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> items = new ArrayList<>();
        TabListItem songItem = new TabListItem();
        songItem.setItemName(getString(R.string.gui_home_singer_detail_pagetab_song));
        songItem.setListener(new TabListItem.TabItemListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:" + "songs");
                // Tapping the tab that is already active does nothing, so no re-query happens.
                if (GenresDetailActivity.this.currentTab != SONGTAB) {
                    currentTab = SONGTAB;
                    hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(SONGTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mMusicAdapter);
                    // Songs loaded earlier are kept when switching back; the query runs again only
                    // if the adapter is still empty.
                    if (mMusicAdapter.isEmpty()) {
                        showLoadingView();
                        sendQueryMusicListReq();
                    }
                }
            }
        });
        items.add(songItem);

        TabListItem albumItem = new TabListItem();
        albumItem.setItemName(getString(R.string.gui_home_singer_detail_pagetab_album));
        albumItem.setListener(new TabListItem.TabItemListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:" + "albums");
                if (ALBUMTAB != GenresDetailActivity.this.currentTab) {
                    currentTab = ALBUMTAB;
                    hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(ALBUMTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mAlbumListAdapter);
                    if (mAlbumListAdapter.isEmpty()) {
                        sendQueryAlbumListReq();
                    }
                }
            }
        });
        items.add(albumItem);
        return items;

    }

    @Override
    protected String getTitleContentText() {
        return genreName;
    }

    @Override
    protected String getGAEventPage() {
        return "genresdetail";
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_genres_detail_layout;
    }

    /**
     * Attaches the album adapter, then queries albums for genreId; the result's fetcher is stored
     * and its first page fetched right away.
     */
    private void sendQueryAlbumListReq() {
        mListView.setAdapter(mAlbumListAdapter);
        mMusicLogic.queryAlbumsByGenreId(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... extras) {
                CommonOutput commonOutput = (CommonOutput) output;
                // The cast is unchecked; the stored instance is the one loardMore and the album
                // callback later read for hasMore and isFirstPage.
                mAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(genreName), genreId);
    }

    /**
     * Queries songs for genreId; the returned fetcher is stored for load-more and the first page
     * is fetched immediately.
     */
    private void sendQueryMusicListReq() {
        mMusicLogic.queryMusicsByGenreId(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... extras) {
                CommonOutput commonOutput = (CommonOutput) output;
                mMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(genreName), genreId);
    }

    /**
     * Handles each song page result, whether it comes from the first fetch or a load-more.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // A song result that arrives after the user left the song tab must not touch the
            // shared list. The song tab queries again on return while its adapter is empty.
            if (currentTab != SONGTAB) {
                return;
            }
            // Hiding every exception view also makes the list visible before the outcome is
            // chosen.
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    // A null result is treated as an empty page.
                    musicContentLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setData(musicContentLst, mMusicDataFetcher.hasMore());
                    mListView.onLoadMoreFinish();
                }

            } else {
                if (output.connErr) {
                    // Only pages after the first raise a toast; a failure on the first page shows
                    // up as the error view instead. For example, a connection error on page two
                    // with rows already loaded shows a toast and keeps the list.
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    // Both failure branches call onLoadMoreFinish so the list leaves its
                    // loading-more state.
                    mListView.onLoadMoreFinish();
                    if (mMusicAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    // For other failures, later pages always toast; the first page toasts only for
                    // an account-kicked-out result and otherwise goes through
                    // showToastForDebugVersion.
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    mListView.onLoadMoreFinish();
                    // handleAccountKickedout runs either way; an empty adapter additionally shows
                    // the empty view, not the error view.
                    if (!mMusicAdapter.isEmpty()) {
                        // start kickedout process
                        handleAccountKickedout(output);
                    } else {
                        showEmptyView();
                        handleAccountKickedout(output);
                    }

                }

            }
        }
    }

    /**
     * Wraps each MusicContent in a MusicItemData and hands the whole list to the adapter; a null
     * or empty list gives the adapter an empty list. hasMore tells the list whether to offer
     * further loading.
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (dataLst != null && !dataLst.isEmpty()) {
            for (MusicContent musicContent : dataLst) {
                MusicItemData itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);
            }
        }
        mMusicAdapter.setData(itemDataLst);
        mMusicAdapter.notifyDataSetChanged();
        mListView.setHasMore(hasMore);
    }

    private class AlbumHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // onLoadMoreFinish is called before branching, so every outcome, success or failure,
            // ends the list's loading state.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                // A successful page that is null or empty shows the empty view and leaves the
                // adapter's data unchanged.
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                } else {
                    if (result != null) {
                        albumLst.addAll((Collection<? extends AlbumInfo>) result);
                    }

                    Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                    mAlbumListAdapter.setData(albumLst);
                    mAlbumListAdapter.notifyDataSetChanged();
                    // hasMore is read from the stored album fetcher, the instance that produced
                    // this result.
                    mListView.setHasMore(mAlbumDataFetcher.hasMore());
                }
            } else {
                if (output.connErr) {
                    // Follows the same toast rules as the song callback: later pages toast, and a
                    // first-page failure relies on the error view when no albums are shown.
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    if (mAlbumListAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    // handleAccountKickedout runs in both branches; only an empty album list also
                    // shows the empty view.
                    if (!mAlbumListAdapter.isEmpty()) {
                        // start kickedout process
                        handleAccountKickedout(output);
                    } else {
                        showEmptyView();
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    /** 隐藏所有异常视图 **/
    @Override
    protected void hideAllExceptionView() {
        // Only this method makes the list visible again; each show and hide method below sets it
        // GONE.
        mListView.setVisibility(View.VISIBLE);
        // The null check guards calls made before the widget is created.
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {

        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        // Hiding the empty view still leaves the list GONE.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {

        // As with hideEmptyView, the list stays GONE after the error view is hidden.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    /*******************Loading视图显示和隐藏实现*******************/
    @Override
    protected void showLoadingView() {
        // The loading state hides the list, so the list reappears only when a fetch callback calls
        // hideAllExceptionView or a tab is switched.
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mListView.setVisibility(View.GONE);
        if (null != mExceptionViewWidget) {
            mExceptionViewWidget.hideLoadingView();
        }

    }

    @Override
    protected void onPlayerNewSong() {
        // Updates the song adapter's playing marker when the player reports a new song.
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        // Returns true so the base activity treats this screen as one that monitors the player.
        return true;
    }

    @Override
    protected void retryData() {
        // Shows loading, then re-runs the query for the active tab; a tab value other than SONGTAB
        // or ALBUMTAB only shows the loading view.
        showLoadingView();
        if (currentTab == SONGTAB) {
            sendQueryMusicListReq();
        } else if (ALBUMTAB == currentTab) {
            sendQueryAlbumListReq();
        }
    }

    /**
     * Intent extra keys read by initData; a caller must store the genre id and name under these
     * keys.
     */
    public interface Constant {
        String KEY_GENRE_ID = "key_genre_id";
        String KEY_GENRE_NAME = "key_genre_name";
    }

}
