package com.huawei.softclient.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.tep.component.task.TaskManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * DownloadManager fetching files over HTTP from a server on 127.0.0.1 through the tep download task.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private HttpServer mServer;

    private byte[] mBody = new byte[100 * 1024];

    private static class Facade extends SqliteDatabaseFacade {
        Facade(Context context) {
            super(context, null, null, 1);
        }

        @Override
        protected Class<?>[] supportedORMappingClasses() {
            return new Class<?>[0];
        }
    }

    private static class Events implements DownloadStateChangeListener {
        final List<String> names = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        volatile DownloadItem last;
        volatile int errorCode;

        private void add(String name, DownloadItem item) {
            names.add(name);
            last = item;
        }

        public void onCancel(DownloadItem item) { add("cancel", item); }
        public void onComplete(DownloadItem item) { add("complete", item); done.countDown(); }
        public void onConnError(DownloadItem item, int code, String message) {
            errorCode = code;
            add("error", item);
            done.countDown();
        }
        public void onFirstProcess(DownloadItem item) { add("first", item); }
        public void onPause(DownloadItem item) { add("pause", item); }
        public void onProgress(DownloadItem item) { add("progress", item); }
        public void onWait(DownloadItem item) { add("wait", item); }
    }

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < mBody.length; i++) {
            mBody[i] = (byte) (i * 31);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/song.mp3", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, mBody.length);
                OutputStream out = exchange.getResponseBody();
                out.write(mBody);
                out.close();
            }
        });
        mServer.start();
        Application app = RuntimeEnvironment.getApplication();
        com.huawei.softclient.common.global.Context.init(app, new Facade(app));
        com.huawei.softclient.common.global.Context.getInstance().setDownloadTaskManager(new TaskManager(1));
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private DownloadItem startDownload(DownloadManager manager, Events events, String path, File target) {
        DownloadItem item = new DownloadItem();
        item.setUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + path);
        item.setDownloadPath(target.getAbsolutePath());
        manager.prepareItem(item, events, null);
        DownloadItem resume = new DownloadItem();
        resume.setId(item.getId());
        manager.resumeItem(resume, events, null, null);
        return item;
    }

    @Test
    public void downloadsFileWithProgressAndStoresCompletedItem() throws Exception {
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication(), null);
        Events events = new Events();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/song.mp3");

        DownloadItem item = startDownload(manager, events, "/song.mp3", target);
        assertTrue(item.getId() > 0);
        assertTrue(events.done.await(20, TimeUnit.SECONDS));

        assertEquals("first", events.names.get(0));
        assertEquals("complete", events.names.get(events.names.size() - 1));
        assertArrayEquals(mBody, Files.readAllBytes(target.toPath()));
        DownloadItem condition = new DownloadItem();
        condition.setId(item.getId());
        DownloadItem stored = manager.getDownloadItemProxy().get(condition, null, null, null);
        assertEquals(Integer.valueOf(4), stored.getState());
        assertEquals(Long.valueOf(mBody.length), stored.getDownloadedSize());
        assertEquals(Long.valueOf(mBody.length), stored.getTotalSize());
        assertTrue(Long.parseLong(stored.getCompleteTime()) > 0);
    }

    @Test
    public void missingFileIsReportedAsConnectionErrorAndStoredAsFailed() throws Exception {
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication(), null);
        Events events = new Events();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/missing.mp3");

        DownloadItem item = startDownload(manager, events, "/missing.mp3", target);
        assertTrue(events.done.await(20, TimeUnit.SECONDS));

        assertEquals(404, events.errorCode);
        DownloadItem condition = new DownloadItem();
        condition.setId(item.getId());
        assertEquals(Integer.valueOf(5), manager.getDownloadItemProxy().get(condition, null, null, null).getState());
    }
}
