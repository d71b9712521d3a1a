/*
 * Shows one artist's detail page: a zooming header image, a title widget with play, shuffle,
 * favorite, share and offline controls, and a tab bar that swaps one list view between paged songs
 * and paged albums. Each list load calls a MusicLogic query whose callback hands back a
 * DataFetcher. The activity keeps that fetcher and calls fetch with a hosted callback, which fills
 * the adapter, switches the loading, empty and error views, and sets whether more pages exist. The
 * shared field currentTab decides which fetcher load-more and refresh use, and whether the show
 * and hide methods also toggle the play and offline controls. Favorite changes update the button
 * first and roll it back if the request is cancelled or fails.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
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
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.adapter.MusicAboutAdapter;
import com.music.base.ui.music.detail.adapter.MusicAlbumListAdapter;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.SingerDetailTitleWidget;
import com.music.base.widget.tab.TabListItem;
import com.music.base.widget.tab.TabListLayout;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Display the music list for the artist
 *
 */
public class SingerDetailActivity extends BaseDetailActivity {
    /**
     * Used both as the log tag and as the tag of every CommonInput this activity sends.
     */
    private static final String TAG = "SingerDetailActivity";

    /**
     * The tab displays the song list.
     */
    private static final int SONGTAB = 0;
    /**
     * The tab displays the album list.
     */
    private static final int ALBUMTAB = 1;
    /**
     * The tab displays the artist information.
     */
    private static final int ABOUTTAB = 2;
    /**
     * Action of the broadcast that closes any open instance of this page; FinishActivityReceiver
     * listens for it from initData until onDestroy.
     */
    public static final String BROADCAST_FINISHACTIVITY = "SingerDetailActivity.finishactivity";

    /**
     * Stays null until initViewAndEventListeners builds it inside the title widget, which is why
     * every show and hide method checks it for null first.
     */
    protected ExceptionViewWidget mExceptionViewWidget;
    protected RelativeLayout mExceptionView;

    /**
     * Intent extra keys that getData reads when the page opens.
     */
    public interface Constant {
        /** Singer ID,this type is {@link String}. */
        String KEY_SINGER_ID = "key_singer_id";
        /** Singer name,this type is {@link String}. */
        String KEY_SINGER_NAME = "key_singer_name";
        /** Singer image's url,this type is {@link String}. */
        String KEY_SINGER_PHOTOURL = "key_singer_photourl";

        /**
         * Read as a boolean into isFromPush, with false when the extra is absent.
         */
        String KEY_FROM_PUSH = "key_from_push";
    }

    /** Interface to access the data layer. */
    private MusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * Created with the song adapter but attached to the list only when the album tab is chosen or
     * the album query runs.
     */
    private MusicAlbumListAdapter mAlbumListAdapter;

    private MusicAboutAdapter mAboutAdapter;
    /** Interface to access the data layer. */
    private MyMusicLogic mMyMusicLogic = (MyMusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MyMusicLogic);

    private SingerDetailTitleWidget mSingerDetailTitleWidget;
    /**
     * Its selected state mirrors the favorite status; only setFavoriteStatus changes it.
     */
    private ImageView favBtn;
    private ImageView mMultiEditIv;
    /**
     * Made visible again when the user returns to a tab whose adapter already holds data and no
     * new query is sent.
     */
    private RelativeLayout mOptionsLay;
    /**
     * Key for every query and favorite request, and returned to the caller from onBackClick.
     */
    private String singerId;
    /**
     * Falls back to a default title string when the extra is empty, and is replaced by the
     * server's artist name once the singer query returns a relation.
     */
    private String singerName;
    private String singerPhotoUrl;
    private GABean mGABean;
    private TabListLayout tabListLayout;

    /**
     * Starts at 0, which is SONGTAB, so the first load, the first refresh and the control toggling
     * all act on the song list.
     */
    private int currentTab;

    private View titleWidgetView;

    /** The fetcher for the data pagination. */
    private DataFetcher<MusicContent> mMusicDataFetcher;

    /**
     * Null until the first album query callback runs; doLoadMore on the album tab relies on that
     * having happened.
     */
    private DataFetcher<AlbumInfo> mAlbumDataFetcher;

