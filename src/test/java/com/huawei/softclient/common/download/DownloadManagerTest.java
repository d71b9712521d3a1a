/*
 * Runs real downloads from an HttpServer on a free local port through the DownloadManager
 * singleton. It checks the listener events, the bytes written and the item row read back through
 * the manager's proxy. Each download is prepared first, which gives the item an ID, and then
 * resumed by that ID. The test waits on a latch that the complete or the error callback releases.
 * The three cases are a 100 KiB file that arrives, a path the server has no context for, and a
 * port where nothing listens.
 */
package com.huawei.softclient.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * DownloadManager fetching files over HTTP from a server on 127.0.0.1 through the tep download task,
 * with the database and download task manager that MusicApplication set up.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private HttpServer mServer;

    /**
     * 100 KiB of body; setUp fills it with i * 31, so a dropped or reordered chunk changes the
     * file compared at the end.
     */
    private byte[] mBody = new byte[100 * 1024];

    /**
     * The synchronized list and volatile fields let the test thread read what the callbacks
     * recorded once the latch opens, which happens on the first complete or connection error.
     */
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
        // Only /song.mp3 has a context, so any other path gets the server's 404.
        mServer.createContext("/song.mp3", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // The length is sent up front, giving the downloader the total size that is later
                // stored.
                exchange.sendResponseHeaders(200, mBody.length);
                OutputStream out = exchange.getResponseBody();
                out.write(mBody);
                out.close();
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private DownloadItem startDownload(DownloadManager manager, Events events, String url, File target) {
        DownloadItem item = new DownloadItem();
        item.setUrl(url);
        item.setDownloadPath(target.getAbsolutePath());
        // prepareItem stores the new item and sets its ID; the second item carries only that ID,
        // so resumeItem starts the stored download.
        manager.prepareItem(item, events, null);
        DownloadItem resume = new DownloadItem();
        resume.setId(item.getId());
        manager.resumeItem(resume, events, null, null);
        return item;
    }

    @Test
    public void downloadsFileWithProgressAndStoresCompletedItem() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        Events events = new Events();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/song.mp3");

        DownloadItem item = startDownload(manager, events, url("/song.mp3"), target);
        // A positive ID shows the item was stored when prepared.
        assertTrue(item.getId() > 0);
        assertTrue(events.done.await(20, TimeUnit.SECONDS));

        // The first event must be onFirstProcess and the last onComplete, with progress events
        // allowed between them.
        assertEquals("first", events.names.get(0));
        assertEquals("complete", events.names.get(events.names.size() - 1));
        assertArrayEquals(mBody, Files.readAllBytes(target.toPath()));
        DownloadItem condition = new DownloadItem();
        condition.setId(item.getId());
        DownloadItem stored = manager.getDownloadItemProxy().get(condition, null, null, null);
        // State 4 is what a completed item is stored with; the downloaded and total sizes both
        // equal the 102400 body bytes, and the completion time is a positive number.
        assertEquals(Integer.valueOf(4), stored.getState());
        assertEquals(Long.valueOf(mBody.length), stored.getDownloadedSize());
        assertEquals(Long.valueOf(mBody.length), stored.getTotalSize());
        assertTrue(Long.parseLong(stored.getCompleteTime()) > 0);
    }

    @Test
    public void missingFileIsReportedAsConnectionErrorAndStoredAsFailed() throws Exception {
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        Events events = new Events();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/missing.mp3");

        DownloadItem item = startDownload(manager, events, url("/missing.mp3"), target);
        assertTrue(events.done.await(20, TimeUnit.SECONDS));

        // The HTTP 404 reaches onConnError as its code, and the stored item is left in state 5.
        assertEquals(404, events.errorCode);
        DownloadItem condition = new DownloadItem();
        condition.setId(item.getId());
        assertEquals(Integer.valueOf(5), manager.getDownloadItemProxy().get(condition, null, null, null).getState());
    }

    @Test
    public void refusedConnectionIsReportedAsNetworkError() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = closed.getLocalPort();
        closed.close();
        Events events = new Events();
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/refused.mp3");

        startDownload(DownloadManager.getInstance(RuntimeEnvironment.getApplication()), events,
                "http://127.0.0.1:" + port + "/song.mp3", target);
        assertTrue(events.done.await(20, TimeUnit.SECONDS));

        // A refused connection reports CONNECTION_REFUSED, a code that isNetWorkError accepts.
        assertEquals(NetWorkErrorCodes.CONNECTION_REFUSED, events.errorCode);
        assertTrue(NetWorkErrorCodes.isNetWorkError(events.errorCode));
    }
}
