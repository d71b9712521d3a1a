/*
 * Moves an existing database and its saved settings to version 16. doUpgrade runs the download
 * table step and the player info step, then carries two old boolean preferences over into
 * application settings and deletes the old keys. The context and application logic are looked up
 * when the object is built, so SDKInit and LogicCenter must be ready before construction.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.database.indosat.upgrade.version16.DownloadUpgradeOper4V16;
import com.huawei.musiclogic.tools.database.indosat.upgrade.version16.PlayerUpgradeOper4V16;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.init.SDKInit;

/**
 * 升级基本升级DB到16
 *
 */
public class UpgradeDbTo16 {

    private static final String TAG = "UpgradeDbTo16";

    private Context mContext = (Context) SDKInit.getInstance().getContext();

    private IApplicationLogic mApplicationLogic =
            (IApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    /**
     * 开始升级
     *
     * @param db SQLiteDatabase
     */
    public void doUpgrade(SQLiteDatabase db) {
        Logger.d(TAG, "doUpgrade");
        // Each step has its own try block, so a failed download table upgrade is logged and the
        // player info step still runs.
        try {
            DownloadUpgradeOper4V16 downloadUpgradeOper = new DownloadUpgradeOper4V16();
            downloadUpgradeOper.doUpgradeDownloadTables(db);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        try {
            PlayerUpgradeOper4V16 playerUpgradeOper = new PlayerUpgradeOper4V16();
            playerUpgradeOper.doUpgradePlayerInfo(db);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        // Runs outside any try block, so an exception here reaches the caller of doUpgrade.
        upgradeOfflineMode();
    }

    private void upgradeOfflineMode() {
        // A missing key reads as true. The value is saved under the new setting before the old key
        // is removed, so it is never lost between the two calls.
        boolean oldGState = SharedPreferencesUtil.getBooleanValue(mContext, "g_download_state", true);
        mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", oldGState);
        SharedPreferencesUtil.removeKey(mContext, "g_download_state");

        // Same copy-then-remove pattern: the old g_state value, true when absent, becomes
        // key_stream_via_mobile_net.
        boolean oldWifiState = SharedPreferencesUtil.getBooleanValue(mContext, "g_state", true);
        mApplicationLogic.saveSettingValue("key_stream_via_mobile_net", oldWifiState);
        SharedPreferencesUtil.removeKey(mContext, "g_state");
    }
}
