/*
 * Checks that a download the server refuses ends up as a failed entry with no file. The test logs
 * in as a guest, reads the song without the HTTP cache, and confirms that buying it fails. It then
 * registers an observer of unfinished music downloads and starts the download. When the observer
 * sees a connection error, it checks the error code and the listed task's status.
 */
package com.huawei.musiclogic.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloading a song as the song menu does it: a logged-in user, the song fetched again for its
 * purchase relation, the purchase page's order (which the billing stand-in leaves unpaid), then the
 * download, which the server refuses without a purchase; the download list shows it failed.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * One Answers instance serves both logic calls in the test. Each next() reads the following
     * result in arrival order, and info() gives the info of the result just read.
     */
    private final Answers answers = new Answers();

    private final IDownloadLogic downloads = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    /**
     * ErrorObserver fills this list from onConnError; waitFor polls it until the first failed task
     * arrives.
     */
    private final List<DownloadTask> failed = Collections.synchronizedList(new ArrayList<DownloadTask>());

    @After
    public void tearDown() throws Exception {
        // call builds a fresh Answers for the logout and blocks until its result arrives.
        ServerSession.call(a -> ServerSession.account().logout(a.input()));
    }

    @Test
    public void unpaidSongIsNotDownloadedAndListedAsFailed() throws Exception {
        ServerSession.loginAsGuest();

        IMusicLogic music = ServerSession.logic(LogicCenter.LogicType.MusicLogic);
        // Turning the HTTP cache off makes the query reach the server, so the song's purchase
        // relation is current rather than cached.
        music.queryMusicByMusicId(answers.input().setIsUseHttpCache(false), "m027");
        assertTrue(answers.next().success);
        // Because next() has already advanced the read index, info() returns the info of this
        // query, and its first element is the song.
        MusicContent song = (MusicContent) answers.info()[0];
        assertEquals(0, song.getRelation().getBoughtStatus());

        downloads.orderMusicProduct(answers.input(), "Pm027");
        CommonOutput order = answers.next();
        assertFalse(order.success);
        assertEquals(MusicServer.FAILED, order.resultCode);

        // The input carries no callback, only the observer; the returned monitor id is needed
        // later to cancel the monitor.
        CommonInput monitor = new CommonInput("test", null);
        monitor.setDownloadTaskObserver(new DownloadRulesTest.ErrorObserver(failed));
        int monitorId = downloads.monitorUnfinishedTasks(monitor, DownloadTask.DownloadType.MusicDownload);
        DownloadTask task = DownloadTask.genDownloadTask(song, GlobalConstants.MusicConstants.MusicType.FullTrack,
                DownloadTask.QualityType.normal, AppTool.getTransactionId(song), DownloadTask.DownloadType.MusicDownload);
        task.setMusic(song);
        downloads.downloadMusic(null, task);
        // Waits up to ten seconds, idling the main looper, until the first connection error is
        // reported.
        ServerSession.waitFor(() -> !failed.isEmpty());

        assertEquals(MusicServer.FAILED, failed.get(0).getLastConnErrCode());
        DownloadTask listed = null;
        // The loop keeps the last task whose provision code is "Pm027"; if no task matches, listed
        // stays null.
        for (DownloadTask t : downloads.queryUnfinishedDownloadTask()) {
            listed = "Pm027".equals(t.getProvisionCode()) ? t : listed;
        }
        assertEquals(DownloadTask.Status.Failed, listed.getStatus());
        assertFalse(downloads.isMusicDownloaded(song));
        assertFalse(FileUtil.isFileExists(listed.getLocalPath()));
        downloads.cancelMonitor(monitorId, DownloadTask.DownloadType.MusicDownload);
    }
}
