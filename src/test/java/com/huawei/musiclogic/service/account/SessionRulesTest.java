package com.huawei.musiclogic.service.account;

import static com.huawei.musiclogic.service.common.ServerSession.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.app.welcome.WelcomeActivity;
import com.music.base.util.KickedOutUtil;

import org.junit.Before;
import org.junit.Rule;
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

    @Rule
    public final ServerSession session = new ServerSession();

    private final IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ServerSession.register(PHONE, "Secret123");
        setDeviceId("356938035643801");
        assertTrue(call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false)).success);
    }

    private void setDeviceId(String imei) {
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(imei);
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        String sid = account.getSid();
        account.logout(new Answers().input());
        ServerSession.waitFor(() -> !account.isLogin());

        // the old session is gone: a call signed with it is refused
        ShareData.getInstance().saveString("key_sid", sid);
        ShareData.getInstance().saveString("key_phonenum", PHONE, true, true);
        assertTrue(KickedOutUtil.isAccountKickedoutResult(call(a -> account.checkPassword(a.input(), "Secret123"))));
        // and another device logs in without being asked
        setDeviceId("356938035643802");
        assertTrue(call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false)).success);
    }

    @Test
    public void loginOnSecondDeviceAsksThenKicksOutTheFirst() throws Exception {
        String firstSid = account.getSid();

        setDeviceId("356938035643802");
        CommonOutput asked = call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", false));
        assertEquals("26301136", asked.resultCode);
        // LoginActivity repeats it with the force flag once the user agrees
        assertTrue(call(a -> account.loginByStaticPassword(a.input(), PHONE, "Secret123", true)).success);

        // the first device still holds its old session: the server answers it as expired
        ShareData.getInstance().saveString("key_sid", firstSid);
        CommonOutput stale = call(a -> account.updateNickName(a.input(), "Old"));
        assertTrue(KickedOutUtil.isAccountKickedoutResult(stale));

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        KickedOutUtil.handleAccountKickedout(stale, screen);
        ServerSession.waitFor(() -> !account.isLogin());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
