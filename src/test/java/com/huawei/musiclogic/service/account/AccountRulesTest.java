/*
 * Runs the account logic through the session rule and checks the rules the account screens depend
 * on. A wrong password must come back as an answer with its result code. A password changed with
 * an SMS code must replace the old one. Profile edits and an uploaded photo must appear in the
 * profile read afterwards. A guest who binds a phone must get a new session id that keeps working.
 * A linked external id must work for logging in. Every test except the guest one sets up its
 * account first.
 */
package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.common.ServerSession.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic.VerificationType;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import java.io.InputStream;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account screens rest on, as the server stand-in answers them. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    private static final String PHONE = "639170000202";

    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * Taken from the LogicCenter singleton, so the login state one call leaves behind is what the
     * next call in the test sees.
     */
    private final IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /**
     * logout gives no result to wait on, so the helper waits until isLogin turns false.
     */
    private void logout() throws Exception {
        account.logout(new Answers().input());
        ServerSession.waitFor(() -> !account.isLogin());
    }

    @Test
    public void wrongPasswordAnswerReachesCallerWithServerCode() throws Exception {
        ServerSession.register(PHONE, "Secret123");
        logout();

        CommonOutput login = call(a -> account.loginByStaticPassword(a.input(), PHONE, "Wrong999", false));

        // A wrong password must be an answer and not a connection error, and it must leave the
        // user logged out.
        assertFalse(login.success);
        assertFalse(login.connErr);
        // The caller must see the server's result code "26300001" itself.
        assertEquals("26300001", login.resultCode);
        assertFalse(account.isLogin());
    }

    @Test
    public void passwordChangedWithSmsCodeReplacesOldOne() throws Exception {
        ServerSession.register(PHONE, "Secret123");
        // ChangePswActivity: a changePsw code, then updatePassword(type 2, code, new password)
        assertTrue(call(a -> account.getVerificationCode(a.input(), PHONE, VerificationType.changePsw)).success);
        String code = ServerSession.smsCode(PHONE);
        // Consumes the code fetched just above with VerificationType.changePsw.
        assertTrue(call(a -> account.updatePassword(a.input(), PHONE, 2, code, "Newer456")).success);
        logout();

        // The old password must now fail with the same code as any wrong password, and the new
        // password must then succeed.
        assertEquals("26300001",
                call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false)).resultCode);
        assertTrue(call(a -> account.loginByStaticPassword(a.input(), PHONE, "Newer456", false)).success);
    }

    @Test
    public void profileEditsComeBackInTheProfile() throws Exception {
        ServerSession.register(PHONE, "Secret123");
        // MyProfileActivity sends every field of its form at once
        MusicUserInfo edit = new MusicUserInfo();
        edit.setNickName("Ana");
        edit.setBirthday("19900205");
        edit.setSex("2");
        edit.setEmail("ana@example.com");
        edit.setSignature("Hello");
        edit.setAcceptPromoInfo("1");
        // Called through the AccountLogic class, so this line fails with ClassCastException unless
        // LogicCenter hands out that implementation.
        assertTrue(call(a -> ((AccountLogic) account).updateUserProfile(a.input(), edit)).success);
        // The profile can lag behind the update, so the test waits for the nickname before it
        // reads the other fields.
        ServerSession.waitFor(() -> account.getUserProfile() != null
                && "Ana".equals(account.getUserProfile().getMusicUserInfo().getNickName()));

        MusicUserInfo saved = account.getUserProfile().getMusicUserInfo();
        // The other five fields are compared as one joined string, so a failure shows every value
        // at once.
        assertEquals("19900205|2|ana@example.com|Hello|1", saved.getBirthday() + "|" + saved.getSex() + "|"
                + saved.getEmail() + "|" + saved.getSignature() + "|" + saved.getAcceptPromoInfo());
    }

    @Test
    public void uploadedPhotoIsServedFromTheProfileAddress() throws Exception {
        ServerSession.register(PHONE, "Secret123");
        // The test checks that exactly these bytes come back from the profile address.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13};
        // UserInfoActivity: updateUserPhoto(input, "png", bytes), then the profile is read again
        assertTrue(call(a -> account.updateUserPhoto(a.input(), "png", photo)).success);
        ServerSession.waitFor(() -> account.getUserProfile() != null
                && account.getUserProfile().getMusicUserInfo().getHeadFigureURL() != null);

        // Downloads from the URL stored in the profile, so the stored bytes must be served at that
        // address.
        InputStream in = new URL(account.getUserProfile().getMusicUserInfo().getHeadFigureURL()).openStream();
        assertArrayEquals(photo, in.readAllBytes());
        in.close();
    }

    @Test
    public void guestBindsPhoneAndKeepsSession() throws Exception {
        // Starts as a guest with no phone bound. The guest sid is kept to compare with the sid
        // after binding.
        assertTrue(call(a -> account.loginByPseudoCode(a.input())).success);
        assertTrue(account.isLoginByPseudo());
        assertFalse(account.isBindPhone());
        String guestSid = account.getSid();

        // BindPhoneNumActivity: a bindAccount code, then the bind with a new password
        assertTrue(call(a -> account.getVerificationCode(a.input(), PHONE, VerificationType.bindAccount)).success);
        String code = ServerSession.smsCode(PHONE);
        assertTrue(call(a -> account.pseudoUserBindPhoneAccount(a.input(), PHONE, code, "Secret123")).success);

        assertTrue(account.isBindPhone());
        assertEquals(PHONE, account.getPhoneNumber());
        // Binding must replace the session id. The nickname update right after shows that the new
        // id is accepted.
        assertFalse(guestSid.equals(account.getSid()));
        // the replaced session is the one the server now knows
        assertTrue(call(a -> account.updateNickName(a.input(), "Bound")).success);
        logout();
        // The phone and password set while binding must also work for a normal login.
        assertTrue(call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false)).success);
    }

    @Test
    public void phoneUserLinksFacebookAndLogsInWithIt() throws Exception {
        ServerSession.register(PHONE, "Secret123");
        // FacebookLoginActivity (binding): bindAccount(input, phone, facebook id, false, "")
        assertTrue(call(a -> account.bindAccount(a.input(), account.getPhoneNumber(), "fb-1001", false, "")).success);
        // The linked id must be readable at once, before any logout or profile refresh.
        assertEquals("fb-1001", account.getFacebookId());
        logout();

        // After logout, logging in with the linked id must succeed and mark the session as that
        // login type.
        assertTrue(call(a -> account.loginByFacebook(a.input(), "fb-1001", "fb-token", false)).success);
        assertTrue(account.isLoginByFacebook());
        // the profile read after login names the phone account the Facebook id was linked to
        ServerSession.waitFor(() -> PHONE.equals(account.getPhoneNumber()));
    }
}
