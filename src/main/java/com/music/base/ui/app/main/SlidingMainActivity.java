/*
 * Hosts the app's main screen around a sliding side menu run by the SlidingMenuMgr singleton, and
 * ties account, subscription, player, download and push logic to it. When the view is set up, it
 * picks the start menu from the account state. It may ask a pseudo user for a nickname, fetches
 * the user profile and replays a stored push target. initData then registers menu-refresh
 * callbacks, a call-state listener and download observers, and starts push. Profile query and
 * nickname update results both pass through QueryOrUpdateUserInfoLogicCallback, which shows the
 * one-time hello dialogs and redraws the menu's account area. The static pushMessageObject and the
 * ShareData flags carry state across instances and launches.
 */
package com.music.base.ui.app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.push.IPushLogic;
import com.huawei.musiclogic.service.push.bean.PushMessageObject;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.image.LocalImageLoader;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.MusicApplication;
import com.music.base.reciever.PushNotificationClickReceiver;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.main.widget.SlidingMenuMgr;
import com.music.base.ui.app.main.widget.SlidingMenus;
import com.music.base.ui.app.setting.UpdateClientActivity;
import com.music.base.util.ActivityUtil;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.notification.MusicDownldNotification;
import com.smart.softclient.music.baseline.R;

import java.util.HashMap;
import java.util.Map;

/**
 * SlidingMenuMgr is bound to this activity in initViewAndEventListeners and released with destory
 * in onDestroy; nearly every menu call here goes through that singleton.
 */
public class SlidingMainActivity extends MusicBaseActivity {

    public interface Constant {

        /**
         * Boolean launch extra; when true, initViewAndEventListeners shows the register hello
         * dialog, and a missing extra counts as false.
         */
        String KEY_IS_FROM_REGISTRT = "key_is_from_register";
    }

    /**
     * Request code passed with the UpdateClientActivity launch in showUpgradeDialog.
     */
    private static final int ACTIVITY_REQUEST_CODE = 1;

    private static final String TAG = "SlidingMainActivity";

    /**
     * Same bit as the platform's window hardware-acceleration flag; passing it as both value and
     * mask to setFlags changes only that bit.
     */
    public static final int FLAG_HARDWARE_ACCELERATED = 0x01000000;

    /**
     * Returned by getInstance; it is built when the class initializes, not by the system's
     * activity launch.
     */
    private static SlidingMainActivity mInstance = new SlidingMainActivity();

    /**
     * Each logic service is looked up from the LogicCenter singleton when an instance is
     * constructed and cast to its interface, so the cast relies on LogicCenter returning the
     * matching type for each LogicType.
     */
    private IAccountLogic mAccountLogic = (IAccountLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    private ISubscriptionLogic mSubscriptionLogic = (ISubscriptionLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
    private IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PlayerLogic);
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter
            .getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    private IPushLogic mPushLogic = (IPushLogic) LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.PushLogic);

    /**
     * Token in the configured dialog title that both hello dialogs replace with the user's display
     * name.
     */
    private static final String KEY_DIALOG_CONTENT_NAME = "%contentname%";

    /**
     * Set in initPhoneStateListener; onDestroy checks it for null before unregistering the
     * listener.
     */
    private TelephonyManager mTelephonyManager;

    public static final String KEY_FACEBOOK_USER_FIRST = "key_facebook_user_first";

    /**
     * Starts true. onStop clears it only when the whole app has left the foreground, and the next
     * onResume uses the false value to close an open drawer once.
     */
    private boolean mIsAppActive = true;

