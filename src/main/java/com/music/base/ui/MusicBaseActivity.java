/*
 * Builds each screen from a shared frame. onCreate inflates the base layout and fills or hides the
 * title, exception and bottom areas according to overridable flags. It then adds the subclass
 * content and calls initViewAndEventListeners, the background and instruction steps, and initData
 * in that order. Subclasses customise the frame through hooks with empty or default bodies, and
 * player events reach those hooks only between onResume and onPause. Shared flows also live here:
 * the offline checks, a delayed finish, and opening package or column screens from push messages
 * through callbacks owned by the hoster.
 */
package com.music.base.ui;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnClickListenerWithGA;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.reciever.PushNotificationClickReceiver;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.ui.app.club.PackageDetailActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.main.widget.SlidingMenus;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.SharedPreferencesUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.ExceptionViewWidget;
import com.music.base.widget.HomeColumnWidget;
import com.music.base.widget.TitleWidget;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.music.base.widget.player.MiniPlayerWidget;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * Base of every screen: title bar, content of getLayoutResId(), exception (loading, empty, error,
 * process) area and the mini player at the bottom. It is an ActivityGroup so that a screen can
 * host other screens (sliding menu, tabs).
 */
public abstract class MusicBaseActivity extends ActivityGroup implements View.OnClickListener {
    /**
     * Used by the push-message methods; the lifecycle logs use the subclass's getTAG() instead.
     */
    private static final String TAG = "MusicBaseActivity";

    /**
     * delay before finishActivityDelay() finishes the screen
     */
    private static final long FINISH_DELAY_TIME = 1000;

    /**
     * The simple class name is appended, so each screen class keeps its own flag; for a subclass
     * named Foo the key is "key_instruction_shown_Foo".
     */
    private static final String KEY_INSTRUCTION_SHOWN = "key_instruction_shown_";

    /**
     * owner of the hosted logic callbacks of this screen
     */
    protected CallbackHoster hoster = new CallbackHoster();

    /**
     * every message is handed to handleSelfMessage
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The handler is bound to the main looper, so handleSelfMessage always runs on the UI
            // thread, whichever thread sent the message.
            handleSelfMessage(msg);
        }
    };

    /**
     * Stays null when isShowTitleBar() returns false, which is why every title refresh method
     * checks it first.
     */
    protected TitleWidget titleWidget;

    /**
     * Root of the base layout; the background and the instruction overlay are applied to it, so
     * both cover the title and bottom areas too.
     */
    private View mRootView;

    private ViewGroup mTitleContainer;

    private ViewGroup mContentContainer;

    private ViewGroup mExceptionContainer;

    private ViewGroup mBottomContainer;

    /**
     * Null when isNeedExceptionView() returns false; every show and hide method then does nothing.
     */
    private ExceptionViewWidget mExceptionViewWidget;

    /**
     * Null when the bottom area is hidden, and again after hideBottomView() or onDestroy().
     */
    private MiniPlayerWidget mMiniPlayerWidget;

    /**
     * True only while mPlayerListener is registered. It keeps repeated onResume calls from
     * registering twice and lets onPause and onDestroy unregister only what was registered.
     */
    private boolean mIsPlayerListenerRegistered;

    protected abstract String getTAG();

    protected abstract int getLayoutResId();

    /**
     * subView is null when getLayoutResId() returns 0, and the method is still called.
     */
    protected abstract void initViewAndEventListeners(View subView);

