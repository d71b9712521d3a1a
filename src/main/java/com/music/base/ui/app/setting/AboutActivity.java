/*
 * Shows the About settings page, with the app version and rows for update, contact, terms of use,
 * introduction and rating. Clicks are routed by view id in onClick to one private handler per row,
 * and each handler starts another screen or an external intent. The update row asks
 * ApplicationLogic for an update. On success the upgrade type in the result chooses between an
 * up-to-date toast and the upgrade flow. That flow reads stored upgrade info and checks the
 * matching download task, then opens the update screen, launches the package installer or reports
 * a running download. Two methods set the tip image on the update row, so whichever runs last
 * decides its visibility.
 */
package com.music.base.ui.app.setting;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.sysconf.checkupdate.CheckUpdateRsp;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.io.File;

/**
 * about settings
 */
public class AboutActivity extends MusicBaseActivity {

    private static final String TAG = "AboutActivity";

    /**
     * Taken from the LogicCenter singleton when the activity is constructed; used for update
     * checks and for the new-version flag.
     */
    private ApplicationLogic mApplicationLogic =
            (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * Used only to look up the download task of the upgrade package by its URL.
     */
    private IDownloadLogic mDownloadLogic =
            (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * Request code used when opening the update screen; onActivityResult only logs it back.
     */
    private static final int ACTIVITY_REQUEST_CODE = 1;

    private TextView updateDescTv;

    /**
     * Holds the last upgrade type from a successful check: 0 means up to date, while 1 and 2 start
     * the upgrade flow.
     */
    private int upgradeType;

    /**
     * Tip image on the update row; it is assigned in initViewAndEventListeners, and both
     * showUpdateImg and showUpgradeTip dereference it, so neither may run before that.
     */
    private ImageView updateTipImg;

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected int getLayoutResId() {
        return com.google.ads.conversiontracking.R.color.common_signin_btn_dark_text_default;
    }

    @Override
    protected int getBackgroundDrawable() {
        return R.drawable.activity_setting_bg;
    }

    @Override
    protected void initViewAndEventListeners(View subView) {
        // Each row is an included item view, so its name, description and tip views are looked up
        // inside that row rather than in subView.
        TextView versionTv = (TextView) subView.findViewById(R.id.about_version);
        versionTv.setText(SystemUtil.getVersionName());

        View updateBtn = subView.findViewById(R.id.about_update);
        updateBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA
                (getResources().getString(R.string.gui_setting_pagefield_about_upgrade), null)
        );

        TextView updateNameTv = (TextView) updateBtn.findViewById(R.id.setting_item_name);
        updateNameTv.setText(R.string.gui_setting_pagefield_about_upgrade);
        updateDescTv = (TextView) updateBtn.findViewById(R.id.setting_item_desc);
        updateTipImg = (ImageView) updateBtn.findViewById(R.id.setting_item_tip);
        // showUpdateImg sets the tip image from hasNewAppVersion, but showUpgradeTip at the end of
        // this method sets the same image's visibility again, so the saved tip flag has the final
        // say after setup.
        showUpdateImg();
        View contactUsBtn = subView.findViewById(R.id.about_contact_us);
        // Only the contact row uses this activity as its listener, so its click reaches onClick;
        // the other rows get the GA listener labelled with their own title string.
        contactUsBtn.setOnClickListener(this);
        TextView contactUsTv = (TextView) contactUsBtn.findViewById(R.id.setting_item_name);
        contactUsTv.setText(R.string.gui_settings_pagefield_contactus);

        View termsOfUseBtn = subView.findViewById(R.id.about_terms_of_use);
        termsOfUseBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA
                        (getResources().getString(R.string.gui_setting_pagefield_about_terms_of_use), null)
        );
        TextView termsOfUseTv = (TextView) termsOfUseBtn.findViewById(R.id.setting_item_name);
        termsOfUseTv.setText(R.string.gui_setting_pagefield_about_terms_of_use);

        View newIntroductionBtn = subView.findViewById(R.id.about_new_indroduction);
        newIntroductionBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA
                        (getResources().getString(R.string.gui_setting_pagefield_about_new_introduction), null)
        );
        TextView newIntroductionTv = (TextView) newIntroductionBtn.findViewById(R.id.setting_item_name);
        newIntroductionTv.setText(R.string.gui_settings_pagefield_about_fieldlabel_aboutspinnr);

        View rateAppBtn = subView.findViewById(R.id.about_rate_this_app);
        rateAppBtn.setOnClickListener(new MusicBaseActivity.SimpleOnClickListenerWithGA
                        (getResources().getString(R.string.gui_setting_pagefield_about_rate_app), null)
        );
        TextView rateAppTv = (TextView) rateAppBtn.findViewById(R.id.setting_item_name);
        rateAppTv.setText(R.string.gui_setting_pagefield_about_rate_app);

