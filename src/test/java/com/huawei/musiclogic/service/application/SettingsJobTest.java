/*
 * Drives the application logic's settings work through the ServerSession rule's local servers. It
 * fetches the system config and checks for an update, clears the streaming cache through its
 * screen and confirmation dialog, and mails the log files to a local mail server, or fails when
 * nothing listens on the port. The logic answers off the test thread, so each test polls with
 * ServerSession.waitFor. The mail tests stop MailServer themselves, in finally or at once, so no
 * mail server outlives its test.
 */
package com.huawei.musiclogic.service.application;

import static com.huawei.musiclogic.service.common.ServerSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.app.setting.ClearCacheActivity;
import com.music.base.ui.app.setting.SettingActivity;
import com.smart.softclient.music.baseline.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mailserver.MailServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings job: the server's system config, the update check, clearing the streaming cache, the
 * log files by mail.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * JUnit applies this rule around each test method, so every test starts with the servers and
     * the session it sets up.
     */
    @Rule
    public final ServerSession session = new ServerSession();

    private final IApplicationLogic app = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    @Test
    public void systemConfigThenUpToDateCheck() throws Exception {
        // The two reads below are only filled once this request has answered, so its success is
        // asserted first; the expected values are what the server's config data hands out.
        assertTrue(call(a -> app.querySysConfigInfoReq(a.input())).success);
        assertEquals("60", app.getSysConfig("smsresendinterval"));
        // The secret is compared verbatim, so a change to the server's config data has to change
        // this literal as well.
        assertEquals("k3Vg6FlD1zWx1UcS", ShareData.getInstance().getString("key_publicsharedsecret", true, false));

        // AboutActivity: checkUpdate(input, version name); info = type, version, path, description
        Answers update = ServerSession.request(a -> app.checkUpdate(a.input(), SystemUtil.getVersionName()));
        // ServerSession.request gives back the Answers without waiting; next() waits for the first
        // answer and info() returns the extra values sent with it, whose first entry is the update
        // type.
        assertTrue(update.next().success);
        // Type 0 means no newer version was offered; SettingsRulesTest gets 1 when the catalogue
        // names 9.0.0 against 1.0.
        assertEquals(0, update.info()[0]);
        // hasNewAppVersion and getCheckUpdateInfo read the state the check left, so they are only
        // asserted after next() has returned.
        assertFalse(app.hasNewAppVersion());
        assertEquals("1.0.0", app.getCheckUpdateInfo().getVersion());
    }

    @Test
    public void clearCacheEmptiesStreamingCacheAndSaysSo() throws Exception {
        // The file goes in the directory PathMgr names for the music cache; mkdirs covers a fresh
        // test home where that directory does not exist yet.
        File cached = new File(PathMgr.getInstance().getMusicCachePath(), "song.ec");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        // 4096 zero bytes give the cache a nonzero size to clear.
        out.write(new byte[4096]);
        out.close();

        ClearCacheActivity screen = Robolectric.buildActivity(ClearCacheActivity.class).setup().get();
        ((Button) screen.findViewById(R.id.clear_cache_btn)).performClick();
        // The button only opens a confirmation dialog; nothing is cleared until its positive
        // button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_btn_positiveButton).performClick();

        // Deletion and the toast both follow the click asynchronously, so both are polled for
        // together before the toast's text is read.
        ServerSession.waitFor(() -> !cached.exists() && ShadowToast.getLatestToast() != null);
        // The toast carries its own layout, so its text is found by view id.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals("Streaming cache has been cleared.", toast.getText().toString());
    }

    @Test
    public void longPressOnAboutMailsTheLogFiles() throws Exception {
        // write_log on, as MusicApplication sets the Logger up for it; the mail settings as shipped,
        // on the mail server's port
        ConfigMgr.getInstance().save("write_log", "true");
        // Logging is switched on and pointed at PathMgr's log path, so that a log file exists for
        // the long press to attach.
        Logger.setLogable(true);
        Logger.setLogCommonDir(PathMgr.getInstance().getLogPath());
        // Port 0 lets the mail server take a free port; getPort reports it, and saving it as
        // mail_port points the app's mail settings there.
        MailServer mail = MailServer.start(0);
        ConfigMgr.getInstance().save("mail_port", String.valueOf(mail.getPort()));
        try {
            SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // A long press on the About row is what starts the log mail.
            screen.findViewById(R.id.about).performLongClick();

            // the console takes the line byte by byte: wait for its end
            ServerSession.waitFor(() -> ServerSession.console().matches("(?s).*mail server: mail from [^\n]*\n.*"));
            // The console is passed as the assertion message, so a failure shows what the server
            // actually printed.
            assertTrue(ServerSession.console(), ServerSession.console().contains("mail server: mail from "
                    + "client@localhost to [support@localhost], subject \"Client logs\", attachments [log.txt]"));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            MailServer.stop();
        }
    }

    @Test
    public void logMailThatCannotReachTheMailServerAnswersFailure() throws Exception {
        File log = new File(PathMgr.getInstance().getLogPath(), "log.txt");
        log.getParentFile().mkdirs();
        // An empty log.txt gives the send a file to attach, so the only thing left to fail is the
        // connection.
        new FileOutputStream(log).close();
        // the mail server's port with no mail server on it
        int port = MailServer.start(0).getPort();
        // Starting a server and stopping it at once yields a port that has just been free and now
        // has no listener, so connecting to it is refused.
        MailServer.stop();

        // Answers are collected only from onResult; pause and cancel are left empty because this
        // send is expected to answer.
        final List<OutputBase> answers = new ArrayList<OutputBase>();
        LogicCallback callback = new LogicCallback() {
            @Override
            public void onResult(OutputBase output, Object... info) {
                answers.add(output);
            }

            @Override
            public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelReason) {
            }
        };
        // Host and port aim at the closed port; sender and recipient match the long-press test.
        app.sendLogsByMail(new CommonInput("test", callback), "127.0.0.1", String.valueOf(port), "", "",
                "client@localhost", new String[] {"support@localhost"}, null);

        ServerSession.waitFor(() -> !answers.isEmpty());
        // Only the first answer is checked, and it must be a failure.
        assertFalse(answers.get(0).success);
    }
}
