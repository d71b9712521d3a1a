package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musicsdk.ability.init.SDKInit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import musicserver.MusicServer;

/**
 * Calls the music logic as the activities do (a CommonInput with a hosted callback) against the
 * server stand-in, and drives the main looper until the answers arrive.
 */
final class LogicRun {

    private final CallbackHoster hoster = new CallbackHoster();

    /** every onResult: the output followed by its info */
    final List<Object[]> results = new ArrayList<Object[]>();

    /** every onFetch: the output followed by the merged list */
    final List<Object[]> fetches = new ArrayList<Object[]>();

    static LogicRun startServer() throws Exception {
        MusicServer server = MusicServer.start(0);
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
        SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
        return new LogicRun();
    }

    static IMusicLogic musicLogic() {
        return LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
    }

    CommonInput input() {
        return new CommonInput("test", new HostedLogicCallback(hoster) {
            @Override
            public void onResult(OutputBase output, Object... info) {
                results.add(new Object[] {output, info});
            }

            @Override
            public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelReason) {
            }
        });
    }

    /** Waits for the next onResult and returns its output; its info is in info(). */
    CommonOutput result() throws Exception {
        final int seen = results.size();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.size() > seen;
            }
        });
        return (CommonOutput) results.get(seen)[0];
    }

    Object[] info() {
        return (Object[]) results.get(results.size() - 1)[1];
    }

    /** Waits for the next onResult, which hands over a fetcher, as a list query answers. */
    DataFetcher<?> fetcher() throws Exception {
        return (DataFetcher<?>) result().dataFetcher;
    }

    /** Fetches the next page as the list screens do, and returns the merged list. */
    <E> List<E> fetch(IDataFetching fetcher) throws Exception {
        final int seen = fetches.size();
        fetcher.fetch(new HostedDataFetchingCallback(hoster) {
            @Override
            public <T> void onFetch(CommonOutput output, List<T> result) {
                fetches.add(new Object[] {output, result});
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fetches.size() > seen;
            }
        });
        @SuppressWarnings("unchecked")
        List<E> list = (List<E>) fetches.get(seen)[1];
        return list;
    }

    CommonOutput lastFetchOutput() {
        return (CommonOutput) fetches.get(fetches.size() - 1)[0];
    }

    /** Lets queued answers arrive for a while, for checks that nothing more comes. */
    static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
