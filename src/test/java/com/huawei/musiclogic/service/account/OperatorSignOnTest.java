package com.huawei.musiclogic.service.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.music.base.ui.account.pldt.sso.PldtLoginActivity;
import com.music.base.ui.account.pldt.sso.PldtPurchaseActivity;
import com.music.base.ui.account.pldt.sso.PldtSSOBaseActivity;
import com.smart.softclient.music.baseline.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The operator's sign-on as its pages run it: the app's server names the operator's page, the page
 * sends the browser back to the app's server, and the screen hands that address on; a payment page
 * of a user so logged in ends at the billing's unpaid answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorSignOnTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);

    /** The screen's page as the WebView engine runs it: fetched, and its redirect started. */
    private void runOperatorPage(PldtSSOBaseActivity screen) throws Exception {
        WebView web = (WebView) screen.findViewById(R.id.sso_page);
        ServerSession.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getHeaderField("Location"), null);
    }

    @Test
    public void operatorLoginThenPaymentPageEndsUnpaid() throws Exception {
        Answers login = new Answers();
        PldtLoginActivity.setUILogicCallBack(login);
        runOperatorPage(Robolectric.buildActivity(PldtLoginActivity.class).setup().get());
        assertTrue(login.next().success);
        assertTrue(account.isLogin());
        assertTrue(account.isPLDTUser());

        Answers order = new Answers();
        PldtPurchaseActivity.setUILogicCallBack(order);
        Intent buy = new Intent().putExtra(PldtPurchaseActivity.ORDERED_PRODUCT_IDS,
                new ArrayList<String>(Arrays.asList("Pm001")));
        runOperatorPage(Robolectric.buildActivity(PldtPurchaseActivity.class, buy).setup().get());
        CommonOutput unpaid = order.next();
        assertFalse(unpaid.success);
        assertEquals("00000001", unpaid.resultCode);
        assertTrue(ServerSession.console().contains("[billing] order by user"));
    }
}