    /**
     * Push target shared by all instances: setPushMessageObject stores it and jumpToPushedPage
     * opens it and then clears it, so it is opened at most once.
     */
    private static PushMessageObject pushMessageObject = null;
    /**
     * ShareData key for a Boolean that is absent until the first upgrade prompt; doUpgrade reads
     * absent as true, and showUpgradeDialog stores false.
     */
    private static String UPGRADE_DIALOG_SHOW_ONCE = "upgrade_dialog_show_once";
    /**
     * Version from the last CheckUpdateRsp, compared by showUpgradeDialog with the version stored
     * under key_need_remind_upgrade.
     */
    private String upgradeVersion;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sliding_menu_layout;
    }

    @Override
    protected void initViewAndEventListeners(final View subView) {

        // set hardware renderer enabled.
        getWindow().setFlags(FLAG_HARDWARE_ACCELERATED, FLAG_HARDWARE_ACCELERATED);
        // Binds SlidingMenuMgr to this activity ahead of the menu selection that follows.
        SlidingMenuMgr.getInstance().init(this);
        showEditNameDialogIfNeed();

        // Accounts with a bound phone, or for which isPLDTUser is true, start on the music home
        // page; every other account starts on radio.
        SlidingMenus.MenuItem startMenu = (mAccountLogic.isBindPhone() || mAccountLogic.isPLDTUser()) ? SlidingMenus.MenuItem.MusicHomeActivity
                : SlidingMenus.MenuItem.RadioActivity;
        SlidingMenuMgr.getInstance().setSelectedMenuIndex(startMenu);

        // For an isLoginByFacebook account without a bound phone, the profile is fetched now; the
        // query callback then shows showFacebookHelloDialog.
        if (mAccountLogic.isLoginByFacebook() && !mAccountLogic.isBindPhone()) {
            getUserInfo();
        }

        // Opens any push target that was stored before this activity was set up.
        jumpToPushedPage();

        // show user hello dialog after user register
        boolean isFromRegister = getIntent().getBooleanExtra(
                Constant.KEY_IS_FROM_REGISTRT, false);
        if (isFromRegister) {
            DialogUtil.showRegisterUserHelloDialog(this, null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isAppOnForeground comes from the base class; if only this activity stops while another
        // app screen is in front, mIsAppActive stays true.
        if (!isAppOnForeground()) {
            mIsAppActive = false;
        }
    }

    private boolean isHasShowFacebookHelloDialog() {
        String hasShow = ShareData.getInstance().getString(
                "key_has_show_facebook_user_hello_dialog");
        // A missing key gives false; otherwise Boolean.valueOf is true only for "true" in any
        // letter case, so any other stored text counts as not shown.
        return hasShow == null ? false : Boolean.valueOf(hasShow);
    }

    private void setHasShowFacebookHelloDialogFlag(boolean flag) {
        // Stored as text so isHasShowFacebookHelloDialog can parse it back; it is kept apart from
        // the pseudo-user flag so each dialog is tracked on its own.
        ShareData.getInstance().saveString(
                "key_has_show_facebook_user_hello_dialog", String.valueOf(flag));
    }

    private boolean isHasShowHelloDialog() {
        String hasShow = ShareData.getInstance().getString(
                "key_has_show_pseudo_user_hello_dialog");
        // Same parsing as isHasShowFacebookHelloDialog, but for the pseudo-user hello dialog.
        return hasShow == null ? false : Boolean.valueOf(hasShow);
    }

    private void setHasShowHelloDialogFlag(boolean flag) {

        ShareData.getInstance().saveString(
                "key_has_show_pseudo_user_hello_dialog", String.valueOf(flag));
    }

    private void showEditNameDialogIfNeed() {
        // Acts only on pseudo logins: without a nickname flag, the edit-name dialog is posted 500
        // ms later on a Handler bound to the calling thread's looper; with the flag, the profile
        // is fetched at once. Other login types do nothing here.
        if (mAccountLogic.isLoginByPseudo()) {
            if (!mAccountLogic.hasNickNameFlag()) {
                Handler h = new Handler();
                h.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        showEditNameDialog();
                    }
                }, 500);
            } else {
                getUserInfo();
            }
        }
    }

    private void showEditNameDialog() {
        // OK sends the new name through editNickName; Cancel skips the edit and just queries the
        // profile, so the hello dialog can still show.
        DialogUtil.showEditPseudoCodeUserNameDialog(this, new DialogUtil.EditNameDialogCallback() {

            @Override
            public void doOk(String nickName) {
                editNickName(nickName);
            }

            @Override
            public void doCancel() {
                getUserInfo();
            }
        } , null);
    }

    private void getUserInfo() {
        // Asynchronous query; its result arrives in QueryOrUpdateUserInfoLogicCallback, whose
        // ForQueryCommand branch shows the hello dialog and refreshes the menu.
        mAccountLogic.getUserProfile(new CommonInput(
                TAG, new QueryOrUpdateUserInfoLogicCallback()));
    }

    private void editNickName(String nickName) {
        // The busy view is hidden again by the callback; if the update fails, the callback falls
        // back to a profile query.
        showProcessView();
        mAccountLogic.updateNickName(new CommonInput(
                TAG, new QueryOrUpdateUserInfoLogicCallback()), nickName);
    }

    private void showHelloDialog(UserInfo userInfo) {
        // Shown only while the stored flag is not true, and the flag is set right after, so the
        // dialog appears once for as long as the flag stays stored.
        if (!isHasShowHelloDialog()) {
            String displayNickName = null;
            if (userInfo != null && userInfo.getMusicUserInfo() != null) {
                displayNickName = userInfo.getMusicUserInfo().getNickName();
            }

            String phoneNum = mAccountLogic.getPhoneNumber();
            // The display name is the profile nickname, or the add-sign string followed by the
            // phone number when the nickname is empty and a phone number exists, or else "", so
            // replace never receives null. Example: no nickname and phone 5550100 give the
            // add-sign text followed by 5550100.
            if (StringUtil.isNullOrEmpty(displayNickName) && !StringUtil.isNullOrEmpty(phoneNum)) {
                displayNickName = getString(R.string.gui_slidingmain_pagefield_account_add_sign)
                        + phoneNum;
            }
            if (displayNickName == null) {
                displayNickName = "";
            }
            String title = ConfigMgr.getInstance().getString("freepkgtitle");
            // A null or empty configured title is passed to the dialog unchanged.
            if (!StringUtil.isNullOrEmpty(title)) {
                title = title.replace(KEY_DIALOG_CONTENT_NAME, displayNickName);
            }

            String content = ConfigMgr.getInstance().getString(
                    "firstloginuser_page_attention");

            DialogUtil.showPseudoUserHelloDialog(this, title, content);
            setHasShowHelloDialogFlag(true);
        }
    }

    private void showFacebookHelloDialog() {
        // Works like showHelloDialog, but reads the stored profile itself and falls back to
        // getFacebookName instead of the phone number. Only null triggers the fallback, so an
        // empty nickname is kept; the dialog uses its own shown-once flag.
        if (!isHasShowFacebookHelloDialog()) {
            String nickName = null;
            UserInfo userInfo = mAccountLogic.getUserProfile();
            if (userInfo != null && userInfo.getMusicUserInfo() != null) {
                nickName = userInfo.getMusicUserInfo().getNickName();
            }
            if (nickName == null) {
                nickName = mAccountLogic.getFacebookName();
            }
            if (nickName == null) {
                nickName = "";
            }
            String title = ConfigMgr.getInstance().getString("freepkgtitle");
            if (!StringUtil.isNullOrEmpty(title)) {
                title = title.replace(KEY_DIALOG_CONTENT_NAME, nickName);
            }

            String content = ConfigMgr.getInstance().getString(
                    "firstloginuser_page_attention");

            DialogUtil.showPseudoUserHelloDialog(this, title, content);
            setHasShowFacebookHelloDialogFlag(true);
        }
    }

    private void jumpToPushedPage() {
        Logger.d(TAG, "pushMessageObject:" + pushMessageObject);
        if (pushMessageObject != null) {
            // Uses the foreground activity from ActivityUtil, not necessarily this one, as the
            // context; the static is cleared afterwards so a recreated activity does not jump
            // again.
            PushNotificationClickReceiver.jumpToDetail(
                    ActivityUtil.getCurActvity(), pushMessageObject);
            pushMessageObject = null;
        }
    }

    @Override
    protected void initData() {
        initPhoneStateListener();
        // One callback instance serves four commands, so a successful result from any of them
        // redraws the menu's account area.
        mAccountLogic.registerCallback("getUserProfile",
                refreshSlidingMenuCallback);
        mAccountLogic.registerCallback("queryAssetsNum",
                refreshSlidingMenuCallback);
        mSubscriptionLogic.registerCallback("queryOrderedPackages",
                refreshSlidingMenuCallback);
        mSubscriptionLogic.registerCallback("queryAvailablePackages",
                refreshSlidingMenuCallback);

        // Draws the account area once now; the registered callbacks redraw it when their results
        // arrive.
        SlidingMenuMgr.getInstance().refreshAccountLay();
        SlidingMenuMgr.getInstance().refreshUserInfo();
        monitorDownloadMusic();
        monitorDownloadRingTone();
        // Push starts only after the download observers above are in place.
        mPushLogic.startPush();
    }

    @Override
    protected void setActivityBg() {
        // getDrawable decodes the resource first only to test its type: bitmaps are loaded onto
        // the menu by LocalImageLoader from the resource id, and any other drawable is set on the
        // menu directly.
        try {
            Drawable bgDrawable = getResources()
                    .getDrawable(getBackgroundDrawable());

            if (bgDrawable instanceof BitmapDrawable) {
                LocalImageLoader.getInstance().displayImage(
                        SlidingMenuMgr.getInstance().getSlidingMenu()
                                .getMenu(), getBackgroundDrawable());

            } else {
                SlidingMenuMgr.getInstance().getSlidingMenu()
                        .getMenu().setBackgroundDrawable(bgDrawable);
            }
        } catch (OutOfMemoryError oomError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. Both
            // paths ask for a GC and only log, leaving the menu without this background.
            System.gc();
            Logger.e(TAG, "setActivityBg, oomError:"
                    + oomError.getMessage());
        } catch (Exception e) {
            System.gc();
            Logger.e(TAG, "setActivityBg, Exception:" + e.getMessage());
        }
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.slidemenu_list_bg;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    public static SlidingMainActivity getInstance() {
        // Gives the instance held in mInstance, created at class load, not the activity the system
        // is showing.
        return mInstance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the menu manager, then stops call-state updates: LISTEN_NONE unregisters
        // mPhoneStateListener so it no longer pauses or resumes the player.
        SlidingMenuMgr.getInstance().destory();
        if (mTelephonyManager != null) {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public void showHomeContent() {
        SlidingMenuMgr.getInstance().setSelectedMenuIndex(SlidingMenus.MenuItem.MusicHomeActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is closed only on the first resume after the app was in the background; the
        // account area and user info are redrawn on every resume.
        if (!mIsAppActive) {
            mIsAppActive = true;
            closeDrawerIfExists();
        }
        SlidingMenuMgr.getInstance().refreshAccountLay();
        SlidingMenuMgr.getInstance().refreshUserInfo();

    }

    /**
     * Handles both profile queries and nickname updates. A successful query shows the fitting
     * hello dialog and refreshes the menu; a failed update falls back to a fresh query; a
     * successful update only toasts and hides the busy view.
     */
    private final class QueryOrUpdateUserInfoLogicCallback extends
            SimpleHostedLogicCallback {
        @Override
        public void onResult(OutputBase output, Object... info) {
            CommonOutput commonOutput = (CommonOutput) output;
            ToastUtil.showToast(commonOutput);
            boolean isCache = false;
            // A Boolean second info element marks a cached result; any other type, or fewer than
            // two elements, leaves isCache false.
            if (info != null && info.length > 1) {
                if (info[1].getClass() == boolean.class
                        || info[1].getClass() == Boolean.class) {
                    Logger.d(TAG, "info[1]:"
                            + info[1]);
                    isCache = (Boolean) info[1];
                }
            }
            Logger.d(TAG, "isCache:" + isCache);
            // Hides the busy view from editNickName on every result, including queries where none
            // was shown.
            hideProcessView();
            if (output.success
                    && CommonOutput.ResultType.ForQueryCommand == commonOutput.resultType) {
                // The profile is read back from the account logic, not from output, after a
                // successful query.
                UserInfo userProfile = mAccountLogic.getUserProfile();
                Logger.d(TAG, "userProfile = " + userProfile);
                if (userProfile != null) {
                    // The showFacebookHelloDialog branch runs even for cached results; the
                    // pseudo-user dialog runs only for fresh results.
                    if (mAccountLogic.isLoginByFacebook() && !mAccountLogic.isBindPhone()) {
                        showFacebookHelloDialog();
                    } else if (!isCache) {
                        showHelloDialog(userProfile);
                    }
                }

                SlidingMenuMgr.getInstance().refreshAccountLay();
                SlidingMenuMgr.getInstance().refreshUserInfo();
            } else if (!output.success
                    && CommonOutput.ResultType.ForUpdateCommand == commonOutput.resultType) {
                // A failed nickname update falls back to a plain query so the hello-dialog flow
                // can still run.
                getUserInfo();
            }
        }
    }

    @Override
    protected boolean isNeedMonitorPlayer() {
        return true;
    }

    @Override
    protected void onGetUrlError(CommonOutput output) {
        // Shows the error, then lets the base class handle an account that has been kicked out.
        ToastUtil.showToast(output);
        handleAccountKickedout(output);
    }

    /**
     * Registered in initData for four commands; failed results are ignored and the menu keeps what
     * it shows.
     */
    MusicBaseActivity.SimpleHostedLogicCallback refreshSlidingMenuCallback = new MusicBaseActivity.SimpleHostedLogicCallback() {

        @Override
        public void onResult(OutputBase output, Object... info) {
            if (output.success) {
                Logger.d(TAG, "refreshSlidingMenuCallback, start refresh slidingmenu");
                SlidingMenuMgr.getInstance().refreshAccountLay();
                SlidingMenuMgr.getInstance().refreshUserInfo();
            }
        }

    };

    @Override
    protected void doUpgrade(CheckUpdateRsp checkUpdate) {
        if (null != checkUpdate) {
            // checkUpdateInfoStr is only logged here.
            String checkUpdateInfoStr = ShareData.getInstance().getString("key_app_upgrade_info", true, false);
            Boolean showUpgradeSecond = (Boolean) ShareData.getInstance().get(UPGRADE_DIALOG_SHOW_ONCE);
            // An absent flag means no upgrade prompt has been shown yet, so it defaults to true.
            if (showUpgradeSecond == null) {
                showUpgradeSecond = true;
            }
            Logger.d(TAG, checkUpdateInfoStr);
            upgradeVersion = checkUpdate.getVersion();
            // Type 0 reports that the app is up to date. Types 1 and 2 open the upgrade screen
            // only while the show-once flag is true or absent, and any other type does nothing.
            switch (checkUpdate.getUpgradeType()) {
            case 0:
                DialogUtil.showAlertDialog(this,
                        getString(R.string.gui_setting_pagedialog_about_upgrade_already_uptodate),
                        null);
                break;
            case 1:
            case 2:
                if (showUpgradeSecond) {
                    showUpgradeDialog();
                }
                break;
            default:
                break;
            }
        }
    }

    private void showUpgradeDialog() {
        String isShowDialog = ShareData.getInstance().getString(
                "key_need_remind_upgrade");
        // The screen opens unless the stored version equals upgradeVersion. Example: stored 2.1
        // and offered 2.2 open it; stored 2.2 and offered 2.2 do not. An empty or missing stored
        // value always opens it.
        if (StringUtil.isNullOrEmpty(isShowDialog) || !isShowDialog.equals(upgradeVersion)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isfromhome", true);

            Intent intent = new Intent(this, UpdateClientActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK is added to the intent before the launch below.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Stored as false before the launch, so doUpgrade stops prompting while the flag stays
            // false.
            ShareData.getInstance().save(UPGRADE_DIALOG_SHOW_ONCE, false);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        }
    }

    private void closeDrawerIfExists() {
        // showContent closes the side menu when it is open; with the menu closed, nothing changes.
        if (SlidingMenuMgr.getInstance().isMenuShowing()) {
            SlidingMenuMgr.getInstance().showContent();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        boolean result;
        // Only the first Back press counts, with no key repeats. With the menu open, the whole
        // task moves to the background and the activity stays alive. With the menu closed, the
        // menu opens and false is returned. Releases, repeats and other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN &&
                event.getRepeatCount() == 0) {
            if (SlidingMenuMgr.getInstance().isMenuShowing()) {
                result = moveTaskToBack(true);
            } else {
                SlidingMenuMgr.getInstance().showMenu();
                result = false;
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    private void initPhoneStateListener() {
        // Call-state events go to mPhoneStateListener until onDestroy unregisters it.
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Lets the listener resume only playback it paused itself: a ringing or active call pauses
        // a playing player and sets the flag, and the return to idle plays again and clears it. If
        // nothing was playing, idle leaves the player alone.
        private boolean isPauseByPhone = false;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            Logger.d(TAG, "onCallStateChanged");
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Logger.d(TAG, "phone state idle");
                if (isPauseByPhone) {
                    mPlayerLogic.play();
                    isPauseByPhone = false;
                }
            } else {
                Logger.d(TAG, "phone state call");
                if (mPlayerLogic.isPlaying()) {
                    isPauseByPhone = true;
                    mPlayerLogic.pause();
                }
            }
        }
    };

    private void monitorDownloadMusic() {
        // No logic callback is given; progress and completion update the download notification,
        // connection errors and cancels remove it, and start, queue and pause are only logged.
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {

            @Override
            public void onStart(DownloadTask task) {
                Logger.d(TAG, "onStart");
            }

            @Override
            public void onQueuing(DownloadTask task) {
                Logger.d(TAG, "onQueuing");
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger.d(TAG, "onProgress");
                MusicDownldNotification.getInstance().notifyDownldProgress(task);
            }

            @Override
            public void onPause(DownloadTask task) {
                Logger.d(TAG, "onPause");
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger.d(TAG, "onConnError");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger.d(TAG, "onComplete");
                MusicDownldNotification.getInstance().notifyDownldOK(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger.d(TAG, "onCancel");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }

        });
        // Observes only unfinished music downloads.
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput,
                DownloadTask.DownloadType.MusicDownload);
    }

    private void monitorDownloadRingTone() {
        // Same observer wiring as monitorDownloadMusic, but for ringtone downloads; both drive the
        // one MusicDownldNotification instance.
        CommonInput downloadMonitorInput = new CommonInput(TAG, null);
        downloadMonitorInput.setDownloadTaskObserver(new DownloadTaskObserver() {

            @Override
            public void onStart(DownloadTask task) {
                Logger.d(TAG, "onStart");
            }

            @Override
            public void onQueuing(DownloadTask task) {
                Logger.d(TAG, "onQueuing");
            }

            @Override
            public void onProgress(DownloadTask task) {
                Logger.d(TAG, "onProgress");
                MusicDownldNotification.getInstance().notifyDownldProgress(task);
            }

            @Override
            public void onPause(DownloadTask task) {
                Logger.d(TAG, "onPause");
            }

            @Override
            public void onConnError(DownloadTask task) {
                Logger.d(TAG, "onConnError");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }

            @Override
            public void onComplete(DownloadTask task) {
                Logger.d(TAG, "onComplete");
                MusicDownldNotification.getInstance().notifyDownldOK(task);
            }

            @Override
            public void onCancel(DownloadTask task) {
                Logger.d(TAG, "onCancel");
                MusicDownldNotification.getInstance().cancelDownldNotifi();
            }

        });
        mDownloadLogic.monitorUnfinishedTasks(downloadMonitorInput,
                DownloadTask.DownloadType.RingTone);
    }

    /**
     * show content menu by push
     *
     * @param contentId navigation item name without blanks
     */
    public void showContentMenuByPush(final String contentId) {
        Logger.d(TAG,
                "showContentMenuByPush | contentId is " + contentId);

        // Each menu label passes through delStringBlank, then an exact, case-sensitive equals
        // against contentId. The first match is selected 100 ms later through a posted Runnable
        // and the loop stops; with no match nothing changes.
        if (!StringUtil.isNullOrEmpty(contentId)) {

            Map<String, SlidingMenus.MenuItem> navList = getNavigationList();
            for (final Map.Entry<String, SlidingMenus.MenuItem> entry : navList.entrySet()) {

                String menuName = PushNotificationClickReceiver.delStringBlank(entry.getKey());
                if (contentId.equals(menuName)) {
                    Handler h = new Handler();
                    h.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            SlidingMenuMgr.getInstance().setSelectedMenuIndex(entry.getValue());
                        }
                    }, 100);
                    break;
                }

            }
        } else {
            Logger.d(TAG,
                    "showContentMenuByPush | contentId is null");
        }
    }

    public static void setPushMessageObject(PushMessageObject pushMessageObject) {
        // Read later by jumpToPushedPage; passing null clears any pending target.
        SlidingMainActivity.pushMessageObject = pushMessageObject;
    }

    /**
     * Get navigation list
     *
     * @return Map
     */
    private Map<String, SlidingMenus.MenuItem> getNavigationList() {
        // Labels come from the foreground activity's resources, so they follow its current locale.
        // HashMap gives no fixed iteration order, and two menus with the same label text would
        // keep only the later entry.
        Activity activity = ActivityUtil.getCurActvity();

        Map<String, SlidingMenus.MenuItem> navList = new HashMap<String, SlidingMenus.MenuItem>();
        navList.put(
                activity.getResources().getString(R.string.gui_slidingmain_pagefield_home_item),
                SlidingMenus.MenuItem.MusicHomeActivity);

        navList.put(
                activity.getResources().getString(R.string.gui_slidingmain_pagefield_radio_item),
                SlidingMenus.MenuItem.RadioActivity);

        navList.put(
                activity.getResources().getString(R.string.gui_slidingmain_pagefield_promos_item),
                SlidingMenus.MenuItem.PromosActivity);

        navList.put(
                activity.getResources().getString(
                        R.string.gui_slidingmain_pagefield_mymusic_item),
                SlidingMenus.MenuItem.MyMusicActivity);


        navList.put(activity.getResources()
                .getString(R.string.gui_slidingmain_pagefield_upgrade_membership_item),
                SlidingMenus.MenuItem.MusicClubActivity);

        navList.put(
                activity.getResources().getString(R.string.gui_slidingmain_pagefield_cart_item),
                SlidingMenus.MenuItem.CartActivity);

        navList.put(activity.getResources().getString(
                R.string.gui_slidingmain_pagefield_setting_item), SlidingMenus.MenuItem.SettingActivity);

        return navList;
    }

    /**
     * Brings the app back to the front. If the root parent of the given activity is a first-level
     * MusicBaseActivity, SlidingMainActivity is launched instead; otherwise the root's own class
     * is launched again.
     */
    public static void pullCurrentActivity(Activity currentActivity) {

        Logger.d(TAG, "pullCurrentActivity");
        Activity rootActivity = ActivityUtil.getRootParent(currentActivity);

        Logger.d(TAG, "currentActivity:" + rootActivity);
        boolean isFirstLevelActivity = false;
        if (rootActivity instanceof MusicBaseActivity) {
            isFirstLevelActivity = ((MusicBaseActivity)rootActivity).isFirstLevelActivity();
        }

        Class<?> lauchedActivity = rootActivity.getClass();
        if (isFirstLevelActivity) {
            lauchedActivity = SlidingMainActivity.class;
        }
        Intent targetIntent = new Intent(
                MusicApplication.getInstance().getApplicationContext(), lauchedActivity);
        // NEW_TASK is needed because the application context, not an activity, starts it;
        // SINGLE_TOP reuses an instance already at the top instead of stacking a new one.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        MusicApplication.getInstance().getApplicationContext()
                .startActivity(targetIntent);
    }
}
