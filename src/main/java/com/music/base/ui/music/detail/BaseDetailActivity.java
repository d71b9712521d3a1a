/*
 * Base screen for showing one music list, such as an album, a playlist or the favorites list, as a
 * scrolling list under a zoomable header image, a title row and an operation row. Subclasses load
 * content through the getData and onRefresh hooks and pass it to setData. setData wraps each
 * MusicContent into a MusicItemData on a worker thread and applies only the newest result to the
 * adapter on the UI thread. Button and title-widget actions go to overridable hooks, except two
 * flows handled here: offline-all (login, subscription and network checks, then OfflineMusicMgr)
 * and single-song delete (confirm dialog, my-music logic, then initData).
 * initViewAndEventListeners creates every view and the adapter, so onResume, the player callbacks
 * and the show/hide setters depend on it having run first.
 */
package com.music.base.ui.music.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musiclogic.tools.image.OnlineImageLoader;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.music.detail.adapter.MusicListAdapter;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.DrawableImageHeaderListView;
import com.music.base.widget.MusicListTitleWidget;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Abstract base for detail screens. Subclasses must implement onRefresh and setPlayListName, and
 * override the empty hooks (getData, genMusicOfflineInfo, doClickFavorite, doClickPlayAll and
 * others) for those features to do anything. As the popup-menu listener it receives row delete and
 * rename requests from the adapter.
 */
