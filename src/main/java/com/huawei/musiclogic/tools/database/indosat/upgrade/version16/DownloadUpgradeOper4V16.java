/*
 * Migrates the DownloadItem table to the version 16 layout. Rows are split by download type:
 * ordinary downloads are enriched from download_info and download_musicinfo, and offline rows from
 * the old offline table, which also yields new rows for offlineCategoryTable. Both processing
 * steps change the DownloadItem beans in place, and only after both does the whole DownloadItem
 * table get replaced with the two lists, so that write must stay last. Rows whose type is null, or
 * anything other than 1, 4 or 7, are not written back and so are deleted.
 */
package com.huawei.musiclogic.tools.database.indosat.upgrade.version16;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DataConvertUtil;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUpgradeOper4V16 {
    private static final String TAG = "DownloadUpgradeOper";

    /**
     * The offline table is created first so that the insert at the end of doProcessOfflineData has
     * a table to write to. If reading DownloadItem fails, both lists stay empty and the final
     * update still clears the table.
     */
    public void doUpgradeDownloadTables(SQLiteDatabase db) {
        Logger.d(TAG, "doUpgradeDownloadTables");
        // 创建离线目录表
        DatabaseTools4V16.createOfflineDbItemTable(db);

        // 查询之前的下载项表
        List<DownloadItem> oldDownloadItemList = DatabaseTools4V16.queryDownloadItemTable(db);
        // These are plain ArrayLists rather than the fixed-size list from the query, so the addAll
        // below can grow the first one.
        List<DownloadItem> oldDownloadItem4DownloadList = new ArrayList<>();
        List<DownloadItem> oldDownloadItem4OfflineList = new ArrayList<>();

        if (oldDownloadItemList != null) {
            Logger.d(TAG, "doUpgradeDownloadTables, oldDownloadItemList size: " + oldDownloadItemList.size());
            Integer downloadType;
            for (DownloadItem oldDownloadItem : oldDownloadItemList) {
                if (oldDownloadItem.getDownloadType() != null) {
                    downloadType = oldDownloadItem.getDownloadType();
                    if (downloadType == 1) {
                        oldDownloadItem4DownloadList.add(oldDownloadItem);
                    } else if (downloadType == 4 || downloadType == 7) {
                        oldDownloadItem4OfflineList.add(oldDownloadItem);
                    }
                }
            }
        }

        // 开始处理下载数据
        doProcessDownloadData(oldDownloadItem4DownloadList, db);

        // 开始处理离线数据
        doProcessOfflineData(oldDownloadItem4OfflineList, db);

        // 更新下载表数据
        oldDownloadItem4DownloadList.addAll(oldDownloadItem4OfflineList);
        // The combined list holds the download rows first, then the offline rows, and it replaces
        // every row in DownloadItem.
        DatabaseTools4V16.updateDownloadItemTable(oldDownloadItem4DownloadList, db);
    }



    /**
     * Rewrites each download-type item. Unfinished states, including null, become 3. The old
     * three-part foreign key is split into a two-part key plus a userId. The matching download and
     * music details are stored as JSON in extraData1.
     */
    private void doProcessDownloadData(List<DownloadItem> oldDownloadItem4DownloadList, SQLiteDatabase db) {
        Logger.d(TAG, "doProcessDownloadData, oldDownloadItem4DownloadList size: " + oldDownloadItem4DownloadList.size());
        // 查询旧的下载表
        List<DownloadInfo> oldDownloadInfoList = DatabaseTools4V16.queryDownloadInfoTable(db);
        // Keyed by the legacy foreign key. Rows with a null or empty key are skipped, and a later
        // row with the same key replaces an earlier one.
        Map<String, DownloadInfo> oldDownloadInfoMap = new HashMap<>();

        if (oldDownloadInfoList != null) {
            Logger.d(TAG, "doProcessDownloadData, oldDownloadInfoList size: " + oldDownloadInfoList.size());
            for (DownloadInfo oldDownloadInfo : oldDownloadInfoList) {
                if (!StringUtil.isNullOrEmpty(oldDownloadInfo.getForeignKey())) {
                    oldDownloadInfoMap.put(oldDownloadInfo.getForeignKey(), oldDownloadInfo);
                }
            }
        }

        // 查询旧的下载音乐信息表
        List<MusicInfo> oldDownloadMusicInfoList = DatabaseTools4V16.queryDownloadMusicInfoTable(db);
        Map<String, MusicInfo> oldDownloadMusicInfoMap = new HashMap<>();

        if (oldDownloadMusicInfoList != null) {
            Logger.d(TAG, "doProcessDownloadData, oldDownloadMusicInfoList size: " + oldDownloadMusicInfoList.size());
            for (MusicInfo oldDownloadMusicInfo : oldDownloadMusicInfoList) {
                if (!StringUtil.isNullOrEmpty(oldDownloadMusicInfo.getMusicid())) {
                    oldDownloadMusicInfoMap.put(oldDownloadMusicInfo.getMusicid(), oldDownloadMusicInfo);
                }
            }
        }

        DownloadInfo oldDownloadInfo;
        MusicInfo oldMusicInfo;
        for (DownloadItem oldDownloadItem : oldDownloadItem4DownloadList) {
            if (oldDownloadItem.getState() == null || oldDownloadItem.getState() != 4) {
                // 状态不为4的任务统一置为状态3
                oldDownloadItem.setState(3);
            }

            String foreignKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreignKey)) {
                String presentId = "";
                String musicType = "";
                String encrptedPhoneNum = "";

                // Only a key with exactly three parts is read. For example, "p1,mp3,abc" gives
                // presentId "p1" and musicType "mp3", and "abc" goes through
                // DataConvertUtil.resumeBase64Str to become the userId. Any other shape leaves all
                // three values empty, so the key becomes "," and the userId becomes "".
                String[] params = foreignKey.split(",");
                if (params != null && params.length == 3) {
                    presentId = params[0];
                    musicType = params[1];
                    encrptedPhoneNum = DataConvertUtil.resumeBase64Str(params[2]);
                }

                // 修正foreignKey，并设置userId
                oldDownloadItem.setForeignKey(presentId + "," + musicType);
                oldDownloadItem.setUserId(encrptedPhoneNum);

                // 修正扩展字段
                oldDownloadInfo = oldDownloadInfoMap.get(foreignKey);
                MusicContent musicContent = DataConvertUtil.convertMusicDownloadToMusicContent(oldDownloadInfo);
                // extraData1 stays unchanged when no content can be built or the content has no
                // music code. oldMusicInfo may be null when no music row matches.
                if (musicContent != null && musicContent.getMusicCode() != null) {
                    oldMusicInfo = oldDownloadMusicInfoMap.get(musicContent.getMusicCode());
                    DataConvertUtil.addMusicInfoToMusicContent(musicContent, oldMusicInfo);

                    oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
                }
            }
        }
    }

    /**
     * Rewrites each offline-type item that has a matching old offline record and collects one new
     * OfflineDbItem for each such item. All of them are then inserted in a single call.
     */
    private void doProcessOfflineData(List<DownloadItem> oldDownloadItem4OfflineList, SQLiteDatabase db) {
        Logger.d(TAG, "doProcessOfflineData, oldDownloadItem4OfflineList size: " + oldDownloadItem4OfflineList.size());
        // 查询旧的离线表
        List<OfflineDownLoadBean> oldOfflineDownloadList = DatabaseTools4V16.queryOfflineDownTable(db);
        // Unlike the download map, this map accepts empty keys and skips only null ones. When keys
        // repeat, the last row wins.
        Map<String, OfflineDownLoadBean> oldOfflineDownloadMap = new HashMap<>();

        if (oldOfflineDownloadList != null) {
            Logger.d(TAG, "doProcessOfflineData, oldOfflineDownloadList size: " + oldOfflineDownloadList.size());
            for (OfflineDownLoadBean offlineDownLoadBean : oldOfflineDownloadList) {
                if (offlineDownLoadBean.getForeignkey() != null) {
                    oldOfflineDownloadMap.put(offlineDownLoadBean.getForeignkey(), offlineDownLoadBean);
                }
            }
        }

        String presentid;
        String encrptedPhoneNum;

        OfflineDbItem offlineDbItem;
        List<OfflineDbItem> offlineDbItemList = new ArrayList<>();
        OfflineDownLoadBean oldDownloadInfo;
        for (DownloadItem oldDownloadItem : oldDownloadItem4OfflineList) {
            // The state is set before the match check, so even items skipped below end up with
            // state 4 or 3.
            if (oldDownloadItem.getState() == null || oldDownloadItem.getState() != 4) {
                // 状态不为4的任务统一置为状态3
                oldDownloadItem.setState(3);
            }

            String foreignKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreignKey)) {
                oldDownloadInfo = oldOfflineDownloadMap.get(foreignKey);
                // An item with no matching old record keeps its old foreign key and gets no extra
                // data and no offline row, but it is still written back to DownloadItem.
                if (oldDownloadInfo == null) {
                    continue;
                }
                encrptedPhoneNum = "";

                String[] params = foreignKey.split(",");
                // Offline keys have two parts. Only the second part is used: it goes through
                // DataConvertUtil.resumeBase64Str to become the userId. Any other shape leaves the
                // userId empty.
                if (params != null && params.length == 2) {
                    encrptedPhoneNum = DataConvertUtil.resumeBase64Str(params[1]);
                }

                if (StringUtil.isNullOrEmpty(oldDownloadItem.getName())) {
                    oldDownloadItem.setName(oldDownloadInfo.getMusicname());
                }

                // 修正foreignKey，并设置userId
                presentid = oldDownloadInfo.getPresentid();
                // The new key is the record's presentid followed by the normal quality value,
                // replacing whatever the old key held.
                oldDownloadItem.setForeignKey(presentid + "," + DownloadTask.QualityType.normal.get());
                oldDownloadItem.setUserId(encrptedPhoneNum);

                // 设置DownloadItem的扩展字段
                MusicContent musicContent = DataConvertUtil.convertOfflineDownloadBean(oldDownloadInfo);
                oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));

                // 创建OfflineItem数据
                offlineDbItem = new OfflineDbItem();
                offlineDbItem.setCatelogid("musicoffline");
                offlineDbItem.setOfflineType(MusicOfflineInfo.OfflineType.Music.getValue());
                offlineDbItem.setUserId(encrptedPhoneNum);
                offlineDbItem.setForeignKey(presentid);
                offlineDbItemList.add(offlineDbItem);
            }
        }

        // 数据插表
        DatabaseTools4V16.insertOfflineDbItemData(offlineDbItemList, db);
    }
}
