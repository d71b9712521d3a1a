/*
 * Builds one merged list of the songs found on the device on a background thread, then delivers it
 * to registered callbacks through UiThreadRunner. A scan takes finished purchase downloads first,
 * then finished offline downloads when enabled, then MediaStore audio rows marked as music. Any
 * entry whose file path is already taken is dropped, so an earlier source wins. The mCallBacks
 * list is also the lock for mIsScanning, so at most one scan runs; a request made during a scan
 * only registers and gets that scan's result. The latest result is kept in mQryResult.
 */
package com.huawei.musiclogic.tools.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicInfo;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 本地音乐扫描：手机上的歌曲、已购下载的歌曲和离线歌曲合并成本地音乐列表
 */
public class LocalMusicTools {
    private static final String TAG = "LocalMusicTools";

    /**
     * Prefix that puts every key not starting with a Latin capital letter into one group.
     */
    private static final String NOT_LETTER_HEADER = "#";

    private static LocalMusicTools instance = new LocalMusicTools();

    /**
     * Listeners stay here across scans until removeAllLocalCallBack, and every scan's waiting and
     * success notices go to all of them. This list is also the monitor that guards mIsScanning.
     */
    private final List<LocalScanMusicCallBack> mCallBacks = new ArrayList<LocalScanMusicCallBack>();

    /**
     * Written by the scan thread and read from any thread, hence volatile; it is null until the
     * first scan finishes.
     */
    private volatile LocalMusicQueryResult mQryResult;

    /**
     * Read once per scan, when scanMusic decides whether to include offline downloads; true by
     * default.
     */
    private volatile boolean mIsLoadOfflineSongs = true;

    /**
     * Only read or changed while holding the mCallBacks lock.
     */
    private boolean mIsScanning = false;

    private LocalMusicTools() {
    }

    public static LocalMusicTools getInstance() {
        return instance;
    }

    /**
     * 排序键：标题拼音大写，首字符不是字母时以"#"开头，再接上id以固定同名的顺序
     */
    public static String createTitleKey(String title, String id) {
        String pinyin = PinyinUtil.convertCNStringToPinYin(title);
        String key = (pinyin == null) ? "" : pinyin.toUpperCase(Locale.getDefault());
        // The length test runs first, so charAt never sees an empty key. Example: if PinyinUtil
        // returns "zhou" and the id is "42", the key is "ZHOU42". A pinyin starting with "1" gets
        // the "#" prefix, and so does a null pinyin, which yields just "#" plus the id.
        if (key.length() == 0 || key.charAt(0) < 'A' || key.charAt(0) > 'Z') {
            key = NOT_LETTER_HEADER + key;
        }
        // A null id leaves the key without a suffix, so two equal titles then give equal keys.
        if (id != null) {
            key = key + id;
        }
        return key;
    }

    public LocalMusicQueryResult getQryResult() {
        return mQryResult;
    }

    public void setLoadOfflineSongs(boolean isLoadOfflineSongs) {
        mIsLoadOfflineSongs = isLoadOfflineSongs;
    }

    public void addLocalCallBack(LocalScanMusicCallBack callBack) {
        synchronized (mCallBacks) {
            // Null callbacks and callbacks already in the list (by equals) are ignored, so each
            // listener gets every event once.
            if (callBack != null && !mCallBacks.contains(callBack)) {
                mCallBacks.add(callBack);
            }
        }
    }

    public void removeAllLocalCallBack() {
        synchronized (mCallBacks) {
            mCallBacks.clear();
        }
    }

