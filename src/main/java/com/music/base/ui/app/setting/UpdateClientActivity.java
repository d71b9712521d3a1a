/*
 * Shows an update prompt built from the stored check-update response. initData parses
 * "key_app_upgrade_info" into the upgrade type, version, description and URL, and sets the message
 * and the reminder checkbox. The update button calls doUpdate while clickable is true. doUpdate
 * starts a download whose observer updates clickable and the button colour, and on completion
 * opens the file with the package-archive MIME type. The checkbox state is kept under
 * "key_need_remind_upgrade". An upgrade type of FORCE_UPGRADE changes how cancel and back behave,
 * and keeps the dialog open after the download starts.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.MusicApplication;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.KickedOutUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.notification.NotificationUpgrade;
import com.smart.softclient.music.baseline.R;

import java.io.File;

public class UpdateClientActivity extends MusicBaseActivity implements View.OnClickListener {
    /**
     * With this upgradeType, cancel quits the application, back does nothing, the checkbox is
     * hidden, and doUpdate leaves the dialog open.
     */
    public static final int FORCE_UPGRADE = 2;
    private static final String TAG = "UpdateClientActivity";
    private RelativeLayout rootLayout;
    private RelativeLayout registRemain;
    private RelativeLayout alertAgreeRl;
    private CheckBox checkBox;
    private Button updateBtn;
    private Button cancelBtn;
    private TextView despNotRemindTxt;
    private TextView despUpdateVerTxt;
    private String upgradeVersion;
    private String upgradeInfo;
    private int upgradeType;
    private String upgradeUrl;
    private boolean isFromhome;
    /**
     * Last status written by the download observer; this class only assigns it.
     */
    private DownloadTask.Status downloadState;
    /**
     * Gates the update button. It becomes false on start, progress, pause and completion, and true
     * again after a connection error or cancel, so taps during an active download start nothing
     * new.
     */
    private boolean clickable = true;
    private CallbackHoster hoster = new CallbackHoster();
    private IDownloadLogic mDownloadLogic = (IDownloadLogic) LogicCenter.getInstance()
            .getLogic(LogicCenter.LogicType.DownloadLogic);
    /**
     * Checked means keep reminding, so the stored key is removed. Unchecked saves the current
     * upgradeVersion. Example: unchecking for version 5.0 stores "5.0"; the next non-home open
     * reads a non-empty value and starts unchecked.
     */
    private CompoundButton.OnCheckedChangeListener check = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                ShareData.getInstance().removeString("key_need_remind_upgrade");
            } else {
                ShareData.getInstance().saveString("key_need_remind_upgrade", upgradeVersion);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return (MotionEvent.ACTION_OUTSIDE == event.getAction()) ? false : super.onTouchEvent(event);
    }

    /**
     * A tap on the root layout behaves like back. A tap on the label text toggles the checkbox,
     * which in turn fires the check listener.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_update_layout:
                onBackClick();
                break;
            case R.id.rbt_update_text:
                if (checkBox != null && checkBox.isChecked()) {
                    checkBox.setChecked(false);
                } else if (checkBox != null) {
                    checkBox.setChecked(true);
                }
                break;
            default:
                break;
        }

    }

    private boolean isForceUpdate() {
        // True only when upgradeType equals 2.
        return FORCE_UPGRADE == upgradeType ? true : false;
    }

    /**
     * Hides both the checkbox and its label. It is called after initData has already set the
     * checked state, so the stored reminder key may still have changed.
     */
    private void setCheckBoxGone() {
        checkBox.setVisibility(View.GONE);
        findViewById(R.id.rbt_update_text).setVisibility(View.GONE);
    }

    private void doUpdate() {
        // This stored string is only logged; the download itself uses upgradeUrl taken in
        // initData.
        String checkUpdateInfoStr = ShareData.getInstance().getString("key_app_upgrade_info", true,
                false);
        Logger.e(TAG, checkUpdateInfoStr);
        // upgradeUrl is null when no response was stored or the response had no path; then the tap
        // does nothing.
        if (upgradeUrl != null) {
            CommonInput commonInput = new CommonInput(TAG, new HostedLogicCallback(hoster) {

                @Override
                public void onResult(OutputBase output, Object... info) {
                    CommonOutput commonOutput = (CommonOutput) output;
                    // On failure a toast appears only for a kicked-out result, while
                    // handleAccountKickedout is called for every failure.
                    if (!commonOutput.success) {
                        //请求失败, 处理帐号被踢出的情况
                        if (KickedOutUtil.isAccountKickedoutResult(commonOutput)) {//帐号在异地重新登录
                            ToastUtil.showToast(commonOutput);
                        }
                        handleAccountKickedout(commonOutput);
                    }
                }

                @Override
                public void onPause(PauseReasonType pauseEvent, String continueID, Object... info) {

                }

                @Override
                public void onCancel(PauseReasonType cancelEvent) {

                }
            });
            commonInput.setDownloadTaskObserver(new DownloadTaskObserver() {

                @Override
                public void onStart(DownloadTask task) {
                    clickable = false;
                    // The grey background and clickable set to false together make later taps skip
                    // doUpdate.
                    updateBtn.setBackgroundColor(0xFFD8D8D8);
                    Logger.d(TAG, "onStart");
                    task.setStatus(DownloadTask.Status.Downloading);
                    downloadState = task.getStatus();
                }

                @Override
                public void onQueuing(DownloadTask task) {

                }

                @Override
                public void onProgress(DownloadTask task) {
                    Logger.d(TAG, "onProgress");
                    task.setStatus(DownloadTask.Status.Downloading);
                    downloadState = task.getStatus();
                    // Progress is forwarded to the upgrade notification; onStart does not touch
                    // the notification.
                    NotificationUpgrade.getInstance().notifyDownldProgress(task);
                    clickable = false;
                    updateBtn.setBackgroundColor(0xFFD8D8D8);
                }

                @Override
                public void onPause(DownloadTask task) {

                    Logger.d(TAG, "onPause");
                    task.setStatus(DownloadTask.Status.Paused);
                    downloadState = task.getStatus();
                    clickable = false;
                    updateBtn.setBackgroundColor(0xFFD8D8D8);
                }

                @Override
                public void onConnError(DownloadTask task) {
                    Logger.d(TAG, "onConnError");
                    task.setStatus(DownloadTask.Status.Failed);
                    downloadState = task.getStatus();
                    // A connection error clears the notification and restores the accent colour
                    // and clickable, so the user can tap update again to retry.
                    NotificationUpgrade.getInstance().cancelDownldNotifi();
                    clickable = true;
                    updateBtn.setBackgroundColor(0xFF4BC1D2);

                }

                @Override
                public void onComplete(DownloadTask task) {

                    Logger.d(TAG, "onComplete");
                    task.setStatus(DownloadTask.Status.Complete);
                    downloadState = task.getStatus();
                    NotificationUpgrade.getInstance().notifyDownldOK(task);
                    clickable = false;
                    updateBtn.setBackgroundColor(0xFFD8D8D8);
                    // The task's local path is wrapped in a file Uri and sent with ACTION_VIEW and
                    // the Android package-archive MIME type. The system then offers to install the
                    // downloaded file.
                    String localPath = task.getLocalPath();
                    String fileName = localPath;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(fileName)),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }

                @Override
                public void onCancel(DownloadTask task) {
                    Logger.d(TAG, "onCancel");
                    task.setStatus(DownloadTask.Status.Failed);
                    downloadState = task.getStatus();
                    NotificationUpgrade.getInstance().cancelDownldNotifi();
                    clickable = true;
                    updateBtn.setBackgroundColor(0xFF4BC1D2);
                }
            });
            // For a non-forced update the activity returns RESULT_OK and closes right after
            // handing off the download. For a forced update it stays open, so the button colours
            // keep tracking the download and cancel still quits.
            mDownloadLogic.downloadApp(commonInput, upgradeUrl);
            if (!isForceUpdate()) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }


    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_text_dark;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Views are looked up on the activity itself, not on subView.
        rootLayout = (RelativeLayout) findViewById(R.id.root_update_layout);
        rootLayout.setOnClickListener(this);
        despUpdateVerTxt = (TextView) findViewById(R.id.update_alert);
        despNotRemindTxt = (TextView) findViewById(R.id.rbt_update_text);
        registRemain = (RelativeLayout) findViewById(R.id.update_lay);
        alertAgreeRl = (RelativeLayout) findViewById(R.id.layout_alert_agree);
        checkBox = (CheckBox) findViewById(R.id.rbt_update_checkbox);
        updateBtn = (Button) findViewById(R.id.update_ok);
        cancelBtn = (Button) findViewById(R.id.update_btn_cancel);
        // The dialog title text is the event action for both buttons; each listener adds its own
        // localized button label.
        String mGAEventAction = ((TextView) findViewById(R.id.notify_txt_title)).getText().toString();
        updateBtn.setOnClickListener(new OnDialogClickListenerWithGA(mGAEventAction, getResources().getString(R.string.gui_setting_pagefield_upgrade_update)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                // super.onClick still runs, but no new download starts while clickable is false.
                if (clickable) {
                    doUpdate();
                }
            }
        });
        cancelBtn.setOnClickListener(new OnDialogClickListenerWithGA(mGAEventAction, getResources().getString(R.string.gui_setting_pagefield_upgrade_cancel)) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                onCancleClick();
            }
        });
        registRemain.setOnClickListener(this);
        despNotRemindTxt.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(check);
    }

    @Override
    protected void initData() {
        // Parsed fresh on each initData. When it is null only the button is greyed; upgradeUrl
        // stays null and upgradeType stays 0, so update does nothing and cancel simply finishes.
        CheckUpdateRsp checkUpdateRsp = JsonUtil.strToCheckUpdateRsp(ShareData.getInstance().getString(
                "key_app_upgrade_info"));
        Bundle bundle = getIntent().getExtras();
        if (checkUpdateRsp != null) {
            upgradeType = checkUpdateRsp.getUpgradeType();
            upgradeVersion = checkUpdateRsp.getVersion();
            upgradeInfo = checkUpdateRsp.getDescription();
            upgradeUrl = checkUpdateRsp.getPath();
            // Requires the launching intent to carry extras, because bundle is read here without a
            // null check.
            isFromhome = bundle.getBoolean("isfromhome");

            alertAgreeRl.setVisibility(View.VISIBLE);
            // Type 1 shows the server description when it is non-empty. Any other type, including
            // 2, shows the fixed force-update text. It also sets window flags so touches outside
            // are not blocked and arrive as ACTION_OUTSIDE, which onTouchEvent reports as
            // unhandled.
            if (upgradeType == 1) {
                if (!StringUtil.isNullOrEmpty(upgradeInfo)) {
                    despUpdateVerTxt.setText(upgradeInfo);
                }
            } else {
                // 接收窗口外部的触摸事件
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
                despUpdateVerTxt.setText(getString(R.string.gui_setting_pagefield_upgrade_forceupdate_confirm)
                                + getString(R.string.gui_setting_pagefield_upgrade_tip_newline)
                                + getString(R.string.gui_setting_pagefield_upgrade_forceupdate_remind)
                );
            }
            // From home, a tip is saved and the box is forced checked. Otherwise the box follows
            // the stored key: no value means checked. A state change fires the check listener,
            // which may rewrite the key.
            if (isFromhome) {
                TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, true);
                checkBox.setChecked(true);
            } else {
                String isNeedRemind = ShareData.getInstance().getString(
                        "key_need_remind_upgrade");
                if (StringUtil.isNullOrEmpty(isNeedRemind)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
            if (isForceUpdate()) {
                setCheckBoxGone();
            }
        } else {
            // Only the colour changes; clickable stays true, but doUpdate does nothing because
            // upgradeUrl is null.
            updateBtn.setBackgroundColor(0xFFD8D8D8);
        }
    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected boolean isShowTitleBar() {
        return false;
    }

    private void onCancleClick() {
        // For a forced update, cancel quits the whole application instead of just closing this
        // dialog.
        if (isForceUpdate()) {
            MusicApplication.getInstance().quit();
        } else {
            finish();
        }
    }

    @Override
    protected void onBackClick() {
        // Back, and a tap on the root layout, are ignored for forced updates, so the dialog can
        // only be left through update or cancel.
        if (!isForceUpdate()) {
            finish();
        }
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_update_client_bg;
    }
}
