/*
 * Moves saved download records from the old tables into the new download layout. It creates the
 * offline item table, reads every old download item and splits them by download type: type 1 goes
 * to doProcessDownloadData and type 4 goes to doProcessOfflineData. Both methods change the same
 * DownloadItem objects in place, setting state, foreign key, user id and extra data. Only after
 * both have run are the two lists merged and written back in one updateDownloadItemTable call, so
 * the write must stay last.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade.version10;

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

/**
 * Holds no state between calls, so each upgrade pass works only on the lists it reads from the
 * database.
 */
public class DownloadUpgradeOper {
    private static final String TAG = "DownloadUpgradeOper";

    public void doUpgradeDownloadTables(SQLiteDatabase db) {
        Logger.d(TAG, "doUpgradeDownloadTables");
        // 1.新建offlineItem表
        DatabaseTools.createOfflineDbItemTable(db);
        // 2.查询上次所有已下载和正在下载歌曲
        List<DownloadItem> oldDownloadItemList = DatabaseTools.queryDownloadItemTable(db);
        // These two lists are the only items carried forward; the merged list is what gets written
        // back at the end.
        List<DownloadItem> oldDownloadItem4DownloadList = new ArrayList<DownloadItem>();
        List<DownloadItem> oldDownloadItem4OfflineList = new ArrayList<DownloadItem>();
        // When the query returns null, both lists stay empty, yet both process methods still run
        // and still query their source tables.
        if (oldDownloadItemList != null) {
            Logger.d(TAG, "doUpgradeDownloadTables, oldDownloadItemList size: " + oldDownloadItemList.size());
            // 3.根据type业务分离zone歌曲
            for (DownloadItem oldDownloadItem : oldDownloadItemList) {
                // 3.1收藏、智能分类歌曲
                if (oldDownloadItem.getDownloadType() != null) {
                    // Items with a null type, or a type other than 1 or 4, are put in neither
                    // list, so they are left out of the final updateDownloadItemTable call.
                    if (oldDownloadItem.getDownloadType() == 1) {
                        oldDownloadItem4DownloadList.add(oldDownloadItem);
                    } else if (oldDownloadItem.getDownloadType() == 4) {
                        oldDownloadItem4OfflineList.add(oldDownloadItem);
                    }
                }
            }
        }
        // 3.收藏、智能分类歌曲迁移
        doProcessDownloadData(oldDownloadItem4DownloadList, db);
        // 4.批量时zone歌曲迁移
        doProcessOfflineData(oldDownloadItem4OfflineList, db);
        // Appending reuses the download list as the combined list; this must follow both process
        // calls so every change made in place is included.
        oldDownloadItem4DownloadList.addAll(oldDownloadItem4OfflineList);
        DatabaseTools.updateDownloadItemTable(oldDownloadItem4DownloadList, db);
    }

