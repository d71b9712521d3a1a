package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.account.ServerRun.call;
import static com.huawei.musiclogic.service.account.ServerRun.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The rules the account screens rest on, as the server stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private static final String PHONE = "639170000202";

    private IAccountLogic account;

    @Before
    public void setUp() throws Exception {
        ServerRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    @After
    public void tearDown() {
        ServerRun.stop();
    }

    private void register(String password) throws Exception {
        assertTrue(ok(call(a -> account.getVerificationCode(a.in(), PHONE, VerificationType.register))));
        assertTrue(ok(call(a -> account.register(a.in(), PHONE, password, ServerRun.smsCode(PHONE)))));
    }

    private void logout() throws Exception {
        account.logout(new Answer().in());
        ServerRun.idleUntil(() -> !account.isLogin());
    }

    private void setDeviceId(String imei) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(imei);
    }

    @Test
    public void wrongPasswordAnswerReachesCallerWithServerCode() throws Exception {
        register("Secret123");
        logout();

        Answer login = call(a -> account.loginByStaticPassword(a.in(), PHONE, "Wrong999", false));

        assertFalse(login.output.success);
        assertFalse(login.output.connErr);
        assertEquals("26300001", login.output.resultCode);
        assertFalse(account.isLogin());
    }

    @Test
    public void passwordChangedWithSmsCodeReplacesOldOne() throws Exception {
        register("Secret123");
        // ChangePswActivity: a changePsw code, then updatePassword(type 2, code, new password)
        assertTrue(ok(call(a -> account.getVerificationCode(a.in(), PHONE, VerificationType.changePsw))));
        String code = ServerRun.smsCode(PHONE);
        assertTrue(ok(call(a -> account.updatePassword(a.in(), PHONE, 2, code, "Newer456"))));
        logout();

        assertEquals("26300001", call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false))
                .output.resultCode);
        assertTrue(ok(call(a -> account.loginByStaticPassword(a.in(), PHONE, "Newer456", false))));
    }

    @Test
    public void guestBindsPhoneAndKeepsSession() throws Exception {
        assertTrue(ok(call(a -> account.loginByPseudoCode(a.in()))));
        assertTrue(account.isLoginByPseudo());
        assertFalse(account.isBindPhone());
        String guestSid = account.getSid();

        // BindPhoneNumActivity: a bindAccount code, then the bind with a new password
        assertTrue(ok(call(a -> account.getVerificationCode(a.in(), PHONE, VerificationType.bindAccount))));
        String code = ServerRun.smsCode(PHONE);
        assertTrue(ok(call(a -> account.pseudoUserBindPhoneAccount(a.in(), PHONE, code, "Secret123"))));

        assertTrue(account.isBindPhone());
        assertEquals(PHONE, account.getPhoneNumber());
        assertFalse(guestSid.equals(account.getSid()));
        // the replaced session is the one the server now knows
        assertTrue(ok(call(a -> account.updateNickName(a.in(), "Bound"))));
        logout();
        assertTrue(ok(call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false))));
    }

    @Test
    public void loginOnSecondDeviceAsksThenKicksOutTheFirst() throws Exception {
        register("Secret123");
        setDeviceId("356938035643801");
        assertTrue(ok(call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false))));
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
