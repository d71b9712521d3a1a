package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.account.ServerRun.call;
import static com.huawei.musiclogic.service.account.ServerRun.ok;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic.VerificationType;
import com.huawei.musiclogic.service.account.ServerRun.Answer;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account screens rest on, as the server stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private static final String PHONE = "639170000202";

    private IAccountLogic account;

    @Before
    public void setUp() throws Exception {
        ServerRun.start();
        ServerRun.fetchSystemConfig();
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
    public void profileEditsComeBackInTheProfile() throws Exception {
        register("Secret123");
        // MyProfileActivity sends every field of its form at once
        MusicUserInfo edit = new MusicUserInfo();
        edit.setNickName("Ana");
        edit.setBirthday("19900205");
        edit.setSex("2");
        edit.setEmail("ana@example.com");
        edit.setSignature("Hello");
        edit.setAcceptPromoInfo("1");
        assertTrue(ok(call(a -> ((AccountLogic) account).updateUserProfile(a.in(), edit))));
        ServerRun.idleUntil(() -> account.getUserProfile() != null
                && "Ana".equals(account.getUserProfile().getMusicUserInfo().getNickName()));

        MusicUserInfo saved = account.getUserProfile().getMusicUserInfo();
        assertEquals("19900205|2|ana@example.com|Hello|1", saved.getBirthday() + "|" + saved.getSex() + "|"
                + saved.getEmail() + "|" + saved.getSignature() + "|" + saved.getAcceptPromoInfo());
    }

    @Test
    public void uploadedPhotoIsServedFromTheProfileAddress() throws Exception {
        register("Secret123");
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
        // UserInfoActivity: updateUserPhoto(input, "png", bytes), then the profile is read again
        assertTrue(ok(call(a -> account.updateUserPhoto(a.in(), "png", photo))));
        ServerRun.idleUntil(() -> account.getUserProfile() != null
                && account.getUserProfile().getMusicUserInfo().getHeadFigureURL() != null);

        InputStream in = new URL(account.getUserProfile().getMusicUserInfo().getHeadFigureURL()).openStream();
        assertArrayEquals(photo, in.readAllBytes());
        in.close();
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
    public void phoneUserLinksFacebookAndLogsInWithIt() throws Exception {
        register("Secret123");
        // FacebookLoginActivity (binding): bindAccount(input, phone, facebook id, false, "")
        assertTrue(ok(call(a -> account.bindAccount(a.in(), account.getPhoneNumber(), "fb-1001", false, ""))));
        assertEquals("fb-1001", account.getFacebookId());
        logout();

        assertTrue(ok(call(a -> account.loginByFacebook(a.in(), "fb-1001", "fb-token", false))));
        assertTrue(account.isLoginByFacebook());
        // the profile read after login names the phone account the Facebook id was linked to
        ServerRun.idleUntil(() -> PHONE.equals(account.getPhoneNumber()));
    }
}