    /**
     * Called after the views, background and instruction overlay exist, and before the upgrade
     * check.
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(getTAG(), "onCreate");
        // The same check in onDestroy must give the same answer, so that every add to ActivityUtil
        // is matched by a remove.
        if (isNeedAddActivity()) {
            ActivityUtil.add(this);
        }

        // Inflated without a parent because the view becomes the whole content view on the next
        // line.
        mRootView = getLayoutInflater().inflate(R.layout.activity_music_base_layout, null);
        setContentView(mRootView);
        mTitleContainer = (ViewGroup) mRootView.findViewById(R.id.base_title_container);
        mContentContainer = (ViewGroup) mRootView.findViewById(R.id.base_content_container);
        mExceptionContainer = (ViewGroup) mRootView.findViewById(R.id.base_exception_container);
        mBottomContainer = (ViewGroup) mRootView.findViewById(R.id.base_bottom_container);

        if (isShowTitleBar()) {
            initTitleView();
        } else {
            mTitleContainer.setVisibility(View.GONE);
        }

        if (isNeedExceptionView()) {
            initExceptionView();
        } else {
            mExceptionContainer.setVisibility(View.GONE);
        }

        // The mini player takes the full width and only the height it needs at the bottom.
        if (isShowBottomView()) {
            mMiniPlayerWidget = new MiniPlayerWidget(this);
            mBottomContainer.addView(mMiniPlayerWidget.createView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mBottomContainer.setVisibility(View.GONE);
        }

        View subView = null;
        // A value of 0 means the screen has no content layout of its own.
        if (getLayoutResId() != 0) {
            // The container is passed so the layout's own parameters are resolved against it;
            // attachToRoot is false because the next line adds the view.
            subView = getLayoutInflater().inflate(getLayoutResId(), mContentContainer, false);
            mContentContainer.addView(subView);
        }
        initViewAndEventListeners(subView);

        setActivityBg();
        // Runs after the content is added, so an overlay added to the root is drawn over it.
        showInstructionView();
        initData();
        IApplicationLogic applicationLogic = LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic);
        // doUpgrade receives whatever check update answer the application logic holds at this
        // moment; the base version ignores it.
        doUpgrade(applicationLogic.getCheckUpdateInfo());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name comes from getGAEventPage(), which defaults to the title text.
        GATool.submitOnResume(getGAEventPage());
        if (isNeedMonitorPlayer() && !mIsPlayerListenerRegistered) {
            // Registration happens only for screens that ask for player events, and only once
            // while resumed.
            getPlayerLogic().registerListener(mPlayerListener);
            mIsPlayerListenerRegistered = true;
        }
        // Called on every resume, after the player listener is in place.
        resumeData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GATool.submitOnPause();
        // Unregistering here stops player events reaching a screen that is not in front.
        if (mIsPlayerListenerRegistered) {
            getPlayerLogic().unRegisterListener(mPlayerListener);
            mIsPlayerListenerRegistered = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(getTAG(), "onDestroy");
        if (isNeedAddActivity()) {
            ActivityUtil.remove(this);
        }
        // Usually a no-op because onPause already cleared the flag; it still unregisters if the
        // listener is somehow left registered.
        if (mIsPlayerListenerRegistered) {
            getPlayerLogic().unRegisterListener(mPlayerListener);
            mIsPlayerListenerRegistered = false;
        }
        if (mMiniPlayerWidget != null) {
            // Releases the mini player created in onCreate; the field is reset so nothing uses it
            // afterwards.
            mMiniPlayerWidget.removeView();
            mMiniPlayerWidget = null;
        }
    }

    private IPlayerLogic getPlayerLogic() {
        // Looked up from LogicCenter on each call rather than cached.
        return LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
    }

    private void initTitleView() {
        titleWidget = new TitleWidget();
        // Title clicks are forwarded to overridable hooks. The tip click always opens
        // MusicClubActivity with "is_not_first_level" set to true.
        View titleView = titleWidget.createView(this, new TitleWidget.TitleWidgetClickListener() {
            @Override
            public void onLeftBtnClick() {
                onBackClick();
            }

            @Override
            public void onRightBtnClick() {
                onRightIconClick();
            }

            @Override
            public void onEditBtnClick() {
                onEditIconClick();
            }

            @Override
            public void onTipViewClick() {
                Intent intent = new Intent(MusicBaseActivity.this, MusicClubActivity.class);
                intent.putExtra("is_not_first_level", true);
                startActivity(intent);
            }
        }, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        mTitleContainer.addView(titleView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // These refreshes run after titleWidget is assigned, so their null checks pass and each
        // hook's value is shown at once.
        refreshTitleContentText();
        refreshTitleLeftIconResId();
        titleWidget.showRightBtnResId(getTitleRightIconResId());
        titleWidget.showEditBtnResId(getTitleEidtIconResId());
        refreshTitleTipView();
    }

    private void initExceptionView() {
        mExceptionViewWidget = new ExceptionViewWidget();
        // Taps on the empty view and the error view both call retryData(); the empty view's button
        // calls clickEmptyButton().
        View exceptionView = mExceptionViewWidget.createView(this,
                new ExceptionViewWidget.ExceptionViewWidgetListener() {
                    @Override
                    public void onEmptyViewClick() {
                        retryData();
                    }

                    @Override
                    public void onEmptyButtonClick() {
                        clickEmptyButton();
                    }

                    @Override
                    public void onErrorViewClick() {
                        retryData();
                    }
                }, GABean.genNormalBtnGA(null, getGAEventPage(), getTitleContentText()));
        mExceptionContainer.addView(exceptionView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The area starts with every exception view hidden until a subclass shows one.
        mExceptionViewWidget.hideAllExceptionView();
    }

    /**
     * A screen with an instruction image shows it once over the whole screen; a tap removes it.
     */
    private void showInstructionView() {
        int instructionResId = getInstructionResId();
        // Zero or a negative id means the screen has no instruction image.
        if (instructionResId <= 0) {
            return;
        }
        final String key = KEY_INSTRUCTION_SHOWN + getClass().getSimpleName();
        final SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(this);
        // Already shown once for this screen class, so nothing is added.
        if (sp.getBoolean(key, false)) {
            return;
        }
        final ViewGroup root = (ViewGroup) mRootView;
        final ImageView instructionView = new ImageView(this);
        instructionView.setScaleType(ImageView.ScaleType.FIT_XY);
        instructionView.setImageResource(instructionResId);
        instructionView.setContentDescription(getString(R.string.gui_common_pagefield_instruction_tip));
        instructionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap removes only the overlay; the stored flag is unaffected.
                root.removeView(instructionView);
            }
        });
        root.addView(instructionView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The flag is saved when the overlay is shown, not when it is tapped, so a screen closed
        // without a tap will not show it again. commit() writes the value synchronously.
        sp.edit().putBoolean(key, true).commit();
    }

    protected String getGAEventPage() {
        // Empty when the screen has no title text resource, so such screens report an empty page
        // name.
        return getTitleContentText();
    }

    protected int getTitleContentTextResId() {
        return 0;
    }

    protected String getTitleContentText() {
        int resId = getTitleContentTextResId();
        // For example, a resource id of 0 gives "" rather than a failed lookup.
        return resId > 0 ? getString(resId) : "";
    }

    protected void refreshTitleContentText() {
        // Re-reads the hook, so a subclass whose title resource changes can call this to update
        // the bar.
        refreshTitleContentText(getTitleContentText());
    }

    protected void refreshTitleContentText(String text) {
        if (titleWidget != null) {
            // A no-op on screens without a title bar.
            titleWidget.setTitleText(text);
        }
    }

    protected int getTitleRightIconResId() {
        return 0;
    }

    protected void refreshTitleRightIconResId(int resId) {
        if (titleWidget != null) {
            titleWidget.showRightBtnResId(resId);
        }
    }

    protected void refreshTitleLeftIconResId() {
        if (titleWidget != null) {
            // First-level screens get the navigation icon, whose click opens the sliding menu
            // through onBackClick(); other screens get the back icon, which finishes them.
            titleWidget.setLeftBtnResId(isFirstLevelActivity() ? R.drawable.title_bar_navi_icon_selector
                    : R.drawable.title_bar_back_icon_selector);
            titleWidget.showLeftLogo(isShowLeftLogo());
        }
    }

    protected boolean isShowLeftLogo() {
        return false;
    }

    protected int getTitleEidtIconResId() {
        return 0;
    }

    protected void onEditIconClick() {
    }

    protected int getTitleTipTextResId() {
        return 0;
    }

    protected int getTitleTipIconResId() {
        return 0;
    }

    protected void refreshTitleTipView() {
        // No title bar means there is nothing to update.
        if (titleWidget == null) {
            return;
        }
        int tipTextResId = getTitleTipTextResId();
        int tipIconResId = getTitleTipIconResId();
        // The tip is shown when either id is positive and hidden when both are zero or negative.
        if (tipTextResId > 0 || tipIconResId > 0) {
            titleWidget.showTitleTip(tipTextResId, tipIconResId);
        } else {
            titleWidget.hideTitleTip();
        }
    }

    protected boolean isShowTitleBar() {
        return true;
    }

    protected void hideTitleView() {
        // Only the container is hidden; titleWidget stays set, so the refresh methods still update
        // the hidden bar.
        mTitleContainer.setVisibility(View.GONE);
    }

    protected boolean isShowBottomView() {
        return true;
    }

    protected void hideBottomView() {
        // Unlike hideTitleView(), this also releases the mini player and removes its view, so
        // showing the container again would show nothing.
        mBottomContainer.setVisibility(View.GONE);
        if (mMiniPlayerWidget != null) {
            mMiniPlayerWidget.removeView();
            mMiniPlayerWidget = null;
            mBottomContainer.removeAllViews();
        }
    }

    protected boolean isNeedMonitorPlayer() {
        return false;
    }

    protected void onPlayerNewSong() {
    }

    protected void onPlayerStateChanged() {
    }

    protected void onPlayerProgress() {
    }

    protected void onPlayerNotOpenClub() {
        // The default shows the upgrade dialog with every optional argument null.
        DialogUtil.showUpdateToVIPDialog(this, null, null, null, null, null);
    }

    protected void onGetUrlError(CommonOutput output) {
    }

    protected void onGetLyricFinish(String path) {
    }

    /**
     * Called once from onCreate with the application logic's update answer.
     */
    protected void doUpgrade(CheckUpdateRsp checkUpdate) {
    }

    /**
     * Player events forwarded to the hooks above while the screen is resumed.
     */
    private IPlayerListener mPlayerListener = new IPlayerListener() {
        @Override
        public void onPlayerNewSong(MusicPlayInfo next) {
            MusicBaseActivity.this.onPlayerNewSong();
        }

        @Override
        public void onPlayerStateChanged() {
            MusicBaseActivity.this.onPlayerStateChanged();
        }

        @Override
        public void onPlayerProgress() {
            MusicBaseActivity.this.onPlayerProgress();
        }

        // This event and the other empty ones below are dropped; they are not forwarded to any
        // hook.
        @Override
        public void onPlayerChange(MusicPlayInfo pre, MusicPlayInfo next) {
        }

        @Override
        public void onPlaying(MusicPlayInfo next) {
        }

        @Override
        public void onPlayerSongComplete() {
        }

        @Override
        public void onPlayerNotLogin() {
        }

        @Override
        public void onPlayerNotOpenClub() {
            MusicBaseActivity.this.onPlayerNotOpenClub();
        }

        @Override
        public void onGetUrlError(CommonOutput resultInfo) {
            MusicBaseActivity.this.onGetUrlError(resultInfo);
        }

        @Override
        public void onNotStreamViaMobileNetwork() {
            // Handled here for every screen that monitors the player: it shows a configured tip
            // instead of calling a hook.
            ToastUtil.showToast(ConfigMgr.getInstance().getString("stream_via_mobile_turnon_tip"));
        }

        @Override
        public void onOnlineMusicViaNoNetwork() {
        }

        @Override
        public void onGetLyricFinish(String path) {
            MusicBaseActivity.this.onGetLyricFinish(path);
        }

        @Override
        public void onNetworkRoaming() {
        }

        @Override
        public void onPlayerNotOpenOnlineStreamingClub() {
        }
    };

    protected void onBackClick() {
        // Matches the left title icon: first-level screens open the sliding menu, others close.
        if (isFirstLevelActivity()) {
            SlidingMenuMgr.getInstance().showMenu();
        } else {
            finish();
        }
    }

    protected void onRightIconClick() {
    }

    @Override
    public void onClick(View v) {
    }

    public boolean isFirstLevelActivity() {
        // Decides the left title icon and the behaviour of onBackClick().
        return false;
    }

    protected boolean isNeedExceptionView() {
        return true;
    }

    protected void showLoadingView() {
        // Each show and hide method below does nothing when the exception area was not created.
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showLoadingView();
        }
    }

    protected void hideLoadingView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideLoadingView();
        }
    }

    protected void showEmptyView() {
        if (mExceptionViewWidget != null) {
            // Text size and colour are applied before the empty view is shown; a size of 0 keeps
            // the default.
            mExceptionViewWidget.refreshEmptyView(getEmptyHitSizeResId(), getEmptyHitColorResId());
            mExceptionViewWidget.showEmptyView(getEmptyIconResId(), getEmptyHintResId(),
                    getEmptyIntroResId(), getEmptyBtnTextResId(), isShowEmptyButton());
        }
    }

    protected void hideEmptyView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideEmptyView();
        }
    }

    protected void showErrorView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showErrorView();
        }
    }

    protected void hideErrorView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideErrorView();
        }
    }

    protected void hideAllExceptionView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideAllExceptionView();
        }
    }

    protected void showProcessView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.showProcessView();
        }
    }

    protected void hideProcessView() {
        if (mExceptionViewWidget != null) {
            mExceptionViewWidget.hideProcessView();
        }
    }

    protected void retryData() {
    }

    protected void clickEmptyButton() {
        // The default empty button takes the user to the music home entry of the sliding menu.
        SlidingMenuMgr.getInstance().setSelectedMenuIndex(SlidingMenus.MenuItem.MusicHomeActivity);
    }

    protected boolean isShowEmptyButton() {
        return false;
    }

    protected int getEmptyIconResId() {
        return 0;
    }

    protected int getEmptyHintResId() {
        return 0;
    }

    protected int getEmptyIntroResId() {
        return 0;
    }

    protected int getEmptyBtnTextResId() {
        return 0;
    }

    /**
     * @return a colour value, not a resource id
     */
    protected int getEmptyHitColorResId() {
        // The colour is read from resources on each call.
        return getResources().getColor(R.color.common_empty_txt_color);
    }

    /**
     * @return a size in pixels; 0 selects the default size
     */
    protected float getEmptyHitSizeResId() {
        return 0;
    }

    protected int getBackgroundDrawable() {
        return R.drawable.common_activity_bg;
    }

    protected void setActivityBg() {
        // The background goes on the root view, so it sits behind the title, content and bottom
        // areas alike.
        mRootView.setBackgroundResource(getBackgroundDrawable());
    }

    protected int getInstructionResId() {
        return 0;
    }

    protected void handleSelfMessage(Message msg) {
    }

    protected void resumeData() {
    }

    protected void doLoadMore() {
    }

    protected void doOfflineAllMusic() {
    }

    protected boolean isNeedAddActivity() {
        // Controls both the add to ActivityUtil in onCreate and the remove in onDestroy.
        return true;
    }

    protected void hideSoftInputFromWindow() {
        View focusView = getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    protected void handleAccountKickedout(CommonOutput out) {
        KickedOutUtil.handleAccountKickedout(out, this);
    }

    protected boolean isKickedoutErrorCode(CommonOutput out) {
        // A null output is never treated as a kick-out.
        return out != null && KickedOutUtil.isAccountKickedoutResult(out);
    }

    /**
     * Same checks as offlining a single song: network, login, roaming, offline package and mobile
     * data setting, then doOfflineAllMusic().
     */
    protected void canOfflineMusicCheck() {
        IAccountLogic accountLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        ISubscriptionLogic subscriptionLogic = LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.SubscripionLogic);
        final IApplicationLogic applicationLogic = LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic);
        GABean gaBean = GABean.genDialogBtnGA(getGAEventPage(), null);
        // The checks run in order and the first failing one decides: with no network, only the
        // toast appears, even when the user is also logged out.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.showToast(ServerResourceManager.getInstance().getNoNetworkTips());
        } else if (!accountLogic.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else if (NetworkOperatorUtil.isNetworkRoaming(this)) {
            DialogUtil.showNotInSpinnrAreaDialog(this, gaBean);
        } else {
            // Read with a default of true, so offlining over mobile data is allowed until the
            // setting is turned off.
            boolean isAllowNetOffline = applicationLogic.getSettingValue("key_sync_via_mobile_net", true);
            if (!subscriptionLogic.isOrderOfflinePackage()) {
                String title = ConfigMgr.getInstance().getString("packageattention_byofflinesong");
                // The title comes from the "packageattention_byofflinesong" config string, or from
                // a string resource when that is null or empty.
                DialogUtil.showUpdateToVIPDialog(this, StringUtil.isNullOrEmpty(title)
                                ? getString(R.string.gui_common_pagedialog_upgrade_offline_title) : title,
                        null, null, getString(R.string.gui_common_pagedialog_upgrade_offline_cancel),
                        new OpenMusicClubDialog.UpdateToVIPDialogAlertListener() {
                            @Override
                            public void updateToVIP() {
                                Intent intent = new Intent(MusicBaseActivity.this, MusicClubActivity.class);
                                intent.putExtra("is_not_first_level", true);
                                startActivity(intent);
                            }

                            @Override
                            public void delay() {
                            }
                        });
            } else if (!NetworkUtil.isWifiConnected(this) && NetworkUtil.isMobileConnected(this)
                    && !isAllowNetOffline) {
                // Reached when only mobile data is connected and the setting is off. The ok button
                // turns the setting on and starts offlining; the cancel button only closes the
                // dialog.
                String title = ConfigMgr.getInstance().getString("offlineusein3g_titlename");
                String content = ConfigMgr.getInstance().getString("offlineusein3g_tips");
                String cancelText = getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel);
                String okText = getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok);
                DialogUtil.showAlertDialog(this, title, content, cancelText, okText,
                        new OnDialogClickListenerWithGA(title, cancelText) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                dialog.dismiss();
                            }
                        }, new OnDialogClickListenerWithGA(title, okText) {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Saving true means later checks skip this dialog on mobile data.
                                applicationLogic.saveSettingValue("key_sync_via_mobile_net", true);
                                doOfflineAllMusic();
                                dialog.dismiss();
                            }
                        }, gaBean);
            } else {
                // Reached on Wi-Fi, or on mobile data when the setting allows it.
                doOfflineAllMusic();
            }
        }
    }

    protected void finishActivityDelay() {
        // Posted through mHandler, so finish() runs on the main thread one second after this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, FINISH_DELAY_TIME);
    }

    protected boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // With no process list available, the app is reported as not in front.
        if (appProcesses == null) {
            return false;
        }
        String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process whose name equals the package name counts, and only with foreground
            // importance; processes under other names are not matched.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    protected Window startSubActivity(String id, Intent intent) {
        // Started through the ActivityGroup's local activity manager; the returned window is what
        // a hosting screen embeds.
        return getLocalActivityManager().startActivity(id, intent);
    }

    /**
     * Opens the detail of a package named by a push message, if the package is known.
     *
     * @return false when the available packages are not loaded yet
     */
    public boolean jumpToPackageDetailByPushMsg(String contentId) {
        ISubscriptionLogic subscriptionLogic = LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.SubscripionLogic);
        UserOrderServiceInfo packageInfo = subscriptionLogic.getMusicPackagesById(contentId);
        if (packageInfo == null) {
            Logger.d(TAG, "jumpToPackageDetailByPushMsg, package not found: " + contentId);
            return false;
        }
        Intent intent = new Intent(this, PackageDetailActivity.class);
        // The package goes to the detail screen as a JSON string, with a purchase type of 0.
        intent.putExtra("is_purchase_type", 0);
        intent.putExtra("intent_data_package_info", JsonUtil.userOrderServiceInfoToStr(packageInfo));
        startActivity(intent);
        return true;
    }

    public void sendQueryAvailablePackages(final String contentId) {
        ISubscriptionLogic subscriptionLogic = LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.SubscripionLogic);
        // After a successful query the jump is tried again; its result is ignored, so if the
        // package is still unknown nothing opens.
        subscriptionLogic.queryAvailablePackages(new CommonInput(TAG, new SimpleHostedLogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    jumpToPackageDetailByPushMsg(contentId);
                } else {
                    ToastUtil.showToast(commonOutput);
                    // A failure shows its message and then goes through the kick-out handling.
                    handleAccountKickedout(commonOutput);
                }
            }
        }));
    }

    public void sendQueryHomeColumnInfoReqByPush(final String contentId) {
        IMusicLogic musicLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        musicLogic.queryColumnInfo(new CommonInput(null, new SimpleHostedLogicCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(OutputBase output, Object... info) {
                CommonOutput commonOutput = (CommonOutput) output;
                if (commonOutput.success) {
                    // The first info element is cast without a check to the column list; a
                    // successful answer with no info does nothing.
                    if (info != null && info.length > 0) {
                        // The column for contentId is picked from the returned list and handed to
                        // a new HomeColumnWidget to navigate.
                        ColumnInfoEx columnInfoEx = PushNotificationClickReceiver.isHasCacheHomeData(
                                contentId, (List<ColumnInfoEx>) info[0]);
                        new HomeColumnWidget(MusicBaseActivity.this).doJump(columnInfoEx);
                    }
                } else {
                    ToastUtil.showToast(commonOutput);
                    handleAccountKickedout(commonOutput);
                }
            }
        }));
    }

    /**
     * Logic callback hosted by this screen; pause and cancel notifications are ignored unless a
     * subclass overrides them.
     */
    public abstract class SimpleHostedLogicCallback extends HostedLogicCallback {
        public SimpleHostedLogicCallback() {
            // Binds the callback to the enclosing screen's hoster, so it is owned by that screen.
            super(MusicBaseActivity.this.hoster);
        }

        @Override
        public void onPause(PauseReasonType pauseReasonType, String continueID, Object... info) {
        }

        @Override
        public void onCancel(PauseReasonType pauseReasonType) {
        }
    }

    /**
     * Click listener that reports the click to GA with this screen's page name, then hands it to
     * onClick(View).
     */
    public class SimpleOnClickListenerWithGA extends OnClickListenerWithGA {
        public SimpleOnClickListenerWithGA(String eventType, String eventLabel) {
            // The page name is read once, when the listener is built; a later title change does
            // not update it.
            super(eventType, MusicBaseActivity.this.getGAEventPage(), eventLabel);
        }

        @Override
        public void onClick(View view) {
            // The base class handles the click first, then the screen's onClick(View) receives it.
            super.onClick(view);
            MusicBaseActivity.this.onClick(view);
        }
    }
}
