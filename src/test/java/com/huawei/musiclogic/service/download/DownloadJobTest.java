package com.huawei.musiclogic.service.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.AppRun;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.ambp.ability.utils.file.FileUtil;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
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

    private AppRun run;

    private IDownloadLogic downloads;

    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private final List<DownloadTask> failed = Collections.synchronizedList(new ArrayList<DownloadTask>());

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        downloads = AppRun.logic(LogicCenter.LogicType.DownloadLogic);
    }

    @After
    public void tearDown() throws Exception {
        ((IAccountLogic) AppRun.logic(LogicCenter.LogicType.AccountLogic)).logout(run.input());
        run.result();
        MusicServer.stop();
    }

    @Test
    public void unpaidSongIsNotDownloadedAndListedAsFailed() throws Exception {
        IAccountLogic account = AppRun.logic(LogicCenter.LogicType.AccountLogic);
        account.loginByPseudoCode(run.input());
        assertTrue(run.result().success);

        IMusicLogic music = AppRun.logic(LogicCenter.LogicType.MusicLogic);
        music.queryMusicByMusicId(run.input().setIsUseHttpCache(false), "m027");
        assertTrue(run.result().success);
        MusicContent song = (MusicContent) run.info()[0];
        assertEquals(0, song.getRelation().getBoughtStatus());

        downloads.orderMusicProduct(run.input(), "Pm027");
        CommonOutput order = run.result();
        assertFalse(order.success);
        assertEquals(MusicServer.FAILED, order.resultCode);

        CommonInput monitor = new CommonInput("test", null);
        monitor.setDownloadTaskObserver(new Observer());
        downloads.monitorUnfinishedTasks(monitor, DownloadTask.DownloadType.MusicDownload);
        DownloadTask task = DownloadTask.genDownloadTask(song, GlobalConstants.MusicConstants.MusicType.FullTrack,
                DownloadTask.QualityType.normal, AppTool.getTransactionId(song), DownloadTask.DownloadType.MusicDownload);
        task.setMusic(song);
        downloads.downloadMusic(null, task);
        AppRun.waitFor(() -> !failed.isEmpty());

        assertEquals(MusicServer.FAILED, failed.get(0).getLastConnErrCode());
        List<DownloadTask> list = downloads.queryUnfinishedDownloadTask();
        assertEquals(1, list.size());
        assertEquals(DownloadTask.Status.Failed, list.get(0).getStatus());
        assertFalse(downloads.isMusicDownloaded(song));
        assertFalse(FileUtil.isFileExists(list.get(0).getLocalPath()));
    }

    private class Observer implements DownloadTaskObserver {
        public void onCancel(DownloadTask task) { events.add("cancel"); }
        public void onComplete(DownloadTask task) { events.add("complete"); }
        public void onConnError(DownloadTask task) { events.add("error"); failed.add(task); }
        public void onPause(DownloadTask task) { events.add("pause"); }
        public void onStart(DownloadTask task) { events.add("start"); }
        public void onProgress(DownloadTask task) { events.add("progress"); }
        public void onQueuing(DownloadTask task) { events.add("queuing"); }
    }
}
