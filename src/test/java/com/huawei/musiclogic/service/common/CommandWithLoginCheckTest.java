/*
 * Exercises the command scheduling the logics use. A CommandWithLoginCheck with a Command appended
 * pauses with Unlogin when no sid is stored; continueProcess then either resumes the chain without
 * running the check again or cancels it. A password-confirming command resumes past its check, and
 * a logic's answer reaches a hosted callback on the main looper. RecordingCallback stores the
 * pause and cancel details that the tests feed back to continueProcess. The sid under key_sid in
 * ShareData decides whether the login check passes, so setUp and tearDown both remove it.
 */
package com.huawei.musiclogic.service.common;

import static com.huawei.musiclogic.service.common.ServerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.subscription.CommandWithConfirmOrInputPsw;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.MusicApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Commands as the logics run them: a chain behind the login check, and answers posted to the UI
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandWithLoginCheckTest {

    /**
     * Steps are added on command threads and read on the test thread, hence the synchronized list;
     * their order shows which part of the chain ran.
     */
    private final List<String> steps = Collections.synchronizedList(new ArrayList<String>());

    private RecordingCallback callback;

    @Before
    public void setUp() {
        // MusicApplication.onCreate has run LogicCenter.init.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicApplication);
        ShareData.getInstance().removeString("key_sid");
        // A new callback per test means every reason and ID field starts out null.
        callback = new RecordingCallback();
    }

    @After
    public void tearDown() {
        // Removing the sid again keeps later tests in the same process from starting logged in.
        ShareData.getInstance().removeString("key_sid");
    }

    @Test
    public void chainWaitsForLoginAndResumesWithoutCheckingAgain() throws Exception {
        loginChain().execute();

        // The chain runs off the test thread, so the pause is polled for; no step may have run
        // while paused.
        waitFor(() -> callback.pauseReason != null);
        assertEquals(PauseReasonType.Unlogin, callback.pauseReason);
        assertTrue(steps.isEmpty());

        ShareData.getInstance().saveString("key_sid", "sid-1");
        // Continuing with true resumes the paused command under its continueID; its body records
        // checked and hands song-1 on through executeNext, giving both steps in order.
        accountLogic().continueProcess(callback.continueID, true);

        waitFor(() -> steps.size() == 2);
        assertEquals("[checked, next:song-1]", steps.toString());
        assertNull(callback.cancelReason);
    }

    @Test
    public void declinedLoginCancelsChainWithItsReason() throws Exception {
        loginChain().execute();
        waitFor(() -> callback.continueID != null);

        // Continuing with false cancels the chain, and the cancel carries the same reason as the
        // pause.
        accountLogic().continueProcess(callback.continueID, false);
        waitFor(() -> callback.cancelReason != null);

        assertEquals(PauseReasonType.Unlogin, callback.cancelReason);
        assertTrue(steps.isEmpty());
        // A continueID works once.
        accountLogic().continueProcess(callback.continueID, true);
        // Idling the main looper runs anything the second continue posted, so the still-empty list
        // shows that a used continueID does nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(steps.isEmpty());
    }

    @Test
    public void resumedCommandSkipsCheckThatStillFails() throws Exception {
        // This command pauses with InputPsw; continuing with true runs its body although nothing
        // about the password changed, which is the skipped check this test names.
        new CommandWithConfirmOrInputPsw(callback) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                steps.add("ordered");
            }
        }.execute();
        waitFor(() -> callback.pauseReason != null);
        assertEquals(PauseReasonType.InputPsw, callback.pauseReason);

        accountLogic().continueProcess(callback.continueID, true);

        waitFor(() -> steps.size() == 1);
        assertEquals("[ordered]", steps.toString());
    }

    @Test
    public void loggedInChainRunsAtOnce() throws Exception {
        // With a sid stored the check passes at once, so both steps run and no pause is ever
        // reported.
        ShareData.getInstance().saveString("key_sid", "sid-1");

        loginChain().execute();

        waitFor(() -> steps.size() == 2);
        assertNull(callback.pauseReason);
    }

    @Test
    public void logicAnswerReachesHostedCallbackOnMainThread() throws Exception {
        final CallbackHoster hoster = new CallbackHoster();
        final Object invoker = new Object();
        final List<Object> answers = new ArrayList<Object>();
        // The hoster keeps the hosted callback valid; the logic gets the callback together with an
        // invoker object, and both come back with the answer.
        HostedLogicCallback hosted = new HostedLogicCallback(hoster) {
            @Override
            public void onResult(OutputBase output, Object... info) {
                // onResult has to be called on the main looper's thread.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers.add(output);
            }

            @Override
            public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelReason) {
            }
        };

        IMusicLogic musicLogic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);
        musicLogic.queryColumnContentInfo(new CommonInput(invoker, hosted), "column-1");

        waitFor(() -> !answers.isEmpty());
        CommonOutput output = (CommonOutput) answers.get(0);
        assertTrue(output.success);
        // The invoker given in the CommonInput comes back as the same object, which lets a caller
        // match answers to the requests that caused them.
        assertSame(invoker, output.invoker);
        assertNotNull(output.dataFetcher);
        // Held by its hoster, the callback was kept only weakly by the logic.
        assertTrue(hosted.hasValidHost());
    }

    /**
     * Builds a fresh chain on each call, so every test starts from an unexecuted command.
     */
    private Command loginChain() {
        return new CommandWithLoginCheck(callback) {
            @Override
            protected void onExecuteAfterCheck(Object... args) {
                steps.add("checked");
                executeNext("song-1");
            }
        }.append(new Command() {
            @Override
            protected void onExecute(Object... args) {
                steps.add("next:" + args[0]);
            }
        });
    }

    private static IAccountLogic accountLogic() {
        return LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    /**
     * The fields are volatile because the callbacks may set them on a different thread from the
     * test thread that polls them; onResult is ignored because only pauses and cancels matter
     * here.
     */
    private static class RecordingCallback implements LogicCallback {
        volatile PauseReasonType pauseReason;

        volatile String continueID;

        volatile PauseReasonType cancelReason;

        @Override
        public void onResult(OutputBase output, Object... info) {
        }

        @Override
        public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            // continueID is written before pauseReason, so a test that sees pauseReason set also
            // sees the ID it needs for continueProcess.
            this.continueID = continueID;
            this.pauseReason = pauseReason;
        }

        @Override
        public void onCancel(PauseReasonType cancelReason) {
            this.cancelReason = cancelReason;
        }
    }
}
