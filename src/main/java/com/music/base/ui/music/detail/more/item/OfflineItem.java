/*
 * Popup menu entry that queues a song for offline playback after a series of checks. A click
 * records the event, runs the checks and only then closes the menu dialog. The checks run in
 * order: network, login, roaming, whether the user holds the offline package, then whether mobile
 * data may be used; a failed check shows a toast, dialog or login page instead of queuing. Queuing
 * builds offline info from the content set by setMusicContent, hands it to OfflineMusicMgr and
 * confirms with a configured message.
 */
package com.music.base.ui.music.detail.more.item;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.NetworkOperatorUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.account.login.LoginActivity;
import com.music.base.ui.app.club.MusicClubActivity;
import com.music.base.util.DialogUtil;
import com.music.base.util.ToastUtil;
import com.music.base.widget.dialog.OpenMusicClubDialog;
import com.music.base.widget.popup.PopupMenuDialog;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

public class OfflineItem extends PopupMenuListItem {
    private MusicContent musicContent;

    private static final String TAG = "OfflineItem";

    private Context mContext;

    private IDownloadLogic mDownloadLogic =
            (IDownloadLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private IApplicationLogic mApplicationLogic =
            (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private IAccountLogic mAccountLogic =
            (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    private ISubscriptionLogic mSubscriptionLogic =
            (ISubscriptionLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);

    private PopupMenuDialog dialog;

    /**
     * The GA bean is tagged with the menu label here, while getEventType reports a different
     * string resource.
     */
    public OfflineItem(Context context, GABean gabean) {
        this.mContext = context;
        this.mGABean = gabean;

        String name = mContext.getString(R.string.gui_common_pagelist_menu_offline_streaming);
        GATool.setEventType(gabean, name);

        setItemIcon(R.drawable.icon_offline_the_song);
        setItemName(name);
        setListener(new PopupMenuListener() {
            @Override
            public void doClickAction() {
                submitGA();

                // The checks run before dismissDialog, which is the reverse of the order in the
                // download item.
                canOfflineMusicCheck();

                dismissDialog();
            }
        });
    }

    private void canOfflineMusicCheck() {
        // With no network at all, only the server-provided tip is shown and login is not checked.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            String offlineNoNetWorTip = ServerResourceManager.getInstance().getNoNetworkTips();
            ToastUtil.showToast(offlineNoNetWorTip);
        } else if (!mAccountLogic.isLogin()) {
            // login
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            boolean isRoaming = NetworkOperatorUtil.isNetworkRoaming(mContext);
            if (isRoaming) {
                DialogUtil.showNotInSpinnrAreaDialog(mContext, mGABean);
            } else {
                // Read with a default of true, so a user who never changed the setting may go
                // offline over mobile data without being asked.
                boolean isAllowNetOffline = mApplicationLogic
                            .getSettingValue("key_sync_via_mobile_net", true);

                // Without the offline package nothing is queued. The upgrade dialog's title comes
                // from config and falls back to a string resource when config gives null or empty;
                // content and OK text are passed as null.
                if (!mSubscriptionLogic.isOrderOfflinePackage()) {
                    final String title
                            = ConfigMgr.getInstance().getString("packageattention_byofflinesong");
                    String Content = null;
                    String cancelText = mContext.getString(
                            R.string.gui_common_pagedialog_upgrade_offline_cancel);
                    String okText = null;
                    DialogUtil.showUpdateToVIPDialog(
                            mContext, (StringUtil.isNullOrEmpty(title))
                                    ? mContext.getString(R.string.gui_common_pagedialog_upgrade_offline_title)
                                    : title, Content, okText, cancelText,
                            new OpenMusicClubDialog.UpdateToVIPDialogAlertListener() {
                                // This only opens the club page; the song is not queued, even
                                // after an upgrade.
                                @Override
                                public void updateToVIP() {
                                    // Jump to upgrade vip page
                                    final Intent intent1 =
                                            new Intent(mContext, MusicClubActivity.class);
                                    intent1.putExtra("is_not_first_level", true);
                                    mContext.startActivity(intent1);

                                }

                                // Choosing delay does nothing, so the song stays unqueued.
                                @Override
                                public void delay() {
                                }
                            });
                } else if (!NetworkUtil.isWifiConnected(mContext)
                        && NetworkUtil.isMobileConnected(mContext) && !isAllowNetOffline) {
                    // Reached only with the package, no Wi-Fi, a mobile connection and the setting
                    // off; for example, with Wi-Fi on this prompt is skipped whatever the setting
                    // holds.
                    final String title = ConfigMgr.getInstance().getString("offlineusein3g_titlename");
                    final String Content = ConfigMgr.getInstance().getString("offlineusein3g_tips");
                    // GA-----普通提示框
                    DialogUtil.showAlertDialog(
                            mContext,
                            title,
                            Content,
                            mContext.getString(
                                    R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel),
                            mContext
                                    .getString(R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok),
                            new OnDialogClickListenerWithGA(title,mContext
                                    .getString(
                                            R.string.gui_offline_pagedialog_mobile_data_not_support_btn_cancel)) {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel closes the prompt and leaves the setting off, so the
                                    // next attempt asks again.
                                    super.onClick(dialog, which);
                                    dialog.dismiss();
                                }
                            },
                            new OnDialogClickListenerWithGA(title, mContext
                                    .getString(
                                            R.string.gui_offline_pagedialog_mobile_data_not_support_btn_ok)) {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    // Confirm turns the setting on before queuing, so later
                                    // attempts over mobile data skip this prompt.
                                    mApplicationLogic.saveSettingValue(
                                            "key_sync_via_mobile_net",
                                            true);
                                    doOfflineMusic();
                                    dialog.dismiss();
                                }
                            }, mGABean);

                } else {
                    // Covers Wi-Fi on, no mobile connection, or the setting on.
                    doOfflineMusic();
                }
            }

        }
    }

    private void doOfflineMusic() {
        // Uses the content as set at click time; the confirmation toast follows at once, without
        // waiting on the offline task.
        MusicOfflineInfo offLineInfo = MusicOfflineInfo.genMusicOfflineInfo(musicContent);
        OfflineMusicMgr.getInstance().offlineMusics(offLineInfo);

        String content = ConfigMgr.getInstance().getString("offlinetaskcreateok");

        ToastUtil.showToast(content);
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }


    public void setDialog(PopupMenuDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Clears the reference after dismissing so a repeat call does nothing; without setDialog
     * nothing is closed.
     */
    protected void dismissDialog () {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reports the page-field offline label, not the menu-item label set in the constructor.
     */
    @Override
    protected String getEventType() {
        return mContext.getString(R.string.gui_common_pagefield_offline_streaming);
    }
}
