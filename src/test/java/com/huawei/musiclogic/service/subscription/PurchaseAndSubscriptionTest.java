/*
 * Drives the subscription, download, music and my-music logic objects from LogicCenter against a
 * server session rule, and collects each asynchronous answer in an Answers object so the asserts
 * can check them in call order. Each purchase test registers a user, makes a paid request, and
 * expects success false with result code 00000001. It then queries the server again to show that
 * nothing took hold. Paused orders are checked through answers.pause() and go on only through
 * continueProcess with the pause's continueID. The last tests cover the guest and logged-out stops
 * and the package list adapter given a null list.
 */
package com.huawei.musiclogic.service.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.request.bean.BucketContentInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.MusicProductInfo;
import com.huawei.musiclogic.tools.util.JsonUtil;
import com.huawei.musicsdk.request.bean.UserOrderServiceInfo;
import com.music.base.ui.app.club.PackageDetailActivity;
import com.music.base.ui.app.club.adapter.MusicClubPkgItemAdapter;
import com.smart.softclient.music.baseline.R;

import musicserver.Billing;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * Buying songs, carts, gifts and packages against a billing that never completes a payment: the
 * app reports the failure and nothing becomes bought or subscribed.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseAndSubscriptionTest {

    private static final String PHONE = "639170000123";

    private static final String PASSWORD = "secret1";

    @Rule
    public final ServerSession session = new ServerSession();

    private final IDownloadLogic download = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private final IMusicLogic music = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private final ISubscriptionLogic subscription = LogicCenter.getInstance().getLogic(
            LogicCenter.LogicType.SubscripionLogic);

    /**
     * Receives the outputs and pauses of every call made with answers.input(), and the asserts
     * take them in the order the calls were made.
     */
    private final Answers answers = new Answers();

    @Test
    public void songOrderIsReportedUnpaidAndTheSongStaysUnbought() throws Exception {
        ServerSession.register(PHONE, PASSWORD);
        // The price query must succeed and show 1500 for Pm001 before the order is tried, so the
        // failed order below cannot come from an unknown product.
        download.queryChargePrice(answers.input(), IDownloadLogic.QueryPriceType.purchase, "Pm001", null);
        assertTrue(answers.next().success);
        assertEquals("1500", ((MusicProductInfo) answers.info()[0]).getPrice());

        download.orderMusicProduct(answers.input(), "Pm001", null, PASSWORD, null, null, null);

        // The order's answer must be a failure that carries result code 00000001 and a message.
        CommonOutput order = answers.next();
        assertFalse(order.success);
        assertEquals("00000001", order.resultCode);
        assertNotNull(order.resultMessage);
        IMyMusicLogic myMusic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);
        // Two separate checks that nothing was bought: the purchased list comes back empty, and
        // song m001 reports bought status 0.
        myMusic.queryPurchasedMusics(answers.input());
        assertTrue(answers.fetch().isEmpty());
        // The HTTP cache switch is off for this query, so the song's relation is asked for afresh
        // after the order.
        music.queryMusicByMusicId(answers.input().setIsUseHttpCache(false), "m001");
        answers.next();
        assertEquals(0, ((MusicContent) answers.info()[0]).getRelation().getBoughtStatus());
    }

    @Test
    public void packageOrderAsksForThePasswordThenIsReportedUnpaid() throws Exception {
        ServerSession.register(PHONE, PASSWORD);
        // p1 must be the first available package before it is ordered.
        subscription.queryAvailablePackages(answers.input());
        answers.next();
        List<UserOrderServiceInfo> available = (List<UserOrderServiceInfo>) answers.info()[0];
        assertEquals("p1", available.get(0).getMusicServiceInfo().getServiceID());

        // The order pauses for a password instead of answering; the password is handed over
        // through the static setTempPsw before continueProcess resumes the flow by its continueID.
        subscription.orderPackage(answers.input(), "p1", null, null, false, true);
        assertEquals(PauseReasonType.InputPsw, answers.pause());
        SubscriptionLogic.setTempPsw(PASSWORD);
        subscription.continueProcess(answers.continueID, true);

        CommonOutput order = answers.next();
        assertFalse(order.success);
        assertEquals("00000001", order.resultCode);
        // The refused order must leave no trace: the server lists zero ordered packages, the
        // cached list stays null, and both subscription flags stay false.
        subscription.queryOrderedPackages(answers.input());
        assertTrue(answers.next().success);
        assertEquals(0, answers.info().length);
        assertNull(subscription.getOrderedPackages());
        assertFalse(subscription.isOrderPackage());
        assertFalse(subscription.isOrderOnlineStreamingPackage());
    }

    @Test
    public void paidPackageIsUnsubscribedFromItsDetailPage() throws Exception {
        // A second Answers is registered for the queryOrderedPackages callback, so refreshes the
        // logic runs by itself land there and not in answers.
        ServerSession.Answers refreshes = new ServerSession.Answers();
        subscription.registerCallback("queryOrderedPackages", refreshes);
        ServerSession.register(PHONE, PASSWORD);
        // the login's own refresh of the packages, asked before the payment, answers first
        refreshes.next();
        // Marks p2 paid on the billing side; waitFor then repeats the query until it succeeds and
        // the logic's cached list is filled.
        Billing.subscribe("p2");
        ServerSession.waitFor(() -> ServerSession.call(a -> subscription.queryOrderedPackages(a.input())).success
                && subscription.getOrderedPackages() != null);
        UserOrderServiceInfo ordered = subscription.getOrderedPackages().get(0);
        assertEquals("p2", ordered.getMusicServiceInfo().getServiceID());

        // as the Music Club's list of bought packages opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailActivity.class);
        intent.putExtra("is_purchase_type", 1);
        intent.putExtra("intent_data_package_info", JsonUtil.userOrderServiceInfoToStr(ordered));
        // setup() creates, starts and resumes the screen before the unsubscribe button is clicked.
        PackageDetailActivity screen = Robolectric.buildActivity(PackageDetailActivity.class, intent).setup().get();
        // Unsubscribing takes two clicks: the button opens a confirmation dialog, and the positive
        // button of the latest dialog confirms it.
        screen.findViewById(R.id.unsubcribe_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_btn_positiveButton).performClick();

        // Only after the screen finishes does the test check that the cached list is cleared and
        // the server lists no packages.
        ServerSession.waitFor(() -> screen.isFinishing());
        assertNull(subscription.getOrderedPackages());
        subscription.queryOrderedPackages(answers.input());
        assertTrue(answers.next().success);
        assertEquals(0, answers.info().length);
    }

    @Test
    public void cartCheckoutAndGiftAreReportedUnpaidAndTheCartKeepsItsSong() throws Exception {
        ServerSession.register(PHONE, PASSWORD);
        // The cart must accept Pm004 first, so the later bucket query can show that the song
        // survived the failed payments.
        music.addToCart(answers.input(), "m004", "Pm004", 1);
        assertTrue(answers.next().success);
        Vector<String> products = new Vector<String>();
        products.add("Pm004");

        // The cart checkout and the gift to one friend, with an empty second list, are both
        // answered with result code 00000001.
        music.orderMusicFromCart(answers.input(), products, null, PASSWORD);
        assertEquals("00000001", answers.next().resultCode);
        Vector<String> friends = new Vector<String>();
        friends.add("639170000999");
        download.presentMusicProduct(answers.input(), "Pm004", friends, new Vector<String>(), PASSWORD);
        assertEquals("00000001", answers.next().resultCode);

        // The first bucket entry must still be Pm004, so a failed checkout does not remove the
        // song from the cart.
        music.queryBucketInfo(answers.input());
        assertTrue(answers.next().success);
        assertEquals("Pm004", ((BucketContentInfo) ((Vector<?>) answers.info()[0]).get(0)).getProductCode());
    }

    @Test
    public void vouchersAreEmptyAndAnUnknownCodeIsRefused() throws Exception {
        ServerSession.register(PHONE, PASSWORD);
        // The voucher query succeeds yet leaves the cached voucher list null when the user has
        // none; an unknown code is then refused.
        subscription.queryMyVouchersPackages(answers.input());
        assertTrue(answers.next().success);
        assertNull(subscription.getMyVouchersPackages());

        subscription.activateVoucher(answers.input(), "VOUCHER-1");

        assertFalse(answers.next().success);
    }

    @Test
    public void guestMustBindAPhoneBeforeAPackageIsOrdered() throws Exception {
        ServerSession.loginAsGuest();

        // The short overload is used; for a guest the order pauses for phone binding and no output
        // is delivered at all.
        subscription.orderPackage(answers.input(), "p1");

        assertEquals(PauseReasonType.UnbindPhone, answers.pause());
        assertTrue(answers.outputs.isEmpty());
    }

    @Test
    public void loggedOutPackageOrderStopsAtTheLoginCheck() throws Exception {
        // No user is registered here, so the order pauses at the login check before any output is
        // sent.
        subscription.orderPackage(answers.input(), "p1", null, null, false, true);

        assertEquals(PauseReasonType.Unlogin, answers.pause());
        assertTrue(answers.outputs.isEmpty());
    }

    @Test
    public void packageListEmptiedWithNoListCountsNoRows() {
        MusicClubPkgItemAdapter adapter = new MusicClubPkgItemAdapter(RuntimeEnvironment.getApplication(), true);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        // One row with data; then setData(null) must drop to zero rows rather than keep the old
        // list or throw.
        adapter.setData(Collections.singletonList(new UserOrderServiceInfo()));
        assertEquals(1, list.getCount());

        adapter.setData(null);
        assertEquals(0, list.getCount());
    }
}
