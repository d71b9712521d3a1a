/*
 * Hands out one IDownloadDBMgr per download type, created on first request and cached in a static
 * SparseArray keyed by the type's index(). MusicCache, OfflineStreaming and Lyric each get their
 * own manager class. MusicDownload and RingTone share MusicDownloadDBMgr as separate instances,
 * and any other type gets a DefaultDownloadDBMgr. The synchronized method guards both the lazy
 * array and its entries.
 */
package com.huawei.musiclogic.service.download.db;

import android.util.SparseArray;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.softclient.common.download.DownloadManager;

/**
 * Download db mgr factory.
 */
public class DownloadDbMgrFactory {
    private static SparseArray<IDownloadDBMgr> mDownloadDBMgrs;

    /**
     * downloadManager is used only when a type's manager is first created; later calls for that
     * type return the cached instance, whatever manager is passed.
     */
    public static synchronized IDownloadDBMgr getDownloadDBMgr(DownloadManager downloadManager, DownloadTask.DownloadType downloadType) {
        if (mDownloadDBMgrs == null) {
            mDownloadDBMgrs = new SparseArray<IDownloadDBMgr>(10);
        }
        // Looked up before the switch, so every branch only creates and stores an instance when
        // this is null.
        IDownloadDBMgr dbMgr = mDownloadDBMgrs.get(downloadType.index());
        switch (downloadType) {
            case MusicCache:
                if (dbMgr == null) {
                    dbMgr = new MusicCacheDBMgr(downloadManager, DownloadTask.DownloadType.MusicCache);
                    mDownloadDBMgrs.put(downloadType.index(), dbMgr);
                }
                break;
            case OfflineStreaming:
                if (dbMgr == null) {
                    dbMgr = new OfflineStreamingDBMgr(downloadManager, DownloadTask.DownloadType.OfflineStreaming);
                    mDownloadDBMgrs.put(downloadType.index(), dbMgr);
                }
                break;
            case MusicDownload:
                if (dbMgr == null) {
                    dbMgr = new MusicDownloadDBMgr(downloadManager, DownloadTask.DownloadType.MusicDownload);
                    mDownloadDBMgrs.put(downloadType.index(), dbMgr);
                }
                break;
            case RingTone:
                if (dbMgr == null) {
                    dbMgr = new MusicDownloadDBMgr(downloadManager, DownloadTask.DownloadType.RingTone);
                    mDownloadDBMgrs.put(downloadType.index(), dbMgr);
                }
                break;
            case Lyric:
                if (dbMgr == null) {
                    dbMgr = new LyricDownloadDBMgr(downloadManager, DownloadTask.DownloadType.Lyric);
                    mDownloadDBMgrs.put(downloadType.index(), dbMgr);
                }
                break;
            default:
                if (dbMgr == null) {
                    dbMgr = new DefaultDownloadDBMgr(downloadManager, downloadType);
                    mDownloadDBMgrs.put(downloadType.index(), dbMgr);
                }
                break;
        }
        return dbMgr;
    }
}
