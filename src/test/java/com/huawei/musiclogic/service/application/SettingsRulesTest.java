/*
 * Checks rules the settings screens rely on, against the servers the ServerSession rule runs. The
 * password check guards the security settings. An offered update sets the new-version flag and the
 * About tip, and its package then downloads. Server texts loaded at startup give the message for
 * an error result code. The update test restarts MusicServer on a temporary data folder holding an
 * edited catalogue and points the SDK at it, so stop, start and setOseServerUrl must run in that
 * order.
 */
package com.huawei.musiclogic.service.application;

import static com.huawei.musiclogic.service.common.ServerSession.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.DownloadTaskObserver;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import musicserver.MusicServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules behind the settings screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /**
     * Registered only in the password test; in the startup test it names no account, which is what
     * makes that login fail.
     */
    private static final String PHONE = "639170000303";

    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * TemporaryFolder removes the edited server data after each test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final IApplicationLogic app = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    private final IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    @Test
    public void securityRowOpensOnlyWithTheRightPassword() throws Exception {
        // The account has to exist on the server before its password can be checked.
        ServerSession.register(PHONE, "Secret123");
        // SettingActivity: checkPassword before the security settings open
        CommonOutput wrong = call(a -> account.checkPassword(a.input(), "Wrong999"));
        assertFalse(wrong.success);
        // The refusal is pinned to its result code, not only to success being false.
        assertEquals("26300001", wrong.resultCode);
        assertTrue(call(a -> account.checkPassword(a.input(), "Secret123")).success);
    }

    @Test
    public void offeredUpdateSetsNewVersionFlagAndAboutTip() throws Exception {
        // a server whose catalogue names a newer version with its package
        File data = temp.newFolder("data");
        // The shipped catalogue is copied with only its update object replaced, so everything else
        // the server serves stays as shipped.
        File shipped = MusicServer.findDataDir();
        // The pattern matches the first "update" key with a flat object; [^}]* stops at the first
        // closing brace, so this holds only while that object has no nested braces.
        String catalogue = new String(Files.readAllBytes(new File(shipped, "catalogue.json").toPath()),
                StandardCharsets.UTF_8).replaceFirst("\"update\"\\s*:\\s*\\{[^}]*\\}",
                "\"update\":{\"version\":\"9.0.0\",\"apk\":\"apk/app.apk\",\"description\":\"New\"}");
        Files.write(new File(data, "catalogue.json").toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
        new File(data, "apk").mkdir();
        // Two known bytes are enough to compare the download with what was served, byte for byte.
        Files.write(new File(data, "apk/app.apk").toPath(), new byte[] {'P', 'K'});
        // The running server is stopped before the new one starts, and the SDK is pointed at the
        // new port; otherwise the check would still reach the shipped catalogue.
        MusicServer.stop();
        MusicServer server = MusicServer.start(0, data);
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());

        // 1.0 is older than the catalogue's 9.0.0, so the check offers the update.
        Answers update = ServerSession.request(a -> app.checkUpdate(a.input(), "1.0"));

        assertTrue(update.next().success);
        assertEquals(1, update.info()[0]);
        // The third info value is the package URL, built from the server's own address and the apk
        // path under /files.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/files/apk/app.apk", update.info()[2]);
        assertTrue(app.hasNewAppVersion());
        // The same check also turns on the tip shown on the About entry.
        assertTrue(TipsMgr.getInstance().getTip(TipsMgr.TipType.setting_about_tip, null));
        assertEquals("9.0.0", app.getCheckUpdateInfo().getVersion());

        // UpdateClientActivity downloads the package the check named
        final DownloadTask[] done = new DownloadTask[1];
        // A fresh Answers supplies the input, but only the observer set on it matters here, and
        // onComplete is the only callback that records anything.
        CommonInput input = new Answers().input();
        input.setDownloadTaskObserver(new DownloadTaskObserver() {
            public void onCancel(DownloadTask task) {
            }

            public void onComplete(DownloadTask task) {
                done[0] = task;
            }

            public void onConnError(DownloadTask task) {
            }

            public void onPause(DownloadTask task) {
            }

            public void onStart(DownloadTask task) {
            }

            public void onProgress(DownloadTask task) {
            }

            public void onQueuing(DownloadTask task) {
            }
        });
        IDownloadLogic download = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);
        // The URL passed is the one the check reported, so a finished download also proves that
        // the server answers at the path the check named.
        download.downloadApp(input, (String) update.info()[2]);
        ServerSession.waitFor(() -> done[0] != null);
        // The completed task's local path is read back and must hold exactly the two bytes written
        // above.
        assertArrayEquals(new byte[] {'P', 'K'}, Files.readAllBytes(new File(done[0].getLocalPath()).toPath()));
    }

    @Test
    public void startupFetchesServerTextsForErrorAnswers() throws Exception {
        ((ApplicationLogic) app).onEventTriggered(IEventTrigger.TriggerEventType.AppStartup);
        // Startup work completes on other threads, so the test waits until the config secret, the
        // rc-en string and the dynamic tip for the login path and code 00000001 are all present.
        ServerSession.waitFor(() -> app.getSysConfig("publicsharedsecret") != null
                && ShareData.getInstance().getString("rc-en") != null
                && ServerResourceManager.getInstance().getDynamicTips("/saes_pe/UserManage/musicUserlogIn",
                        "00000001") != null);

        // PHONE is not registered in this test, so the login is refused with 00000001.
        CommonOutput login = call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false));

        assertEquals("00000001", login.resultCode);
        // The message is the text the startup fetch supplied for that path and code, which is why
        // the fetch has to finish before the login.
        assertEquals("This account does not exist. Please register first.", login.resultMessage);
    }
}
