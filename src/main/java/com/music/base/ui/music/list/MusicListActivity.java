/*
 * Shows a paged list of either songs or albums, ordered by publish date ("new") or by listen count
 * ("hot"). Two title radio buttons choose the ordering and two tabs choose the content.
 * sortSendReq turns the pair (titleTab, currentTab) into a query on the music logic. The query's
 * callback stores the returned DataFetcher in a field and fetches its first page; later pages come
 * from the list's load-more hook through the same stored fetcher. The fetch callbacks fill the
 * adapters, switch between the list and the exception widget, and finish either a pull-down
 * refresh or a load-more depending on isRefresh. A download monitor registered during view setup,
 * and cancelled in onDestroy, patches download tasks into song rows, and player hooks re-mark the
 * playing song.
 */
package com.music.base.ui.music.list;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadListObserver;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.widget.PullActionListener;
import com.huawei.softclient.common.widget.PullDownRefreshLayout;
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
import java.util.Map;

public class MusicListActivity extends MusicBaseActivity {

    private static final String TAG = "MusicListActivity";

    /**
     * One list view serves both tabs; the tab click handlers swap its adapter between
     * mMusicListAdapter and mAlbumAdapter.
     */
    private PageableListView mMusicListView;

    /**
     * Song page source. It stays null until the first song query answers, and each new song query
     * replaces it, so load-more continues whichever ordering was requested last.
     */
    private DataFetcher<MusicContent> dataFetcher;

    /**
     * Album page source, with the same lifecycle as dataFetcher but set by album queries.
     */
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    private MusicListAdapter mMusicListAdapter;

    private AlbumListAdapter mAlbumAdapter;

