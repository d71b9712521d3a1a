package com.huawei.musiclogic.service.mymusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetchingCallback;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;

import musicserver.MusicServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server stand-in on a free port with the app pointed at it, users logged in through the
 * account logic as the welcome and register screens log them in, and answers awaited by driving
 * the main looper.
 */
public final class ServerSession {

    private ServerSession() {
    }

    public static MusicServer start() throws Exception {
        ShareData.getInstance().clearMemCache();
        PersonalData.getInstance().clearMemCache();
        MusicServer server = MusicServer.start(0);
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
        SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
        return server;
    }

    public static void stop() {
        MusicServer.stop();
        ShareData.getInstance().clearMemCache();
        PersonalData.getInstance().clearMemCache();
    }

    public static IAccountLogic account() {
        return LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    /** Skip on the welcome screen: the guest (pseudo code) login. */
    public static void loginAsGuest() throws Exception {
        Answers answers = new Answers();
        account().loginByPseudoCode(answers.input());
        assertTrue(answers.next().success);
    }

    /** The register screen: an SMS code for the number (the server prints it), then the account. */
    public static void register(String phone, String password) throws Exception {
        Answers answers = new Answers();
        PrintStream old = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            account().getVerificationCode(answers.input(), phone, IAccountLogic.VerificationType.register);
            assertTrue(answers.next().success);
        } finally {
            System.setOut(old);
        }
        Matcher m = Pattern.compile("code for " + phone + " .*: (\\d+)").matcher(console.toString("UTF-8"));
        assertTrue(m.find());
        account().register(answers.input(), phone, password, m.group(1));
        assertTrue(answers.next().success);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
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

    /** What a logic answers to one caller: results in order, the info of each, pauses. */
    public static class Answers implements LogicCallback {
        public final List<CommonOutput> outputs = Collections.synchronizedList(new ArrayList<CommonOutput>());

        public final List<Object[]> infos = Collections.synchronizedList(new ArrayList<Object[]>());

        public volatile PauseReasonType pauseReason;

        public volatile String continueID;

        private int mRead;

        public CommonInput input() {
            return new CommonInput("test", this);
        }

        /** The next result not read yet. */
        public CommonOutput next() throws Exception {
            waitFor(() -> outputs.size() > mRead);
            return outputs.get(mRead++);
        }

        public Object[] info() {
            return infos.get(mRead - 1);
        }

        public PauseReasonType pause() throws Exception {
            waitFor(() -> pauseReason != null);
            return pauseReason;
        }

        /** The first page of the data fetcher that the next result brings. */
        public <E> List<E> fetch() throws Exception {
            CommonOutput output = next();
            assertTrue(output.success);
            return ServerSession.fetch(output.dataFetcher);
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            infos.add(info);
            outputs.add((CommonOutput) output);
        }

        @Override
        public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            this.continueID = continueID;
            this.pauseReason = pauseReason;
        }

        @Override
        public void onCancel(PauseReasonType cancelReason) {
        }
    }

    @SuppressWarnings("unchecked")
    public static <E> List<E> fetch(IDataFetching fetcher) throws Exception {
        final List<Object> page = new ArrayList<Object>();
        final CommonOutput[] result = new CommonOutput[1];
        fetcher.fetch(new DataFetchingCallback() {
            @Override
            public <T> void onFetch(CommonOutput output, List<T> list) {
                result[0] = output;
                if (list != null) {
                    page.addAll(list);
                }
            }
        });
        waitFor(() -> result[0] != null);
        assertTrue(result[0].resultCode, result[0].success);
        return (List<E>) page;
    }
}
