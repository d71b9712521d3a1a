/*
 * Runs the main settings screen. It covers the push notification switch, three mobile-network and
 * lock-screen switches, a label with the current security mode, the total size of offline and
 * cached music, and a live countdown for the sleep timer. The other rows open further screens.
 * Security and change-password clicks share the isSecurity flag, which the password check reads
 * later to decide whether to open SecuritySetActivity. The sleep timer listener is registered at
 * the end of initViewAndEventListeners and removed in onDestroy. The three switches are rebuilt on
 * every onResume, so they always match the stored settings.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.push.IPushLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musiclogic.tools.util.TimeUtil;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.account.password.ChangePswActivity;
import com.music.base.ui.account.pldt.sso.PldtChgPswActivity;
import com.music.base.ui.music.detail.more.MusicMoreMgr;
import com.music.base.util.ExternalUrlUtil;
import com.music.base.util.SleepTimmerUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.SwitchButtonWidget;
import com.music.base.widget.dialog.PasswordConfirmDialog;
import com.smart.softclient.music.baseline.R;

import java.io.Serializable;

public class SettingActivity extends MusicBaseActivity {
    public interface Constant {
        //start clearcache activity
        final int ACITIVITY_RESULT_CLEARCACHE = 10001;
    }

    private static final String TAG = "SettingActivity";

    private View securityItem;
    private View changePsdItem;
    private View loginedFaqItem;
    private View aboutItem;
    private View shareItem;
    private RelativeLayout loginedPushItem;
    private RelativeLayout mClearCacheItem;
    private RelativeLayout mOfflineViaItem;
    private RelativeLayout mStreamViaItem;
    private RelativeLayout mLockScreamViaItem;
    private TextView mShowCacheTxt;
    private TextView securityState;

    /**
     * Set to true by a Security click and to false by a change-password click; the asynchronous
     * password check reads it to decide whether to open SecuritySetActivity after a correct
     * password.
     */
    private boolean isSecurity;

    private View timerItem;
    private TextView mTimeRemainTxt;
    private View mFeedbackItem;
    private View mAboutTip;

    /**
     * The logic objects are fetched from LogicCenter when the activity is constructed and cast to
     * the concrete types this screen calls.
     */
    private AccountLogic mAccountLogic = (AccountLogic) LogicCenter.getInstance()
        .getLogic(LogicCenter.LogicType.AccountLogic);
    private IPushLogic mPushLogic =
        (IPushLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PushLogic);
    /**
     * Each tick formats the remaining milliseconds with TimeUtil and shows the text. onFinish uses
     * INVISIBLE rather than GONE, so the row keeps its layout space. The listener touches
     * mTimeRemainTxt, so it is only registered after that view has been found.
     */
    private SleepTimmerUtil.SleepTimmerListener mSleepTimerListener = new SleepTimmerUtil.SleepTimmerListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            String timeStr = TimeUtil.formatSleepRemainTime(millisUntilFinished);
            mTimeRemainTxt.setVisibility(View.VISIBLE);
            mTimeRemainTxt.setText(timeStr);
            Logger.d(TAG, "SleepTimmerListener, onTick: " + timeStr);
        }

        @Override
        public void onFinish() {
            mTimeRemainTxt.setVisibility(View.INVISIBLE);
            Logger.d(TAG, "SleepTimmerListener, onFinish ");
        }
    };
    private ApplicationLogic mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting_layout;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected boolean isShowLeftLogo() {
        return true;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {

        loginedPushItem = (RelativeLayout) findViewById(R.id.push_open_off);
        // Notifications count as on when the key has never been saved.
        boolean isNotificationOpen = mApplicationLogic.getSettingValue("key_notification_type", true);
        Logger.d(TAG, "isNotificationOpen:" + isNotificationOpen);
        // Opening saves true and then starts push; closing saves false and then stops push. The
        // stored flag therefore matches the requested state even if the push call does something
        // else.
        SwitchButtonWidget loginNotificationSwitch =
            new SwitchButtonWidget(this, isNotificationOpen, new SwitchButtonWidget.SwitchCallBack() {
                @Override
                public void onOpen() {
                    mApplicationLogic
                        .saveSettingValue("key_notification_type", true);
                    mPushLogic.startPush();
                }

                @Override
                public void onClose() {
                    mApplicationLogic
                        .saveSettingValue("key_notification_type", false);
                    mPushLogic.stopPush();
                }
            }, false, null, null, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        // This switch is built once per initViewAndEventListeners and appended without clearing
        // the container, unlike the switches rebuilt in onResume.
        loginedPushItem.addView(loginNotificationSwitch.createView());

        mClearCacheItem = (RelativeLayout) findViewById(R.id.clear_cache);
        mClearCacheItem.setOnClickListener(this);
        mShowCacheTxt = (TextView) mClearCacheItem.findViewById(R.id.clear_cache_txt);

        timerItem = findViewById(R.id.timer);
        mTimeRemainTxt = (TextView) timerItem.findViewById(R.id.time_remain_txt);
        timerItem.setOnClickListener(this);
        shareItem = findViewById(R.id.share_odp);
        shareItem.setOnClickListener(this);

        aboutItem = findViewById(R.id.about);
        aboutItem.setOnClickListener(this);
        // The long press that emails logs from the About row exists only when "write_log" is
        // configured true; the default is false.
        boolean isWriteLog = ConfigMgr.getInstance().getBoolean("write_log", false);
        Logger.d(TAG, "isWriteLog:" + isWriteLog);
        if(isWriteLog) {
            aboutItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    sendLogByEmail();
                    return true;
                }
            });
        }

        loginedFaqItem = findViewById(R.id.faq_lay);
        loginedFaqItem.setOnClickListener(this);

        securityItem = findViewById(R.id.security);
        securityItem.setOnClickListener(this);

        changePsdItem = findViewById(R.id.change_psd);
        changePsdItem.setOnClickListener(this);

        securityState = (TextView) findViewById(R.id.security_state);

        mFeedbackItem = findViewById(R.id.setting_feedback);
        mFeedbackItem.setOnClickListener(this);

        mAboutTip = findViewById(R.id.about_tip_img);

        // The security row must be resolved before the change-password row, because
        // showOrHideChangePsdItem reads securityItem's visibility to decide on top_area.
        showOrHideSecurityItem();
        showOrHideChangePsdItem();
        refreshSecurity();

        // Registered last, after mTimeRemainTxt is assigned, so the first onTick has a view to
        // write to.
        SleepTimmerUtil.registerListener(mSleepTimerListener);
    }

    private void sendLogByEmail(){

        Logger.d(TAG, "sendLogByEmail begin");

        // All mail settings come from ConfigMgr and are passed through unchanged to
        // sendLogsByMail.
        String host = ConfigMgr.getInstance().getString("mail_host");
        String port = ConfigMgr.getInstance().getString("mail_port");
        String user = ConfigMgr.getInstance().getString("mail_user");
        String pass = ConfigMgr.getInstance().getString("mail_pass");
        String from = ConfigMgr.getInstance().getString("mail_from");
        String toini = ConfigMgr.getInstance().getString("mail_to");
        // Without a "mail_to" entry nothing is sent. Otherwise each comma-separated entry becomes
        // one recipient, so two entries give a two-element array.
        if (toini == null) {
            Logger.d(TAG, "sendLogByEmail end, mail_to not configured");
            return;
        }
        String to[] = toini.split(",");

        // cc stays null when "mail_cc" is not configured.
        String cc [] = null;
        String ccini = ConfigMgr.getInstance().getString("mail_cc");
        if (ccini!=null)
            cc = ccini.split(",");

        mApplicationLogic.sendLogsByMail(new CommonInput(TAG, null), host, port, user, pass, from, to, cc);
        Logger.d(TAG, "sendLogByEmail end");
    }

    /**
     * Builds the switches for streaming, syncing via mobile network and the lock screen.
     */
    private void initStreamAndOfflineViaSwitch(){
        // This runs on every onResume, so each container is cleared before a new switch is added;
        // without removeAllViews, every resume would stack another switch.
        mStreamViaItem = (RelativeLayout) findViewById(R.id.stream_via_off);
        mOfflineViaItem = (RelativeLayout) findViewById(R.id.offline_via_off);
        mLockScreamViaItem = (RelativeLayout) findViewById(R.id.lock_screen_via_off);

        // Unset keys read as true, and a true result is written back, which stores the default the
        // first time. A stored false is left as it is.
        boolean isStreamModeOpen = mApplicationLogic.getSettingValue("key_stream_via_mobile_net", true);
        if (isStreamModeOpen) {
            mApplicationLogic.saveSettingValue("key_stream_via_mobile_net", true);
        }
        // syncModeSwitch drives "key_stream_via_mobile_net", and streamModeSwitch below drives
        // "key_sync_via_mobile_net"; use the keys, not the variable names, when changing either
        // one.
        SwitchButtonWidget syncModeSwitch = new SwitchButtonWidget(
                this, isStreamModeOpen, new SwitchButtonWidget.SwitchCallBack() {
            public void onOpen() {
                Logger.d(TAG, "wifiModeSwitch, open");
                mApplicationLogic.saveSettingValue("key_stream_via_mobile_net", true);

            }

            public void onClose() {
                Logger.d(TAG, "wifiModeSwitch, close");
                mApplicationLogic.saveSettingValue("key_stream_via_mobile_net", false);
            }
        }, false, null, null, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mStreamViaItem.removeAllViews();
        mStreamViaItem.addView(syncModeSwitch.createView());

        boolean isOfflineModeOpen = mApplicationLogic.getSettingValue("key_sync_via_mobile_net", true);
        if (isOfflineModeOpen) {
            mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", true);
        }
        SwitchButtonWidget streamModeSwitch = new SwitchButtonWidget(
                this, isOfflineModeOpen, new SwitchButtonWidget.SwitchCallBack() {
            public void onOpen() {
                Logger.d(TAG, "streamModeSwitch, open");
                mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", true);

            }

            public void onClose() {
                Logger.d(TAG, "streamModeSwitch, close");
                mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", false);
            }
        }, false, null, null, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mOfflineViaItem.removeAllViews();
        mOfflineViaItem.addView(streamModeSwitch.createView());

        // The lock-screen flag follows the same pattern: it defaults to true, that default is
        // persisted, and every toggle saves the new value.
        boolean isLockScreenOpen = mApplicationLogic.getSettingValue("setting_lock_screen_flag", true);
        if (isLockScreenOpen) {
            mApplicationLogic.saveSettingValue("setting_lock_screen_flag", true);
        }
        SwitchButtonWidget lockScreenSwitch = new SwitchButtonWidget(
                this, isLockScreenOpen, new SwitchButtonWidget.SwitchCallBack() {
            public void onOpen() {
                Logger.d(TAG, "streamModeSwitch, open");
                mApplicationLogic.saveSettingValue("setting_lock_screen_flag", true);

            }

            public void onClose() {
                Logger.d(TAG, "streamModeSwitch, close");
                mApplicationLogic.saveSettingValue("setting_lock_screen_flag", false);
            }
        }, false, null, null, GABean.genNormalBtnGA(null, getGAEventPage(), null));
        mLockScreamViaItem.removeAllViews();
        mLockScreamViaItem.addView(lockScreenSwitch.createView());
    }

    @Override
    protected void initData() {
        // Fills in the combined offline and cache size once at start.
        showClearCacheDesc();
    }

    /**
     * Refreshes the security label and the cache size each time resumeData is called, so a mode
     * saved in SecuritySetActivity shows once this screen is back in front.
     */
    @Override
    protected void resumeData() {
        refreshSecurity();
        showClearCacheDesc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the timer utility from keeping this destroyed activity reachable
        // through the anonymous listener and from updating its views.
        SleepTimmerUtil.unRegisterListener(mSleepTimerListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show about tip.
        // true - show; false - hide
        boolean isAboutTipShow = TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_about_tip, null);
        if (isAboutTipShow) {
            mAboutTip.setVisibility(View.VISIBLE);
        } else {
            mAboutTip.setVisibility(View.GONE);
        }
        initStreamAndOfflineViaSwitch();
    }

    
    /**
     * The security row and its divider line_1 are shown together, and only for accounts with a
     * bound phone.
     */
    private void showOrHideSecurityItem(){
    	 if (securityItem != null) {
             if (mAccountLogic.isBindPhone()) {
                 securityItem.setVisibility(View.VISIBLE);
                 findViewById(R.id.line_1).setVisibility(View.VISIBLE);
             } else {
                 securityItem.setVisibility(View.GONE);
                 findViewById(R.id.line_1).setVisibility(View.GONE);
             }
         }
    }
    
    /**
     * The change-password row and line_2 are shown for accounts with a bound phone or for PLDT
     * users. top_area is shown only when both rows are visible and hidden only when both are gone;
     * in mixed cases it is left untouched. For example, a PLDT user without a bound phone gets the
     * password row, no security row, and top_area as the layout left it.
     */
    private void showOrHideChangePsdItem(){
   	 if (changePsdItem != null) {
            if (mAccountLogic.isBindPhone() || mAccountLogic.isPLDTUser()) {
            	changePsdItem.setVisibility(View.VISIBLE);
                findViewById(R.id.line_2).setVisibility(View.VISIBLE);
                if (securityItem.getVisibility() == View.VISIBLE){
                	findViewById(R.id.top_area).setVisibility(View.VISIBLE);
                }
            } else {
            	changePsdItem.setVisibility(View.GONE);
                findViewById(R.id.line_2).setVisibility(View.GONE);
                if (View.GONE == securityItem.getVisibility()){
                	findViewById(R.id.top_area).setVisibility(View.GONE);
                }
            }
        }
   }
    
    /**
     * Maps the stored mode to its label text. A value outside 0, 1 and 2 leaves the label as it
     * was.
     */
    private void refreshSecurity() {
        int mode = SecurityManagerTools.getInstance().getSecurityMode();
        Logger.d(TAG, "getSecurityMode ----> " + mode);
        // 0: always ask, 1: never ask, 2: ask every 15 minutes
        switch (mode) {
            case 2:
                securityState.setText(getString(R.string.gui_settings_settings_fieldlabel_every15minutes));
                break;
            case 1:
                securityState.setText(getString(R.string.gui_settings_settings_fieldlabel_never));
                break;
            case 0:
                securityState.setText(getString(R.string.gui_settings_settings_fieldlabel_always));
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean isFirstLevelActivity() {
        return true;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_setting_pagetitle_setting;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; this method then dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.security:
                isSecurity = true;
                doClikcShowPasswordDialog();
                break;
            case R.id.change_psd:
                isSecurity = false;
                doClickChangePsw();
                break;
            case R.id.clear_cache:
                doClickOfflineMode();
                break;
            case R.id.timer:
                doClickSleepTimmer();
                break;
            case R.id.share_odp:
                doClickShareApp();
                break;
            case R.id.faq_lay:
                doClickFAQ();
                break;
            case R.id.setting_feedback:
                doClickFeedback();
                break;
            case R.id.about:
                doClickAbout();
                break;

            default:
                break;
        }
    }

    private void doClickFAQ() {
        Intent intent = new Intent(this, FAQActivity.class);
        startActivity(intent);
    }

    /**
     * On confirm, a progress view covers the screen while the password is checked asynchronously,
     * and the callback always hides it. A failure shows a toast built from the output. A success
     * opens SecuritySetActivity only when isSecurity is still true. Cancel does nothing.
     */
    private void doClikcShowPasswordDialog() {
        PasswordConfirmDialog pswDialog = new PasswordConfirmDialog(this);
        pswDialog.setPasswordConfirmCallback(new PasswordConfirmDialog.IPasswordConfirmCallback() {
            @Override
            public void confirm(String password) {
                showProcessView();
                mAccountLogic.checkPassword(
                    new CommonInput(TAG, new SimpleHostedLogicCallback() {
                        @Override
                        public void onResult(OutputBase output, Object... info) {
                            Logger.d(TAG, "checkPassword -----> " + output.success + "isSecurity ===> "
                                + isSecurity);
                            hideProcessView();
                            if (output.success) {
                                if (isSecurity) {
                                    showSecuritySetDialog();
                                    Logger.d(TAG, "check password success");
                                }
                            } else {
                                ToastUtil.showToast((CommonOutput)output);
                            }
                        }
                    }), password);
            }

            @Override
            public void cancel() {
            }
        });
        pswDialog.show();
    }

    private void showSecuritySetDialog() {
        Intent intent = new Intent(this, SecuritySetActivity.class);
        startActivity(intent);
    }

    private void doClickOfflineMode() {
        Intent intent = new Intent(this, ClearCacheActivity.class);
        startActivity(intent);
    }

    private void doClickSleepTimmer() {
        Logger.d(TAG, "start sleep timer");
        Intent intent = new Intent(this, SleepTimerActivity.class);
        // Passes a fixed "time" extra to SleepTimerActivity.
        intent.putExtra("time", "11");
        startActivity(intent);
    }

    private void doClickChangePsw() {
        // PLDT users go through the external-link confirmation to PldtChgPswActivity; all other
        // users open ChangePswActivity with a "key_type" of 2.
        if (mAccountLogic.isPLDTUser()) {
            chgPswBySSO();
        } else {
            Intent intent = new Intent(this, ChangePswActivity.class);
            intent.putExtra("key_type", 2);
            startActivity(intent);
        }
    }

    private void chgPswBySSO() {
        // The PLDT password screen opens only if the user confirms leaving for the external URL.
        ExternalUrlUtil.jumpToExternalUrl(this, getGAEventPage(), new ExternalUrlUtil.ExternalUrlRemindCallback() {
            @Override
            public void doConfirm() {
                doChgPswByPLDT();
            }

            @Override
            public void doCancel() {
                // do nothing, do not jump to external url.
            }
        });
    }

    private void doChgPswByPLDT() {
        Intent intent = new Intent(this, PldtChgPswActivity.class);
        intent.putExtra("page_type", 2);
        // The result callback is set statically on PldtChgPswActivity before that activity starts,
        // so it is in place when the activity reports back.
        PldtChgPswActivity.setUILogicCallBack(new ChangePswCallback());
        startActivity(intent);
    }

    /**
     * Reports the outcome of the PLDT password change as a toast. It is Serializable, and
     * serialVersionUID fixes its serialized identity.
     */
    private final class ChangePswCallback extends SimpleHostedLogicCallback implements Serializable {
        private static final long serialVersionUID = 561036163049755273L;

        @Override
        public void onResult(OutputBase output, Object... info) {
            CommonOutput comOutput = (CommonOutput)output;
            ToastUtil.showToast(comOutput);
        }
    }

    private void doClickShareApp() {
        MusicMoreMgr.getInstance().showShareClient(this);
    }

    private void doClickAbout() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void doClickFeedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    /**
     * Adds the sizes of the offline and cache directories. For example, 3 MB of offline files plus
     * 2 MB of cache is shown as one formatted 5 MB value. When the total is exactly 0, the text
     * becomes INVISIBLE and keeps its space in the row.
     */
    private void showClearCacheDesc() {
        // show total size of offline and cached music
        String offlineFilePath = PathMgr.getInstance().getMusicOfflinePath();
        long offlineSize = SystemUtil.getFilePathSize(offlineFilePath);

        String cacheFilePath = PathMgr.getInstance().getMusicCachePath();
        long cacheSize = SystemUtil.getFilePathSize(cacheFilePath);
        long totalSize = offlineSize + cacheSize;
        if (0 == totalSize) {
            mShowCacheTxt.setVisibility(View.INVISIBLE);
        } else {
            mShowCacheTxt.setVisibility(View.VISIBLE);
            String cacheDesc = AppTool.formatFileSize(this, totalSize);
            mShowCacheTxt.setText(cacheDesc);
        }
    }

}