    private boolean isFromPush;

    /**
     * Hidden with INVISIBLE, so it keeps its space, while the play controls use GONE.
     */
    private View offlineLy;

    private View playLine;

    private View playLy;

    /** The fetcher for all the music pagination. */
    private DataFetcher<MusicContent> allMusicDataFetcher;

    /**
     * Null until a logged-in singer query succeeds; the share actions pass it on as it stands.
     */
    private ArtistInfo mArtistInfo;

    private FinishActivityReceiver mFinishActivityReceiver;

    @Override
    protected String getTAG() {
        return TAG;
    }

    /**
     * Message codes 2 and 1 both start a fresh song query from its first page, whichever tab is
     * showing.
     */
    @Override
    protected void handleSelfMessage(final Message msg) {
        Logger.d(TAG, "recieve message");
        if (msg.what == 2) {
            sendQueryMusicListReq();
        } else if (msg.what == 1) {
            sendQueryMusicListReq();
        }
    }

    @Override
    protected void initData() {
        mFinishActivityReceiver = new FinishActivityReceiver();
        IntentFilter finishFilter = new IntentFilter(BROADCAST_FINISHACTIVITY);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(mFinishActivityReceiver, finishFilter);

        // Shows the photo passed in the intent first; sendQuerySingerInfoReq may later swap in a
        // server image.
        showHeadImage(singerPhotoUrl);
        sendQuerySingerInfoReq();
        // The loading view goes up before the query because the page opens on the song tab, and
        // the fetch callback hides it again.
        showLoadingView();
        sendQueryMusicListReq();
        setGAData();
    }

