/*
 * Asks the user to confirm leaving for external web content when the device is on a connection
 * that is online but not Wi-Fi, then reports the choice through a two-method callback. Both entry
 * methods read the notice text from ConfigMgr. The URL-aware variant also reads a
 * semicolon-separated list of sites that skip the prompt, and isExternalUrl matches the url
 * against it. When the device is on Wi-Fi or offline, or a needed setting is empty, doConfirm runs
 * at once with no dialog; otherwise the dialog's buttons choose between doConfirm and doCancel.
 * jumpToUrl is a separate step that hands a URL to whichever activity handles ACTION_VIEW.
 */
package com.music.base.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.network.NetworkUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.ga.GABean;
import com.huawei.musiclogic.tools.ga.OnDialogClickListenerWithGA;
import com.smart.softclient.music.baseline.R;

import java.util.Arrays;
import java.util.List;

public class ExternalUrlUtil {

    private static final String TAG = "ExternalUrlUtil";

    public static void jumpToExternalUrl(final Context context, final String gaEventPage,
                                         ExternalUrlRemindCallback callback) {
        Logger.d(TAG, "jumpToExternalUrl");
        // A null callback is swapped for an empty implementation so every branch below can call it
        // without a null check.
        final ExternalUrlRemindCallback fCallback =
                callback != null ? callback : new NullExternalUrlRemindCallback();
        // The dialog is only considered when the device is online and not on Wi-Fi; being offline
        // and being on Wi-Fi both fall to the else branch and confirm directly.
        if (NetworkUtil.isOnline(context) && !NetworkUtil.isWifiConnected(context)) {
            final String externalurlnotifycontent = ConfigMgr.getInstance().getString("datafeeattention");
            // With no notice text there is nothing to word the dialog with, so the jump goes
            // ahead.
            if (StringUtil.isNullOrEmpty(externalurlnotifycontent)) {
                Logger.d(TAG, "externalurlnotifycontent is not configrated");
                fCallback.doConfirm();
            } else {
                // Each button listener runs the base listener's onClick first, then the callback,
                // then dismisses the dialog.
                DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(gaEventPage, "ok") {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        super.onClick(dialog, which);
                        fCallback.doConfirm();
                        dialog.dismiss();
                    }
                };
                DialogInterface.OnClickListener leftBtnClick = new OnDialogClickListenerWithGA(gaEventPage, "cancel") {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        super.onClick(dialog, which);
                        fCallback.doCancel();
                        dialog.dismiss();
                    }
                };
                // The cancel listener goes in the left slot and the confirm listener in the right
                // slot.
                DialogUtil.showAlertDialog(context, context.getResources().getString(
                        R.string.gui_common_pagedialog_title_notice),
                        externalurlnotifycontent, R.string.gui_common_pagedialog_btn_accept,
                        leftBtnClick,
                        rightBtnClick,
                        GABean.genDialogBtnGA(gaEventPage, null));
            }
        } else {
            Logger.d(TAG, "isWifiConnected");
            fCallback.doConfirm();
        }
    }

    public static void jumpToExternalUrlWithUrl(final Context context, String url, final String gaEventPage,
                                                ExternalUrlRemindCallback callback) {
        Logger.d(TAG, "jumpToExternalUrlWithUrl");
        final ExternalUrlRemindCallback fCallback =
                callback != null ? callback : new NullExternalUrlRemindCallback();
        if (NetworkUtil.isOnline(context) && !NetworkUtil.isWifiConnected(context)) {
            String freewebsite = ConfigMgr.getInstance().getString("freewebsite");
            String externalurlnotifycontent = ConfigMgr.getInstance().getString("datafeeattention");
            Logger.d(TAG, "externalUrl : " + url);
            Logger.d(TAG, "freewebsite : " + freewebsite);
            Logger.d(TAG, "externalurlnotifycontent : " + externalurlnotifycontent);
            // Both settings must be present; if either one is empty the prompt is skipped and the
            // jump is confirmed.
            if (StringUtil.isNullOrEmpty(freewebsite) ||
                    StringUtil.isNullOrEmpty(externalurlnotifycontent)) {
                Logger.d(TAG, "freewebsite or externalurlnotifycontent is not configrated");
                fCallback.doConfirm();
            } else {
                String[] freewebSites = freewebsite.split(";");
                List<String> freewebSiteList = Arrays.asList(freewebSites);
                if (url != null && !isExternalUrl(freewebSiteList, url)) {
                    Logger.d(TAG, "It is not external");
                    fCallback.doConfirm();
                } else {
                    DialogInterface.OnClickListener rightBtnClick = new OnDialogClickListenerWithGA(gaEventPage, "ok") {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            super.onClick(dialog, which);
                            fCallback.doConfirm();
                            dialog.dismiss();
                        }
                    };
                    DialogInterface.OnClickListener leftBtnClick = new OnDialogClickListenerWithGA(gaEventPage, "cancel") {

                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            super.onClick(dialog, which);
                            fCallback.doCancel();
                            dialog.dismiss();
                        }
                    };

                    DialogUtil.showAlertDialog(context, context.getResources().getString(
                            R.string.gui_common_pagedialog_title_notice),
                            externalurlnotifycontent, R.string.gui_common_pagedialog_btn_accept,
                            leftBtnClick,
                            rightBtnClick,
                            GABean.genDialogBtnGA(gaEventPage, null));
                }
            }
        } else {
            Logger.d(TAG, "isWifiConnected");
            fCallback.doConfirm();
        }
    }

    /**
     * Builds a plain ACTION_VIEW intent with no extra flags, so the system picks the app that
     * opens the parsed URI.
     */
    public static void jumpToUrl(final Context context, final String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                uri);
        context.startActivity(intent);
    }

    /**
     * Returns true unless url contains one of the listed sites as a plain substring. The first
     * match ends the search, and a null list counts every url as external.
     */
    private static boolean isExternalUrl(List<String> freewebSiteList, String url) {
        // its not free
        boolean result = true;
        if (freewebSiteList != null) {
            for (int i = 0; i < freewebSiteList.size(); i++) {
                String freeSite = freewebSiteList.get(i);
                if (url.contains(freeSite)) { // its free
                    result = false;
                    Logger.d(TAG, "it is free");
                    break;
                }
            }
        }

        return result;
    }

    /**
     * doConfirm means go ahead with the jump and doCancel means the user declined; the methods
     * above decide which one runs.
     */
    public interface ExternalUrlRemindCallback {
        void doConfirm();

        void doCancel();
    }

    /**
     * Empty implementation used when a caller passes a null callback, so both methods do nothing.
     */
    private static class NullExternalUrlRemindCallback implements ExternalUrlRemindCallback {

        @Override
        public void doConfirm() {

        }

        @Override
        public void doCancel() {

        }
    }
}
