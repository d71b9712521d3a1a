/*
 * Shows the songs and playlists attached to one tag in a single pageable list, with two tabs
 * switching between them. The tag id and name come from the intent, and initData starts the song
 * query. Each query passes a callback to the music logic; the result carries a DataFetcher, which
 * is stored in a field and asked at once for its first page. The list's load-more listener later
 * calls fetch again on the same fetcher. currentTab decides which adapter the list shows, which
 * fetcher load-more uses and which query a retry reruns.
 */
package com.music.base.ui.music.genres;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.adapter.PlaylistListAdapter;
import com.music.base.ui.music.list.data.PlayListData;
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
 * Screen for one tag; the song and playlist data live in two adapters that take turns on one
 * PageableListView, and the exception widget covers the list whenever it is shown.
 */
public class TagDetailActivity extends MusicBaseActivity {

    private static final String TAG = "TagDetailActivity";

    /**
     * Equal to the default value of an int field, so currentTab starts on the songs tab without
     * being set.
     */
    private static final int SONGTAB = 0;

    private static final int PLAYLISTTAB = 1;

    private PageableListView mListView;

    private MusicListAdapter mMusicAdapter;

    protected RelativeLayout mExceptionView;

    protected ExceptionViewWidget mExceptionViewWidget;

    /**
     * Both logic objects are looked up from LogicCenter once, when the activity object is
     * constructed.
     */
    private MusicLogic mMusicLogic = (MusicLogic) (LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic));

    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);

    private PlaylistListAdapter mPlayListAdapter;

    /**
     * Stays null until the first song query answers; loardMore checks for that null and callbacks
     * read hasMore and isFirstPage from it.
     */
    private DataFetcher<MusicContent> mMusicDataFetcher;

    private DataFetcher<SimplePlayList> mPlayListDataFetcher;

    private TabListLayout tabListLayout;

    /**
     * Holds SONGTAB or PLAYLISTTAB; only the tab click listeners change it.
     */
    private int currentTab;

    private String tagId;

    private String tagName;

    /**
     * Intent extra keys that a caller must set for tagId and tagName to be non-null.
     */
    public interface Constant {
        String KEY_TAG_ID = "key_tag_id";

        String KEY_TAG_NAME = "key_tag_name";
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initData() {
        tagId = getIntent().getStringExtra(Constant.KEY_TAG_ID);
        tagName = getIntent().getStringExtra(Constant.KEY_TAG_NAME);
        if (mMusicAdapter != null) {
            // The null check matters because the adapter is created in initViewAndEventListeners;
            // only an existing adapter gets the GA bean with tagName as its label.
            mMusicAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), tagName));
        }
        refreshTitleContentText();
        // Loading view hides the list until the first fetch callback replaces it with the list, an
        // empty view or an error view.
        showLoadingView();
        sendQueryMusicListReq();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The current song may have changed while the screen was paused, so the adapter's
        // highlighted song is refreshed on every resume.
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // Message codes 2 and 1 both rerun the song query, whatever tab is showing.
        if (msg.what == 2) {
            sendQueryMusicListReq();
        } else if (msg.what == 1) {
            sendQueryMusicListReq();
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) subView.findViewById(R.id.result_list);
        // Scrolling to the end of the list triggers loardMore, which picks the fetcher of the
        // visible tab.
        PageableListView.PageableListViewListener moreLayoutListener = new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                loardMore();
            }
        };
        mListView.setListener(moreLayoutListener);
        // Start of title scrool view
        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.results_area);
        HorizontalScrollView titleScroolView = (HorizontalScrollView) subView.findViewById(R.id.results_title);
        tabListLayout = new TabListLayout(this,
                GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        // genItems builds the two tab entries, songs at index 0 and playlists at index 1, matching
        // SONGTAB and PLAYLISTTAB.
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);
        // end of title scrool view

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // A tap on the empty view does nothing, a tap on the error view retries the current tab,
        // and the empty button is handed to clickEmptyButton.
        ExceptionViewWidget.ExceptionViewWidgetListener emptyButtonListener = new ExceptionViewWidget.ExceptionViewWidgetListener() {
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
        };
        View exceptionWidgetView = mExceptionViewWidget.createView(this, emptyButtonListener,
                GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, params);
        // The widget starts with all its views hidden; initData then shows the loading view.
        mExceptionViewWidget.hideAllExceptionView();

        mMusicAdapter = new MusicListAdapter(this);
        mMusicAdapter.setHandler(mHandler);
        mMusicAdapter.setPlayListName("tag_playlist_type_");
        mListView.setAdapter(mMusicAdapter);

        // Created now but only attached to mListView when the playlists tab is chosen.
        mPlayListAdapter = new PlaylistListAdapter(this);
    }

    /**
     * Asks the fetcher of the visible tab for its next page with a fresh callback bound to hoster;
     * if that tab's query has not answered yet the fetcher is null, so the call only logs a
     * warning and returns.
     */
    protected void loardMore() {
        if (currentTab == SONGTAB) {
            if (mMusicDataFetcher == null) {
                Logger.w(TAG, "moreLayout onclick, mMusicDataFetcher is null");
                return;
            }
            mMusicDataFetcher.fetch(new MusiclistHostedDataFetchingCallback(hoster));
        } else {
            if (mPlayListDataFetcher == null) {
                Logger.w(TAG, "moreLayout onclick, mPlayListDataFetcher is null");
                return;
            }
            mPlayListDataFetcher.fetch(new PlayListHostedDataFetchingCallback(hoster));
        }
    }

    /**
     * Each item's click listener does nothing when its tab is already current. Otherwise it sets
     * currentTab, clears the exception views and moves the tab position. It then rebuilds the
     * items through setData(genItems()) so the layout redraws, and swaps the adapter into the
     * list. A query is sent only when that adapter is empty, so switching back to a tab reuses the
     * data it already loaded.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> tabListItems = new ArrayList<TabListItem>();
        TabListItem song = new TabListItem();
        song.setItemName(getString(R.string.gui_home_singer_detail_pagetab_song));
        song.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");
                if (currentTab != SONGTAB) {
                    currentTab = SONGTAB;
                    hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(SONGTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mMusicAdapter);
                    if (mMusicAdapter.isEmpty()) {
                        showLoadingView();
                        sendQueryMusicListReq();
                    }
                }
            }
        });
        tabListItems.add(song);
        TabListItem playList = new TabListItem();
        playList.setItemName(getString(R.string.gui_category_pagetab_playlist_tab));
        playList.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:playlists");
                if (PLAYLISTTAB != currentTab) {
                    currentTab = PLAYLISTTAB;
                    hideAllExceptionView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(PLAYLISTTAB);
                    tabListLayout.setData(genItems());
                    mListView.setAdapter(mPlayListAdapter);
                    if (mPlayListAdapter.isEmpty()) {
                        showLoadingView();
                        sendQueryPlayListReq();
                    }
                }
            }
        });
        tabListItems.add(playList);
        return tabListItems;
    }

    @Override
    protected String getTitleContentText() {
        return tagName;
    }

    @Override
    protected String getGAEventPage() {
        return "tagdetail";
    }

    /**
     * Sends the playlist search for tagId ordered by listen times. Each answer replaces
     * mPlayListDataFetcher with a new fetcher and fetches its first page, so a retry starts paging
     * again from the beginning.
     */
    private void sendQueryPlayListReq() {
        CommonInput commonInput = new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase outputBase, Object... outputExtras) {
                CommonOutput commonOutput = (CommonOutput) outputBase;
                mPlayListDataFetcher = (DataFetcher<SimplePlayList>) commonOutput.dataFetcher;
                mPlayListDataFetcher.fetch(new PlayListHostedDataFetchingCallback(hoster));
            }
        });
        // for google analysis
        commonInput.setGaOperationName(tagName);
        // The result arrives through the callback above, not as a return value.
        mMusicLogic.searchPlayListByTag(commonInput, IMusicLogic.OrderType.listenTimes, tagId);
    }

    /**
     * Same pattern as sendQueryPlayListReq, for songs: the answer replaces mMusicDataFetcher and
     * requests its first page.
     */
    private void sendQueryMusicListReq() {
        CommonInput commonInput = new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase outputBase, Object... outputExtras) {
                CommonOutput commonOutput = (CommonOutput) outputBase;
                mMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                mMusicDataFetcher.fetch(new MusiclistHostedDataFetchingCallback(hoster));
            }
        });
        // for google analysis
        commonInput.setGaOperationName(tagName);
        mMusicLogic.searchMusicByTag(commonInput, IMusicLogic.OrderType.listenTimes, tagId);
    }

    /**
     * Wraps each MusicContent in a MusicItemData and replaces the adapter's whole data set with
     * the result. A null or empty list therefore leaves the adapter empty. The hasMore flag goes
     * to the shared list view only while the songs tab is visible, so a song result cannot change
     * paging for the playlists tab.
     */
    protected void setMusicData(List<MusicContent> musicContentLst, boolean hasMore) {
        List<MusicItemData> musicItemDataList = new ArrayList<>();
        if (null != musicContentLst && !musicContentLst.isEmpty()) {
            for (MusicContent content : musicContentLst) {
                MusicItemData data = new MusicItemData();
                data.setMusicContent(content);
                musicItemDataList.add(data);
            }
        }
        mMusicAdapter.setData(musicItemDataList);
        mMusicAdapter.notifyDataSetChanged();
        if (currentTab == SONGTAB) {
            mListView.setHasMore(hasMore);
        }
    }

    /**
     * Receives song pages from mMusicDataFetcher and decides what the shared list area shows.
     */
    private class MusiclistHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MusiclistHostedDataFetchingCallback(CallbackHoster callbackHoster) {
            super(callbackHoster);
        }

        @Override
        public <E> void onFetch(CommonOutput dataFetchingResult, List<E> musicContents) {
            // While another tab is shown, only the song adapter is updated and the shared views
            // are left alone.
            if (currentTab != SONGTAB) {
                // Only a successful, non-empty result is stored, with hasMore false, so the error
                // and empty views of the playlists tab are not disturbed.
                if (dataFetchingResult.success && musicContents != null && !musicContents.isEmpty()) {
                    setMusicData((List<MusicContent>) musicContents, false);
                }
                return;
            }
            // Clears any exception view and ends the load-more indicator before the outcome is
            // handled.
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (dataFetchingResult.success) {
                List<MusicContent> musicContentLst = new ArrayList<>();
                if (musicContents != null) {
                    musicContentLst.addAll((Collection<? extends MusicContent>) musicContents);
                }
                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // A successful but empty page shows the empty view instead of an empty list.
                if (musicContentLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setMusicData(musicContentLst, mMusicDataFetcher.hasMore());
                }

            } else {
                // On a connection error, a toast appears only for a later page. The error view
                // appears only when nothing is loaded yet, so songs already shown stay visible.
                // Kicked-out handling runs in both cases.
                if (dataFetchingResult.connErr) {
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(dataFetchingResult);
                    }

                    if (mMusicAdapter.isEmpty()) {
                        showErrorView();
                        handleAccountKickedout(dataFetchingResult);
                    } else {
                        handleAccountKickedout(dataFetchingResult);
                    }

                } else {
                    // Other failures toast normally for a later page. On the first page they toast
                    // only when the account was kicked out; otherwise the toast goes through
                    // showToastForDebugVersion.
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(dataFetchingResult);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(dataFetchingResult)) {
                            ToastUtil.showToast(dataFetchingResult);
                        } else {
                            ToastUtil.showToastForDebugVersion(dataFetchingResult);
                        }
                    }
                    // The empty view replaces the list only when no songs were loaded before this
                    // failure.
                    if (mMusicAdapter.isEmpty()) {
                        showEmptyView();
                    }
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_genres_detail_layout;
    }

    /**
     * Receives playlist pages from mPlayListDataFetcher; it has no currentTab check, so it always
     * updates the shared list and exception views.
     */
    private class PlayListHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public PlayListHostedDataFetchingCallback(CallbackHoster callbackHoster) {
            super(callbackHoster);
        }

        @Override
        public <E> void onFetch(CommonOutput dataFetchingResult, List<E> playlistContents) {
            hideAllExceptionView();
            mListView.onLoadMoreFinish();
            if (dataFetchingResult.success) {
                List<SimplePlayList> playlistLst = new ArrayList<>();
                if (playlistContents != null) {
                    playlistLst.addAll((Collection<? extends SimplePlayList>) playlistContents);
                }
                Logger.d(TAG, "onFetch, playlist size is " + playlistLst.size());
                // Logs the fetcher's total size next to this page's size.
                Logger.d(TAG, "onFetch, playlist total is " + mPlayListDataFetcher.getTotalSize());
                if (playlistLst.isEmpty()) {
                    showEmptyView();
                } else {
                    setPlaylistData(playlistLst, mPlayListDataFetcher.hasMore());
                }
            } else {
                // A connection error shows a toast only past the first page, and the error view
                // only when the playlist adapter is still empty; this branch does not call
                // handleAccountKickedout.
                if (dataFetchingResult.connErr) {
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(dataFetchingResult);
                    }

                    if (mPlayListAdapter.isEmpty()) {
                        showErrorView();
                    }

                } else {
                    if (!mPlayListDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(dataFetchingResult);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(dataFetchingResult)) {
                            ToastUtil.showToast(dataFetchingResult);
                        } else {
                            ToastUtil.showToastForDebugVersion(dataFetchingResult);
                        }
                    }
                    // For other failures, kicked-out handling runs whether or not playlists are
                    // loaded; the empty view appears only when the adapter holds nothing.
                    if (mPlayListAdapter.isEmpty()) {
                        showEmptyView();
                        handleAccountKickedout(dataFetchingResult);
                    } else {
                        handleAccountKickedout(dataFetchingResult);
                    }
                }
            }
        }
    }

    /**
     * Wraps each SimplePlayList in a PlayListData marked as a search result and replaces the
     * adapter data. A null or empty list leaves the adapter and the paging flag unchanged, and
     * unlike setMusicData the hasMore flag is set whatever tab is current.
     */
    public void setPlaylistData(List<SimplePlayList> playlistLst, boolean hasMore) {
        if (null != playlistLst && !playlistLst.isEmpty()) {
            List<PlayListData> playListDataList = new ArrayList<>();
            for (SimplePlayList simplePlayList : playlistLst) {
                PlayListData data = new PlayListData();
                data.setSimplePlayList(simplePlayList);
                data.setSearchResult(true);
                playListDataList.add(data);
            }
            mPlayListAdapter.setData(playListDataList);
            mPlayListAdapter.notifyDataSetChanged();
            mListView.setHasMore(hasMore);
        }
    }

    /**
     * The only view helper here that makes the list visible again; every show and hide helper
     * below sets it GONE. The widget null check covers calls made before initViewAndEventListeners
     * builds it.
     */
    @Override
    protected void hideAllExceptionView() {
        mListView.setVisibility(View.VISIBLE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        mListView.setVisibility(View.GONE);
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
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    /**
     * Called when the player starts a new song, so the highlighted row follows playback.
     */
    @Override
    protected void onPlayerNewSong() {
        mMusicAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicAdapter.notifyDataSetChanged();
    }

    /**
     * Returning true opts this screen into the base class's player monitoring.
     */
    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Shows the loading view and reruns the query for the current tab, which replaces that tab's
     * fetcher and starts again from the first page.
     */
    @Override
    protected void retryData() {
        if (currentTab == SONGTAB) {
            showLoadingView();
            sendQueryMusicListReq();
        } else if (PLAYLISTTAB == currentTab) {
            showLoadingView();
            sendQueryPlayListReq();
        }
    }

}
