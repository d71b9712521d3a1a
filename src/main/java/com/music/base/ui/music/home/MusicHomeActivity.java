/*
 * Builds the music home screen: a search bar in the title area and a vertical stack of widgets,
 * one for each column returned by the music logic's column query. initData inflates the search
 * bar, shows a loading view, sends the query and registers a tip-refresh callback for four account
 * and subscription requests. The query callback stores the columns in columnInfoLst, and
 * handleQueryColumnInfoSuc turns them into widgets; otherwise the callback shows an empty or error
 * view. widgetList is the shared state that lifecycle and player callbacks walk to pass resume,
 * pause, destroy and play-state refreshes to every widget.
 */
package com.music.base.ui.music.home;

import android.content.Intent;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ColumnInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.music.home.contant.HomeContant;
import com.music.base.ui.music.home.widget.HomeBaseWidget;
import com.music.base.ui.music.home.widget.HomeBlockWidget;
import com.music.base.ui.music.home.widget.HomeHiddenWidget;
import com.music.base.ui.music.home.widget.HomeListWidget;
import com.music.base.ui.music.home.widget.HomeMarqueeWidget;
import com.music.base.ui.music.home.widget.HomeSlidingWidget;
import com.music.base.ui.music.search.MusicSearchActivity;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MusicHomeActivity extends MusicBaseActivity {
    private static final String TAG = "MusicHomeActivity";

    // 内容区域view
    private LinearLayout mContentLayout;

    // 音乐业务模块
    private IMusicLogic mMusicLogic = (MusicLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.MusicLogic);

    // 账号业务模块
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.AccountLogic);

    // 订购业务模块
    private ISubscriptionLogic mSubscriptionLogic = (SubscriptionLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.SubscripionLogic);

    // 展现的栏目信息列表
    private List<ColumnInfoEx> columnInfoLst = new ArrayList<ColumnInfoEx>();

    // 保存widgets(block-view,list-view...)
    private List<HomeBaseWidget> widgetList = new ArrayList<HomeBaseWidget>();

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_musichome_layout;
    }

    @Override
    protected String getGAEventPage() {
        return "home";
    }

    /**
     * Inflates the search title bar and puts it into the title_search_view container; the text
     * field acts only as a tap target that opens the search screen.
     */
    private void initTitlebarContentArea() {
        RelativeLayout titleLayout = (RelativeLayout) View.inflate(this,
                R.layout.widget_titlebar_search_layout, null);
        EditText mShortEditText = (EditText) titleLayout.findViewById(R.id.search_field);
        mShortEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                boolean result = false;
                // Only ACTION_DOWN is consumed and starts the search screen, so one press launches
                // it once; every other action returns false and goes to the field's own handling.
                if (action == MotionEvent.ACTION_DOWN) {
                    result = true;
                    clickSearchArea();
                }
                return result;
            }
        });

        ViewGroup view = (ViewGroup) findViewById(R.id.title_search_view);
        // The container is emptied and gets the inflated search bar at full width and wrapped
        // height.
        view.setVisibility(View.VISIBLE);
        view.removeAllViews();
        view.addView(titleLayout, new RelativeLayout.LayoutParams(-1, -2));
    }

    @Override
    protected void handleSelfMessage(Message msg) {
        Logger.d(TAG, "recieve message");
        // Messages whose what is 2 refresh the tips and query the columns again, 1610612738 only
        // refreshes the tips, and unknown values are ignored.
        switch (msg.what) {
            case 1: {
                refreshTitleTips();
                sendQueryColumnInfoReq();
            }
            case 1610612738: {
                refreshTitleTips();
                break;
            }
            case 2: {
                refreshTitleTips();
                sendQueryColumnInfoReq();
                break;
            }
            default: {
                break;
            }
        }
    }

    private void refreshTitleTips() {
    }

    private void clickSearchArea() {
        Intent intent = new Intent(this, MusicSearchActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Widgets are added to this container later, when a column query succeeds, so it has to be
        // found before any query result can arrive.
        mContentLayout = (LinearLayout) findViewById(R.id.home_content_layout);

        refreshTitleTips();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTitleTips();

        // Each widget is resumed first and then asked for the current play state, so it matches
        // whatever the player did while this screen was paused.
        for (HomeBaseWidget homeBaseWidget : widgetList) {
            homeBaseWidget.onResume();
            homeBaseWidget.refreshPlayState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyWidgets();
    }

    private void destroyWidgets() {
        // Only tears the widgets down; widgetList keeps them, and handleQueryColumnInfoSuc clears
        // the list itself after calling this.
        for (HomeBaseWidget homeBaseWidget : widgetList) {
            homeBaseWidget.onDestory();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        for (HomeBaseWidget homeBaseWidget : widgetList) {
            homeBaseWidget.onPause();
        }
    }

    @Override
    protected void initData() {
        // The search bar is set up and the loading view shown before the query goes out, so the
        // loading view is up until the callback hides it.
        initTitlebarContentArea();

        showLoadingView();

        sendQueryColumnInfoReq();

        // A successful result for getUserProfile, queryAssetsNum, queryOrderedPackages or
        // queryAvailablePackages triggers refreshTipCallback, since the title tip depends on login
        // and package state.
        mAccountLogic.registerCallback("getUserProfile", refreshTipCallback);
        mAccountLogic.registerCallback("queryAssetsNum", refreshTipCallback);
        mSubscriptionLogic.registerCallback("queryOrderedPackages",
                refreshTipCallback);
        mSubscriptionLogic.registerCallback("queryAvailablePackages",
                refreshTipCallback);
    }

    private void sendQueryColumnInfoReq() {
        // The result arrives in this callback, which chooses between rendering widgets, the empty
        // view and the error view.
        mMusicLogic.queryColumnInfo(new CommonInput(null, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                // Loading and error views are hidden first, so only the view picked by the
                // branches below stays visible.
                hideAllExceptionView();
                if (commonOutput.success) {
                    // 返回成功且数据存在才显示数据
                    if (info != null && info.length > 0) {
                        // The cached list is replaced, not appended to, so a repeated query never
                        // shows duplicate columns.
                        columnInfoLst.clear();
                        columnInfoLst.addAll((List<ColumnInfoEx>) info[0]);
                        handleQueryColumnInfoSuc(columnInfoLst);
                    } else {
                        showEmptyView();
                    }
                } else {
                    // After a connection error a page that already rendered is left as it is; the
                    // error view appears only when no columns have loaded yet.
                    if (commonOutput.connErr) {
                        Logger.d(TAG, "connErr : resultCode : " + commonOutput.resultCode);
                        if (columnInfoLst.isEmpty()) {
                            showErrorView();
                        }
                    } else {
                        // A kicked-out result always gets a toast; other server errors only get a
                        // toast through showToastForDebugVersion.
                        if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {
                            ToastUtil.showToast(commonOutput);
                        } else {
                            ToastUtil.showToastForDebugVersion(commonOutput);
                        }

                        Logger.d(TAG, "serErr : resultCode : " + commonOutput.resultCode);
                        Logger.d(TAG, "serErr : resultMessage : " + commonOutput.resultMessage);

                        // handleAccountKickedout receives the output in both branches; the empty
                        // view is added only when there are no cached columns left to show.
                        if (!columnInfoLst.isEmpty()) {
                            handleAccountKickedout(commonOutput);
                        } else {
                            showEmptyView();
                            handleAccountKickedout(commonOutput);

                        }
                    }
                }
            }
        }));
    }

    private void handleQueryColumnInfoSuc(List<ColumnInfoEx> columnInfoLst) {
        // The argument is the columnInfoLst field itself, so the filtering below edits the cached
        // list in place. A null or empty list only logs a warning and leaves the current widgets
        // on screen.
        if (columnInfoLst != null && !columnInfoLst.isEmpty()) {
            // 清理缓存数据
            mContentLayout.removeAllViews();
            // Old widgets must get onDestory before widgetList.clear drops them; in the other
            // order their teardown would be skipped.
            destroyWidgets();
            widgetList.clear();

            // 特定用户定制化过滤
            if (mAccountLogic.isPLDTUser()) {
                ArrayList<ColumnInfoEx> tempColumnInfoLst = new ArrayList<ColumnInfoEx>();
                tempColumnInfoLst.addAll(columnInfoLst);
                columnInfoLst.clear();

                for (ColumnInfoEx columnInfoEx : tempColumnInfoLst) {
                    if (isNeedShow(columnInfoEx)) {
                        columnInfoLst.add(columnInfoEx);
                    }
                }
            }

            HomeBlockWidget blockWidget = null;
            HomeListWidget listWidget = null;
            HomeMarqueeWidget marqueeWidget = null;
            HomeSlidingWidget slidingWidget = null;
            HomeHiddenWidget hiddenWidget = null;
            // i indexes the filtered list; the hidden case may advance it one extra step to
            // consume a paired entry.
            for (int i = 0; i < columnInfoLst.size(); i++) {
                ColumnInfoEx columnInfoEx = columnInfoLst.get(i);
                // Null entries and entries without ColumnInfo get no widget but still count toward
                // i.
                if (columnInfoEx != null) {
                    ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
                    if (columnInfo == null) {
                        Logger.w(TAG, "handleQueryColumnInfoSuc, contain null column info");
                        continue;
                    }

                    HomeContant.ColumnViewType viewType = HomeContant.ColumnViewType.valueOf(columnInfo.getViewType());
                    if (viewType == null) {
                        Logger.w(TAG,
                                "handleQueryColumnInfoSuc, invalid view type, columnInfo: "
                                        + columnInfo);
                        continue;
                    }

                    switch (viewType) {
                        case block: {
                            blockWidget = new HomeBlockWidget(this, columnInfoEx, hoster);
                            addWidget(blockWidget);
                            break;
                        }
                        case list: {
                            listWidget = new HomeListWidget(this, columnInfoEx, hoster);
                            // The list widget is the only widget given the activity's handler.
                            listWidget.setHandler(mHandler);
                            addWidget(listWidget);
                            break;
                        }
                        case marquee: {
                            // 轮播位于首位时不显示top标题
                            boolean isShowTitle = true;
                            // For example, columns [marquee, block] build the marquee at i = 0
                            // without its title, while a marquee at i = 3 keeps its title.
                            if (0 == i) {
                                isShowTitle = false;
                            }
                            marqueeWidget = new HomeMarqueeWidget(this, columnInfoEx, hoster,
                                    isShowTitle);
                            addWidget(marqueeWidget);
                            break;
                        }
                        case sliding: {
                            slidingWidget = new HomeSlidingWidget(this, columnInfoEx, hoster);
                            addWidget(slidingWidget);
                            break;
                        }
                        case hidden: {
                            // 将相邻的两条hidden放在同一行
                            ArrayList<ColumnInfoEx> hiddenColumnLst = new ArrayList<ColumnInfoEx>();
                            hiddenColumnLst.add(columnInfoEx);
                            // At most two entries share a row: hidden columns at 0, 1 and 2 give a
                            // widget for 0 and 1, then i reaches 2 and builds one for 2 alone. A
                            // next entry that is not hidden is left for the next loop pass.
                            if (i < columnInfoLst.size() - 1) {
                                ColumnInfoEx columnInfoExNext = columnInfoLst.get(i + 1);
                                if (columnInfoExNext != null) {
                                    ColumnInfo columnInfoNext = columnInfoExNext.getColumnInfo();
                                    if (columnInfoNext != null) {
                                        HomeContant.ColumnViewType viewTypeNext = HomeContant.ColumnViewType
                                                .valueOf(columnInfoNext.getViewType());
                                        if (viewTypeNext != null
                                                && viewTypeNext == HomeContant.ColumnViewType.hidden) {
                                            hiddenColumnLst.add(columnInfoExNext);
                                            i++;
                                        }
                                    }
                                }
                            }

                            hiddenWidget = new HomeHiddenWidget(this, hiddenColumnLst, hoster);
                            addWidget(hiddenWidget);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        } else {
            Logger.w(TAG, "handleQueryColumnInfoSuc, column info list is null or empty");
        }
    }

    private void addWidget(HomeBaseWidget homeWidget) {
        // Widgets are stacked in the order they are added, which is column order, and widgetList
        // keeps the same order for lifecycle calls.
        View widgetView = homeWidget.getView();
        mContentLayout.addView(widgetView);
        widgetList.add(homeWidget);
    }

    @Override
    public boolean isFirstLevelActivity() {
        return true;
    }

    @Override
    protected int getTitleTipTextResId() {
        // Returns 0 instead of the tip string only when the user is logged in and also has an
        // ordered package.
        return (mAccountLogic.isLogin() && mSubscriptionLogic.isOrderPackage()) ? 0
                : R.string.gui_home_pagefield_title_tip;
    }

    @Override
    protected int getTitleTipIconResId() {
        return R.drawable.icon_remind;
    }

    @Override
    protected void retryData() {
        // The loading view comes back while the query is sent again; the query callback hides it
        // through hideAllExceptionView.
        showLoadingView();
        sendQueryColumnInfoReq();
    }

    @Override
    protected int getTitleEidtIconResId() {
        return 0;
    }

    @Override
    protected int getInstructionResId() {
        return R.drawable.home_instruction_mask;
    }

    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }

    @Override
    protected void onPlayerNewSong() {
        // A new song and a state change are handled the same way, by letting each widget refresh
        // its play state.
        for (HomeBaseWidget homeBaseWidget : widgetList) {
            homeBaseWidget.refreshPlayState();
        }
    }

    @Override
    protected void onPlayerStateChanged() {
        for (HomeBaseWidget homeBaseWidget : widgetList) {
            homeBaseWidget.refreshPlayState();
        }
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    /**
     * Shared by all four registrations in initData; failed results are ignored, so the tip only
     * refreshes after a successful request.
     */
    SimpleHostedLogicCallback refreshTipCallback = new SimpleHostedLogicCallback() {
        @Override
        public void onResult(OutputBase output, Object... info) {
            if (output.success) {
                Logger.d(TAG, "refreshTipCallback, start refresh tip");
                refreshTitleTipView();
            }
        }
    };

    /**
     * Returns false only when the home_ringtunes config value is set and equals the column name
     * once all spaces are removed, ignoring case. For example, a value of "Ring Tunes" hides a
     * column named "ringtunes ". Entries without ColumnInfo are kept here and skipped later by the
     * render loop.
     */
    private boolean isNeedShow(ColumnInfoEx columnInfoEx) {
        if (columnInfoEx == null || columnInfoEx.getColumnInfo() == null) {
            return true;
        }
        boolean needShow = true;
        com.huawei.musicsdk.request.bean.ColumnInfo columnInfo = columnInfoEx.getColumnInfo();
        // The config value is read again on every call, once per column.
        String homeRingtunes = ConfigMgr.getInstance().getString("home_ringtunes");
        if (!StringUtil.isNullOrEmpty(homeRingtunes)) {
            homeRingtunes = homeRingtunes.replaceAll(" ", "");
            if (StringUtil.equalsIgnoreCase(homeRingtunes, columnInfo.getColumnName().replaceAll(" ",
                    ""))) {
                needShow = false;
            }

        }
        return needShow;
    }
}