public abstract class BaseDetailActivity extends MusicBaseActivity
        implements MusicMoreMgr.IPopupMenuItemClickListener {

    /**
     * Log Tag
     */
    private static final String TAG = "BaseDetailActivity";

    /**
     * detail operation mode
     */
    public enum OperType {
        ADD_ALL_TO_LIST,
        PLAY_ALL,
        OFFLINE_ALL
    }

    /**
     * favorite status
     */
    protected static final int FAVORITE_STATUS = 1;

    /**
     * play music logic
     */
    protected IPlayerLogic mPlayerLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * id of the self-built list
     */
    public String listId;

    public String mUniqueListId;

    /**
     * list view
     */
    protected DrawableImageHeaderListView mListView;


    /**
     * adapter
     */
    protected MusicListAdapter mAdapter;

    public boolean isShowDeleteBtn;

    /**
     * download logic
     */
    protected IDownloadLogic mDownloadLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * pull down refresh layout
     */
    protected RelativeLayout mPullDownRefreshLayout;

    /**
     * list header head image view
     */
    protected ImageView mHeadImageView;


    protected boolean isShowBackground;

    /**
     * application Logic
     */
    protected IApplicationLogic mApplicationLogic = LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Operation row, shown or hidden opposite to dateShowAreaLayout by setShowDate.
     */
    private RelativeLayout operateAreaLayout;

    private RelativeLayout dateShowAreaLayout;

    private int observerId;

    /**
     * whether this list is the favorite songs list
     */
    protected boolean isFavorite;

    /**
     * title widget with play and operation buttons
     */
    protected MusicListTitleWidget mListTitleWidget;

    /**
     * play list name.
     */
    protected String mPlayListName;

    /**
     * bottom operation view.
     */
    private View operBottomView;

    /**
     * account logic
     */
    protected IAccountLogic mAccountLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * subscription logic
     */
    protected ISubscriptionLogic mSubscriptionLogic = LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    /**
     * my music logic
     */
    private IMyMusicLogic mMyMusicLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    /**
     * playlist basic data fetcher
     */
    private DataFetcher<PlayListInfo> playListsDataFetcher;

    /**
     * whether the current fetch is a refresh rather than a load-more
     */
    private boolean isRefresh;

    /**
     * show favorite image or not
     */
    protected boolean isShowFavoriteImg = true;

    /**
     * copy of the last data set shown in the list
     */
    private List<MusicContent> mCurrentSaveData;

    /**
     * sequence number of the latest setData call
     */
    private final AtomicInteger mSetDataSeq = new AtomicInteger();

    /**
     * set if favorite the list
     */
    protected boolean isFavorited;

    private ImageView operEditBtn;

    protected ImageView operFavoriteBtn;

    /**
     * operation image button
     */
    private ImageView operOfflineAllBtn;
    private ImageView operShareBtn;

    private View detailInfoLayout;
    private TextView detailInfoText;
    private TextView detailText;
    private View operLayout;


    /**
     * some type
     */
    public interface Constants {


        int TYPE_ALBUM = 1;

        int TYPE_PLAYLIST = 2;

        int MESSAGE_REFRESH_DOWNLOAD_STATUS = 10001;

    }

    /**
     * The inflated layout must contain list_detail_layout, which initViewAndEventListeners fills
     * with the scrolling list.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list_detail_layout;
    }

    /**
     * refresh the current playing music mark in the list
     */
    @Override
    protected void onResume() {
        // mAdapter is only created in initViewAndEventListeners, so this assumes the views were
        // built before the first resume.
        super.onResume();
        // Re-reads the playing song because playback may have changed while the screen was in the
        // background.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        // Runs before any view or the adapter exists, so a getData override must not touch
        // mListView, mAdapter or the header views here.
        getData();

        RelativeLayout layout = (RelativeLayout) subView.findViewById(R.id.list_detail_layout);

        /**
         * fix part, contains two part: image view and operation layout
         */
        View fixView = getLayoutInflater().inflate(R.layout.view_listdetail_fix_part_layout, null);

        // listview header part one :head image view
        mHeadImageView = (ImageView) fixView.findViewById(R.id.listdetail_head_image);
        // The head image's click goes to onClick, whose switch has no case for this id, so a
        // subclass has to override onClick to react to it.
        mHeadImageView.setOnClickListener(this);
        // listview scroll part
        View scrollView = getLayoutInflater().inflate(R.layout.view_listdetail_scroll_part_layout, null);
        mListView = (DrawableImageHeaderListView) scrollView.findViewById(R.id.list);
        // Reaching the end of the list calls doLoadMore. The resulting fetch should end in
        // doFetchDataSuccess or doFetchDataFailed so the load-more footer is closed.
        mListView.setListener(new DrawableImageHeaderListView.DrawableImageHeaderListViewListener() {
            @Override
            public void onLoadMore() {
                doLoadMore();
            }
        });

        mListTitleWidget = new MusicListTitleWidget();
        View titleView = mListTitleWidget
                .createView(this, new MyMusicListTitleWidgetListener(), GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        mListTitleWidget.setShowPlayLayout(true);
        mListTitleWidget.setShowOfflineMusic(true);
        // Batch operations start hidden and can be turned on through setShowBatchBtn.
        mListTitleWidget.setShowBacthOper(false);


        // operation layout
        operateAreaLayout = (RelativeLayout) fixView.findViewById(R.id.oper_layout);
        // Date area that replaces the operation row when setShowDate(true) is called.
        dateShowAreaLayout = (RelativeLayout) fixView.findViewById(R.id.you_may_like_date);

        // Must run before any setShowOffline or setDetailInfo call, since it assigns the views
        // those methods use.
        initOperLayout(fixView);

        // The fixed part is both the zoom reference and the first header, so the head image
        // stretches on pull. The title row is added second and therefore sits between the fixed
        // part and the songs.
        mListView.setHeadView(fixView);
        mListView.setZoomImageView(mHeadImageView);
        mListView.addHeaderView(fixView);
        mListView.addHeaderView(titleView);
        mListView.setStayFullImage(true);

        layout.addView(scrollView);

        // pull down refresh
        mPullDownRefreshLayout = (RelativeLayout) scrollView.findViewById(R.id.pulldown_view);

        operBottomView = subView.findViewById(R.id.list_bottom_view);

        TextView operDelBtn = (TextView) subView.findViewById(R.id.delete_view);
        operDelBtn.setOnClickListener(new SimpleOnClickListenerWithGA(getResources()
                .getString(R.string.gui_mymusic_pagefield_more_item_delete), getTitleContentText()));

        // The adapter is set only after both headers are added, because a ListView may reject
        // addHeaderView once an adapter is attached on older Android versions.
        mAdapter = new MusicListAdapter(this, this);
        // mHandler comes from the base class, so adapter messages are handled there.
        mAdapter.setHandler(mHandler);


        mListView.setAdapter(mAdapter);

    }

    /**
     * Default hooks return no cover URL, artist, type or album name. Subclasses override them to
     * feed showCoverBg.
     */
    protected String getCoverBgUrl() {
        return null;
    }

    protected String getArtistName() {
        return null;
    }


    /**
     * The default type 0 matches neither branch of showCoverBg, so no cover dialog opens unless a
     * subclass returns 1 or 2.
     */
    protected int getCoverBgType() {
        return 0;
    }

    protected String getAlbumName() {
        return null;
    }

    /**
     * Only types 1 and 2 (the same values as TYPE_ALBUM and TYPE_PLAYLIST) open the full-cover
     * dialog; any other type does nothing. Type 2 always hides the artist line, even when
     * getArtistName returns a name.
     */
    protected void showCoverBg(int type) {
        if (type == 1 || type == 2) {
            final Dialog dialog = new Dialog(this, R.style.rbt_dialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.view_listdetail_cover_bg_layout, null);
            ImageView imageView = (ImageView) contentView.findViewById(R.id.cover_bg);
            TextView album_name = (TextView) contentView.findViewById(R.id.album_name);
            TextView artist_name = (TextView) contentView.findViewById(R.id.artist_name);
            ImageButton deleteBtn = (ImageButton) contentView.findViewById(R.id.delete_btn);
            contentView.findViewById(R.id.cover_layout);
            contentView.findViewById(R.id.cover_bg_layout);
            if (!StringUtil.isNullOrEmpty(getTitleContentText())) {
                album_name.setVisibility(View.VISIBLE);
                album_name.setText(getTitleContentText());
            } else
                album_name.setVisibility(View.GONE);
            if (!StringUtil.isNullOrEmpty(getArtistName())) {
                artist_name.setVisibility(View.VISIBLE);
                artist_name.setText(getArtistName());
            } else
                artist_name.setVisibility(View.GONE);
            // Loads the subclass cover URL, with icon_cover_bg as the default image.
            OnlineImageLoader.displayImage(getCoverBgUrl(), imageView, R.drawable.icon_cover_bg);
            if (type == 2)
                artist_name.setVisibility(View.GONE);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            // Showing a dialog while the activity window is gone throws, so the failure is logged
            // and the dialog is simply not shown.
            try {
                dialog.show();
            } catch (Exception e) {
                Logger.w(TAG, "showCoverBg when actvity is not running.");
            }
        }
    }

    /**
     * Hook for starting the first data load; it is called at the very start of
     * initViewAndEventListeners.
     */
    protected void getData() {

    }

    protected void initOperLayout(View fixView) {
        // operLayout looks up the same id as operateAreaLayout, so both refer to the same row.
        operLayout = fixView.findViewById(R.id.oper_layout);
        operEditBtn = (ImageView) fixView.findViewById(R.id.oper_edit_btn);
        operEditBtn.setOnClickListener(new SimpleOnClickListenerWithGA(
                getResources().getString(R.string.gui_mymusic_pagefield_edit_my_playlist), getTitleContentText()));

        operFavoriteBtn = (ImageView) fixView.findViewById(R.id.oper_fav_btn);
        operFavoriteBtn.setOnClickListener(new SimpleOnClickListenerWithGA("favorite", getTitleContentText()));

        operOfflineAllBtn = (ImageView) fixView.findViewById(R.id.oper_offline_all_btn);
        operOfflineAllBtn.setOnClickListener(new SimpleOnClickListenerWithGA("offlineall", getTitleContentText()));
        // Offline-all starts hidden; setShowOffline(true) reveals it.
        operOfflineAllBtn.setVisibility(View.GONE);

        operShareBtn = (ImageView) fixView.findViewById(R.id.oper_share_btn);
        // Share uses this activity directly, while the other buttons go through analytics-wrapped
        // listeners.
        operShareBtn.setOnClickListener(this);

        detailInfoLayout = fixView.findViewById(R.id.detail_info_area);
        detailInfoText = (TextView) fixView.findViewById(R.id.detail_info_txt);
        detailText = (TextView) fixView.findViewById(R.id.detail_txt);
    }

    protected String getGAEventValue() {
        return null;
    }

    /**
     * Does nothing before the adapter exists; the row analytics data combines the event page with
     * getGAEventValue.
     */
    protected void setGAData() {
        if (mAdapter != null) {
            mAdapter.setGABean(GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
        }
    }

    /**
     * true shows the date area and hides the operation row; false does the reverse. The two are
     * never both visible after this call.
     */
    protected void setShowDate(boolean isShow) {
        operateAreaLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        dateShowAreaLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether current list is edit mode or not
     *
     * @return <br>
     */
    protected boolean isEditMode() {
        // Reports false until the adapter has been created.
        if (mAdapter != null) {
            return mAdapter.isEdit();
        }
        return false;
    }

    /**
     * operation click listener
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // edit button
            case R.id.oper_edit_btn:
                doClickEdit();
                break;
            // favorite button
            case R.id.oper_fav_btn:
                doClickFavorite();
                break;
            // operation offline all button
            case R.id.oper_offline_all_btn:
                // Offline-all is ignored while the list has no rows, so the dialog always has a
                // count of at least one.
                if (null != mAdapter && mAdapter.getCount() > 0) {
                    showOpenOfflineDialog();
                }
                break;
            case R.id.oper_share_btn:
                doClickShareBtn();
                break;
            default:
                break;
        }
    }

    /**
     * Hook reached both from the share button in the operation row and from the title widget's
     * share action.
     */
    protected void doClickShareBtn() {

    }

    protected void showOperBottomView() {
        operBottomView.setVisibility(View.VISIBLE);
    }

    protected void hideOperBottomView() {
        operBottomView.setVisibility(View.GONE);
    }

    /**
     * set data for list view if succeeded
     *
     * @param dataLst dataLst
     */
    protected void setData(final List<MusicContent> dataLst, final boolean hasMore) {

        // Wrapping runs on a worker thread, and adapter and list changes are posted back with
        // runOnUiThread because views may only be touched on the UI thread. Each call starts its
        // own thread, and only the result of the latest call is applied.
        final int seq = mSetDataSeq.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {

                // New lists are built for every call, so a later call never changes what an
                // earlier queued runnable applies. dataLst itself is read on the worker thread, so
                // callers should leave it unchanged after passing it in.
                final List<MusicItemData> itemDataLst = new ArrayList<MusicItemData>();
                final List<MusicContent> saveData = new ArrayList<MusicContent>();

                // wrap each content into item data
                if (dataLst != null && !dataLst.isEmpty()) {

                    // Copies the list into a new list, but the MusicContent objects are shared,
                    // not cloned.
                    saveData.addAll(dataLst);

                    for (MusicContent musicContent : dataLst) {
                        MusicItemData itemData = new MusicItemData();
                        itemData.setMusicContent(musicContent);
                        itemDataLst.add(itemData);
                    }
                }

                BaseDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Drops stale results. Example: call A takes seq 1 and call B takes seq 2;
                        // if A's thread finishes last, its runnable sees 1 != 2 and returns, so
                        // older data never replaces newer data.
                        if (seq != mSetDataSeq.get()) {
                            return;
                        }
                        // A null or empty input keeps the previous saved copy, while the adapter
                        // is still cleared with the empty item list below.
                        if (!saveData.isEmpty()) {
                            mCurrentSaveData = saveData;
                        }

                        // The playlist name is pushed into the adapter on every apply, so a name
                        // set earlier by the subclass reaches the rows with the data.
                        mAdapter.setPlayListName(mPlayListName);

                        mAdapter.setData(itemDataLst);
                        mAdapter.notifyDataSetChanged();

                        // hasMore tells the list whether reaching the bottom should trigger
                        // another load-more.
                        mListView.setHasMore(hasMore);
                        // An empty result shows the base empty view; otherwise any loading or
                        // error view from the base class is removed.
                        if (mAdapter.isEmpty()) {
                            showEmptyView();
                        } else {
                            hideAllExceptionView();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * On a refresh this only clears the flag. Otherwise the fetch was a load-more, and the list's
     * loading footer is closed so another load-more can start.
     */
    protected void doFetchDataSuccess() {
        if (isRefresh) {
            isRefresh = false;
        } else {
            mListView.onLoadMoreFinish();
        }
    }

    /**
     * Same handling as success, so a failed load-more still releases the footer.
     */
    protected void doFetchDataFailed() {
        if (isRefresh) {
            isRefresh = false;
        } else {
            mListView.onLoadMoreFinish();
        }
    }

    @Override
    protected void setActivityBg() {
        super.setActivityBg();
        // Bitmap backgrounds are loaded through LocalImageLoader, and any other drawable kind is
        // set directly. This needs mPullDownRefreshLayout, so it only works after the views are
        // built.
        Drawable bgDrawable = getResources().getDrawable(getBackgroundDrawable());
        if (bgDrawable instanceof BitmapDrawable) {
            LocalImageLoader.getInstance().displayImage(mPullDownRefreshLayout, getBackgroundDrawable());
        } else {
            mPullDownRefreshLayout.setBackgroundDrawable(bgDrawable);
        }
    }

    @Override
    protected boolean isNeedExceptionView() {
        return true;
    }

    @Override
    protected void retryData() {
        // Retry after an error shows the loading view and then hands over to the subclass refresh.
        showLoadingView();
        onRefresh();
    }

    /**
     * show head image
     *
     * @param photoUrl photoUrl
     */
    protected void showHeadImage(String photoUrl) {
        // A null or empty URL always shows detail_header_default. An online load uses
        // getDefHeadImageResId as its default, which subclasses can change.
        if (StringUtil.isNullOrEmpty(photoUrl)) {
            LocalImageLoader.getInstance().displayImage(mHeadImageView, R.drawable.detail_header_default);
        } else {
            OnlineImageLoader.displayImage(photoUrl, mHeadImageView, getDefHeadImageResId());
        }
    }

    protected int getDefHeadImageResId() {
        return R.drawable.detail_header_default;
    }

    /**
     * Reloads the list from scratch; retryData calls it after an error.
     */
    protected abstract void onRefresh();

    protected void sendQuerySelfListsReq() {
    }

    protected void doEditMore() {

    }

    protected void doClickFavorite() {

    }

    protected void doClickPlayAll(PlayMode playMode) {

    }

    protected void doClickEdit() {

    }

    /**
     * if (has not login) goto login else if(not has package) show tips dialog else show offline dialog
     */
    private
    void showOpenOfflineDialog() {

        // Checks run in order: not logged in opens login; no package shows the club prompt; a
        // package without offline rights shows the offline prompt; mobile-only data with mobile
        // sync disabled asks for permission; anything else confirms directly. Example: logged in,
        // offline package, mobile only, setting false leads to the mobile dialog.
        if (!mAccountLogic.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {

            // The sync setting defaults to true when it has never been saved.
            boolean isAllowNetOffline = (Boolean) mApplicationLogic
                    .getSettingValue("key_sync_via_mobile_net", true);
            int resId = R.string.gui_home_pagedialog_no_musicclub_content;
            if (!mSubscriptionLogic.isOrderPackage()) {
                showConfirmDialog(resId);
            } else if (mSubscriptionLogic.isOrderPackage() && !mSubscriptionLogic.isOrderOfflinePackage()) {
                resId = R.string.gui_home_pagedialog_no_offline_content;
                showConfirmDialog(resId);
            } else if (!NetworkUtil.isWifiConnected(this)
                    && NetworkUtil.isMobileConnected(this) && !isAllowNetOffline) {
                String dialogTitle = ConfigMgr.getInstance().getString("offlineusein3g_titlename");
                String dialogMessage = ConfigMgr.getInstance().getString("offlineusein3g_tips");
                DialogUtil.showAlertDialog(this, dialogTitle, dialogMessage,
                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel),
                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok),
                        new OnDialogClickListenerWithGA(dialogTitle,
                                getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel)) {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                dialog.dismiss();
                            }
                        }, new OnDialogClickListenerWithGA(dialogTitle,
                        getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok)) {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Accepting saves the setting as true, so later offline-all requests on
                        // mobile data skip this dialog.
                        mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", true);
                        doOpenOfflineSure();
                        dialog.dismiss();
                    }
                }, GABean.genDialogBtnGA(getGAEventPage(), null));
            } else {
                DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(getGAEventPage(), "ok") {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        doOpenOfflineSure();
                        dialog.dismiss();
                    }
                };

                String message;
                // offline tips
                String keyValue = ConfigMgr.getInstance().getString("offlinebatchsongstips");
                if (StringUtil.isNullOrEmpty(keyValue)) {
                    // With no configured text, connection type 0 picks the via_wap string and any
                    // other value the via_wifi string, each formatted with the row count.
                    if (NetworkUtil.getConnectionType(this) == 0) {
                        message = String.format(getString(R.string.gui_common_pagedialog_offline_all_message_via_wap),
                                mAdapter.getCount());
                    } else {
                        message = String.format(getString(R.string.gui_common_pagedialog_offline_all_message_via_wifi),
                                mAdapter.getCount());
                    }
                } else {
                    if (keyValue.indexOf("%number%") > -1) {
                        message = keyValue.replace("%number%", String.valueOf(mAdapter.getCount()));
                    } else {
                        message = keyValue;
                    }
                }
                DialogUtil.showAlertDialog(this, null, message, rightBtnClick, GABean
                        .genDialogBtnGA(getGAEventPage(), null));
            }

        }
    }

    /**
     * show confirm dialog
     *
     * @param id id
     */
    private void showConfirmDialog(int id) {
        // id is the message resource. The title and button labels are fixed; cancel only
        // dismisses, and OK opens the club screen as a non-first-level page.
        DialogInterface.OnClickListener okClick = new OnDialogClickListenerWithGA(getGAEventPage(),
                getString(R.string.gui_home_pagedialog_no_musicclub_okbtn)) {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
                Intent intent = new Intent(BaseDetailActivity.this, MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                startActivity(intent);
            }
        };

        DialogInterface.OnClickListener cancelClick = new OnDialogClickListenerWithGA(getGAEventPage(),
                getString(R.string.gui_home_pagedialog_no_musicclub_cancelbtn)) {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                dialog.dismiss();
            }
        };

        DialogUtil.showAlertDialog(this, R.string.gui_home_pagedialog_no_musicclub_title, id,
                R.string.gui_home_pagedialog_no_musicclub_cancelbtn,
                R.string.gui_home_pagedialog_no_musicclub_okbtn,
                cancelClick, okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * do offline sure
     */
    private void doOpenOfflineSure() {
        // build offline info for the list
        MusicOfflineInfo musicOfflineInfo = genMusicOfflineInfo();
        // The base genMusicOfflineInfo returns null, so without a subclass override confirming
        // offline only logs and no task or toast is made.
        if (null == musicOfflineInfo) {
            Logger.w(TAG, "doOpenOfflineSure, no offline info");
            return;
        }
        // Hands the whole list to the offline manager, then shows the configured task-created text
        // as a toast.
        OfflineMusicMgr.getInstance().offlineMusics(musicOfflineInfo);
        String message = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(message);
    }

    protected MusicOfflineInfo genMusicOfflineInfo() {
        return null;
    }

    /**
     * when player change,refresh the listview
     */
    @Override
    protected void onPlayerNewSong() {
        // Marks the newly playing song in the rows, the same way onResume does.
        mAdapter.setCurPlayMusic(mPlayerLogic.getCurPlayMusic());
        mAdapter.notifyDataSetChanged();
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

    /**
     * Maps title-widget actions to this activity's hooks: order and shuffle both go to
     * doClickPlayAll with a different PlayMode. Edit and publish actions are ignored here.
     */
    private class MyMusicListTitleWidgetListener
            implements MusicListTitleWidget.MusicListTitleWidgetListener {
        @Override
        public void doFavoirte() {
            BaseDetailActivity.this.doClickFavorite();
        }

        @Override
        public void doBatchOper() {
            BaseDetailActivity.this.doEditMore();
        }

        @Override
        public void doEdit() {
        }

        @Override
        public void doPublish() {
        }

        @Override
        public void doOrderPlay() {
            BaseDetailActivity.this.doClickPlayAll(PlayMode.PLAY_LIST_ORDER);
        }

        @Override
        public void doShufflePlay() {
            Logger.d(TAG, "doShufflePlay");
            BaseDetailActivity.this.doClickPlayAll(PlayMode.PLAY_LIST_SHUFFLE);
        }

        @Override
        public void doOfflineMusic() {
            // Offline from the title widget goes to canOfflineMusicCheck, not to
            // showOpenOfflineDialog as the operation-row button does.
            BaseDetailActivity.this.canOfflineMusicCheck();
        }

        @Override
        public void doShare() {
            BaseDetailActivity.this.doClickShareBtn();
        }
    }

    /**
     * Needs initOperLayout to have run, since operOfflineAllBtn is assigned there.
     */
    public void setShowOffline(boolean isShowOffline){
        operOfflineAllBtn.setVisibility(isShowOffline ? View.VISIBLE : View.GONE);
    }

    /**
     * The share, favorite, batch and favorite-status setters all act on the title widget, so they
     * require initViewAndEventListeners to have run.
     */
    protected void setShowOperShareBtn(boolean isShowShare){
        mListTitleWidget.setShowShareOper(isShowShare);
    }

    public void setShowFavBtn(boolean isShowFav){
        mListTitleWidget.setShowFavOper(isShowFav);
    }

    public void setShowBatchBtn(boolean isShowBatch){
        mListTitleWidget.setShowBacthOper(isShowBatch);
    }

    /**
     * @param playListName  playlist name
     */
    protected abstract void setPlayListName(String playListName);

    public void setFavoriteStatus(boolean isFavorited){
        mListTitleWidget.setFavoriteStatus(isFavorited);
    }

    /**
     * Always makes the detail area visible. A null or empty detailInfo becomes an empty line, and
     * an empty detail hides its line. Example: ("Intro", null) shows "Intro" with no second line.
     */
    public void setDetailInfo(String detailInfo, String detail){
        detailInfoLayout.setVisibility(View.VISIBLE);
        detailInfoText.setText(StringUtil.isNullOrEmpty(detailInfo)? "" : detailInfo);
        detailText.setText(StringUtil.isNullOrEmpty(detail)? "" : detail);
        detailText.setVisibility(StringUtil.isNullOrEmpty(detail) ? View.GONE : View.VISIBLE);
    }

    public void hideDetail(){
        detailInfoLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClickDelete(Object contentInfo) {
        // The popup always passes a MusicItemData. A null MusicContent inside it stops in
        // showDelConfirmDialog with a warning.
        MusicItemData itemData = (MusicItemData) contentInfo;
        MusicContent musicContent = itemData.getMusicContent();
        showDelConfirmDialog(musicContent);
    }

    /**
     * Rename is not supported on this screen, so the request is ignored.
     */
    @Override
    public void onClickRename(Object contentInfo) {

    }

    private void showDelConfirmDialog(final MusicContent contentInfo) {
        if (null == contentInfo) {
            Logger.w(TAG, "showDelConfirmDialog, musicInfo is null.");
            return;
        }
        // The song name is wrapped in a colored font tag and inserted into the confirm text.
        // Html.fromHtml(...).toString() below turns it into plain text, so the dialog receives the
        // name without tags or color.
        String title = "<font color=\"#D24C63\">" + contentInfo.getMusicName() + "</font>";
        String detailStr = getResources().getString(R.string.gui_mymusic_pagefield_recent_play_delete_confirm);
        detailStr = String.format(detailStr, title);
        DialogInterface.OnClickListener okClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int witch) {
                // The song code and name are read only when OK is pressed, then passed to
                // doDelete.
                final String songIds = contentInfo.getMusicCode();
                final String songNames = contentInfo.getMusicName();
                doDelete(songIds, songNames);
                dialog.dismiss();
            }
        };
        DialogUtil.showAlertDialog(this, getString(R.string.gui_mymusic_pagefield_more_item_delete),
                Html.fromHtml(detailStr).toString(), okClick, GABean.genDialogBtnGA(getGAEventPage(), null));
    }

    /**
     * delete the song from the favorite list or from the self-built list
     */
    private void doDelete(final String songIds, final String songNames) {
        // isFavorite picks the route: the favorites list deletes by a one-item code list,
        // otherwise the song is removed from the self-built list identified by listId. Both routes
        // reload with initData on success and pass failures to handleAccountKickedout.
        if (isFavorite) {
            List<String> musicList = new ArrayList<String>();
            musicList.add(songIds);
            mMyMusicLogic.delFavoriteSong(
                    new CommonInput("BaseDetailActivity", new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            Logger.d(TAG, "deleteFavoriteSong | onResult");
                            CommonOutput commOutput = (CommonOutput) output;
                            ToastInfo toast = new ToastInfo();
                            toast.setContentName(songNames);
                            toast.setLocalKeyName("delcollectioninfo_00000000_music");
                            // The favorites route shows a toast with the song name for both
                            // success and failure, built from the result and a local text key.
                            ToastUtil.showToast(commOutput, toast);
                            if (output.success) {
                                Logger.d(TAG, "deleteFavoriteSong | delete success!");
                                initData();
                            } else {
                                Logger.d(TAG, "deleteFavoriteSong | delete failed!");
                                handleAccountKickedout(commOutput);
                            }
                        }
                    }).setGaOperationName(songNames), musicList);
        } else { // 删除自建列表歌曲
            // The self-built route shows a toast only on failure. On success it resets the
            // self-list tip and reloads.
            mMyMusicLogic.delMusicFromSelfList(
                    new CommonInput("BaseDetailActivity", new SimpleHostedLogicCallback() {

                        @Override
                        public void onResult(OutputBase output, Object... object) {
                            Logger.d(TAG, "deleteMusicFromSelfList | onResult");
                            CommonOutput commOutput = (CommonOutput) output;
                            if (output.success) {
                                Logger.d(TAG, "deleteMusicFromSelfList | delete success!");
                                TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_selflist_tip, null, false);
                                // delete successfully, reload data
                                initData();
                            } else {
                                Logger.d(TAG, "deleteMusicFromSelfList | delete failed!");
                                ToastUtil.showToast(commOutput);
                                handleAccountKickedout(commOutput);
                            }
                        }
                    }), songIds, listId);
        }
    }

}
