/*
 * Migrates download records to the version-3 layout. The download items come from the shared
 * DownloadManager, and the legacy download_info and download_musicinfo rows come through the given
 * facade. For each item, a MusicContent is built from the legacy rows that match the item's
 * foreign key. Items without a user id are rebuilt, with the user id split out of the key and the
 * state reset. The MusicContent is then stored as JSON in extraData1 and the item is written back.
 * A null facade, a null item list, or a failing query on either legacy table leaves every item
 * untouched.
 */
package com.huawei.musiclogic.tools.database.spinnr.upgrade;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.DownloadInfo;
import com.huawei.musiclogic.tools.database.spinnr.upgrade.data.MusicInfo;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.FileContent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.PictureInfo;
import com.huawei.musicsdk.request.bean.UserContentRelation;
import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.download.DownloadManager;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.download.proxy.DownloadItemProxy;
import com.huawei.softclient.common.proxy.interfaces.IDBUpgradeCallback;

import java.util.List;
import java.util.Vector;

/**
 * <UpgradeDbDownloadTo3 升级到版本3时的下载数据库升级类>
 */
public class UpgradeDbDownloadTo3 implements IDBUpgradeCallback {
    private static final String TAG = "UpgradeDbDownloadTo3";

    @Override
    public void onDBUpgrade(SqliteDatabaseFacade dbFacade, int fromVersion, int toVersion) {
        Logger.d(TAG, "onDBUpgrade, fromVersion = " + fromVersion + ", toVersion" + toVersion);
        if (dbFacade == null) {
            Logger.w(TAG, "dbFacade is null");
            return;
        }
        // Items are read from the DownloadManager bound to the SDK context, not from dbFacade, so
        // SDKInit must already hold a context when the upgrade runs.
        DownloadManager syncDownloadManager = DownloadManager.getInstance((Context) SDKInit.getInstance().getContext());
        DownloadItemProxy itemProxy = syncDownloadManager.getDownloadItemProxy();
        List<DownloadItem> downloadItems = itemProxy.list(null);
        if (downloadItems == null) {
            Logger.w(TAG, "downloadItems is null");
            return;
        }
        DownloadInfo[] downloadInfoArray = null;
        MusicInfo[] musicInfos = null;
        // Both tables are read before any item is changed. If either query throws, for example
        // because the table does not exist, the method returns with nothing updated.
        try {
            downloadInfoArray = dbFacade.query(null, DownloadInfo.class, "download_info");
            musicInfos = dbFacade.query(null, MusicInfo.class, "download_musicinfo");
        } catch (Exception e) {
            Logger.w(TAG, "no such table");
            return;
        }
        Logger.d(TAG, "onDBUpgrade, downloadItems = " + downloadItems.size());
        DownloadItem downloadItem;
        for (int i = 0; i < downloadItems.size(); i++) {
            MusicContent musicContent = new MusicContent();
            downloadItem = downloadItems.get(i);
            // Music info runs first and fills name, artist, album, pictures and relation. Download
            // info then adds the music type and the present list on the same MusicContent object.
            convertMusicInfoTODownloadItem(musicInfos, downloadInfoArray, downloadItem, musicContent);
            convertDownloadInfoToDownloadItem(downloadInfoArray, downloadItem, musicContent);
            // The JSON is attached after this call so it lands on whichever object is returned,
            // which is the one passed to update.
            downloadItem = updateDownloadItemValues(downloadItem);
            downloadItem.setExtraData1(JsonUtil.musicContentToStr(musicContent));
            itemProxy.update(downloadItem);
        }
    }

    private void convertDownloadInfoToDownloadItem(DownloadInfo[] downloadInfoArray, DownloadItem downloadItem,
        MusicContent musicContent) {
        // Each matching row overwrites the type and present list, so if several rows share the
        // item's key the last one wins. With no match, those fields stay unset. musicType must
        // parse as an integer here.
        if (downloadInfoArray != null && downloadInfoArray.length > 0) {
            for (int j = 0; j < downloadInfoArray.length; j++) {
                DownloadInfo newdownloadInfo = downloadInfoArray[j];
                if (newdownloadInfo.getForeignKey().equals(downloadItem.getForeignKey())) {
                    musicContent.setMusicType(Integer.parseInt(newdownloadInfo.getMusicType()));
                    ContentPresent contentPresent = new ContentPresent();
                    contentPresent.setProvisionCode(newdownloadInfo.getPresentId());
                    contentPresent.setMusicCode(newdownloadInfo.getMusicId());
                    FileContent fileContent = new FileContent();
                    // Each migrated present gets exactly one FileContent, marked normal quality.
                    // No per-file data from the legacy row is carried over.
                    fileContent.setQualityType(DownloadTask.QualityType.normal.get());
                    Vector<FileContent> vfileContents = new Vector<FileContent>();
                    vfileContents.addElement(fileContent);
                    contentPresent.setFileContents(vfileContents);
                    Vector<ContentPresent> vcontentPresent = new Vector<ContentPresent>();
                    vcontentPresent.addElement(contentPresent);
                    musicContent.setContentPresentList(vcontentPresent);
                }

            }
        }
    }