    /**
     * The logic objects are looked up from the LogicCenter singleton when the activity is
     * constructed; the music logic is cast to the concrete MusicLogic type.
     */
    private MusicLogic musicLogic =
            (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private IPlayerLogic mPlayerLogic =
            (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private IDownloadLogic mDownloadLogic =
            (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    protected ExceptionViewWidget mExceptionViewWidget;

    protected RelativeLayout mExceptionView;

    /**
     * HOTTAB and NEWTAB are the values of titleTab, and SONGTAB and ALBUMTAB are the values of
     * currentTab; the two pairs overlap numerically and must not be mixed.
     */
    private static final int HOTTAB = 0;

    private static final int NEWTAB = 1;

    private static final int SONGTAB = 2;

    private static final int ALBUMTAB = 3;

    private RadioButton mLastestHotRadioButton;

    private RadioButton mLastestNewRadioButton;

    private TabListLayout tabListLayout;

    /**
     * Either SONGTAB or ALBUMTAB; it decides which query, fetcher and adapter are used.
     */
    private int currentTab;

    /**
     * Either HOTTAB or NEWTAB; sortSendReq treats the value 1 as "new" and anything else as "hot".
     */
    private int titleTab;

    /**
     * Id returned by monitorUnfinishedTasks in registerObserver and handed back to cancelMonitor
     * in onDestroy.
     */
    private int observerId;

    /**
     * Set by retryData so the next fetch callback ends the pull-down refresh instead of the
     * load-more footer; that callback clears it again.
     */
    private boolean isRefresh = false;

    private PullDownRefreshLayout mPullDownRefreshLayout;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_dark_text_disabled;
    }

    @Override
    protected void onResume() {
        // Re-marks the currently playing song each time the screen resumes. mMusicListAdapter must
        // already exist from initViewAndEventListeners, or this throws.
        super.onResume();
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Releases the download monitor using the same id and download type it was registered
        // with.
        mDownloadLogic.cancelMonitor(observerId, DownloadTask.DownloadType.OfflineStreaming);
        super.onDestroy();
    }

    /**
     * Inflates the hot/new radio pair and replaces whatever the title container held. The
     * listeners carry the tab label text for analytics.
     */
    private void initTitlebarContentArea() {
        RelativeLayout titleLayout = (RelativeLayout) View.inflate(this,
                R.layout.view_latest_title_layout, null);

        mLastestHotRadioButton = (RadioButton) titleLayout.findViewById(R.id.latest_hot_rb);

        ViewGroup view = (ViewGroup) findViewById(R.id.title_content_view);
        view.removeAllViews();
        view.addView(titleLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mLastestNewRadioButton = (RadioButton) titleLayout.findViewById(R.id.latest_new_rb);

        mLastestNewRadioButton.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_home_album_pagetab_new), null));
        mLastestHotRadioButton.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_home_album_pagetab_hot), null));

        // Starts with "new" selected, which matches titleTab = NEWTAB set in
        // initViewAndEventListeners.
        setRadioButtonClick(false, true);
    }

    @Override
    public void onClick(View v) {
        // Choosing an ordering resets the screen to loading and re-queries the current tab. The
        // chosen button is disabled by setRadioButtonClick, so it cannot be picked twice in a row.
        switch (v.getId()) {
            case R.id.latest_new_rb: {
                titleTab = NEWTAB;
                setRadioButtonClick(false, true);
                showLoadingView();
                sortSendReq();
                break;
            }

            case R.id.latest_hot_rb: {
                titleTab = HOTTAB;
                setRadioButtonClick(true, false);
                showLoadingView();
                sortSendReq();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keeps the two buttons exclusive: the checked one is also disabled and gets the selected
     * color, and the other is re-enabled with the unselected color.
     */
    private void setRadioButtonClick(boolean isHotRadioButton, boolean isNewRadioButton) {
        mLastestHotRadioButton.setChecked(isHotRadioButton);
        mLastestHotRadioButton.setEnabled(!isHotRadioButton);
        if (isHotRadioButton) {
            mLastestHotRadioButton.setTextColor(getResources().getColor(
                    R.color.home_latest_title_selected));
        } else {
            mLastestHotRadioButton.setTextColor(getResources().getColor(
                    R.color.home_latest_title_unselected));
        }

        mLastestNewRadioButton.setChecked(isNewRadioButton);
        mLastestNewRadioButton.setEnabled(!isNewRadioButton);
        if (isNewRadioButton) {
            mLastestNewRadioButton.setTextColor(getResources().getColor(
                    R.color.home_latest_title_selected));
        } else {
            mLastestNewRadioButton.setTextColor(getResources().getColor(
                    R.color.home_latest_title_unselected));
        }
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        HorizontalScrollView titleScroolView = (HorizontalScrollView) subView
                .findViewById(R.id.results_title);
        // The tab strip lives inside a horizontal scroll view, so more tabs can be added without
        // overflowing the width.
        tabListLayout = new TabListLayout(this, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        tabListLayout.setData(genItems());
        titleScroolView.addView(tabListLayout);

        mExceptionView = (RelativeLayout) subView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        // An error click shows loading and calls retryData. That sets isRefresh, so the reply is
        // treated like a pull-down refresh even though no pull happened.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onErrorViewClick() {
                        showLoadingView();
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
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The widget fills exception_view and starts hidden; the show/hide helpers below toggle it
        // against the list.
        mExceptionView.addView(exceptionWidgetView, lp);
        mExceptionViewWidget.hideAllExceptionView();

        mMusicListView = (PageableListView) subView.findViewById(R.id.content_detail_listview);

        mMusicListAdapter = new MusicListAdapter(this);
        mMusicListAdapter.setHandler(mHandler);
        mMusicListAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mMusicListView.setAdapter(mMusicListAdapter);

        // Load-more picks the fetcher by currentTab. Before the first query has answered, that
        // fetcher is null and the request is only logged.
        mMusicListView.setListener(new PageableListView.PageableListViewListener() {
            @Override
            public void onLoadMore() {
                if (currentTab == MusicListActivity.SONGTAB) {
                    if (dataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, dataFetcher is null");
                    } else {
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                } else {
                    if (mAlbumDataFetcher == null) {
                        Logger.w(TAG, "moreLayout onclick, mAlbumDataFetcher is null");
                    } else {
                        mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
                    }
                }
            }
        });

        // Created here but attached to the list only when the album tab is chosen.
        mAlbumAdapter = new AlbumListAdapter(this);

        mPullDownRefreshLayout =
                (PullDownRefreshLayout) subView.findViewById(R.id.pulldown_view);
        mPullDownRefreshLayout.setPullActionListener(new MyPullActionListener());
        // The initial state is songs ordered by "new"; initData's first query relies on these two
        // values.
        currentTab = MusicListActivity.SONGTAB;
        titleTab = NEWTAB;
        registerObserver();
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message"); 
        // Message codes 1 and 2 both query songs by listen count, whatever the current tab or
        // ordering; other codes are ignored.
        if (msg.what == 2) {
            sendQueryMusicListRequest(IMusicLogic.OrderType.listenTimes);
        } else if (msg.what == 1) {
            sendQueryMusicListRequest(IMusicLogic.OrderType.listenTimes);
        }
    }

    /**
     * Builds the song tab (position 0) and the album tab (position 1). Each click handler ignores
     * a click on the already active tab, then rebuilds the item list through genItems after moving
     * the selection.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> items = new ArrayList<TabListItem>();

        TabListItem songTab = new TabListItem();
        songTab.setItemName(getString(R.string.gui_home_singer_detail_pagetab_song));
        songTab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");
                if (MusicListActivity.SONGTAB != currentTab) {
                    currentTab = MusicListActivity.SONGTAB;
                    hideAllExceptionView();
                    mMusicListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(0);
                    tabListLayout.setData(genItems());
                    // The adapter is swapped before the query so the callback fills the adapter
                    // that is now visible.
                    mMusicListView.setAdapter(mMusicListAdapter);
                    showLoadingView();
                    sortSendReq();
                }
            }
        });
        items.add(songTab);

        TabListItem albumtab = new TabListItem();
        albumtab.setItemName(getString(R.string.gui_home_singer_detail_pagetab_album));
        albumtab.setListener(new TabListItem.TabItemListener() {
            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:albums");
                if (MusicListActivity.ALBUMTAB != currentTab) {
                    currentTab = MusicListActivity.ALBUMTAB;
                    hideAllExceptionView();
                    mMusicListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(1);
                    tabListLayout.setData(genItems());
                    // Same steps as the song tab, but with the album adapter and the ALBUMTAB
                    // state.
                    mMusicListView.setAdapter(mAlbumAdapter);
                    showLoadingView();
                    sortSendReq();
                }
            }
        });

        items.add(albumtab);
        return items;
    }

    @Override
    protected void initData() {
        showLoadingView();
        sortSendReq();
        initTitlebarContentArea();
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_home_playlist_pagetitle_latest;
    }

    @Override
    protected String getTitleContentText() {
        // A configured "latestpagename" overrides the title; a null or empty value falls back to
        // the string resource.
        String title = ConfigMgr.getInstance().getString("latestpagename");
        if (StringUtil.isNullOrEmpty(title)) {
            title = getString(getTitleContentTextResId());
        }
        return title;
    }

    @Override
    protected String getGAEventPage() {
        // The analytics page name is the same text as the visible title, so a configured title
        // also renames the page in analytics.
        return getTitleContentText();
    }

    /**
     * The logic answers with a fetcher rather than data. It is stored so onLoadMore can request
     * further pages, and its first page is requested at once.
     */
    private void sendQueryMusicListRequest(IMusicLogic.OrderType orderType) {
        musicLogic.queryMusicsByOrder(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        dataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }), orderType);
    }

    private void sendQueryAlbumListRequest(IMusicLogic.OrderType orderType) {
        // The old albums are cleared before querying, so a new ordering never shows next to rows
        // from the previous one.
        mAlbumAdapter.clearData();
        musicLogic.queryAlbumsByOrder(new CommonInput(TAG,
                new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        mAlbumDataFetcher = (DataFetcher<AlbumInfo>) commonOutput.dataFetcher;
                        mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
                    }
                }), orderType);
    }

    /**
     * Handles song pages for both first loads and load-more, and decides the feedback by error
     * kind and by whether this was the first page.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();

            // Exactly one of the two progress indicators is finished: refresh if isRefresh is set,
            // otherwise the load-more footer.
            if (MusicListActivity.this.isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                MusicListActivity.this.isRefresh = false;
            } else {
                mMusicListView.onLoadMoreFinish();
            }

            if (output.success) {
                // A null result is treated as an empty page, so setData receives an empty list and
                // clears the rows.
                List<MusicContent> musicLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicLst.addAll((Collection<? extends MusicContent>) result);
                }
                Logger.d(TAG, "onFetch, musicLst size is " + musicLst.size());

                setData(musicLst, dataFetcher.hasMore());

                mMusicListView.setHasMore(dataFetcher.hasMore());
            } else if (output.connErr) { // ConnErr指的是本地网络连接错误
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                // On the first page a network failure shows a toast only when the result means the
                // account was kicked out; on later pages it always shows a toast.
                if (dataFetcher.isFirstPage()) {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    }
                } else {
                    ToastUtil.showToast(output);
                }

                // Kick-out handling runs in both branches; the error view appears only when there
                // are no songs to keep showing.
                if (!mMusicListAdapter.isEmpty()) {
                    handleAccountKickedout(output);
                } else {
                    showErrorView();

                    handleAccountKickedout(output);
                }
            } else {// SerErr指的是服务器返回的错误
                Logger.d(TAG, "serErr : resultCode : " + output.resultCode);
                Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);
                // A server error on the first page shows a toast only in debug builds; on later
                // pages the user always sees it.
                if (dataFetcher.isFirstPage()) {
                    ToastUtil.showToastForDebugVersion(output);
                } else {
                    ToastUtil.showToast(output);
                }

                if (mMusicListAdapter.isEmpty()) {
                    showEmptyView();
                }
            }
        }
    }

    /**
     * Album counterpart of MyHostedDataFetchingCallback, with the roles reversed: here the
     * kick-out check belongs to server errors, and network errors do no kick-out handling.
     */
    private class AlbumHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public AlbumHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {
            hideAllExceptionView();

            if (MusicListActivity.this.isRefresh) {
                mPullDownRefreshLayout.notifyRefreshSuccess();
                MusicListActivity.this.isRefresh = false;
            } else {
                mMusicListView.onLoadMoreFinish();
            }

            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (result != null) {
                    albumLst.addAll((Collection<? extends AlbumInfo>) result);
                }
                Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());

                mAlbumAdapter.setData(albumLst);
                mMusicListView.setHasMore(mAlbumDataFetcher.hasMore());
            } else if (output.connErr) { // ConnErr指的是本地网络连接错误
                Logger.d(TAG, "connErr : resultCode : " + output.resultCode);
                // A network failure on the first page shows no toast; the error view below covers
                // it when nothing is listed.
                if (!mAlbumDataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }

                if (mAlbumAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {// SerErr指的是服务器返回的错误
                Logger.d(TAG, "serErr : resultMessage : " + output.resultMessage);
                // On the first page a kicked-out result always shows a toast, and any other server
                // error shows one only in debug builds.
                if (mAlbumDataFetcher.isFirstPage()) {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                } else {
                    ToastUtil.showToast(output);
                }

                if (mAlbumAdapter.isEmpty()) {
                    showEmptyView();
                    handleAccountKickedout(output);
                } else {
                    handleAccountKickedout(output);
                }
            }
        }
    }

    /**
     * Wraps each song in an item and attaches a finished offline download if one exists. For
     * example, if the map holds the song's full-track present id with tasks [t1, t2], the item
     * gets t1. A null or empty list clears the adapter.
     */
    protected void setData(List<MusicContent> dataLst, boolean hasMore) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        Map<String, List<DownloadTask>> offlineMap =
                mDownloadLogic.queryFinishedOfflineDownloadTaskMap();

        if (dataLst != null && !dataLst.isEmpty()) {
            MusicItemData itemData;
            for (MusicContent musicContent : dataLst) {
                itemData = new MusicItemData();
                itemData.setMusicContent(musicContent);
                itemDataLst.add(itemData);

                // The offline map is queried once per call, not per song; an empty or null map
                // just leaves every item without a task.
                if (offlineMap != null && !offlineMap.isEmpty()) {
                    String presentId = AppTool.getPresentId(musicContent,
                            GlobalConstants.MusicConstants.MusicType.FullTrack);
                    if (presentId != null) {
                        List<DownloadTask> tempTask = offlineMap.get(presentId);
                        if (tempTask != null && tempTask.size() > 0) {
                            itemData.setDownloadTask(tempTask.get(0));
                        }
                    }
                }
            }
        }
        mMusicListAdapter.setData(itemDataLst);
        mMusicListAdapter.notifyDataSetChanged();
    }

    private void registerObserver() {
        // The observer is reported lists of changed unfinished offline-streaming tasks. Each task
        // is applied to the song rows through updateDownloadState.
        CommonInput downloadMonitorInput = new CommonInput(getTAG(), null);
        downloadMonitorInput.setDownloadListObserver(new DownloadListObserver() {
            @Override
            public void onChange(List<DownloadTask> downloadList) {
                Logger.d(getTAG(), "observer onChange");
                if (downloadList != null) {
                    for (DownloadTask downloadTask : downloadList) {
                        Logger.d(getTAG(), "downloadTask:" + downloadTask.getTaskId() + ", "
                                + downloadTask.getCurrent() + ", " + downloadTask.getTotal()
                                + ", " + downloadList.size());
                        updateDownloadState(downloadTask);
                    }
                }
            }
        });
        observerId = mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput,
                DownloadTask.DownloadType.OfflineStreaming);
    }

    /**
     * Matches the task to every row with the same music code, not only the first one, then sets
     * the list back and redraws. It works on the adapter's own list; if the adapter is null,
     * nothing is updated.
     */
    public void updateDownloadState(DownloadTask task) {
        List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
        if (mMusicListAdapter != null) {
            itemDataLst = mMusicListAdapter.getmMusicList();
        }

        if (itemDataLst != null && !itemDataLst.isEmpty()) {
            for (int i = 0; i < itemDataLst.size(); i++) {
                if (itemDataLst.get(i).getMusicContent().getMusicCode()
                        .equals(task.getMusic().getMusicCode())) {
                    itemDataLst.get(i).setDownloadTask(task);
                }
            }
        }

        if (mMusicListAdapter != null) {
            mMusicListAdapter.setData(itemDataLst);
            mMusicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void retryData() {
        // The flag must be set before the query so its callback finishes the pull-down refresh.
        isRefresh = true;
        sortSendReq();
    }

    /**
     * Maps the state to one query. For example, titleTab HOTTAB with currentTab ALBUMTAB gives
     * queryAlbumsByOrder(listenTimes), and NEWTAB with SONGTAB gives
     * queryMusicsByOrder(publishDate).
     */
    private void sortSendReq() {
        if (1 == titleTab) {// new
            if (currentTab == MusicListActivity.SONGTAB) {
                sendQueryMusicListRequest(IMusicLogic.OrderType.publishDate);
            } else {
                sendQueryAlbumListRequest(IMusicLogic.OrderType.publishDate);
            }
        } else {
            if (currentTab == MusicListActivity.SONGTAB) {
                sendQueryMusicListRequest(IMusicLogic.OrderType.listenTimes);
            } else {
                sendQueryAlbumListRequest(IMusicLogic.OrderType.listenTimes);
            }
        }
    }

    @Override
    protected void hideAllExceptionView() {
        // This is the only helper that shows the list; every show/hide helper below leaves the
        // list gone, including the hide variants.
        mMusicListView.setVisibility(View.VISIBLE);
        // The widget is created in initViewAndEventListeners, so these helpers tolerate being
        // called before it exists.
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    @Override
    protected void showEmptyView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showEmptyView();
        }
    }

    @Override
    protected void hideEmptyView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    @Override
    protected void showErrorView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    @Override
    protected void hideErrorView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    @Override
    protected void showLoadingView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    @Override
    protected void hideLoadingView() {
        mMusicListView.setVisibility(View.GONE);
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    @Override
    protected void onPlayerNewSong() {
        // Same refresh as onResume, run when a new song starts while the screen is shown.
        mMusicListAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mMusicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Only onRefresh acts: it goes through retryData, so the fetch callback later calls
     * notifyRefreshSuccess and clears isRefresh.
     */
    private class MyPullActionListener implements PullActionListener {

        @Override
        public void onRelease(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefreshComplete(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onRefresh(PullDownRefreshLayout arg0) {
            MusicListActivity.this.retryData();
        }

        @Override
        public void onPull(PullDownRefreshLayout arg0) {
        }

        @Override
        public void onCancel(PullDownRefreshLayout arg0) {
        }

    }

}
