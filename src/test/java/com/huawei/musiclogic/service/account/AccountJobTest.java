package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.common.ServerSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic.VerificationType;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.CommonInput;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The account job as its screens run it against the server stand-in: register with the SMS code,
 * name the profile, log out, log in again with the password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    private static final String PHONE = "639170000101";

    @Rule
    public final ServerSession session = new ServerSession();

    private final IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    @Test
    public void registerNameLogoutAndLogInAgain() throws Exception {
        assertTrue(call(a -> account.getVerificationCode(a.input(), PHONE, VerificationType.register)).success);
        String code = ServerSession.smsCode(PHONE);
        // RegisterActivity: register(input, phone, password, code)
        assertTrue(call(a -> account.register(a.input(), PHONE, "Secret123", code)).success);
        assertTrue(account.isLogin());
        assertEquals(PHONE, account.getPhoneNumber());

        assertTrue(call(a -> account.updateNickName(a.input(), "Maria")).success);
        // the edit is followed by a profile refresh that the screens read from the cache
        ServerSession.waitFor(() -> account.getUserProfile() != null
                && "Maria".equals(account.getUserProfile().getMusicUserInfo().getNickName()));

        // UserInfoActivity: logout with no callback; the session is dropped at once
        account.logout(new CommonInput("test", null));
        ServerSession.waitFor(() -> !account.isLogin());

        CommonOutput login = call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false));
        assertTrue(login.success);
        assertTrue(account.isLogin());
        assertEquals(PHONE, account.getPhoneNumber());
    }
}