    /**
     * A music row's foreign key is resolved by joining on transaction id: it takes the foreign key
     * of any download row with the same transaction id. The keys are written into the shared
     * musicInfos array, so they persist across the per-item calls.
     */
    private void convertMusicInfoTODownloadItem(MusicInfo[] musicInfos, DownloadInfo[] downloadInfoArray,
        DownloadItem downloadItem, MusicContent musicContent) {
        if (musicInfos != null && musicInfos.length > 0 && downloadInfoArray != null && downloadInfoArray.length > 0) {
            for (int i = 0; i < musicInfos.length; i++) {
                MusicInfo musicInfo = musicInfos[i];
                for (int j = 0; j < downloadInfoArray.length; j++) {
                    DownloadInfo newdownloadInfo = downloadInfoArray[j];
                    if (musicInfo.getTransactionid().equals(newdownloadInfo.getTransactionId())) {
                        musicInfo.setForeignkey(newdownloadInfo.getForeignKey());
                    }
                }
                // Every music row whose resolved key equals the item's key overwrites the same
                // fields, so the last match in array order is kept.
                if (musicInfo.getForeignkey().equals(downloadItem.getForeignKey())) {
                    musicContent.setMusicCode(musicInfo.getMusicid());
                    musicContent.setMusicName(musicInfo.getMusicname());
                    NamePair namePair = new NamePair();
                    namePair.setName(musicInfo.getSingername());
                    Vector<NamePair> vnamePair = new Vector<NamePair>();
                    vnamePair.addElement(namePair);
                    musicContent.setArtistNamePair(vnamePair);
                    NamePair namePair2 = new NamePair();
                    namePair2.setName(musicInfo.getAlbumname());
                    Vector<NamePair> vnamePair2 = new Vector<NamePair>();
                    vnamePair2.addElement(namePair2);
                    musicContent.setAlbumInfos(vnamePair2);
                    PictureInfo pictureInfo = new PictureInfo();
                    pictureInfo.setSmallWapIconURL(musicInfo.getPrepicurl());
                    pictureInfo.setLargeWapIconURL(musicInfo.getPicurl());
                    musicContent.setPictureInfo(pictureInfo);
                    musicContent.setCommentNumber(musicInfo.getCommentcount());
                    musicContent.setMusicValidTime(musicInfo.getMusicvalidtime());
                    musicContent.setMusicExpireTime(musicInfo.getMusicexpiretime());
                    UserContentRelation urlContentRelation = new UserContentRelation();
                    urlContentRelation.setTransactionID(musicInfo.getTransactionid());
                    urlContentRelation.setRemainDownLoadTime(musicInfo.getRemaindownloadtime());
                    musicContent.setRelation(urlContentRelation);
                }
            }
        }
    }

    private DownloadItem updateDownloadItemValues(DownloadItem oldDownloadItem) {
        Logger.d(TAG, "updateDownloadItemValues, oldDownloadItem = " + oldDownloadItem);
        // Only items with an empty user id are rebuilt. Items that already have one are returned
        // as they are, state included.
        if (StringUtil.isNullOrEmpty(oldDownloadItem.getUserId())) {
            DownloadItem newdownloadItem = new DownloadItem();
            String foreinKey = oldDownloadItem.getForeignKey();
            if (!StringUtil.isNullOrEmpty(foreinKey)) {
                // foreignKey的规则为presentCode,musicCode,userID
                String[] params = foreinKey.split(",");
                String presentCode = "";
                String musicCode = "";
                String userID = "";
                // Example: the key "p1,m1,ab_c-d" gives the key "p1,m1" and the user id "ab+c/d".
                // A key that does not split into exactly three parts becomes "," with an empty
                // user id.
                if (params != null && params.length == 3) {
                    presentCode = params[0];
                    musicCode = params[1];
                    // base64解码回来的值，需要把"_"换成"+"，把"-"换成"/"
                    userID = resumeBase64Str(params[2]);
                }
                newdownloadItem.setForeignKey(presentCode + "," + musicCode);
                newdownloadItem.setUserId(userID);
            }
            // Fields are copied one by one onto a new object, so any DownloadItem field not listed
            // here is not carried over. The id is copied so that update targets the same record.
            newdownloadItem.setDownloadedSize(oldDownloadItem.getDownloadedSize());
            newdownloadItem.setDownloadPath(oldDownloadItem.getDownloadPath());
            newdownloadItem.setDownloadType(oldDownloadItem.getDownloadType());
            newdownloadItem.setExtraData1(oldDownloadItem.getExtraData1());
            newdownloadItem.setExtraData2(oldDownloadItem.getExtraData2());
            newdownloadItem.setId(oldDownloadItem.getId());
            newdownloadItem.setLastUseTime(oldDownloadItem.getLastUseTime());
            newdownloadItem.setName(oldDownloadItem.getName());
            // 除状态4外，其余状态在数据库升级时统一改为3
            if (4 != oldDownloadItem.getState().intValue()) {
                newdownloadItem.setState(3);
            } else {
                newdownloadItem.setState(oldDownloadItem.getState());
            }
            newdownloadItem.setTempPath(oldDownloadItem.getTempPath());
            newdownloadItem.setTotalSize(oldDownloadItem.getTotalSize());
            newdownloadItem.setUrl(oldDownloadItem.getUrl());
            Logger.d(TAG, "updateDownloadItemValues, newdownloadItem = " + newdownloadItem + ", userID: "
                + newdownloadItem.getUserId());
            oldDownloadItem = newdownloadItem;
        }
        return oldDownloadItem;
    }

    /**
     * Swaps '_' back to '+' and '-' back to '/', so "a_b-c" becomes "a+b/c". No padding is added.
     * A null or empty value is returned unchanged.
     */
    private String resumeBase64Str(String userID) {
        String base64Str = userID;
        if (!StringUtil.isNullOrEmpty(base64Str)) {
            base64Str = base64Str.replace('_', '+').replace('-', '/');
        }
        return base64Str;
    }
}