    /**
     * 异步扫描本地音乐，扫描结束后在UI线程通知callBack和所有已添加的回调
     */
    public void getMixLocalMusicList(LocalScanMusicCallBack callBack) {
        // Registering before the scanning check means a caller arriving mid-scan is already in the
        // list when the running scan reports success.
        addLocalCallBack(callBack);

        synchronized (mCallBacks) {
            // On each request every registered callback is told to wait, not only the new one;
            // iterating under the lock keeps the list from changing meanwhile.
            notifyWaiting();
            // A scan is already running, and its final notifySuccess covers this caller, so no
            // second thread is started.
            if (mIsScanning) {
                Logger.d(TAG, "getMixLocalMusicList, scan is running");
                return;
            }
            mIsScanning = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                LocalMusicQueryResult result = null;
                try {
                    result = scanMusic();
                } catch (Exception e) {
                    Logger.e(TAG, "getMixLocalMusicList, scan exception", e);
                    result = new LocalMusicQueryResult();
                    result.setAllLocalMusicData(new ArrayList<LocalMusicData>());
                }
                // Stored before notifying, so getQryResult called from a success callback already
                // returns this result.
                mQryResult = result;

                // Because the flag is cleared and the callbacks notified under one lock, a request
                // arriving now either sees a running scan and is notified here, or sees none and
                // starts a fresh scan.
                synchronized (mCallBacks) {
                    mIsScanning = false;
                    notifySuccess(result);
                }
            }
        }).start();
    }

    private void notifyWaiting() {
        for (final LocalScanMusicCallBack callBack : mCallBacks) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callBack.scanMusicWaitingCallback();
                }
            });
        }
    }

    private void notifySuccess(final LocalMusicQueryResult result) {
        for (final LocalScanMusicCallBack callBack : mCallBacks) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callBack.scanMusicSuccessCallBack(result);
                }
            });
        }
    }

    private LocalMusicQueryResult scanMusic() {
        List<LocalMusicData> allMusics = new ArrayList<LocalMusicData>();
        Set<String> paths = new HashSet<String>();

        IDownloadLogic downloadLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        // The call order sets priority, because paths keeps the first owner of each file path. A
        // purchased song whose path MediaStore also lists appears once, typed as a download.
        addDownloadMusics(allMusics, paths, downloadLogic.queryFinishedPurchaseDownloadTasks(),
                LocalMusicData.LocalType.download);
        if (mIsLoadOfflineSongs) {
            addDownloadMusics(allMusics, paths, downloadLogic.queryFinishedOfflineDownloadTasks(),
                    LocalMusicData.LocalType.offline);
        }
        addMediaStoreMusics(allMusics, paths);

        Logger.d(TAG, "scanMusic, music count: " + allMusics.size());

        LocalMusicQueryResult result = new LocalMusicQueryResult();
        result.setAllLocalMusicData(allMusics);
        result.extractAlbumAndSinger();
        result.extractFolders();
        return result;
    }

    private void addDownloadMusics(List<LocalMusicData> allMusics, Set<String> paths, List<DownloadTask> tasks,
            LocalMusicData.LocalType localType) {
        // A null task list adds nothing.
        if (tasks == null) {
            return;
        }

        for (DownloadTask task : tasks) {
            MusicContent music = task.getMusic();
            String path = task.getLocalPath();
            // Tasks with no music, no local path or an already added path are skipped, which also
            // drops duplicates within one list.
            if (music == null || StringUtil.isNullOrEmpty(path) || paths.contains(path)) {
                continue;
            }
            paths.add(path);

            LocalMusicData data = new LocalMusicData();
            data.setLocalType(localType);
            data.setMusicContent(music);
            data.setLocalMusicId(music.getMusicCode());
            data.setTitle(music.getMusicName());
            data.setArtistName(AppTool.getArtistName(music));
            data.setArtistId(AppTool.getArtistCode(music));
            data.setAlbumName(AppTool.getAlbumName(music));
            data.setAlbumId(AppTool.getAlbumCode(music));
            data.setSongPath(path);
            allMusics.add(data);
        }
    }

    private void addMediaStoreMusics(List<LocalMusicData> allMusics, Set<String> paths) {
        ContentResolver resolver = ((Context) SDKInit.getInstance().getContext()).getContentResolver();
        String[] projection = new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA};
        Cursor cursor = null;
        try {
            // Only rows whose IS_MUSIC column is not "0" are returned, and no sort order is
            // requested.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[] {"0"}, null);
            // A null cursor leaves only the download entries in the list, with no exception
            // raised.
            if (cursor == null) {
                Logger.w(TAG, "addMediaStoreMusics, cursor is null");
                return;
            }

            while (cursor.moveToNext()) {
                // Column indexes follow the order of the projection array (6 is DATA, the file
                // path), so the two must change together.
                String path = cursor.getString(6);
                if (StringUtil.isNullOrEmpty(path) || paths.contains(path)) {
                    continue;
                }
                paths.add(path);

                LocalMusicInfo info = new LocalMusicInfo();
                info.setId(cursor.getString(0));
                info.setMusicName(cursor.getString(1));
                info.setArtistName(cursor.getString(2));
                info.setArtistId(cursor.getString(3));
                info.setAlbumName(cursor.getString(4));
                info.setAlbumId(cursor.getString(5));
                info.setMusicPath(path);

                LocalMusicData data = new LocalMusicData();
                data.setLocalType(LocalMusicData.LocalType.local);
                data.setLocalMusicInfo(info);
                data.setLocalMusicId(info.getId());
                data.setTitle(info.getMusicName());
                data.setArtistName(info.getArtistName());
                data.setArtistId(info.getArtistId());
                data.setAlbumName(info.getAlbumName());
                data.setAlbumId(info.getAlbumId());
                data.setSongPath(path);
                allMusics.add(data);
            }
        } finally {
            // The cursor is closed even if reading a row throws; the exception then reaches the
            // catch in getMixLocalMusicList.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