    /**
     * Closes this activity when the finish broadcast arrives; the action is checked again even
     * though the filter admits only that action.
     */
    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            if(intent != null && intent.getAction().equals(BROADCAST_FINISHACTIVITY)) {
                Logger.d(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                finish();
            }
        }
    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        singerId = intent.getStringExtra(Constant.KEY_SINGER_ID);
        singerName = intent.getStringExtra(Constant.KEY_SINGER_NAME);
        singerPhotoUrl = intent.getStringExtra(Constant.KEY_SINGER_PHOTOURL);
        isFromPush = getIntent().getBooleanExtra(Constant.KEY_FROM_PUSH, false);
        // An empty or missing name becomes the default artist page title.
        if (StringUtil.isNullOrEmpty(singerName)) {
            singerName = getResources().getString(R.string.gui_common_pagetitle_default_artist);
        }
        // Joins name and ID with an underscore; for example a name "Band" with ID "42" gives
        // "Band_42". The play-all callback later names the play list with this value.
        mPlayListName = singerName + "_" + singerId;
        setPlayListName(mPlayListName);
        refreshTitleContentText();
        // Built after refreshTitleContentText, so the GA label carries the final name, including
        // the default title fallback.
        mGABean = GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText());
    }

    @Override
    protected int getEmptyIconResId() {
        // Zero is the icon ID that showEmptyView passes to the exception widget.
        return 0;
    }

    @Override
    protected void initViewAndEventListeners(final View subView) {
        getData();
        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.list_detail_layout);
        View fixView = getLayoutInflater().inflate(R.layout.view_listdetail_fix_part_layout, null);
        mHeadImageView = (ImageView) fixView.findViewById(R.id.listdetail_head_image);

        View scrollView = getLayoutInflater().inflate(R.layout.view_listdetail_scroll_part_layout, null);
        mListView = (DrawableImageHeaderListView) scrollView.findViewById(R.id.list);
        // The list reports scrolling to its end through this listener, and doLoadMore picks the
        // fetcher for the current tab.
        mListView.setListener(new DrawableImageHeaderListView.DrawableImageHeaderListViewListener() {
            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });
        /**
         * artist in singer layout;
         * change oper_area_layout to gone.
         */
        initOperLayout(fixView);
        // The base operation area is hidden; the artist page uses the controls inside the title
        // widget instead.
        fixView.findViewById(R.id.oper_area_layout).setVisibility(View.GONE);

        RelativeLayout layout1 = (RelativeLayout) scrollView.findViewById(R.id.title_view);
        mSingerDetailTitleWidget = new SingerDetailTitleWidget();

        titleWidgetView = mSingerDetailTitleWidget.createView(this);
        LinearLayout tabTitleView = (LinearLayout) titleWidgetView.findViewById(R.id.title_scrollView);

        mOptionsLay = (RelativeLayout) titleWidgetView.findViewById(R.id.artist_detail_music_options_lay);
        mMultiEditIv = (ImageView) titleWidgetView.findViewById(R.id.oper_offline_edit_btn);

        View orderPlayLy = titleWidgetView.findViewById(R.id.oper_order_play_layout);
        // Labelled "order" for GA; onClick maps this view's ID to playing all songs in order.
        orderPlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("order",
                getTitleContentText()));
        playLy = titleWidgetView.findViewById(R.id.oper_play_btn);

        playLy.setVisibility(View.VISIBLE);

        View shufflePlayLy = titleWidgetView.findViewById(R.id.oper_shuffle_play_layout);
        // Labelled "random"; onClick maps this view's ID to shuffle play.
        shufflePlayLy.setOnClickListener(new SimpleOnClickListenerWithGA("random",
                getTitleContentText()));

        favBtn = (ImageView) titleWidgetView.findViewById(R.id.oper_fav_btn);
        favBtn.setOnClickListener(new SimpleOnClickListenerWithGA("favorite",
                getTitleContentText()));
        ImageView shareBtn = (ImageView) titleWidgetView.findViewById(R.id.oper_share_btn);
        // Registered on the activity itself, so onClick handles it through the oper_share_btn
        // case.
        shareBtn.setOnClickListener(this);

        offlineLy = titleWidgetView.findViewById(R.id.oper_offline_music_btn);
        // onClick sends this view's ID to canOfflineMusicCheck.
        offlineLy.setOnClickListener(new SimpleOnClickListenerWithGA("offlineall",
                getTitleContentText()));

        // The batch and separator views of the shared title layout are not used on this page.
        titleWidgetView.findViewById(R.id.share_batch_line).setVisibility(View.GONE);
        titleWidgetView.findViewById(R.id.oper_batch_btn).setVisibility(View.GONE);
        playLine = titleWidgetView.findViewById(R.id.play_line);
        playLine.setVisibility(View.VISIBLE);
        titleWidgetView.findViewById(R.id.line_0).setVisibility(View.GONE);

        tabListLayout = new TabListLayout(this, mGABean);
        // Each tab listener calls genItems again after switching, so the tab bar is rebuilt on
        // every change.
        tabListLayout.setData(genItems());
        tabTitleView.addView(tabListLayout);

        mExceptionView = (RelativeLayout) titleWidgetView.findViewById(R.id.exception_view);
        mExceptionViewWidget = new ExceptionViewWidget();
        mExceptionViewWidget.init(R.layout.widget_detail_exception_view_layout);
        // Tapping the error view shows loading and refreshes the current tab; the empty button
        // goes to clickEmptyButton; tapping the empty view itself does nothing.
        View exceptionWidgetView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {

            @Override
            public void onErrorViewClick() {
                showLoadingView();
                onRefresh();
            }

            @Override
            public void onEmptyViewClick() {

            }

            @Override
            public void onEmptyButtonClick() {
                clickEmptyButton();
            }
        }, mGABean);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mExceptionView.addView(exceptionWidgetView, lp);

        // Clears any exception view at start; with currentTab still on songs, this also makes the
        // play and offline controls visible.
        hideAllExceptionView();

        // The fixed part is the zoom target and the first header, and the title widget is the
        // second, so the tab bar scrolls with the list under the image.
        mListView.setHeadView(fixView);
        mListView.setZoomImageView(mHeadImageView);
        mListView.addHeaderView(fixView);
        mListView.addHeaderView(titleWidgetView);
        mListView.setStayFullImage(true);
        layout.addView(scrollView);

        mPullDownRefreshLayout = (RelativeLayout) scrollView.findViewById(R.id.pulldown_view);

        // The song adapter is attached first, since the page opens on the song tab.
        mAdapter = new MusicListAdapter(this);
        mAdapter.setHandler(mHandler);
        mAdapter.setGABean(mGABean);
        mListView.setAdapter(mAdapter);
        mAlbumListAdapter = new MusicAlbumListAdapter(this);
    }

    @Override
    public void setFavoriteStatus(final boolean isFavorited) {
        favBtn.setSelected(isFavorited);
    }

    /**
     * Builds the song and album tab items. Each listener does nothing when its tab is already
     * active. Otherwise it sets currentTab before calling hideEmptyView, so the hide method
     * restores the play controls only when switching to songs. Then it swaps the adapter and
     * queries only if that adapter is still empty.
     */
    private List<TabListItem> genItems() {
        List<TabListItem> items = new ArrayList<TabListItem>();
        TabListItem songs = new TabListItem();
        songs.setItemName(getString(R.string.gui_home_singer_detail_pagetab_song));
        songs.setListener(new TabListItem.TabItemListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:songs");
                if (SONGTAB != currentTab) {
                    currentTab = SONGTAB;
                    hideEmptyView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(SONGTAB);
                    tabListLayout.setData(genItems());
                    playLy.setVisibility(View.VISIBLE);
                    playLine.setVisibility(View.VISIBLE);
                    offlineLy.setVisibility(View.VISIBLE);
                    mListView.setAdapter(mAdapter);

                    // An empty adapter means this tab has never loaded, or loaded nothing, so a
                    // fresh query runs; otherwise the cached rows are shown again.
                    if (mAdapter.isEmpty()) {
                        showLoadingView();
                        sendQueryMusicListReq();
                    }else{
                        mOptionsLay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        items.add(songs);
        TabListItem albums = new TabListItem();
        albums.setItemName(getString(R.string.gui_home_singer_detail_pagetab_album));
        albums.setListener(new TabListItem.TabItemListener() {

            @Override
            public void doClickAction() {
                Logger.d(TAG, "doClickAction:albums");
                if (ALBUMTAB != currentTab) {
                    currentTab = ALBUMTAB;
                    hideEmptyView();
                    mListView.setVisibility(View.VISIBLE);
                    tabListLayout.setPosition(ALBUMTAB);
                    tabListLayout.setData(genItems());
                    // Albums cannot be played from here, so the play controls are removed and the
                    // offline control is made invisible.
                    playLy.setVisibility(View.GONE);
                    playLine.setVisibility(View.GONE);
                    offlineLy.setVisibility(View.INVISIBLE);
                    mListView.setAdapter(mAlbumListAdapter);

                    if (mAlbumListAdapter.isEmpty()) {
                        showLoadingView();
                        sendQueryAlbumListReq();
                    }else{
                        mOptionsLay.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        items.add(albums);
        return items;
    }

    @Override
    protected String getTitleContentText() {
        return singerName;
    }

    @Override
    protected String getGAEventPage() {
        return "artistdetail";
    }

    @Override
    protected String getGAEventValue() {
        return singerName;
    }

    @Override
    protected void doLoadMore() {
        if (currentTab == SONGTAB) {
            mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
        } else if (ALBUMTAB == currentTab) {
            mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
        }
    }

    @Override
    protected void onRefresh() {
        if (currentTab == SONGTAB) {
            sendQueryMusicListReq();
        } else if (ALBUMTAB == currentTab) {
            sendQueryAlbumListReq();
        }
    }

    @Override
    protected void retryData() {
        // Calls the base version directly, so this class's play-control hiding is skipped at this
        // step.
        super.showLoadingView();
        onRefresh();
    }

    /**
     * Attaches the album adapter, queries the artist's albums, then fetches the first page from
     * the fetcher that the callback returns.
     */
    private void sendQueryAlbumListReq() {
        mListView.setAdapter(mAlbumListAdapter);
        mMusicLogic.queryAlbumsBySingerId(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public void onResult(final OutputBase output, final Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // Overwrites any earlier album fetcher, so paging starts again from the first
                // page.
                mAlbumDataFetcher = (DataFetcher<AlbumInfo>) (commonOutput.dataFetcher);
                mAlbumDataFetcher.fetch(new AlbumHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(singerName), singerId);
    }

    /**
     * send query artist information request
     */
    private void sendQuerySingerInfoReq() {
        // Runs only for a logged-in user; otherwise the favorite button, the header image and
        // mArtistInfo keep their defaults.
        if (mAccountLogic.isLogin()) {
            mMusicLogic.querySingerBySingerId(new CommonInput(TAG, new SimpleHostedLogicCallback() {

                @Override
                public void onResult(final OutputBase output, final Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    if (commonOutput.success) {
                        if (info != null && info.length > 0) {
                            mArtistInfo = (ArtistInfo) info[0];
                            if (mArtistInfo != null) {
                                Logger.d(TAG, "artist about = " + mArtistInfo.getArtistDesc());
                                UserContentRelation userRelation = mArtistInfo.getRelation();
                                if (null == userRelation) {
                                    isFavorited = false;
                                    setFavoriteStatus(isFavorited);
                                } else {
                                    // A collected status of 1 counts as favorited, and any other
                                    // value counts as not favorited.
                                    isFavorited = (1 == userRelation.getCollectedStatus());
                                    setFavoriteStatus(isFavorited);
                                    // The name and the image are refreshed only inside this
                                    // branch, so a response without a user relation leaves the
                                    // intent's name and photo in place.
                                    if (!StringUtil.isNullOrEmpty(mArtistInfo.getArtistName())) {
                                        singerName = mArtistInfo.getArtistName();
                                        refreshTitleContentText();
                                    }

                                    // Picks the 600-size image URL from the picture info and keeps
                                    // the current header when that URL is empty.
                                    String webIconUrl = AppTool.get600ImageUrl(mArtistInfo.getPictureInfo());
                                    if (!StringUtil.isNullOrEmpty(webIconUrl)) {
                                        showHeadImage(webIconUrl);
                                    }
                                }
                            }
                        }
                    } else {
                        // A kicked-out result always shows a toast, while other errors only toast
                        // in debug builds; both then go to handleAccountKickedout.
                        if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                            ToastUtil.showToast(commonOutput);
                        } else {
                            //handle the common error,false to toast;
                            ToastUtil.showToastForDebugVersion(commonOutput);
                        }
                        handleAccountKickedout(commonOutput);
                    }
                }
            }), singerId);
        }
    }

    /**
     * Handles each album page. Success fills the album adapter. A first page with no results shows
     * the empty view and leaves has-more and the success hook untouched. Failures are split into
     * connection errors and other errors.
     */
    private class AlbumHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public AlbumHostedDataFetchingCallback(final CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> void onFetch(final CommonOutput output, final List<E> result) {
            // Clears the loading view before any outcome; every branch below then decides what to
            // show.
            hideAllExceptionView();
            if (output.success) {
                List<AlbumInfo> albumLst = new ArrayList<AlbumInfo>();
                if (result == null || result.isEmpty()) {
                    showEmptyView();
                } else {
                    if (result != null) {
                        albumLst.addAll((List<AlbumInfo>) result);
                    }

                    Logger.d(TAG, "onFetch, albumLst size is " + albumLst.size());
                    mAlbumListAdapter.setData(albumLst);
                    mAlbumListAdapter.notifyDataSetChanged();
                    // The fetcher's has-more flag decides whether scrolling to the end triggers
                    // doLoadMore again.
                    mListView.setHasMore(mAlbumDataFetcher.hasMore());
                    doFetchDataSuccess();
                }
            } else {
                if (output.connErr) {
                    // Only later pages toast a connection error; a failed first page relies on the
                    // error view instead.
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    // The error view appears only when no albums are shown, so loaded rows stay
                    // visible after a failed load-more.
                    if (mAlbumListAdapter.isEmpty()) {
                        showErrorView();
                    }
                } else {
                    // For errors other than connection errors, later pages always toast; the first
                    // page toasts only for a kicked-out result, or in debug builds.
                    if (!mAlbumDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            //handle the common error,false to toast;
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }

                    // Both branches end the fetch as failed and check for a kick-out; only an
                    // empty adapter also shows the empty view.
                    if (mAlbumListAdapter.isEmpty()) {
                        doFetchDataFailed();
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        doFetchDataFailed();
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    /**
     * Request to display music about the singer.
     */
    private void sendQueryMusicListReq() {
        // Queries the artist's songs, then fetches the first page from the fetcher in the
        // callback, replacing any earlier song fetcher.
        mMusicLogic.queryMusicsByArtistId(new CommonInput(TAG, new SimpleHostedLogicCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public void onResult(final OutputBase output, final Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                mMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                mMusicDataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
            }
        }).setGaOperationName(singerName), singerId);
    }

    /**
     * The implemented method's interface of the {@link HostedDataFetchingCallback} which response to the query
     * music's fetch operation.
     * 
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {
        public MyHostedDataFetchingCallback(final CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> void onFetch(final CommonOutput output, final List<E> result) {
            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                // A null result becomes an empty list, so setData always receives a list.
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>) result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                setData(musicContentLst, mMusicDataFetcher.hasMore());
                // hideAllExceptionView above made the play controls visible again, so they must be
                // hidden here when there is nothing to play.
                if (mAdapter.isEmpty()) {
                    offlineLy.setVisibility(View.INVISIBLE);
                    playLy.setVisibility(View.GONE);
                    playLine.setVisibility(View.GONE);
                }
                doFetchDataSuccess();
            } else {
                if (output.connErr) {
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    }
                    doFetchDataFailed();
                    if (mAdapter.isEmpty()) {
                        offlineLy.setVisibility(View.INVISIBLE);
                        playLy.setVisibility(View.GONE);
                        playLine.setVisibility(View.GONE);
                        showErrorView();
                    }
                } else {
                    if (!mMusicDataFetcher.isFirstPage()) {
                        ToastUtil.showToast(output);
                    } else {
                        if (KickedOutUtil.isAccountKickedoutResult(output)) {
                            ToastUtil.showToast(output);
                        } else {
                            //handle the common error,false to toast;
                            ToastUtil.showToastForDebugVersion(output);
                        }
                    }
                    doFetchDataFailed();
                    if (mAdapter.isEmpty()) {
                        offlineLy.setVisibility(View.INVISIBLE);
                        playLy.setVisibility(View.GONE);
                        playLine.setVisibility(View.GONE);
                        showEmptyView();
                        handleAccountKickedout(output);
                    } else {
                        handleAccountKickedout(output);
                    }
                }
            }
        }
    }

    @Override
    protected void doClickFavorite() {
        Logger.d(TAG, "doClickFavorite");
        if (isFavorited) {
            sendDelFavoriteReq();
        } else {
            sendAddFavoriteReq();
        }
    }

    /**
     * Shows the button as favorited before the request is sent. A cancel or a failure sets it back
     * to unfavorited, and isFavorited changes only on success. A pause caused by no login opens
     * the login screen with the continue ID.
     */
    private void sendAddFavoriteReq() {
        setFavoriteStatus(true);
        mMyMusicLogic.addFavoriteSinger(new CommonInput(TAG, new HostedLogicCallback(hoster) {

            @Override
            public void onPause(final PauseReasonType pauseEvent, final String continueID, final Object... info) {
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(final PauseReasonType cancelEvent) {
                setFavoriteStatus(false);
            }

            @Override
            public void onResult(final OutputBase output, final Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(singerName);
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success) {
                    isFavorited = true;
                    setFavoriteStatus(isFavorited);
                    // Saves the favorite-artist tip as true after a successful add; the delete
                    // path saves it as false.
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, true);
                } else {
                    handleAccountKickedout(commonOutput);
                    setFavoriteStatus(false);
                }
            }
        }).setGaOperationName(singerName), singerId);
    }

    /**
     * Mirror of sendAddFavoriteReq: the button is cleared first and set back on cancel or failure.
     * The delete call takes a one-item list holding this singer's ID.
     */
    private void sendDelFavoriteReq() {
        setFavoriteStatus(false);
        final List<String> singerIds = new ArrayList<String>();
        singerIds.add(singerId);
        mMyMusicLogic.delFavoriteSinger(new CommonInput(TAG, new HostedLogicCallback(hoster) {

            @Override
            public void onPause(final PauseReasonType pauseEvent, final String continueID, final Object... info) {
                if (PauseReasonType.Unlogin == pauseEvent) {
                    doLogin(continueID);
                }
            }

            @Override
            public void onCancel(final PauseReasonType cancelEvent) {
                setFavoriteStatus(true);
            }

            @Override
            public void onResult(final OutputBase output, final Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(singerName);
                // Removal uses its own local key name for the toast text; the add path uses the
                // default.
                toastInfo.setLocalKeyName("delcollectioninfo_00000000_artist");
                ToastUtil.showToast(commonOutput, toastInfo);
                if (commonOutput.success) {
                    isFavorited = false;
                    setFavoriteStatus(isFavorited);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoriteartist_tip, null, false);
                } else {
                    handleAccountKickedout(commonOutput);
                    setFavoriteStatus(true);
                }
            }
        }).setGaOperationName(singerName), singerIds);
    }

    /**
     * Jump to the login interface.
     */
    protected void doLogin(final String continueID) {
        final Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    @Override
    protected void onEditIconClick() {
        MusicMoreMgr.getInstance().showShareArtist(this, mArtistInfo,
                GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
    }

    @Override
    protected float getEmptyHitSizeResId() {
        return getResources().getDimension(R.dimen.home_artist_detail_empty_view_txt_size);
    }

    @Override
    protected int getEmptyHitColorResId() {
        return getResources().getColor(R.color.home_artist_detail_empty_view_txt);
    }

    @Override
    protected void showEmptyView() {
        if(mExceptionViewWidget != null){
              mExceptionViewWidget.refreshEmptyView(getEmptyHitSizeResId(), getEmptyHitColorResId());
              mExceptionViewWidget.showEmptyView(getEmptyIconResId(), getEmptyHintResId(), getEmptyIntroResId(), getEmptyBtnTextResId(), isShowEmptyButton());
              }
        if(currentTab==SONGTAB){
            playLy.setVisibility(View.GONE);
            playLine.setVisibility(View.GONE);
            offlineLy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void hideEmptyView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.hideEmptyView();
        }
        if(currentTab == SONGTAB){
            playLy.setVisibility(View.VISIBLE);
            playLine.setVisibility(View.VISIBLE);
            offlineLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showLoadingView() {
        if(mExceptionViewWidget != null){
            mExceptionViewWidget.showLoadingView();
        }
        if(currentTab == SONGTAB){
            playLy.setVisibility(View.GONE);
            playLine.setVisibility(View.GONE);
            offlineLy.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void hideLoadingView() {
        if(mExceptionViewWidget!=null){
            mExceptionViewWidget.hideLoadingView();
        }
        if(currentTab==SONGTAB){
            playLy.setVisibility(View.VISIBLE);
            playLine.setVisibility(View.VISIBLE);
            offlineLy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showErrorView() {
        if(mExceptionViewWidget!=null){
            mExceptionViewWidget.showErrorView();
        }
        if(currentTab==SONGTAB){
            playLy.setVisibility(View.GONE);
            playLine.setVisibility(View.GONE);
            offlineLy.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void hideErrorView() {
        if(mExceptionViewWidget!=null){
            mExceptionViewWidget.hideErrorView();
        }
        if(currentTab==SONGTAB){
            playLy.setVisibility(View.VISIBLE);
            playLine.setVisibility(View.VISIBLE);
            offlineLy.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void hideAllExceptionView() {
        if(mExceptionViewWidget!=null){
            mExceptionViewWidget.hideAllExceptionView();
        }
        if(currentTab==SONGTAB){
            playLy.setVisibility(View.VISIBLE);
            playLine.setVisibility(View.VISIBLE);
            offlineLy.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setPlayListName(final String playListName) {
        this.mPlayListName = playListName;

    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.oper_share_btn:
                doClickShareBtn();
                break;
            case R.id.oper_order_play_layout:
                doPlayAll(PlayMode.PLAY_LIST_ORDER);
                break;
            case R.id.oper_shuffle_play_layout:
                doPlayAll(PlayMode.PLAY_LIST_SHUFFLE);
                break;
            case R.id.oper_offline_music_btn:
                canOfflineMusicCheck();
                break;
            default:
                break;
        }
    }

    @Override
    protected void doOfflineAllMusic() {
        showProcessView();
        sendQueryAllMusics(null);
    }

    /**
     * Play all the songs of the current artist. 
     */
    private void doPlayAll(PlayMode playMode) {
        showProcessView();
        sendQueryAllMusics(playMode);
    }

    private MusicOfflineInfo getBaseOfflineInfo() {
        // Builds offline info from null; the caller then sets the music list.
        MusicOfflineInfo musicOfflineInfo = MusicOfflineInfo.genMusicOfflineInfo(null);
        return musicOfflineInfo;
    }

    /**
     * Queues the whole list for offline download and shows the config string "offlinetaskcreateok"
     * as a toast.
     */
    private void startOfflineAllMusic(final List<MusicContent> musicContentLst) {
        final MusicOfflineInfo musicOfflineInfo = getBaseOfflineInfo();
        musicOfflineInfo.setMusicList(musicContentLst);
        OfflineMusicMgr.getInstance().offlineMusics(musicOfflineInfo);
        String message = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(message);
    }

    private void sendQueryAllMusics(final PlayMode playMode) {
        // Queries all of the artist's songs through a separate fetcher. It fetches only once, so
        // only the first result list the fetcher returns is played or queued.
        mMusicLogic.queryAllMusicsByArtistId(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(final OutputBase output, final Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                allMusicDataFetcher = (DataFetcher<MusicContent>) commonOutput.dataFetcher;
                allMusicDataFetcher.fetch(new QueryAllMusicHostedDataFetchingCallback(playMode));
            }
        }).setGaOperationName(singerName), singerId);
    }

    /**
     * The implemented method's interface of the {@link HostedDataFetchingCallback} which response to the query
     * music's fetch operation.
     *
     */
    private class QueryAllMusicHostedDataFetchingCallback extends HostedDataFetchingCallback {
        PlayMode playMode;

        public QueryAllMusicHostedDataFetchingCallback(PlayMode playMode) {
            super(SingerDetailActivity.this.hoster);
            this.playMode = playMode;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> void onFetch(final CommonOutput output, final List<E> result) {
            // Hidden before checking the result, so the process view never stays on screen after a
            // response.
            hideProcessView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>) result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // An empty result neither plays nor downloads anything, yet the fetch is still
                // reported as a success.
                if (!musicContentLst.isEmpty()) {
                    if(playMode == null){
                        startOfflineAllMusic(musicContentLst);
                    } else {
                        // Builds the play list under mPlayListName starting at position 0, and the
                        // song adapter then marks the start position as playing.
                        final MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(mPlayListName, musicContentLst, 0);
                        musicPlayList.setPlayMode(playMode);
                        mPlayerLogic.playMusic(musicPlayList);
                        mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                        mAdapter.notifyDataSetChanged();
                    }

                }
                doFetchDataSuccess();
            } else {
                // A kicked-out result always shows a toast; other errors toast only in debug
                // builds.
                if (KickedOutUtil.isAccountKickedoutResult(output)) {
                    ToastUtil.showToast(output);
                } else {
                    ToastUtil.showToastForDebugVersion(output);
                }
                doFetchDataFailed();
                handleAccountKickedout(output);
            }
        }
    }

    @Override
    protected void onBackClick() {
        if(!isFavorited){
            Intent intent=new Intent();
            intent.putExtra("key_singer_id", singerId);
            setResult(10001, intent);
        }
        super.onBackClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered.
        unregisterReceiver(mFinishActivityReceiver);
    }

    @Override
    protected void doClickShareBtn() {
        MusicMoreMgr.getInstance().showShareArtist(this, mArtistInfo,
                GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
    }

    /**
     * Google Analytics internal classes of on-click events. 
     */
    private class OnClickListenerInTitle extends OnClickListenerWithGA {
        public OnClickListenerInTitle(final String eventType, final String eventLabel) {
            super(eventType, GATool.getEventOper(GABean.genNormalBtnGA(null, SingerDetailActivity.this.getGAEventPage(),
                    SingerDetailActivity.this.getTitleContentText())), eventLabel);
        }

        @Override
        public void onClick(final View view) {
            super.onClick(view);
            SingerDetailActivity.this.onClick(view);
        }
    }
}