        // Opening this page saves the about tip as false just before showUpgradeTip reads it.
        TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, false);
        showUpgradeTip();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isShowBottomView() {
        return false;
    }

    @Override
    protected int getTitleContentTextResId() {
        return R.string.gui_setting_pagetitle_about;
    }

    @Override
    protected String getGAEventPage() {
        return getTitleContentText();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first, then the view id picks the handler; ids not listed are
        // ignored.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.about_update:
                doClickUpdate();
                break;
            case R.id.about_contact_us:
                doClickContectUs();
                break;
            case R.id.about_new_indroduction:
                doClickNewIndroduction();
                break;
            case R.id.about_terms_of_use:
                doClickTermOfUse();
                break;
            case R.id.about_rate_this_app:
                doClickRateApp();
                break;
            default:
                break;
        }
    }

    @Override
    protected void resumeData() {
        // On each resume the tip image follows hasNewAppVersion again, replacing whatever the tip
        // flag last set.
        showUpdateImg();
    }

    private void doClickRateApp() {
        // The app's own package name is the store listing id, so the link always points at this
        // app.
        String myAppId = getApplicationInfo().packageName;
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        ApplicationInfo googlePlayStoreAppInfo = null;
        String googlePlayStoreAppName = "com.android.vending";
        try {
            // A NameNotFoundException means the store app is absent; it is only logged, and the
            // info stays null, which selects the web link below.
            googlePlayStoreAppInfo = getPackageManager().getApplicationInfo(googlePlayStoreAppName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.i(TAG, "doClickRateApp");
        }
        Uri marketUri;
        if (googlePlayStoreAppInfo != null) {
            marketUri = Uri.parse("market://details?id=" + myAppId);
            marketIntent.setPackage(googlePlayStoreAppName);
        } else {
            marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + myAppId);
        }
        marketIntent.setData(marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(marketIntent);
    }

    private void doClickUpdate() {
        // The current version name goes with the request, and the callback shows a toast built
        // from the output before branching on success.
        mApplicationLogic.checkUpdate(
                new CommonInput(TAG, new SimpleHostedLogicCallback() {
                    @Override
                    public void onResult(OutputBase output, Object... info) {
                        CommonOutput commonOutput = (CommonOutput) output;
                        ToastUtil.showToast(commonOutput);
                        if (output.success) {
                            doCheckUpdateSuccess(info);
                        } else {
                            // Failed outputs are passed to handleAccountKickedout from the base
                            // class.
                            handleAccountKickedout(commonOutput);
                        }
                    }
                }), SystemUtil.getVersionName());
    }

    private void doCheckUpdateSuccess(Object[] info) {
        // The first extra value of the result carries the upgrade type; when it is absent the
        // method does nothing.
        Object upgradeTypeObj = ObjectUtil.getObject(0, info);
        if (upgradeTypeObj != null) {
            upgradeType = (Integer) upgradeTypeObj;
            // 0 shows an up-to-date toast; 1 and 2 both save the tip as true, show it and open the
            // upgrade flow; any other value is ignored.
            switch (upgradeType) {
                case 0:
                    ToastUtil.showToast(R.string.gui_setting_pagedialog_about_upgrade_already_uptodate);
                    break;
                case 1:
                case 2:
                    TipsMgr.getInstance().saveTip(TipsMgr.TipType.setting_about_tip, null, true);
                    showUpgradeTip();
                    showUpgradeDialog();
                    break;
                default:
                    break;
            }
        }
    }

    private void showUpgradeTip() {
        // The saved about tip flag decides the image: shown when true, GONE (taking no layout
        // space) when false.
        boolean isShow = TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_about_tip, null);
        if (isShow) {
            updateTipImg.setVisibility(View.VISIBLE);
        } else {
            updateTipImg.setVisibility(View.GONE);
        }
    }

    private void showUpgradeDialog() {
        String installPath;
        // Upgrade details come from JSON stored in ShareData under key_app_upgrade_info; if
        // parsing yields null the method returns without showing anything.
        CheckUpdateRsp checkUpdateRsp = JsonUtil.strToCheckUpdateRsp(
                (ShareData.getInstance().getString("key_app_upgrade_info")));
        if (checkUpdateRsp == null) {
            return;
        }
        String downloadUrl = checkUpdateRsp.getPath();
        // The package path from that response is the key for finding an existing download task.
        DownloadTask downloadTask = mDownloadLogic.getDownloadApp(downloadUrl);
        // Opens the update screen when there is no task, or it failed, was canceled or paused, or
        // it completed but its file is gone; && binds tighter than ||, so the file check applies
        // only to the Complete case.
        if (downloadTask == null
                || downloadTask.getStatus() == DownloadTask.Status.Failed
                || downloadTask.getStatus() == DownloadTask.Status.Canceled
                || downloadTask.getStatus() == DownloadTask.Status.Paused
                || (downloadTask.getStatus() == DownloadTask.Status.Complete)
                && !FileUtil.isFileExists(downloadTask.getLocalPath())) {
            Bundle bundle = new Bundle();
            // The update screen is told this start did not come from home.
            bundle.putBoolean("isfromhome", false);
            Intent intent = new Intent(this, UpdateClientActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
        } else if (downloadTask.getStatus() == DownloadTask.Status.Complete
                && FileUtil.isFileExists(downloadTask.getLocalPath())) {
            // A completed task whose file still exists is installed directly: its path is toasted,
            // then the file is opened with the APK MIME type.
            installPath = downloadTask.getLocalPath();
            ToastUtil.showToast(installPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(installPath)),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        } else {
            // Any other status only shows the downloading message.
            ToastUtil.showToast(R.string.msg_common_message_upgrade_app_downloading);
        }
    }

    private void showUpdateImg() {
        // Here visibility depends only on hasNewAppVersion, not on the saved tip flag.
        if (mApplicationLogic.hasNewAppVersion()) {
            updateTipImg.setImageResource(com.google.ads.conversiontracking.R.drawable.common_signin_btn_icon_disabled_dark);
            updateTipImg.setVisibility(View.VISIBLE);
        } else {
            updateTipImg.setVisibility(View.GONE);
        }
    }

    private void doClickContectUs() {
        Intent intent = new Intent(this, ContectUsActivity.class);
        startActivity(intent);
    }

    private void doClickTermOfUse() {
        Intent intent = new Intent(this, TermsOfUseActivity.class);
        startActivity(intent);
    }

    private void doClickNewIndroduction() {
        // The introduction row reuses the welcome screen, passing key_is_need_login as false.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("key_is_need_login", false);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from the update screen are only logged; no field or view changes here.
        Logger.d(TAG, "requestCode:" + requestCode + " resultCode:" + resultCode);
    }
}
