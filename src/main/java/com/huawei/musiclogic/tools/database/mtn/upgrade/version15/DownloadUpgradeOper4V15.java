/*
 * Moves the download records of an older schema into the newer one during a database upgrade.
 * doUpgradeDownloadTables first creates the offline table, then reads every old download item and
 * sorts it by download type into download, offline or cache groups. Each group's processor changes
 * its items in place: it settles the state, rebuilds the foreign key and user id, and stores a
 * serialized MusicContent in extraData1. The offline processor also inserts OfflineDbItem rows.
 * Finally the three groups are joined and written back in one call, so the processors must run
 * before that write.
 */
package com.huawei.musiclogic.tools.database.mtn.upgrade.version15;

import android.database.sqlite.SQLiteDatabase;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.DataConvertUtil;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.PresentInfo;
import com.huawei.musiclogic.tools.database.mtn.upgrade.data.ProductInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadItem;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.OfflineDownLoadBean;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state besides the log tag, so each call works only on the database it is handed.
 */
public class DownloadUpgradeOper4V15
{
    private static final String TAG = "DownloadUpgradeOper4V15";

    /**
     * do upgrade download tables
     * @param db database
     */
    public void doUpgradeDownloadTables(SQLiteDatabase db)
    {
        Logger.d(TAG, "doUpgradeDownloadTables");

        // The table is created first because doProcessOfflineData later inserts OfflineDbItem rows
        // into it.
        DatabaseTools4V15.createOfflineDbItemTable(db);

        List<DownloadItem> oldDownloadItemList = DatabaseTools4V15.queryDownloadItemTable(db);
        List<DownloadItem> oldDownloadItem4DownloadList = new ArrayList<>();
        List<DownloadItem> oldDownloadItem4OfflineList = new ArrayList<>();
        List<DownloadItem> oldDownloadItem4CacheList = new ArrayList<>();

        // A null query result counts as no items: the three lists stay empty and each processor
        // still runs with an empty list.
        if (oldDownloadItemList != null)
        {
            Logger.d(TAG, "doUpgradeDownloadTables, oldDownloadItemList size: " + oldDownloadItemList.size());
            //遍历下载项，按download/offline/cache分开处理
            for (DownloadItem oldDownloadItem : oldDownloadItemList)
            {
                // Items with a null type, and any type not listed below, go into no list, so they
                // are not in the list handed to updateDownloadItemTable.
                if (oldDownloadItem.getDownloadType() != null)
                {
                    int downloadType = oldDownloadItem.getDownloadType();

                    // Type 1 is a real download, 4 and 7 are offline items, and 3 and 6 are cache
                    // items; for example an item of type 6 goes to the cache list.
                    switch (downloadType)
                    {
                        case 1:
                            oldDownloadItem4DownloadList.add(oldDownloadItem);
                            break;
                        case 4:
                        case 7:
                            oldDownloadItem4OfflineList.add(oldDownloadItem);
                            break;
                        case 3:
                        case 6:
                            oldDownloadItem4CacheList.add(oldDownloadItem);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        //真实下载数据处理
        doProcessDownloadData(oldDownloadItem4DownloadList, db);

        //离线包业务数据处理
        doProcessOfflineData(oldDownloadItem4OfflineList, db);

        //缓存包业务数据处理
        doProcessCacheData(oldDownloadItem4CacheList, db);

        //将离线包和缓存包业务数据加入真实下载列表
        oldDownloadItem4DownloadList.addAll(oldDownloadItem4OfflineList);
        // The processors changed the same DownloadItem objects in place, so joining the lists here
        // carries their new type, state, key and extra data into the write-back.
        oldDownloadItem4DownloadList.addAll(oldDownloadItem4CacheList);

        //将新的下载项转存进数据库
        DatabaseTools4V15.updateDownloadItemTable(oldDownloadItem4DownloadList, db);

    }

    /**
     * Builds two lookups, old DownloadInfo by foreign key and MusicInfo by music id, then rewrites
     * each real download item from them. The old three-part key becomes a two-part key plus a user
     * id, and a MusicContent built from the matched rows is stored as JSON.
     */
    private void doProcessDownloadData(List<DownloadItem> oldDownloadItem4DownloadList, SQLiteDatabase db)
    {
        Logger.d(TAG, "doProcessDownloadData, oldDownloadItem4DownloadList size: "
        + oldDownloadItem4DownloadList.size());

        List<DownloadInfo> oldDownloadInfoList = DatabaseTools4V15.queryDownloadInfoTable(db);
        Map<String, DownloadInfo> oldDownloadInfoMap = new HashMap<>();

        if (oldDownloadInfoList != null)
        {
            Logger.d(TAG, "doProcessDownloadData, oldDownloadInfoList size: " + oldDownloadInfoList.size());
            for (DownloadInfo oldDownloadInfo : oldDownloadInfoList)
            {
                if (!StringUtil.isNullOrEmpty(oldDownloadInfo.getForeignKey()))
                {
                    // Rows with an empty key are skipped; when two rows share a key, the later one
                    // replaces the earlier.
                    oldDownloadInfoMap.put(oldDownloadInfo.getForeignKey(), oldDownloadInfo);
                }
            }
        }

        List<MusicInfo> oldDownloadMusicInfoList = DatabaseTools4V15.queryDownloadMusicInfoTable(db);
        Map<String, MusicInfo> oldDownloadMusicInfoMap = new HashMap<>();

        if (oldDownloadMusicInfoList != null)
        {
            Logger.d(TAG, "doProcessDownloadData, oldDownloadMusicInfoList size: "
            + oldDownloadMusicInfoList.size());
            for (MusicInfo oldDownloadMusicInfo : oldDownloadMusicInfoList)
            {
                if (!StringUtil.isNullOrEmpty(oldDownloadMusicInfo.getMusicidMTN()))
                {
                    oldDownloadMusicInfoMap.put(oldDownloadMusicInfo.getMusicidMTN(), oldDownloadMusicInfo);
                }
            }
        }

        for (DownloadItem oldDownloadItem : oldDownloadItem4DownloadList)
        {
            // Every state other than 4, including null, becomes 3, so only items already in state
            // 4 keep their state.
            if ((oldDownloadItem.getState() == null) || (oldDownloadItem.getState() != 4))
            {
                oldDownloadItem.setState(3);
            }

            String foreignKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreignKey))
            {
                //将关联主键拆分
                String[] params = foreignKey.split(",");
                String presentId = "";
                String musicType = "";
                String encrptedPhoneNum = "";

                // For a key such as "p1,2,X" this gives presentId "p1", musicType "2" and the user
                // id from resumeBase64Str("X"). Any other part count leaves all three empty, so
                // the new key becomes "," and the user id "".
                if ((params != null) && (params.length == 3))
                {
                    presentId = params[0];
                    musicType = params[1];
                    encrptedPhoneNum = DataConvertUtil.resumeBase64Str(params[2]);
                }

                //将新的关联主键(两个参数)设置进下载项
                oldDownloadItem.setForeignKey(presentId + "," + musicType);
                oldDownloadItem.setUserId(encrptedPhoneNum);

                // The lookup uses the original unsplit key kept in foreignKey, because the item's
                // own key was already replaced above.
                DownloadInfo oldDownloadInfo = oldDownloadInfoMap.get(foreignKey);
                MusicContent musicContent = DataConvertUtil.convertMusicDownloadToMusicContent(oldDownloadInfo);

                // With no content or no music code, extraData1 is left as it was, while the key
                // and user id are still rewritten.
                if ((musicContent != null) && (musicContent.getMusicCode() != null))
                {
                    MusicInfo oldMusicInfo = oldDownloadMusicInfoMap.get(musicContent.getMusicCode());
                    DataConvertUtil.addMusicInfoToMusicContent(musicContent, oldMusicInfo);

                    oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
                }
            }
        }
    }

    /**
     * Turns offline items into offline-streaming downloads by using the old offline rows matched
     * on the item's key. For each match it queues an OfflineDbItem, and all of them are inserted
     * in one call at the end.
     */
    private void doProcessOfflineData(List<DownloadItem> oldDownloadItem4OfflineList, SQLiteDatabase db)
    {
        Logger.d(TAG, "doProcessOfflineData, oldDownloadItem4OfflineList size: "
        + oldDownloadItem4OfflineList.size());

        List<OfflineDownLoadBean> oldOfflineDownloadList = DatabaseTools4V15.queryOfflineDownTable(db);
        Map<String, OfflineDownLoadBean> oldOfflineDownloadMap = new HashMap<>();

        if (oldOfflineDownloadList != null)
        {
            Logger.d(TAG, "doProcessOfflineData, oldOfflineDownloadList size: " + oldOfflineDownloadList.size());
            for (OfflineDownLoadBean offlineDownLoadBean : oldOfflineDownloadList)
            {
                // Only null keys are skipped here, so an empty key can still be stored; a
                // duplicate key keeps the last row.
                if (offlineDownLoadBean.getForeignkey() != null)
                {
                    oldOfflineDownloadMap.put(offlineDownLoadBean.getForeignkey(), offlineDownLoadBean);
                }
            }
        }

        List<OfflineDbItem> offlineDbItemList = new ArrayList<>();

        for (DownloadItem oldDownloadItem : oldDownloadItem4OfflineList)
        {
            if ((oldDownloadItem.getState() == null) || (oldDownloadItem.getState() != 4))
            {
                oldDownloadItem.setState(3);
            }

            String foreignKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreignKey))
            {
                OfflineDownLoadBean oldDownloadInfo = oldOfflineDownloadMap.get(foreignKey);

                // Items with no matching offline row keep their old type and key.
                if (oldDownloadInfo == null)
                {
                    Logger.d(TAG, "doProcessOfflineData, null == oldDownloadInfo");
                    continue;
                }

                //将虚拟业务设置为真实的离线业务
                oldDownloadItem.setDownloadType(DownloadTask.DownloadType.OfflineStreaming.index());

                //将关联主键拆分
                String[] params = foreignKey.split(",");
                String presentId = "";
                String encrptedPhoneNum = "";

                // A key such as "p1,X" gives presentId "p1" and the user id from
                // resumeBase64Str("X"); any other part count leaves both empty.
                if ((params != null) && (params.length == 2))
                {
                    presentId = params[0];
                    encrptedPhoneNum = DataConvertUtil.resumeBase64Str(params[1]);
                }
                // The name is filled from the offline row only when the item has none, so an
                // existing name is kept.
                if(StringUtil.isNullOrEmpty(oldDownloadItem.getName()))
                {
                    oldDownloadItem.setName(oldDownloadInfo.getMusicname());
                }

                //新老离线包逻辑关联主键不同
                String oldForeignKey = oldDownloadInfo.getPresentid();
                //将新的关联主键（2个参数）设置进下载项
                //新的关联主键使用normal音质
                oldDownloadItem.setForeignKey(presentId + "," + DownloadTask.QualityType.normal.get());
                oldDownloadItem.setUserId(encrptedPhoneNum);

                MusicContent musicContent = DataConvertUtil.convertOfflineDownloadBean(oldDownloadInfo);
                oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));

                // The offline row is keyed by the offline bean's present id held in oldForeignKey,
                // not by the split presentId. It shares its user id with the download item.
                OfflineDbItem offlineDbItem = new OfflineDbItem();

                offlineDbItem.setCatelogid("musicoffline");
                offlineDbItem.setOfflineType(MusicOfflineInfo.OfflineType.Music.getValue());
                offlineDbItem.setUserId(encrptedPhoneNum);
                offlineDbItem.setForeignKey(oldForeignKey);

                offlineDbItemList.add(offlineDbItem);
            }
        }

        // Runs once after the loop, even when no item matched and the list is empty.
        DatabaseTools4V15.insertOfflineDbItemData(offlineDbItemList, db);
    }

    /**
     * Turns cache items into music-cache downloads. It looks up each item's music id in MusicInfo,
     * then ProductInfo by music id, then PresentInfo by the product's id. The new key joins the
     * present id, URL type and quality.
     */
    private void doProcessCacheData(List<DownloadItem> oldDownloadItem4CacheList, SQLiteDatabase db)
    {
        Logger.d(TAG, "doProcessCacheData, oldDownloadItem4CacheList size: " + oldDownloadItem4CacheList.size());

        List<MusicInfo> musicInfoList = DatabaseTools4V15.queryCacheMusicInfoTable(db);
        List<ProductInfo> productInfoList = DatabaseTools4V15.queryCacheProductInfoTable(db);
        List<PresentInfo> presentInfoList = DatabaseTools4V15.queryCachePresentInfoTable(db);

        // Without music info no item can match, so it returns before the loop: the cache items
        // keep their original state, type and key.
        if ((musicInfoList == null) || (musicInfoList.isEmpty()))
        {
            Logger.d(TAG, "doProcessCacheData, null == musicInfoList || musicInfoList.isEmpty()");
            return;
        }

        // A missing product or present list is treated as empty, so its lookups simply miss.
        if (productInfoList == null)
        {
            Logger.d(TAG, "doProcessCacheData, null == productInfoList");
            productInfoList = new ArrayList<>();
        }

        if (presentInfoList == null)
        {
            Logger.d(TAG, "doProcessCacheData, null == presentInfoList");
            presentInfoList = new ArrayList<>();
        }

        Logger.d(TAG, "doProcessCacheData, musicInfoList size: " + musicInfoList.size());

        Map<String, MusicInfo> musicInfoMap = new HashMap<>();
        Map<String, ProductInfo> productInfoMap = new HashMap<>();
        Map<String, PresentInfo> presentInfoMap = new HashMap<>();

        //将音乐信息存入Map中形成基础数据
        for (MusicInfo musicInfo : musicInfoList)
        {
            Logger.d(TAG, "doProcessCacheData, musicInfo = " + musicInfo.toString());
            // Only null ids are skipped, so an empty id can be a key; a duplicate id keeps the
            // last row.
            if (musicInfo.getMusicidMTN() != null)
            {
                musicInfoMap.put(musicInfo.getMusicidMTN(), musicInfo);
            }
        }

        //将商品信息存入Map中形成基础数据
        for (ProductInfo productInfo : productInfoList)
        {
            Logger.d(TAG, "doProcessCacheData, productInfo = " + productInfo.toString());
            // Products are keyed by music id so that a cache item's musicId can find its product
            // directly.
            if (productInfo.getMusicId() != null)
            {
                productInfoMap.put(productInfo.getMusicId(), productInfo);
            }
        }

        //将包月信息存入Map中形成基础数据
        for (PresentInfo presentInfo : presentInfoList)
        {
            Logger.d(TAG, "doProcessCacheData, presentInfo = " + presentInfo.toString());
            // Presents are keyed by product id, the second step of the music, product, present
            // chain.
            if (presentInfo.getProductId() != null)
            {
                presentInfoMap.put(presentInfo.getProductId(), presentInfo);
            }
        }

        //将旧的缓存数据转成下载业务
        for (DownloadItem oldDownloadItem : oldDownloadItem4CacheList)
        {
            if ((oldDownloadItem.getState() == null) || (oldDownloadItem.getState() != 4))
            {
                oldDownloadItem.setState(3);
            }

            String foreignKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreignKey))
            {
                Logger.d(TAG, "doProcessCacheData, foreignKey = " + foreignKey);
                //将主键拆分
                String[] params = foreignKey.split("_");
                String musicId = "";
                String urlType = "";
                String quality = "";

                // A key such as "m1_2_3" gives musicId "m1", urlType "2" and quality "3". Any
                // other part count leaves all three empty, and the lookup below uses the empty id.
                if ((params != null) && (params.length == 3))
                {
                    musicId = params[0];
                    urlType = params[1];
                    quality = params[2];
                }

                Logger.d(TAG, "doProcessCacheData, musicId = " + musicId);
                MusicInfo oldMusicInfo = musicInfoMap.get(musicId);

                // Such an item keeps its old type, key and name, but its state was already settled
                // above.
                if (oldMusicInfo == null)
                {
                    Logger.d(TAG, "doProcessCacheData, null == oldMusicInfo");
                    continue;
                }

                //将虚拟业务设置为真实的缓存业务
                oldDownloadItem.setDownloadType(DownloadTask.DownloadType.MusicCache.index());
                if(StringUtil.isNullOrEmpty(oldDownloadItem.getName()))
                {
                    oldDownloadItem.setName(oldMusicInfo.getMusicname());
                }

                ProductInfo productInfo = productInfoMap.get(musicId);
                // presentInfo starts as an empty object. If a product matches, it is replaced by
                // the map result, which may be null. So with no product the key is still rebuilt
                // from the empty object's present id, and with a product but no present the key is
                // left unchanged.
                PresentInfo presentInfo = new PresentInfo();

                if (productInfo != null)
                {
                    presentInfo = presentInfoMap.get(productInfo.getProductId());
                }

                // For example presentId "pr1", urlType "2" and quality "3" give the new key
                // "pr1,2,3".
                if (presentInfo != null)
                {
                    String presentId = presentInfo.getPresentId();
                    Logger.d(TAG, "doProcessCacheData, presentId = " + presentId);
                    //根据包月的ID、URL类型和音质来生成新的Foreign主键
                    oldDownloadItem.setForeignKey(presentId + "," + urlType + "," + quality);
                }

                // presentInfo may be null here when a product matched but no present did.
                MusicContent musicContent = DataConvertUtil.convertMusicCacheDetail(oldMusicInfo, presentInfo);
                oldDownloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
            }
        }
    }
}
