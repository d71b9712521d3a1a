/*
 * Shows a playlist detail page: getData reads the list id, name, cover URL, type and column id
 * from the launching intent, and initData turns the type into mCurrentListType and builds the
 * title bar. Each onResume re-requests both the paged song list and the list metadata through
 * MusicLogic, and results flow into the inherited detail-page helpers (setData, setFavoriteStatus,
 * showHeadImage and the empty or error views). A dropdown popup in the title bar loads column
 * entries and opens a column page when one is picked. Favorite toggling updates the button first,
 * then keeps or reverts it once MyMusicLogic replies. Play-all and offline-all fetch the complete
 * song list, then either start playback or create an offline task. A receiver registered in
 * initViewAndEventListeners and unregistered in onDestroy lets a broadcast close the page.
 */
package com.music.base.ui.music.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ListCoreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.music.detail.adapter.ChooseSpinnerPlayListColumnAdapter;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.ui.music.home.detail.HomePlayListActivity;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastInfo;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ScrollAlwaysTextView;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * list详情页
 */
public class ListDetailActivity extends BaseDetailActivity
        implements ChooseSpinnerPlayListColumnAdapter.ChooseSpinnrPlayListListener {

    private static final String TAG = "ListDetailActivity";

    /**
     * Action matched by FinishActivityReceiver; sending a broadcast with this action finishes
     * every instance whose receiver is registered at that moment.
     */
    public static final String BROADCAST_FINISHACTIVITY = "ListDetailActivity.finishactivity";

    /**
     * Intent extra names that getData reads; launchers must put values under these keys or the
     * defaults in getData apply.
     */
    public interface Constant {

        String KEY_COLUMN_ID = "key_column_id";

        String KEY_LIST_ID = "key_list_id";

        String KEY_LIST_NAME = "key_list_name";

        String KEY_LIST_PHOTOURL = "key_list_photourl";

        String KEY_LIST_TYPE = "key_list_type";

        String KEY_FROM_PUSH = "key_from_push";
    }

    /**
     * Logic singletons are looked up once, when the activity is constructed; each cast assumes
     * LogicCenter returns that concrete class for the type.
     */
    private MusicLogic mMusicLogic = (MusicLogic)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MusicLogic);

    private MyMusicLogic mMyMusicLogic = (MyMusicLogic)LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.MyMusicLogic);

    private ApplicationLogic mApplicationLogic = (ApplicationLogic)LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.ApplicationLogic);

    private ScrollAlwaysTextView titleTv;

    // 列表type
    private int listType;

    // list ID
    private String mListId;

    // listName
    private String listName;

    // 列表ICON
    private String listPhotoUrl;

    private String mSelectedColumnID;

    private boolean isFromPush;

    private ChooseSpinnerPlayListColumnAdapter mSpinnrPlaylistColumnAdapter;

    private View mPopView;

    private PopupWindow mPopWin;

    private ListResultInfo mListResultInfo;

    private DataFetcher<MusicContent> dataFetcher;

    private DataFetcher<MusicContent> allMusicDataFetcher;

    /**
     * Set in initData from listType; it decides which buttons and title icons show, picks the GA
     * page name and is passed into every list query.
     */
    private IMusicLogic.ListType mCurrentListType;

    //退出当前Activity通知
    private FinishActivityReceiver mFinishActivityReceiver;

    /**
     * 接受退出当前activity的广播
     * 
     */
    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d(TAG, "FinishActivityReceiver | onReceive");
            if (intent != null && intent.getAction().equals(BROADCAST_FINISHACTIVITY)) {
                Logger.d(TAG, "FinishActivityReceiver | BROADCAST_FINISHACTIVITY");
                finish();
            }
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG,"recieve message");
        // Message codes 2 and 1 both reload the first page of songs; any other code is only
        // logged.
        if(msg.what == 2){
            sendQueryMusicListReq();
        }else if(msg.what == 1){
            sendQueryMusicListReq();
        }
    }

    @Override
    protected void initData() {
        // Relies on listType already filled in by getData; it must come before
        // initTitlebarContentArea, which reads mCurrentListType to decide whether the column
        // chooser icon shows.
        mCurrentListType = IMusicLogic.ListType.valueOf(listType);
        setPlayListName(mPlayListName);
        initTitlebarContentArea();
        showHeadImage(listPhotoUrl);
        showLoadingView();
        // 设置GA数据
        setGAData();
    }

    @Override
    protected void getData() {
        mListId = getIntent().getStringExtra(Constant.KEY_LIST_ID);

        listName = getIntent().getStringExtra(Constant.KEY_LIST_NAME);

        // A missing or empty name falls back to the localized playlist label, so the title and
        // toast texts never show an empty name.
        if (StringUtil.isNullOrEmpty(listName)) {
            listName = getResources().getString(R.string.gui_home_search_pagetab_playlist);
        }

        listPhotoUrl = getIntent().getStringExtra(Constant.KEY_LIST_PHOTOURL);

        // When the extra is absent the value 2 is used, and initData later converts it through
        // ListType.valueOf.
        listType = getIntent().getIntExtra(Constant.KEY_LIST_TYPE, 2);

        isFromPush = getIntent().getBooleanExtra(Constant.KEY_FROM_PUSH, false);

        mSelectedColumnID = getIntent().getStringExtra(Constant.KEY_COLUMN_ID);

        // Both keys combine the id with fixed text; for example, id "123" and name "Hits" give
        // "key_system_list_list_id123" and "Hits_123". The second one names the play queue built
        // in QueryAllMusicHostedDataFetchingCallback.
        mUniqueListId = "key_system_list_list_id" + mListId;
        mPlayListName = listName + "_" + mListId;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the song list and the favorite state are fetched again after
        // returning from another screen, such as the login page opened by doLogin.
        sendQueryMusicListReq();

        initFavBtn();
    }

    private void initFavBtn() {
        // Every branch requests the list metadata. thirdlist hides favorite and share because its
        // result never sets a favorite state, and the default branch leaves the batch button
        // setting as the base class has it.
        switch (mCurrentListType) {
            case musiclist:
                setShowFavBtn(true);
                setShowOperShareBtn(true);
                setShowBatchBtn(false);
                sendQueryListInfoReq();
                break;
            case thirdlist:
                setShowFavBtn(false);
                setShowOperShareBtn(false);
                setShowBatchBtn(false);
                sendQueryListInfoReq();
                break;
            default:
                setShowFavBtn(true);
                setShowOperShareBtn(true);
                sendQueryListInfoReq();
                break;
        }
    }
    
    @Override
    protected void initViewAndEventListeners(View subView) {
        super.initViewAndEventListeners(subView);
        
        // 注册退出当前Activity的广播
        mFinishActivityReceiver = new FinishActivityReceiver();
        // Paired with unregisterReceiver in onDestroy; registering here ties the receiver to the
        // activity's whole lifetime rather than to its visible time.
        IntentFilter accountFilter = new IntentFilter(BROADCAST_FINISHACTIVITY);
        registerReceiver(mFinishActivityReceiver, accountFilter);
    }

    /**
     * 初始化列详情titlebar
     */
    private void initTitlebarContentArea() {

        // Built before the chooser listener below, so mPopWin is non-null whenever that icon can
        // be clicked.
        initPopWindow();

        // 加载将显示的列详情titlebar的内容区
        LinearLayout titleLayout = (LinearLayout)View.inflate(this,
                R.layout.widget_titlebar_listdetail_layout, null);

        // 返回ICON
        ImageView leftIv = (ImageView)titleLayout.findViewById(R.id.listdetail_title_left_icon);
        leftIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });

        ImageView rightIv = (ImageView)titleLayout.findViewById(R.id.listdetail_title_right_icon);
        rightIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                onRightIconClick();
            }
        });

        // 列表下拉选中ICON
        ImageView chooseIv = (ImageView)titleLayout
                .findViewById(R.id.listdetail_title_bar_edit_icon);

        // Clicking the chooser icon toggles the column popup under the icon; the listener is given
        // "categorizedplaylists" and the list name as its GA labels.
        chooseIv.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA("categorizedplaylists",
                listName) {
            @Override
            public void onClick(View v) {

                if (!mPopWin.isShowing()) {
                    mPopWin.showAsDropDown(v);
                } else {
                    mPopWin.dismiss();
                }
            }
        });

        // 列表名称
        titleTv = (ScrollAlwaysTextView)titleLayout.findViewById(R.id.listdetail_title_text);
        titleTv.setText(listName);

        // The column chooser is offered only for musiclist pages; all other list types hide it.
        if (IMusicLogic.ListType.musiclist == mCurrentListType) {
            // 显示编辑ICON
            chooseIv.setVisibility(View.VISIBLE);
        } else {
            // 隐藏编辑ICON
            chooseIv.setVisibility(View.GONE);
        }

        ViewGroup view = (ViewGroup)findViewById(R.id.titlebar);
        view.setVisibility(View.VISIBLE);
        // Clears whatever the titlebar container held before adding this layout, so calling this
        // again replaces rather than stacks title bars.
        view.removeAllViews();
        view.addView(titleLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    protected String getCoverBgUrl() {
        // The header cover comes from the intent's photo URL until refreshBg swaps in the server
        // picture.
        return listPhotoUrl;
    }

    protected int getCoverBgType() {
        return 2;
    }

    @Override
    protected String getAlbumName() {
        return listName;
    }

    private void initPopWindow() {
        initPopWindowItem();

        // The PopupWindow is created only when none exists yet; it shows the mPopView inflated by
        // the initPopWindowItem call just above, filling the screen in both directions.
        if (mPopWin == null) {

            mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
            // 设置点击窗口外边窗口消失
            mPopWin.setOutsideTouchable(true);
            // 设置弹出窗体能点击
            mPopWin.setFocusable(true);
            // 设置点击窗口显示region之外，窗口消失
            mPopWin.setBackgroundDrawable(new BitmapDrawable());
            // 刷新状态
            mPopWin.update();
        }
    }

    /**
     * 初始化 下拉选list 列表
     */
    private void initPopWindowItem() {

        Logger.d(TAG, "initPopWindowItem");

        mPopView = getLayoutInflater().inflate(R.layout.view_list_detail_pop_win_layout, null);
        RelativeLayout retrievalListViewBg = (RelativeLayout)mPopView
                .findViewById(R.id.choose_spinnr_playlist_column_content_layout_bg);
        
        ListView retrievalListView = (ListView)mPopView
                .findViewById(R.id.choose_spinnr_playlist_column_content_layout);

        // The adapter receives this activity both as its context and as its listener, so picking
        // an entry calls doColumnClick.
        mSpinnrPlaylistColumnAdapter = new ChooseSpinnerPlayListColumnAdapter(this, this);

        // May be null when the launcher sent no column id.
        mSpinnrPlaylistColumnAdapter.setSelectedColumnID(mSelectedColumnID);

        // A touch on the backdrop around the list closes the popup; returning false leaves the
        // touch unconsumed for other handlers.
        retrievalListViewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.d(TAG, "retrievalListViewBg | onTouch");
                mPopWin.dismiss();
                return false;
            }
        });
        retrievalListView.setAdapter(mSpinnrPlaylistColumnAdapter);

        // Column entries are requested as soon as the popup content is built, before the user
        // opens it.
        sendQuerySpinnrPlaylistColumnReq();
    }
    
    /**
     * 点击列表下拉框item后进行列页面跳转
     */
    public void doColumnClick(ColumnInfoEx columnInfoEx) {

        // Navigation happens only while the popup is showing, so a stray call when it is closed
        // does nothing. columnInfoEx itself must be non-null because it is read without a check.
        if (mPopWin != null && mPopWin.isShowing()) {// 列下拉消失

            mPopWin.dismiss();

            ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
            if (columnInfo != null) {
                Intent intent = new Intent(this, HomePlayListActivity.class);
                intent.putExtra("column_key_id", columnInfo.getColumnID());
                intent.putExtra("column_key_title", columnInfo.getColumnName());
                startActivity(intent);
            }
        }
    }

    /**
     * 下拉选列表内容
     */
    private void sendQuerySpinnrPlaylistColumnReq() {

        // Requests the entries for the spinnrplaylists column page; the result drives the adapter
        // and, on failure, the page's shared empty and error views.
        mMusicLogic.queryColumnInfo(new CommonInput(null, new MusicBaseActivity.SimpleHostedLogicCallback() {

            @Override
            public void onResult(OutputBase output, Object... info) {

                CommonOutput commonOutput = (CommonOutput)output;

                // Clears the shared exception views first, so the branches below decide afresh
                // which of them, if any, shows.
                hideAllExceptionView();
                if (commonOutput.success) {

                    List<ColumnInfoEx> columnInfoLst = new ArrayList<ColumnInfoEx>();
                    if (info == null || info.length == 0) {
                        showEmptyView();
                    } else {
                        // info[0] is expected to be a List of ColumnInfoEx; it is copied into a
                        // new list before being handed to the adapter.
                        columnInfoLst.addAll((List<ColumnInfoEx>)info[0]);
                        Logger.d(TAG, "onFetch, columnInfoLst size is " + columnInfoLst.size());
                        mSpinnrPlaylistColumnAdapter.setData(columnInfoLst);
                    }
                } else {// 获取失败

                    if (mApplicationLogic.isDebug()) {
                        ToastUtil.showToast((CommonOutput)output);
                    }

                    Logger.d(TAG, "serErr : resultMessage : " + commonOutput.resultMessage);

                    // A failure replaces the page with an error or empty view only when no column
                    // entries were loaded earlier. A connection error shows the error view, and
                    // any other failure shows the empty view.
                    if (mSpinnrPlaylistColumnAdapter.isEmpty()) {// 无数据显示错误页
                        if (commonOutput.connErr) {
                            showErrorView();
                        } else {
                            showEmptyView();
                        }
                    }
                }
            }
        }), IMusicLogic.ColumnInfoPageID.spinnrplaylists.value());
    }

    /**
     * 加载专辑详情数据
     */
    private void sendQueryListInfoReq() {

        // Loads list metadata for the current type and id; on success it updates the title, cover,
        // listen count and favorite state, and keeps mListResultInfo for sharing and offline info.
        mMusicLogic.queryMusiclistById(new CommonInput("ListDetailActivity",
                new MusicBaseActivity.SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {

                        CommonOutput commonOutput = (CommonOutput)output;

                        if (commonOutput.success) {

                            if (info != null && info.length > 0) {
                                mListResultInfo = (ListResultInfo)info[0];
                                if (null != mListResultInfo
                                        && null != mListResultInfo.getCoreInfo()) {

                                    // The title changes only when the server sends a non-empty
                                    // name, so the intent name stays otherwise.
                                    if (!StringUtil.isNullOrEmpty(mListResultInfo.getCoreInfo()
                                            .getListName())) {
                                        listName = mListResultInfo.getCoreInfo().getListName();
                                        titleTv.setText(listName);
                                    }
                                    refreshBg(mListResultInfo);
                                    // The raw listen count is formatted by AppTool and shown as
                                    // the second detail field; the first field is left null.
                                    String visitCount = AppTool.formateListenTime(mListResultInfo
                                            .getListenTimes());
                                    setDetailInfo(null, visitCount);
                                    // Favorite state is read for every type except thirdlist,
                                    // where initFavBtn hides the button.
                                    if (IMusicLogic.ListType.thirdlist != mCurrentListType) {
                                        UserContentRelation relation = mListResultInfo.getRelation();
                                        if (relation == null) {// 没有收藏关系
                                            isFavorited = false;
                                            setFavoriteStatus(false);
                                        } else {
                                            // Only a collected status of exactly 1 counts as
                                            // favorited; any other value, like a null relation,
                                            // shows the list as not favorited.
                                            isFavorited = 1 == relation.getCollectedStatus();
                                            setFavoriteStatus(isFavorited);
                                        }
                                    }
                                }
                            }
                        } else {// 获取失败

                            // A kicked-out account always gets a toast, while other failures toast
                            // only in debug builds; handleAccountKickedout runs after either
                            // toast.
                            if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                                ToastUtil.showToast(commonOutput);
                            } else {
                                ToastUtil.showToastForDebugVersion(commonOutput);
                            }

                            handleAccountKickedout(commonOutput);
                        }
                    }
                }), mCurrentListType, mListId);
    }

    @Override
    protected String getTitleContentText() {
        return listName;
    }

    @Override
    protected String getGAEventPage() {
        // A thirdlist page reports "chartdetail"; a null type and every other type report
        // "playlistdetail".
        return null == mCurrentListType? "playlistdetail" : mCurrentListType == IMusicLogic.ListType.thirdlist ? "chartdetail"
                : "playlistdetail";
    }

    @Override
    protected String getGAEventValue() {
        return listName;
    }

    @Override
    protected void doLoadMore() {
        // Continues paging with the fetcher kept by the last sendQueryMusicListReq, so that
        // request must have returned first. Each call pulls the next page into
        // MyHostedDataFetchingCallback.
        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster) );
    }

    @Override
    protected void onRefresh() {
        // A refresh starts over with a new fetcher instead of paging the old one.
        sendQueryMusicListReq();
    }
    
    @Override
    protected void onEditIconClick() {
        // mListResultInfo is null until sendQueryListInfoReq succeeds, so a share opened earlier
        // gets no list details.
        MusicMoreMgr.getInstance().showSharePlayList(this, mListResultInfo, GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
    }

    /**
     * 加载list音乐数据
     */
    private void sendQueryMusicListReq() {
        // Each call replaces dataFetcher with the fetcher from the new result and fetches its
        // first page at once. Later doLoadMore calls and the hasMore or isFirstPage checks in
        // MyHostedDataFetchingCallback then refer to this newest fetcher.
        mMusicLogic.queryMusicsByListId(new CommonInput("ListDetailActivity",
                new MusicBaseActivity.SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput)output;
                        dataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                        dataFetcher.fetch(new MyHostedDataFetchingCallback(hoster));
                    }
                }).setGaOperationName(listName), mCurrentListType, mListId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        //注销finish当前Activity的广播
        unregisterReceiver(mFinishActivityReceiver);
    }

    /**
     * 刷新背景图
     */
    private void refreshBg(ListResultInfo listResultInfo) {

        Logger.d(TAG, "refreshBg");

        // A null result leaves both the header image and the title unchanged.
        if (listResultInfo != null) {

            // The picture is converted by get600ImageUrl, and an empty result keeps the current
            // header image.
            String webIconURL = AppTool.get600ImageUrl(listResultInfo.getPicture());
            if (!StringUtil.isNullOrEmpty(webIconURL)) {
                showHeadImage(webIconURL);
            }

            ListCoreInfo lc = listResultInfo.getCoreInfo();
            // The name from the core info also becomes listName, and refreshTitleContentText is
            // called to redraw the title with it.
            if (lc != null && !StringUtil.isNullOrEmpty(lc.getListName())) {
                listName = lc.getListName();
                refreshTitleContentText();
            }
        }
    }

    @Override
    protected void doClickFavorite() {

        // isFavorited is set only by the list-info result and by successful add or delete replies,
        // so it reflects the last confirmed server state.
        if (isFavorited) {// 取消收藏
            sendDelFavoriteReq();
        } else {// 添加收藏

            sendAddFavoriteReq();
        }
    }

    /**
     * 请求加入收藏专辑
     */
    private void sendAddFavoriteReq() {
        // The button shows the favorite state right away. A failed result or a cancel reverts it
        // to false, and only success sets isFavorited.
        setFavoriteStatus(true);
        mMyMusicLogic.addFavoriteSonglist(new CommonInput("ListDetailActivity",
                new HostedLogicCallback(hoster) {

                    @Override
                    public void onPause(PauseReasonType pauseEvent, String continueID,
                            Object... info) {
                        // When the request pauses because nobody is logged in, the pause's
                        // continueID is handed to the login page so the command can be resumed
                        // there.
                        if (PauseReasonType.Unlogin == pauseEvent) {// 账号未登录，跳转登录页面
                            doLogin(continueID);
                        }
                    }

                    @Override
                    public void onResult(OutputBase output, Object... info) {

                        CommonOutput commonOutput = (CommonOutput)output;
                        
                        ToastInfo toastInfo = new ToastInfo();
                        toastInfo.setContentName(listName);
                        
                        // A toast named after the list is shown for success and failure alike.
                        ToastUtil.showToast(commonOutput,toastInfo);

                        if (commonOutput.success) {// 收藏保存成功，修改ui

                            isFavorited = true;
                            setFavoriteStatus(isFavorited);
                            // Both add and delete success save the same My Music favorite-list tip
                            // flag.
                            TipsMgr.getInstance().saveTip(
                                    TipsMgr.TipType.mymusic_favoritesyslist_tip, null, true);

                        } else {

                            handleAccountKickedout(commonOutput);
                            setFavoriteStatus(false);
                        }
                    }

                    @Override
                    public void onCancel(PauseReasonType cancelEvent) {
                        setFavoriteStatus(false);
                    }
                }).setGaOperationName(listName), mListId);
    }

    /**
     * 请求取消收藏专辑
     */
    private void sendDelFavoriteReq() {
        // This mirrors sendAddFavoriteReq: the button shows not favorited first, then failure or
        // cancel restores true.
        setFavoriteStatus(false);
        // The delete call takes a list of ids; only this page's id is sent.
        List<String> listIds = new ArrayList<String>();
        listIds.add(mListId);
        mMyMusicLogic.delFavoriteSonglist(new CommonInput("ListDetailActivity", new HostedLogicCallback(hoster) {

            @Override
            public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {
                if (PauseReasonType.Unlogin == pauseEvent) {// 账号未登录，跳转登录页面
                    doLogin(continueID);
                }
            }

            @Override
            public void onResult(OutputBase output, Object... info) {

                CommonOutput commonOutput = (CommonOutput)output;

                ToastInfo toastInfo = new ToastInfo();
                toastInfo.setContentName(listName);
                toastInfo.setLocalKeyName("delcollectioninfo_00000000_playlist");

                ToastUtil.showToast(commonOutput, toastInfo);

                if (commonOutput.success) {

                    isFavorited = false;
                    setFavoriteStatus(isFavorited);
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.mymusic_favoritesyslist_tip, null,
                            true);
                } else {

                    handleAccountKickedout(commonOutput);
                    setFavoriteStatus(true);

                }

            }

            @Override
            public void onCancel(PauseReasonType cancelEvent) {
                setFavoriteStatus(true);
            }

        }).setGaOperationName(listName), listIds);
    }

    /**
     * 跳转到登录页面
     */
    protected void doLogin(String continueID) {
        Intent intent = new Intent(this, LoginActivity.class);
        // continueID travels under "key_continue_commandid" for the login page to read.
        intent.putExtra("key_continue_commandid", continueID);
        startActivity(intent);
    }

    @Override
    protected void setPlayListName(String playListName) {
        mPlayListName = playListName;
    }

    @Override
    protected void doEditMore() {

    }

    @Override
    protected MusicOfflineInfo genMusicOfflineInfo() {

        // Only the songs already loaded into the adapter are used, that is, the pages fetched so
        // far; with none loaded the result is null. doOfflineAllMusic instead queries the full
        // list.
        List<MusicContent> musicContentList = mAdapter.getData();

        if (musicContentList != null && !musicContentList.isEmpty()) {

            MusicOfflineInfo musicOfflineInfo = getBaseOfflineInfo();
            musicOfflineInfo.setMusicList(musicContentList);
            return musicOfflineInfo;
        } else {
            return null;
        }
    }

    private MusicOfflineInfo getBaseOfflineInfo() {
        // The picture is null until the list-info request has filled mListResultInfo.
        MusicOfflineInfo musicOfflineInfo = MusicOfflineInfo.genPlaylistOfflineInfo(null, listName,
                mListId, mListResultInfo == null ? null : mListResultInfo.getPicture());
        return musicOfflineInfo;
    }

    private void startOfflineAllMusic(List<MusicContent> musicContentLst) {
        MusicOfflineInfo offlineInfo = getBaseOfflineInfo();
        offlineInfo.setMusicList(musicContentLst);
        OfflineMusicMgr.getInstance().offlineMusics(offlineInfo);
        // The confirmation text comes from ConfigMgr under "offlinetaskcreateok" and is shown once
        // the task has been handed to OfflineMusicMgr.
        String message = ConfigMgr.getInstance().getString("offlinetaskcreateok");
        ToastUtil.showToast(message);
    }

    @Override
    protected void doOfflineAllMusic() {
        showProcessView();
        // A null play mode sends the full-list result to the offline path rather than to playback.
        sendQueryAllMusics(null);
    }

    @Override
    protected void doClickPlayAll(PlayMode playMode) {
        showProcessView();
        // Shares the full-list query with offline-all; the non-null mode selects playback in
        // QueryAllMusicHostedDataFetchingCallback.
        sendQueryAllMusics(playMode);
    }

    private void sendQueryAllMusics(final PlayMode playMode) {

        // Every call gets a new fetcher for the whole list and fetches from it once; the callback
        // carries playMode so the single result knows whether to play or to go offline.
        mMusicLogic.queryAllMusicsByListId(
                new CommonInput("ListDetailActivity", new MusicBaseActivity.SimpleHostedLogicCallback() {

                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput)output;
                        allMusicDataFetcher = (DataFetcher<MusicContent>)commonOutput.dataFetcher;
                        allMusicDataFetcher
                                .fetch(new QueryAllMusicHostedDataFetchingCallback(playMode));
                    }
                }).setGaOperationName(listName), mCurrentListType, mListId );
    }

    /**
     * Handles the single full-list fetch for play-all and offline-all, using the play mode
     * captured at construction.
     */
    private class QueryAllMusicHostedDataFetchingCallback extends HostedDataFetchingCallback {

        PlayMode playMode;

        public QueryAllMusicHostedDataFetchingCallback(PlayMode playMode) {

            super(hoster);
            this.playMode = playMode;
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>)result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());

                // An empty song list starts neither playback nor an offline task, yet still
                // reports a successful fetch.
                if (!musicContentLst.isEmpty()) {
                    if (playMode == null) {
                        startOfflineAllMusic(musicContentLst);
                    } else {
                        // The queue starts at position 0 and is named with mPlayListName from
                        // getData. The adapter then highlights the queue's start position and
                        // redraws.
                        MusicPlayList musicPlayList = MusicPlayList.genPlayListByMusicContent(
                                mPlayListName, musicContentLst, 0);
                        musicPlayList.setPlayMode(playMode);
                        mPlayerLogic.playMusic(musicPlayList);
                        mAdapter.setCurPlayPos(musicPlayList.getStartPlayPos());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                doFetchDataSuccess();
            } else {// 获取失败
                // On failure a kicked-out account always gets a toast, and other errors toast only
                // in debug builds. The failure is then reported and the kicked-out handling runs.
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
    protected void doClickShareBtn() {
        MusicMoreMgr.getInstance().showSharePlayList(this, mListResultInfo, GABean.genNormalBtnGA(null, getGAEventPage(), getGAEventValue()));
    }

    /**
     * Handles each page of the paged song list, for both the first fetch and load-more.
     */
    private class MyHostedDataFetchingCallback extends HostedDataFetchingCallback {

        public MyHostedDataFetchingCallback(CallbackHoster hoster) {
            super(hoster);
        }

        @Override
        public <E> void onFetch(CommonOutput output, List<E> result) {

            hideAllExceptionView();
            if (output.success) {
                List<MusicContent> musicContentLst = new ArrayList<MusicContent>();
                if (result != null) {
                    musicContentLst.addAll((List<MusicContent>)result);
                }

                Logger.d(TAG, "onFetch, music size is " + musicContentLst.size());
                // hasMore is read from the current dataFetcher, so the list knows whether further
                // pages can be loaded.
                setData(musicContentLst, dataFetcher.hasMore());

                doFetchDataSuccess();
            } else if (output.connErr) {
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                }
                doFetchDataFailed();

                if (mAdapter.isEmpty()) {
                    showErrorView();
                }
            } else {
                // For other failures, a later page always toasts. The first page toasts only for a
                // kicked-out account or in debug builds, and an empty list switches to the empty
                // view. Kicked-out handling runs either way.
                if (!dataFetcher.isFirstPage()) {
                    ToastUtil.showToast(output);
                } else {
                    if (KickedOutUtil.isAccountKickedoutResult(output)) {
                        ToastUtil.showToast(output);
                    } else {
                        ToastUtil.showToastForDebugVersion(output);
                    }
                }
                doFetchDataFailed();

                if (!mAdapter.isEmpty()) {
                    handleAccountKickedout(output);
                } else {
                    showEmptyView();
                    handleAccountKickedout(output);
                }
            }
        }
    }
}
