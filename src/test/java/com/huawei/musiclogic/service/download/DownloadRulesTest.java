/*
 * Checks two areas of the download logic, each test starting from a guest login and the song
 * fetched in setUp. A failed music download fails again when restarted under the same task id, and
 * it leaves the unfinished list once removed. A song taken offline through OfflineMusicMgr is
 * stored as an encrypted file and appears in the local scan only when offline songs are included.
 * Without an offline package, that song is refused by the player with a notOpenClub event. The
 * song list screen, once destroyed, no longer attaches download tasks to its items. The tests
 * share the offline, scanLocal and find helpers, and ErrorObserver is also used by
 * DownloadJobTest.
 */
package com.huawei.musiclogic.service.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.model.mymusic.LocalMusicData;
import com.huawei.musiclogic.model.mymusic.LocalMusicQueryResult;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musiclogic.service.common.ServerSession.PlayerEvents;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.local.LocalMusicTools;
import com.huawei.musiclogic.tools.local.LocalScanMusicCallBack;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.music.list.MusicListActivity;
import com.smart.softclient.music.baseline.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The download list's failed tasks, and a song taken offline: its encrypted file, the local list, the package check. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IDownloadLogic downloads = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private MusicContent song;

    /**
     * Runs after the ServerSession rule's before(), so the server and system config are ready when
     * the guest logs in.
     */
    @Before
    public void setUp() throws Exception {
        ServerSession.loginAsGuest();
        IMusicLogic music = ServerSession.logic(LogicCenter.LogicType.MusicLogic);
        Answers answers = new Answers();
        music.queryMusicByMusicId(answers.input(), "m012");
        assertTrue(answers.next().success);
        // The song lands in the first info element of the query result and is what every test
        // downloads, takes offline or scans for.
        song = (MusicContent) answers.info()[0];
    }

    @After
    public void tearDown() throws Exception {
        ServerSession.call(a -> ServerSession.account().logout(a.input()));
    }

    @Test
    public void failedDownloadFailsAgainOnRestartAndLeavesTheListWhenRemoved() throws Exception {
        final List<DownloadTask> failed = Collections.synchronizedList(new ArrayList<DownloadTask>());
        CommonInput monitor = new CommonInput("test", null);
        monitor.setDownloadTaskObserver(new ErrorObserver(failed));
        int monitorId = downloads.monitorUnfinishedTasks(monitor, DownloadTask.DownloadType.MusicDownload);
        DownloadTask task = DownloadTask.genDownloadTask(song, GlobalConstants.MusicConstants.MusicType.FullTrack,
                DownloadTask.QualityType.normal, AppTool.getTransactionId(song), DownloadTask.DownloadType.MusicDownload);
        task.setMusic(song);
        downloads.downloadMusic(null, task);
        // The first connection error marks the download as failed.
        ServerSession.waitFor(() -> failed.size() == 1);

        int id = failed.get(0).getTaskId();
        // Restarting under the same id must give a second connection error for that same id, and
        // the task stays Failed in the unfinished list.
        downloads.restartTask(DownloadTask.DownloadType.MusicDownload, id);
        ServerSession.waitFor(() -> failed.size() == 2);
        assertEquals(id, failed.get(1).getTaskId());
        assertEquals(DownloadTask.Status.Failed, find(downloads.queryUnfinishedDownloadTask(), id).getStatus());

        downloads.removeTask(DownloadTask.DownloadType.MusicDownload, id);
        // Removal is polled rather than checked once, since the task may leave the list only after
        // some delay.
        ServerSession.waitFor(() -> find(downloads.queryUnfinishedDownloadTask(), id) == null);
        downloads.cancelMonitor(monitorId, DownloadTask.DownloadType.MusicDownload);
    }

    @Test
    public void offlinedSongIsStoredEncryptedAndListedLocally() throws Exception {
        DownloadTask task = offline();
        byte[] clip;
        // Only the path of the task's URL is kept and joined to the configured server base, so the
        // clip is fetched straight from the same server.
        URL served = new URL(SDKInit.getInstance().getOseServerUrl() + new URL(task.getUrl()).getPath());
        try (InputStream in = served.openStream()) {
            clip = in.readAllBytes();
        }
        byte[] stored = Files.readAllBytes(Paths.get(task.getLocalPath()));
        // The test expects the stored file to begin with these two fixed header bytes.
        assertEquals(0x0D, stored[0]);
        assertEquals(0x03, stored[1]);
        // The encrypted body starts at offset 20, after the header.
        byte[] body = Arrays.copyOfRange(stored, 20, stored.length);
        assertFalse(Arrays.equals(clip, body));
        // RC4 is a stream cipher, so running it again with the key built from header byte 3 turns
        // the stored body back into the served clip.
        assertArrayEquals(clip, RC4Util.encrypt(body, MusicFileMgr.getInstance().genRC4Key(stored[3]), body.length));

        // The song must appear only when the scan includes offline songs, and its path must match
        // the offline task's local file.
        LocalMusicData listed = scanLocal(true);
        assertEquals(LocalMusicData.LocalType.offline, listed.getLocalType());
        assertEquals(task.getLocalPath(), listed.getSongPath());
        assertNull(scanLocal(false));
    }

    @Test
    public void offlinedSongIsNotPlayedWithoutAnOfflinePackage() throws Exception {
        offline();
        IPlayerLogic player = ServerSession.logic(LogicCenter.LogicType.PlayerLogic);
        PlayerEvents events = new PlayerEvents();
        player.registerListener(events);
        try {
            // Plays a one-entry local list built from the scanned offline entry, starting at index
            // 0.
            player.playMusic(MusicPlayList.genPlayListByLocalMusicData("local", Collections.singletonList(scanLocal(true)), 0));
            ServerSession.waitFor(() -> events.names.contains("notOpenClub"));
            assertFalse(player.isPlaying());
        } finally {
            // The player comes from the shared LogicCenter, so the listener is removed even when
            // an assertion fails, to keep it from seeing later tests' events.
            player.unRegisterListener(events);
        }
    }

    @Test
    public void closedSongListNoLongerFollowsOfflineDownloads() throws Exception {
        ActivityController<MusicListActivity> screen = Robolectric.buildActivity(MusicListActivity.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.content_detail_listview);
        // More than one item must be loaded before the screen is torn down, so the later check
        // covers real rows.
        ServerSession.waitFor(() -> list.getAdapter().getCount() > 1);
        screen.pause().stop().destroy();

        offline();
        // Runs any queued main-looper work from the offline download before the items are
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertNull(((MusicItemData) list.getAdapter().getItem(i)).getDownloadTask());
        }
    }

    /** Takes the song offline as its menu item does and waits for the finished task. */
    private DownloadTask offline() throws Exception {
        // Polls until the song counts as offlined, then returns the first finished offline task
        // for its full-track present id; this fails if no such task is listed.
        OfflineMusicMgr.getInstance().offlineMusics(MusicOfflineInfo.genMusicOfflineInfo(song));
        ServerSession.waitFor(() -> downloads.isMusicOfflined(song));
        return downloads.queryFinishedOfflineDownloadTasks(AppTool.getPresentId(song,
                GlobalConstants.MusicConstants.MusicType.FullTrack), null).get(0);
    }

    /** The local music screen's scan; the entry for the song, or null. */
    private LocalMusicData scanLocal(boolean withOffline) throws Exception {
        // A one-element array holds the result, because the anonymous callback cannot assign a
        // local variable.
        final LocalMusicQueryResult[] result = new LocalMusicQueryResult[1];
        LocalMusicTools.getInstance().setLoadOfflineSongs(withOffline);
        LocalMusicTools.getInstance().getMixLocalMusicList(new LocalScanMusicCallBack() {
            public void scanMusicWaitingCallback() {
            }

            public void scanMusicSuccessCallBack(LocalMusicQueryResult qryResult) {
                result[0] = qryResult;
            }
        });
        ServerSession.waitFor(() -> result[0] != null);
        // Drops the scan callbacks so this one is not called again by later scans.
        LocalMusicTools.getInstance().removeAllLocalCallBack();
        for (LocalMusicData data : result[0].getAllLocalMusicData()) {
            // Entries are matched by comparing the song's music code with each local music id, and
            // the first match is returned.
            if (song.getMusicCode().equals(data.getLocalMusicId())) {
                return data;
            }
        }
        return null;
    }

    /**
     * Linear search by task id; returns null when the id is absent, which is what the removal
     * check waits for.
     */
    private static DownloadTask find(List<DownloadTask> tasks, int id) {
        for (DownloadTask task : tasks) {
            if (task.getTaskId() == id) {
                return task;
            }
        }
        return null;
    }

    /**
     * Records only the tasks reported through onConnError, into the list the caller supplies; the
     * other download events are ignored.
     */
    static class ErrorObserver implements DownloadTaskObserver {
        private final List<DownloadTask> mFailed;

        ErrorObserver(List<DownloadTask> failed) {
            mFailed = failed;
        }

        public void onConnError(DownloadTask task) { mFailed.add(task); }
        public void onCancel(DownloadTask task) { }
        public void onComplete(DownloadTask task) { }
        public void onPause(DownloadTask task) { }
        public void onStart(DownloadTask task) { }
        public void onProgress(DownloadTask task) { }
        public void onQueuing(DownloadTask task) { }
    }
}
