/*
 * Migrates user data when the database reaches version 15. Two helper classes first update the
 * download and player tables on the given database. A fixed sequence of private steps then moves
 * values from older shared-preference keys into ShareData, and into settings saved through the
 * application logic. The context and application logic come from singletons in the constructor and
 * are shared by every preference step. Each table step is wrapped in its own try/catch, while the
 * preference steps run unguarded.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.tools.database.mtn.upgrade.version15.DownloadUpgradeOper4V15;
import com.huawei.musiclogic.tools.database.mtn.upgrade.version15.PlayerUpgradeOper4V15;
import com.huawei.musiclogic.tools.util.SharedPreferencesUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;

/**
 * 数据库升级类，升级到版本15
 * 
 */
public class UpgradeDbTo15 {

    private static final String TAG = "UpgradeDbTo15";

    private Context mContext;

    private IApplicationLogic mApplicationLogic;

    /**
     * Both singletons are read once here, so the SDK context and the logic center must already be
     * set up when an instance is built for the upgrade.
     */
    public UpgradeDbTo15() {
        mContext = (Context) SDKInit.getInstance().getContext();
        mApplicationLogic = (IApplicationLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.ApplicationLogic);
    }

    /**
     * 处理数据库升级15
     * <p>
     * </p>
     */
    public void doUpgrade(final SQLiteDatabase sqLiteDatabase) {
        Logger.d(TAG, "doUpgrade");

        // 升级下载表
        try {
            // Each table upgrade has its own try/catch, so a failure in the download tables is
            // logged and does not stop the player table or the preference migration.
            DownloadUpgradeOper4V15 downloadUpgradeOper = new DownloadUpgradeOper4V15();
            downloadUpgradeOper.doUpgradeDownloadTables(sqLiteDatabase);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        // 升级个人信息表
        try {
            PlayerUpgradeOper4V15 playerUpgradeOper = new PlayerUpgradeOper4V15();
            playerUpgradeOper.doUpgradePlayerInfo(sqLiteDatabase);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        // 升级登录电话号码
        upgradePhoneNumber();

        // 升级facebook用户信息
        upgradeFacebookInfo();

        // 升级sid
        upgradeSid();

        // 升级offline mode
        upgradeOfflineMode();

        // 升级搜索的历史记录
        upgradeSearchHistory();

        // 升级自动分享设置
        upgradeAutoShare();
    }

    /**
     * 升级登录电话号码
     * <p>
     * </p>
     */
    private void upgradePhoneNumber() {
        String phoneNo = SharedPreferencesUtil.getPhoneNumber(mContext, new byte[] {

        });
        if (!StringUtil.isNullOrEmpty(phoneNo)) {
            // Copied only when a number is stored, and the old preference is kept; the
            // search-history and auto-share steps below read the same number again to build their
            // keys.
            ShareData.getInstance().saveString("key_phonenum", phoneNo, true, true);
        }
    }

    /**
     * 升级facebook登录信息
     * <p>
     * </p>
     */
    private void upgradeFacebookInfo() {
        // 升级facebook userId
        String facebookId = SharedPreferencesUtil.getStringValue(mContext, "facebook_user_id");
        // Each Facebook value is moved, and its old key deleted, only when the value is non-empty;
        // an empty or missing value leaves both stores unchanged.
        if (!StringUtil.isNullOrEmpty(facebookId)) {
            ShareData.getInstance().saveString("key_facebook_account", facebookId);
            SharedPreferencesUtil.removeKey(mContext, "facebook_user_id");
        }

        // 升级facebook userName
        String facebookName = SharedPreferencesUtil.getStringValue(mContext, "facebook_user_name");
        if (!StringUtil.isNullOrEmpty(facebookName)) {
            ShareData.getInstance().saveString("key_facebook_name", facebookName);
            SharedPreferencesUtil.removeKey(mContext, "facebook_user_name");
        }
    }

    /**
     * 升级sid
     * <p>
     * </p>
     */
    private void upgradeSid() {

    }

    /**
     * 升级offline mode
     * <p>
     * </p>
     */
    private void upgradeOfflineMode() {
        // 移动网络同步下载
        boolean downState = SharedPreferencesUtil.getBooleanValue(mContext, "g_download_state", true);
        // A missing key reads as true, so an option the user never changed ends up enabled in the
        // new setting; the old key is removed in every case. The stream-buffer option below
        // follows the same pattern.
        mApplicationLogic.saveSettingValue("key_sync_via_mobile_net", downState);
        SharedPreferencesUtil.removeKey(mContext, "g_download_state");

        // 移动网络边听边缓冲
        boolean offlineStateBuffer = SharedPreferencesUtil.getBooleanValue(mContext, "g_state", true);
        mApplicationLogic.saveSettingValue("key_stream_via_mobile_net", offlineStateBuffer);
        SharedPreferencesUtil.removeKey(mContext, "g_state");
    }

    /**
     * 升级搜索历史
     * <p>
     * </p>
     */
    private void upgradeSearchHistory() {
        String searchKey = "search_history_key";
        String phoneNo = SharedPreferencesUtil.getPhoneNumber(mContext, new byte[] {

        });
        // The history key ends with the phone number, so "search_history_key" plus "123" gives
        // "search_history_key123"; a null number is concatenated as the text "null".
        searchKey = searchKey + phoneNo;

        // 如果用户设置过本地信息，取以前的电话号码，将搜索历史记录也转移到存客户端配置表中
        String searchHistory = SharedPreferencesUtil.getStringValue(mContext, searchKey);
        // History is moved only when it is non-empty and contains an underscore; otherwise the old
        // key stays in place.
        if (!StringUtil.isNullOrEmpty(searchHistory) && searchHistory.contains("_")) {
            // 如果用户设置过本地信息，取以前的电话号码，将搜索历史记录也转移到存客户端配置表中
            ShareData.getInstance().saveString("key_search_history", searchHistory, true, false);

            // 成功后将文件去掉
            SharedPreferencesUtil.removeKey(mContext, searchKey);
        }
    }

    /**
     * 升级自动分享
     * <p>
     * </p>
     */
    private void upgradeAutoShare() {
        Logger.d(TAG, "upgradeAutoShare()");
        String phoneNo = SharedPreferencesUtil.getPhoneNumber(mContext, new byte[] {

        });

        // Every flag key ends with the phone number. A setting is turned on only when its stored
        // flag equals "open"; a missing flag reads as null and yields false, because
        // "open".equals(null) is false.
        String select_facebook = "open";
        String facebookSetFlag = SharedPreferencesUtil.getStringValue(mContext, "facebook_set_flag" + phoneNo);
        String facebookBuySetFlag = SharedPreferencesUtil.getStringValue(mContext, "facebook_buy_set_flag" + phoneNo);
        String facebookFavSetFlag = SharedPreferencesUtil.getStringValue(mContext, "facebook_fav_set_flag" + phoneNo);
        String select_twitter = "open";
        String twitterSetFlag = SharedPreferencesUtil.getStringValue(mContext, "twitter_set_flag" + phoneNo);
        String twitterBuySetFlag = SharedPreferencesUtil.getStringValue(mContext, "twitter_buy_set_flag" + phoneNo);
        String twitterFavSetFlag = SharedPreferencesUtil.getStringValue(mContext, "twitter_fav_set_flag" + phoneNo);
        // Both Twitter token values are copied below without a check, so a missing value reaches
        // ShareData as null; none of the old auto-share keys are removed.
        String access_token = SharedPreferencesUtil.getStringValue(mContext, "twitter_access_token" + phoneNo);
        String access_token_secret = SharedPreferencesUtil.getStringValue(mContext, "twitter_access_token_secret"
                + phoneNo);

        // facebook自动分享打开
        mApplicationLogic.saveSettingValue("key_auto_sharing_facebook", select_facebook
                .equals(facebookSetFlag));

        // facebook自动分享收藏打开
        mApplicationLogic.saveSettingValue("key_auto_sharing_favorite_facebook", select_facebook
                .equals(facebookFavSetFlag));

        // facebook自动分享购买打开
        mApplicationLogic.saveSettingValue("key_auto_sharing_buy_facebook", select_facebook
                .equals(facebookBuySetFlag));

        // twitter自动分享打开
        mApplicationLogic.saveSettingValue("key_auto_sharing_twitter", select_twitter
                .equals(twitterSetFlag));

        // twitter自动分享收藏打开
        mApplicationLogic.saveSettingValue("key_auto_sharing_favorite_twitter", select_twitter
                .equals(twitterFavSetFlag));

        // twitter自动分享购买打开
        mApplicationLogic.saveSettingValue("key_auto_sharing_buy_twitter", select_twitter
                .equals(twitterBuySetFlag));

        // 升级twitter授权信息
        ShareData.getInstance().saveString("twitter_access_token", access_token);
        ShareData.getInstance().saveString("twitter_access_token_secret", access_token_secret);
    }
}
