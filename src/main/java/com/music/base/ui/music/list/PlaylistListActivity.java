/*
 * Shows a pageable, pull-to-refresh list of playlists: either all playlists, or only those under a
 * tag picked in GenresActivity. The tagID field picks the mode, and an empty tagID means all
 * playlists. Each mode's query callback stores the returned DataFetcher and fetches the first
 * page. Load-more and later fetches reuse that stored fetcher, and both fetch callbacks turn
 * results into PlayListData rows for one shared adapter. The isRefresh flag, set before a refresh
 * query and cleared by the next fetch callback, decides whether that callback ends the pull-down
 * animation or the load-more footer.
 */
package com.music.base.ui.music.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.SimplePlayList;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.genres.GenresActivity;
import com.music.base.ui.music.list.adapter.PlaylistListAdapter;
import com.music.base.ui.music.list.data.PlayListData;
import com.music.base.util.ToastUtil;
import com.music.base.widget.PageableListView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistListActivity extends MusicBaseActivity {

    private static final String TAG = "PlaylistListActivity";

    private PageableListView mListView;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    private PlaylistListAdapter mPlaylistListAdapter;

    /**
     * Selected tag ID taken from the GenresActivity result; null or empty puts the screen in
     * all-playlists mode (see isShowAllPlaylist).
     */
    private String tagID;

    /**
     * Selected tag name from the same result, used as the page title while a tag is active.
     */
    private String tagName;

    /**
     * Looked up once in the constructor, so it is available before initData sends the first query.
     */
    private IMusicLogic musicLogic;

    /**
     * Null until sendQuerySelectTagPlaylistReq's callback stores it, which is why onLoadMore
     * checks it before fetching.
     */
    private DataFetcher<SimplePlayList> mSelectedPlaylistDataFetcher;

    /**
     * Null until sendQueryAllPlaylistReq's callback stores it; each new query replaces it with the
     * fetcher from that response.
     */
    private DataFetcher<ListResultInfo> mAllPlaylistDataFetcher;

    /**
     * True from doRefresh until the next fetch callback runs; requests started from initData or
     * onActivityResult leave it false, so their callbacks finish load-more instead.
     */
    private boolean isRefresh = false;

    public PlaylistListActivity() {
        musicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.MusicLogic);
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_playlist_list_layout;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_playlist_pagetitle_playlist;
    }

    @Override
    protected String getTitleContentText() {
        // A non-empty configured name overrides the built-in page title; a null or empty value
        // falls back to the string resource.
        String title = ConfigMgr.getInstance().getString("playlistpagename");
        if (StringUtil.isNullOrEmpty(title)) {
            title = getString(getTitleContentTextResId());
        }
        return title;
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name follows the displayed default title, including any configured
        // override.
        return getTitleContentText();
    }

    @Override
    protected int getTitleRightIconResId() {
        return R.drawable.choose_tag_btn_selector;
    }

    @Override
    protected void refreshTitleContentText() {
        // With no tag selected the default title is restored; otherwise the tag name replaces it.
        if (StringUtil.isNullOrEmpty(tagName)) {
            super.refreshTitleContentText();
        } else {
            titleWidget.setTitleText(tagName);
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        mListView = (PageableListView) subView.findViewById(R.id.content_listview);
        mPlaylistListAdapter = new PlaylistListAdapter(PlaylistListActivity.this);
        mListView.setAdapter(mPlaylistListAdapter);

        mListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                // The mode is re-checked on every load-more, so the fetcher for the current tag
                // selection is the one advanced.
                if (isShowAllPlaylist()) {
                    if (mAllPlaylistDataFetcher == null) {
                        Logger.w(TAG, "onLoadMore, mAllPlaylistDataFetcher is null");
                        return;
                    }
                    mAllPlaylistDataFetcher.fetch(
                            new MyAllPlaylistDataFetchingCallback());
                } else {
                    if (mSelectedPlaylistDataFetcher == null){
                        Logger.w(TAG, "moreLayout onclick, mSelectedPlaylistDataFetcher is null");
                        return;
                    }
                    mSelectedPlaylistDataFetcher.fetch(
                            new MySelectedPlaylistDataFetchingCallback());
                }
            }
        });

        mPullDownRefreshLayout = (PullDownRefreshLayout) subView.findViewById(
                R.id.pulldown_view);
        // A pull-down only triggers doRefresh; the other pull events are ignored.
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
    }

    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(final PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(final PullDownRefreshLayout refreshLayout) {
            doRefresh();
        }

        @Override
        public void onRefreshComplete(final PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onPull(final PullDownRefreshLayout refreshLayout) {
        }

        @Override
        public void onCancel(final PullDownRefreshLayout refreshLayout) {
        }
    }

    /**
     * Shows the full-screen loader, then reruns the current mode's query as a refresh, so the
     * callback calls notifyRefreshSuccess.
     */
    @Override
    protected void retryData() {
        showLoadingView();
        doRefresh();
    }

    private void doRefresh() {
        // Must be set before the request, because the asynchronous fetch callback reads it to
        // decide which UI indicator to finish.
        isRefresh = true;
        if (isShowAllPlaylist()) {
            sendQueryAllPlaylistReq();
        } else {
            sendQuerySelectTagPlaylistReq();
        }
    }

    private boolean isShowAllPlaylist() {
        return StringUtil.isNullOrEmpty(tagID);
    }

    @Override
    protected void onRightIconClick() {
        // Opens the tag chooser in label-choosing mode; the current tag ID is passed only when one
        // is set, so the chooser can mark it.
        Intent intent = new Intent(PlaylistListActivity.this,
                GenresActivity.class);
        intent.putExtra("key_is_choose_label", true);
        if (!isShowAllPlaylist()) {
            intent.putExtra("key_choosed_label_id", tagID);
        }

        startActivityForResult(intent,
                PlaylistListActivity.Constant.KEY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Only the chooser's request code together with its success result code changes the
        // selection; other results go straight to the superclass.
        if (requestCode == PlaylistListActivity.Constant.KEY_REQUEST_CODE
                && PlaylistListActivity.Constant.KEY_RESULT_CODE == resultCode) {
            Bundle bundle = data.getExtras();

            // A result without extras means the selection was cleared, so the screen returns to
            // all-playlists mode.
            if (null == bundle) {
                tagID = null;
                tagName = null;

                // The adapter is emptied before loading so rows from the previous mode are not
                // shown under the new title.
                mPlaylistListAdapter.setData(null);
                showLoadingView();

                sendQueryAllPlaylistReq();

            } else {
                // Both tag fields come from the extras; a bundle missing the ID key leaves tagID
                // null, and the next refresh or load-more then uses all-playlists mode.
                tagID = bundle
                        .getString(
                                PlaylistListActivity.Constant.KEY_SELECTED_LABEL_ID);

                tagName = bundle
                        .getString(
                                PlaylistListActivity.Constant.KEY_SELECTED_LABEL_NAME);

                mPlaylistListAdapter.setData(null);
                showLoadingView();
                sendQuerySelectTagPlaylistReq();
            }
            // Runs in both branches so the emptied adapter is redrawn before the new query
            // answers.
            mPlaylistListAdapter.notifyDataSetChanged();

            refreshTitleContentText();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendQuerySelectTagPlaylistReq() {
       // Queries playlists for the current tagID, ordered by listen count; the callback replaces
       // the stored fetcher and immediately fetches its first page.
       musicLogic.searchPlayListByTag(
               new CommonInput(TAG, new SimpleHostedLogicCallback() {
                   @Override
                   public void onResult(OutputBase output, Object... info) {
                       CommonOutput commonOutput = (CommonOutput) output;
                       mSelectedPlaylistDataFetcher =
                               (DataFetcher<SimplePlayList>) commonOutput.dataFetcher;
                       mSelectedPlaylistDataFetcher.fetch(new MySelectedPlaylistDataFetchingCallback());
                   }
               }), IMusicLogic.OrderType.listenTimes, tagID);
    }

    private void sendQueryAllPlaylistReq() {
        // Queries every playlist of the musiclist type; as with the tag query, the callback swaps
        // in the new fetcher and then fetches from it.
        musicLogic.queryMusiclistsByType(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mAllPlaylistDataFetcher =
                                (DataFetcher<ListResultInfo>) commonOutput.dataFetcher;
                        mAllPlaylistDataFetcher.fetch(new MyAllPlaylistDataFetchingCallback());
                    }
                }),
                IMusicLogic.ListType.musiclist);
    }

    @Override
    protected void initData() {
        // The first screen always starts in all-playlists mode, since no tag has been chosen yet.
        showLoadingView();
        sendQueryAllPlaylistReq();
    }

    /**
     * Handles each page fetched for the tag query; the structure mirrors the all-playlists
     * callback, but rows are built from SimplePlayList items.
     */
    private class MySelectedPlaylistDataFetchingCallback extends HostedDataFetchingCallback {

        public MySelectedPlaylistDataFetchingCallback() {
            super(PlaylistListActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            // Exception views are hidden first, so an empty or error state is only shown again
            // when the checks below call for it.
            hideAllExceptionView();

            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }

            if (output.success) {
                List<SimplePlayList> playlistLst = new ArrayList<>();

                // A null result on success is treated as an empty page, so setSelectedPlaylistData
                // clears the adapter.
                if (null != result) {
                    playlistLst.addAll((List<SimplePlayList>) result);
                }

                Logger.d(TAG, "onFetch, playlistLst size is " + playlistLst.size());
                setSelectedPlaylistData(playlistLst);
                mPlaylistListAdapter.notifyDataSetChanged();
                // Load-more stays enabled only while the fetcher reports more pages.
                mListView.setHasMore(mSelectedPlaylistDataFetcher.hasMore());

                if (mPlaylistListAdapter.isEmpty()) {
                    showEmptyView();
                }
            } else {
                // Toasts only for failures after the first page; a first-page failure is shown by
                // the error or empty view instead.
                if (!mSelectedPlaylistDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (mPlaylistListAdapter.isEmpty()) {
                    // A connection error shows the error view, whose retry leads to retryData; any
                    // other failure shows the empty view.
                    if (output.connErr) {
                        showErrorView();
                    } else {
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * Same flow as the tag callback, but it reads mAllPlaylistDataFetcher and builds rows from
     * ListResultInfo items.
     */
    private class MyAllPlaylistDataFetchingCallback extends HostedDataFetchingCallback {

        public MyAllPlaylistDataFetchingCallback() {
            super(PlaylistListActivity.this.hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();

            if (isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                isRefresh = false;
            } else {
                mListView.onLoadMoreFinish();
            }

            if (output.success) {
                List<ListResultInfo> playlistLst = new ArrayList<>();

                if (null != result) {
                    playlistLst.addAll((List<ListResultInfo>) result);
                }

                Logger.d(TAG, "onFetch, playlistLst size is " + playlistLst.size());
                setAllPlaylistData(playlistLst);
                mPlaylistListAdapter.notifyDataSetChanged();
                mListView.setHasMore(mAllPlaylistDataFetcher.hasMore());

                if (mPlaylistListAdapter.isEmpty()) {
                    showEmptyView();
                }
            } else {
                if (!mAllPlaylistDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (mPlaylistListAdapter.isEmpty()) {
                    if (output.connErr) {
                        showErrorView();
                    } else {
                        showEmptyView();
                    }
                }
            }
        }
    }

    /**
     * Null or empty input resets the adapter with null; otherwise each SimplePlayList is wrapped
     * in a PlayListData marked as a search result, and the wrapped list replaces the adapter data.
     */
    private void setSelectedPlaylistData(List<SimplePlayList> playlistLst) {
        if (null == playlistLst || playlistLst.isEmpty()) {
            mPlaylistListAdapter.setData(null);
            return;
        }

        List<PlayListData> playListDataList = new ArrayList<>();
        for (SimplePlayList simplePlayList : playlistLst) {
            PlayListData playListData = new PlayListData();
            playListData.setSimplePlayList(simplePlayList);
            playListData.setSearchResult(true);
            playListDataList.add(playListData);
        }

        mPlaylistListAdapter.setData(playListDataList);
    }

    /**
     * Wraps each ListResultInfo without the search-result flag, which is what separates these rows
     * from tag-query rows; null or empty input clears the adapter.
     */
    private void setAllPlaylistData(List<ListResultInfo> playlistLst) {
        if (null == playlistLst || playlistLst.isEmpty()) {
            mPlaylistListAdapter.setData(null);
            return;
        }

        List<PlayListData> playListDataList = new ArrayList<>();
        for (ListResultInfo listResultInfo : playlistLst) {
            PlayListData playListData = new PlayListData();
            playListData.setListResultInfo(listResultInfo);
            playListDataList.add(playListData);
        }

        mPlaylistListAdapter.setData(playListDataList);
    }

    /**
     * Keys and codes for the tag-chooser round trip: the two keys name the extras read in
     * onActivityResult, request code 1 tags the startActivityForResult call, and result code 2 is
     * the only result accepted.
     */
    public interface Constant {
        String KEY_SELECTED_LABEL_ID = "key_selected_label_id";

        String KEY_SELECTED_LABEL_NAME = "key_selected_label_name";

        int KEY_REQUEST_CODE = 1;

        int KEY_RESULT_CODE = 2;
    }
}
