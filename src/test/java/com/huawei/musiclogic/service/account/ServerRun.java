package com.huawei.musiclogic.service.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import musicserver.MusicServer;

/**
 * The server stand-in on a free port with the app pointed at it, its console kept (the SMS codes it
 * prints), and logic answers waited for as a screen gets them: on the main looper.
 */
public final class ServerRun {

    private static final CallbackHoster HOSTER = new CallbackHoster();

    private static PrintStream sOut;

    private static ByteArrayOutputStream sConsole;

    private ServerRun() {
    }

    public static void start() throws Exception {
        ShareData.getInstance().clearMemCache();
        sConsole = new ByteArrayOutputStream();
        sOut = System.out;
        final PrintStream old = sOut;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                synchronized (sConsole) {
                    sConsole.write(b);
                }
            }
        }, true));
        MusicServer server = MusicServer.start(0);
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
        SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
    }

    /** The system config the app fetches at start-up (its shared secret keys the password fields). */
    public static void fetchSystemConfig() throws Exception {
        IApplicationLogic app = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
        assertTrue(ok(call(a -> app.querySysConfigInfoReq(a.in()))));
    }

    public static void stop() {
        MusicServer.stop();
        if (sOut != null) {
            System.setOut(sOut);
        }
    }

    /** What the server printed on its console so far. */
    public static String console() {
        synchronized (sConsole) {
            return sConsole.toString();
        }
    }

    /** The last SMS code the server printed for this phone number. */
    public static String smsCode(String phone) {
        String text = console();
        Matcher m = Pattern.compile("code for " + phone + " \\(codeType \\d\\): (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertTrue("no SMS code for " + phone, code != null);
        return code;
    }

    /** Makes one logic call with a fresh callback and waits for its answer. */
    public static Answer call(Consumer<Answer> request) throws Exception {
        Answer answer = new Answer();
        request.accept(answer);
        answer.await();
        return answer;
    }

    public static boolean ok(Answer answer) {
        return answer.output != null && answer.output.success;
    }

    /** Drives the main looper until the condition holds (answers without a callback). */
    public static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.call());
    }

    /** A hosted callback that keeps the first answer; await() drives the main looper until it comes. */
    public static class Answer extends HostedLogicCallback {
        public volatile CommonOutput output;

        public volatile Object[] info;

        public volatile PauseReasonType paused;

        public Answer() {
            super(HOSTER);
        }

        public CommonInput in() {
            return new CommonInput("test", this);
        }

        @Override
        public void onResult(OutputBase out, Object... inf) {
            if (output == null) {
                info = inf;
                output = (CommonOutput) out;
            }
        }

        @Override
        public void onPause(PauseReasonType reason, String continueID, Object... inf) {
            paused = reason;
        }

        @Override
        public void onCancel(PauseReasonType reason) {
        }

        public CommonOutput await() throws InterruptedException {
            for (int i = 0; i < 500 && output == null && paused == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", output != null || paused != null);
            return output;
        }
    }
}