    // 4.根据oldDownloadItemList中foreignKey用presentId批量导出downloadInfo and music
    private void doProcessDownloadData(List<DownloadItem> oldDownloadItem4DownloadList, SQLiteDatabase db) {
        // Builds lookup maps from two old tables, then rewrites each item's state, key, user id
        // and serialized music content in place.
        Logger.d(TAG, "doProcessDownloadData, oldDownloadItem4DownloadList size: " + oldDownloadItem4DownloadList.size());
        // 4.1导出所有downloadInfo
        List<DownloadInfo> oldDownloadInfoList = DatabaseTools.queryDownloadInfoTable(db);
        // Keyed by the old foreign key, the same three-part string the items carry; a later row
        // with a duplicate key replaces the earlier one.
        Map<String, DownloadInfo> oldDownloadInfoMap = new HashMap<String, DownloadInfo>();
        if (oldDownloadInfoList != null) {
            Logger.d(TAG, "doProcessDownloadData, oldDownloadInfoList size: " + oldDownloadInfoList.size());
            for (DownloadInfo oldDownloadInfo : oldDownloadInfoList) {
                // Rows with a null or empty key are skipped, because an item could never match
                // them.
                if (!StringUtil.isNullOrEmpty(oldDownloadInfo.getForeignKey())) {
                    oldDownloadInfoMap.put(oldDownloadInfo.getForeignKey(), oldDownloadInfo);
                }
            }
        }
        // 4.2导出所有music
        List<MusicInfo> oldDownloadMusicInfoList = DatabaseTools.queryDownloadMusicInfoTable(db);
        // Keyed by music id so a converted MusicContent can find its extra details by music code;
        // duplicates keep the last row.
        Map<String, MusicInfo> oldDownloadMusicInfoMap = new HashMap<String, MusicInfo>();
        if (oldDownloadMusicInfoList != null) {
            Logger.d(TAG, "doProcessDownloadData, oldDownloadMusicInfoList size: " + oldDownloadMusicInfoList.size());
            for (MusicInfo oldDownloadMusicInfo : oldDownloadMusicInfoList) {
                if (!StringUtil.isNullOrEmpty(oldDownloadMusicInfo.getMusicid())) {
                    oldDownloadMusicInfoMap.put(oldDownloadMusicInfo.getMusicid(), oldDownloadMusicInfo);
                }
            }
        }
        // 4.3拼装新downloadItem逻辑
        for (DownloadItem oldDownloadItem : oldDownloadItem4DownloadList) {
            // A null state also takes the else branch and becomes 3.
            if (oldDownloadItem.getState() != null && oldDownloadItem.getState() == 4) {
                // 正在下载
            } else {
                // 下载完成和暂停都设置为下载暂停
                oldDownloadItem.setState(3);
            }
            // 获取foreignKey,组成预置音乐downloadinfo唯一id。
            String foreignKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreignKey)) {
                // Only a key with exactly three parts is used: "a,b,c" gives foreign key "a,b" and
                // user id resumeBase64Str("c"). Any other shape leaves both parts empty, so the
                // key becomes "," and the user id "".
                String[] params = foreignKey.split(",");
                String presentId = "";
                String musicType = "";
                String encrptedPhoneNum = "";
                if (params != null && params.length == 3) {
                    presentId = params[0];
                    musicType = params[1];
                    encrptedPhoneNum = DataConvertUtil.resumeBase64Str(params[2]);
                }
                // The item's key is replaced, but the local foreignKey still holds the old
                // three-part value, which the map lookup below depends on.
                oldDownloadItem.setForeignKey(presentId + "," + musicType);
                oldDownloadItem.setUserId(encrptedPhoneNum);

                // 组装extra1String
                DownloadInfo oldDownloadInfo = oldDownloadInfoMap.get(foreignKey);
                MusicContent musicContent = DataConvertUtil.convertMusicDownloadToMusicContent(oldDownloadInfo);
                // Extra data is set only when conversion gives content with a music code;
                // otherwise the item keeps its previous extraData1. A missing MusicInfo is passed
                // on as null.
                if (musicContent != null && musicContent.getMusicCode() != null) {
                    MusicInfo oldMusicInfo = oldDownloadMusicInfoMap.get(musicContent.getMusicCode());
                    DataConvertUtil.addMusicInfoToMusicContent(musicContent, oldMusicInfo);
                    oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
                }
            }
        }
    }

    /**
     * Rewrites each type 4 item from its matching offline bean and gathers one new offline row per
     * matched item for a single batch insert.
     */
    private void doProcessOfflineData(List<DownloadItem> oldDownloadItem4OfflineList, SQLiteDatabase db) {
        Logger.d(TAG, "doProcessOfflineData, oldDownloadItem4OfflineList size: " + oldDownloadItem4OfflineList.size());
        // 5.1 导出OfflineDownLoadBean
        List<OfflineDownLoadBean> oldOfflineDownloadList = DatabaseTools.queryOfflineDownTable(db);
        Map<String, OfflineDownLoadBean> oldOfflineDownloadMap = new HashMap<String, OfflineDownLoadBean>();
        if (oldOfflineDownloadList != null) {
            Logger.d(TAG, "doProcessOfflineData, oldOfflineDownloadList size: " + oldOfflineDownloadList.size());
            for (OfflineDownLoadBean offlineDownLoadBean : oldOfflineDownloadList) {
                // Unlike the download map, empty keys are kept here and only null keys are
                // skipped; duplicates keep the last bean.
                if (offlineDownLoadBean.getForeignkey() != null) {
                    oldOfflineDownloadMap.put(offlineDownLoadBean.getForeignkey(), offlineDownLoadBean);
                }
            }
        }
        List<OfflineDbItem> offlineDbItemList = new ArrayList<OfflineDbItem>();

        // 6.1拼装新downloadItem业务数据
        for (DownloadItem oldDownloadItem : oldDownloadItem4OfflineList) {
            if (oldDownloadItem.getState() != null && oldDownloadItem.getState() == 4) {
                // 正在下载
            } else {
                // 下载完成和暂停都设置为下载暂停
                oldDownloadItem.setState(3);
            }
            // 获取foreignKey,组成新downloadInfo唯一id。
            String foreignKey = oldDownloadItem.getForeignKey();
            // Items without a matching bean get only the state change; their key, user id and
            // extra data stay as they were, and no offline row is added for them.
            if (!StringUtil.isNullOrEmpty(foreignKey) && oldOfflineDownloadMap.get(foreignKey) != null) {
                // 通过foreignKey组成downloadInfo唯一索引可以确定其中一个BatchDownloadTask
                OfflineDownLoadBean oldDownloadInfo = oldOfflineDownloadMap.get(foreignKey);

                // Expects two parts: "x,y" gives user id resumeBase64Str("y"). The first part is
                // not used because the present id comes from the bean; any other shape leaves the
                // user id "".
                String[] params = foreignKey.split(",");
                String encrptedPhoneNum = "";
                if (params != null && params.length == 2) {
                    encrptedPhoneNum = DataConvertUtil.resumeBase64Str(params[1]);
                }
                String presentId = oldDownloadInfo.getPresentid();
                // The quality part of the new key is always the normal quality value, whatever the
                // old record held.
                oldDownloadItem.setForeignKey(presentId + "," + DownloadTask.QualityType.normal.get());
                oldDownloadItem.setUserId(encrptedPhoneNum);
                // 拼装extra1String
                MusicContent musicContent = DataConvertUtil.convertOfflineDownloadBean(oldDownloadInfo);
                oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));

                // 6.2拼装offlineDbItem初始化数据
                OfflineDbItem offlineDbItem = new OfflineDbItem();
                // Every migrated row gets the same catalog id and the Music offline type.
                offlineDbItem.setCatelogid("musicoffline");
                offlineDbItem.setOfflineType(MusicOfflineInfo.OfflineType.Music.getValue());
                offlineDbItem.setUserId(encrptedPhoneNum);
                // The offline row's key is the bare present id, while the download item's key also
                // carries the quality suffix.
                offlineDbItem.setForeignKey(presentId);
                offlineDbItemList.add(offlineDbItem);
            }
        }
        // Called even when the list is empty.
        DatabaseTools.insertOfflineDbItemData(offlineDbItemList, db);
    }
}
