package com.huawei.musiclogic.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.PlayerEvents;
import com.huawei.musiclogic.service.download.offline.OfflineMusicMgr;
import com.huawei.musiclogic.service.download.offline.bean.MusicOfflineInfo;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.music.detail.data.MusicItemData;
import com.music.base.ui.mymusic.offline.OfflineDetailActivity;
import com.music.base.ui.mymusic.offline.OfflineEditActivity;
import com.music.base.ui.mymusic.offline.OfflineMainActivity;
import com.music.base.widget.popup.PopupMenuDialog;
import com.smart.softclient.music.baseline.R;

import musicserver.Billing;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/**
 * Saving an album offline as its screen does, for a user left subscribed to Music Club Monthly as a
 * paid order would leave it: each song gets a file of its own and finishes; the offline library
 * lists the album's songs, each row's More opens its menu, and each row plays from its own file;
 * one of them deleted on the album's edit page takes its file with it, and the other keeps its own.
 * The file names come from the device's clock, which stands still between steps of the main looper,
 * as it may between songs queued in one loop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.huawei.musiclogic.tools.path")
public class OfflineJobTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IDownloadLogic downloads = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private final IPlayerLogic player = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private final PlayerEvents events = new PlayerEvents();

    @After
    public void tearDown() throws Exception {
        player.unRegisterListener(events);
        player.stop();
        ServerSession.call(a -> ServerSession.account().logout(a.input()));
    }

    @Test
    public void albumSavedOfflineGetsAFilePerSongAndEachRowOpensItsMenuAndPlaysIt() throws Exception {
        ISubscriptionLogic club = ServerSession.logic(LogicCenter.LogicType.SubscripionLogic);
        ServerSession.Answers refreshes = new ServerSession.Answers();
        club.registerCallback("queryOrderedPackages", refreshes);
        ServerSession.loginAsGuest();
        // the login's own refresh of the packages, asked before the payment, answers first
        refreshes.next();
        Billing.subscribe("p1");
        ServerSession.waitFor(() -> ServerSession.call(a -> club.queryOrderedPackages(a.input())).success
                && club.isOrderOfflinePackage());

        List<MusicContent> songs = ServerSession.albumSongs("al7").subList(0, 2);
        MusicOfflineInfo album = MusicOfflineInfo.genAlbumOfflineInfo(null, "Afterglow", "al7", "Aurora Vale", null);
        album.setMusicList(songs);
        OfflineMusicMgr.getInstance().offlineMusics(album);
        ServerSession.waitFor(() -> downloads.isMusicOfflined(songs.get(0)) && downloads.isMusicOfflined(songs.get(1)));

        OfflineMainActivity library = Robolectric.buildActivity(OfflineMainActivity.class).setup().get();
        ListView albums = library.findViewById(R.id.offline_content_detail_listview);
        ServerSession.waitFor(() -> albums.getChildCount() == 1);
        // the album's page lists what the library has loaded of it so far: both songs, once loaded
        ServerSession.waitFor(() -> OfflineMusicMgr.getInstance().getCacheMusicOffline(MusicOfflineInfo.OfflineType.Album,
                "al7") != null && OfflineMusicMgr.getInstance().getCacheMusicOffline(MusicOfflineInfo.OfflineType.Album,
                "al7").getFinishTask().size() == 2);
        albums.getChildAt(0).performClick();
        OfflineDetailActivity screen = Robolectric.buildActivity(OfflineDetailActivity.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        ListView rows = screen.findViewById(R.id.offline_content_detail_listview);
        ServerSession.waitFor(() -> rows.getChildCount() == 2);

        player.registerListener(events);
        String[] played = new String[2];
        for (int i = 0; i < 2; i++) {
            tap(rows.getChildAt(i).findViewById(R.id.item_music_more_btn));
            ServerSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PopupMenuDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();

            events.names.clear();
            rows.getChildAt(i).performClick();
            ServerSession.waitFor(() -> events.names.contains("playing"));
            MusicPlayInfo song = player.getCurPlayMusic();
            assertTrue(song.isOffline());
            played[i] = song.getLocalPath();
            assertEquals(downloads.queryFinishedOfflineDownloadTasks(AppTool.getPresentId(song.getMusicContent(),
                    song.getMusicType()), null).get(0).getLocalPath(), played[i]);
        }
        assertNotEquals(played[0], played[1]);

        // Edit, the first song selected, DELETE, OK: its file goes (the Offline music size of
        // Settings -> Clear Cache drops by its length), the other stays
        String folder = PathMgr.getInstance().getMusicOfflinePath();
        long size = SystemUtil.getFilePathSize(folder);
        screen.findViewById(R.id.oper_batch_oper_btn).performClick();
        OfflineEditActivity edit = Robolectric.buildActivity(OfflineEditActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ListView selectable = edit.findViewById(R.id.offline_content_detail_listview);
        ServerSession.waitFor(() -> selectable.getChildCount() == 2);
        File deleted = new File(((MusicItemData) selectable.getItemAtPosition(0)).getDownloadTask().getLocalPath());
        File kept = new File(((MusicItemData) selectable.getItemAtPosition(1)).getDownloadTask().getLocalPath());
        long length = deleted.length();
        assertTrue(length > 0);
        selectable.getChildAt(0).performClick();
        edit.findViewById(R.id.delete_view).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        ServerSession.waitFor(() -> selectable.getChildCount() == 1);
        assertFalse(deleted.exists());
        assertTrue(kept.isFile());
        assertEquals(size - length, SystemUtil.getFilePathSize(folder));
    }

    /** A finger's tap in the middle of the view, handed to its window as the screen does. */
    private static void tap(View view) {
        Rect rect = new Rect();
        assertTrue(view.getGlobalVisibleRect(rect));
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
