package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.account.ServerRun.call;
import static com.huawei.musiclogic.service.account.ServerRun.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic.VerificationType;
import com.huawei.musiclogic.service.account.ServerRun.Answer;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.KickedOutUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Sessions across devices: the server ends a session at logout or when another device takes the
 * account over, and the app handles the expired answer as its kicked-out rule says.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    private static final String PHONE = "639170000404";

    private IAccountLogic account;

    @Before
    public void setUp() throws Exception {
        ServerRun.start();
        ServerRun.fetchSystemConfig();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
        assertTrue(ok(call(a -> account.getVerificationCode(a.in(), PHONE, VerificationType.register))));
        assertTrue(ok(call(a -> account.register(a.in(), PHONE, "Secret123", ServerRun.smsCode(PHONE)))));
        setDeviceId("356938035643801");
        assertTrue(ok(call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false))));
    }

    @After
    public void tearDown() {
        ServerRun.stop();
    }

    private void setDeviceId(String imei) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(imei);
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        String sid = account.getSid();
        account.logout(new Answer().in());
        ServerRun.idleUntil(() -> !account.isLogin());

        // the old session is gone: a call signed with it is refused
        ShareData.getInstance().saveString("key_sid", sid);
        ShareData.getInstance().saveString("key_phonenum", PHONE, true, true);
        assertTrue(KickedOutUtil.isAccountKickedoutResult(call(a -> account.checkPassword(a.in(), "Secret123")).output));
        // and another device logs in without being asked
        setDeviceId("356938035643802");
        assertTrue(ok(call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false))));
    }

    @Test
    public void loginOnSecondDeviceAsksThenKicksOutTheFirst() throws Exception {
        String firstSid = account.getSid();

        setDeviceId("356938035643802");
        Answer asked = call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false));
        assertEquals("26301136", asked.output.resultCode);
        // LoginActivity repeats it with the force flag once the user agrees
        assertTrue(ok(call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", true))));

        // the first device still holds its old session: the server answers it as expired
        ShareData.getInstance().saveString("key_sid", firstSid);
        Answer stale = call(a -> account.updateNickName(a.in(), "Old"));
        assertTrue(KickedOutUtil.isAccountKickedoutResult(stale.output));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        KickedOutUtil.handleAccountKickedout(stale.output, screen);
        ServerRun.idleUntil(() -> !account.isLogin());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
