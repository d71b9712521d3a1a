package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.account.ServerRun.call;
import static com.huawei.musiclogic.service.account.ServerRun.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic.VerificationType;
import com.huawei.musiclogic.service.account.ServerRun.Answer;
import com.huawei.musiclogic.service.common.CommonInput;

import org.junit.After;
import org.junit.Before;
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

    @Test
    public void registerNameLogoutAndLogInAgain() throws Exception {
        assertTrue(ok(call(a -> account.getVerificationCode(a.in(), PHONE, VerificationType.register))));
        String code = ServerRun.smsCode(PHONE);
        // RegisterActivity: register(input, phone, password, code)
        assertTrue(ok(call(a -> account.register(a.in(), PHONE, "Secret123", code))));
        assertTrue(account.isLogin());
        assertEquals(PHONE, account.getPhoneNumber());

        assertTrue(ok(call(a -> account.updateNickName(a.in(), "Maria"))));
        // the edit is followed by a profile refresh that the screens read from the cache
        ServerRun.idleUntil(() -> account.getUserProfile() != null
                && "Maria".equals(account.getUserProfile().getMusicUserInfo().getNickName()));

        // UserInfoActivity: logout with no callback; the session is dropped at once
        account.logout(new CommonInput("test", null));
        ServerRun.idleUntil(() -> !account.isLogin());

        Answer login = call(a -> account.loginByStaticPassword(a.in(), PHONE, "Secret123", false));
        assertTrue(ok(login));
        assertTrue(account.isLogin());
        assertEquals(PHONE, account.getPhoneNumber());
    }
}
