/*
 * Drives settings screens through their views and checks what a user would see. The sleep timer
 * fires once and resets. Feedback reaches the server console. The terms page loads from the
 * terms_url setting and is served. The promos page returns home after a link by either close
 * control and unregisters its network receiver when destroyed. The share screen posts once after
 * logging in. Timer and page delays are advanced with idleFor on the main looper instead of real
 * waiting, while server-bound work is polled with ServerSession.waitFor.
 */
package com.huawei.musiclogic.service.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.facebook.Session;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.music.base.ui.app.share.FacebookShareActivity;
import com.music.base.ui.app.setting.FeedbackActivity;
import com.music.base.ui.app.setting.SleepTimerActivity;
import com.music.base.ui.app.setting.TermsOfUseActivity;
import com.music.base.ui.music.promos.PromosActivity;
import com.music.base.util.SleepTimmerUtil;
import com.smart.softclient.music.baseline.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Settings screens driven as a user drives them: sleep timer, feedback, terms of use, promos, Facebook share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IApplicationLogic app = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);

    @Test
    public void sleepTimerRunsOutAndTurnsItselfOff() throws Exception {
        // A one-element array lets the anonymous listener count onFinish calls, so the test can
        // prove the timer fires exactly once.
        final long[] finished = new long[1];
        SleepTimmerUtil.SleepTimmerListener listener = new SleepTimmerUtil.SleepTimmerListener() {
            public void onTick(long left) {
            }

            public void onFinish() {
                finished[0]++;
            }
        };
        // The listener is registered statically, so it is removed in finally to keep it from
        // hearing later tests' timers.
        SleepTimmerUtil.registerListener(listener);
        try {
            SleepTimerActivity screen = Robolectric.buildActivity(SleepTimerActivity.class).setup().get();
            // Choosing the ten-minute option starts the timer and sets the logic's timer type to
            // min10.
            screen.findViewById(R.id.minutes_10).performClick();
            assertEquals(IApplicationLogic.SleepTimerType.min10, app.getSleepTimerType(null));

            // After nine minutes nothing has finished; one more minute and a second passes the
            // ten-minute mark with a second to spare.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
            assertEquals(0, finished[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(1));
            assertEquals(1, finished[0]);
            // Running out resets the type to disable, as the settings screen later reads it.
            assertEquals(IApplicationLogic.SleepTimerType.disable, app.getSleepTimerType(null));
        } finally {
            SleepTimmerUtil.unRegisterListener(listener);
        }
    }

    @Test
    public void feedbackIsSentAndClosesTheScreen() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.feedback_input)).setText("  Please add lyrics  ");
        // The text was entered with spaces on both sides, and the console is expected to hold it
        // right after a colon and space and before a newline, so the text that is sent is trimmed.
        screen.findViewById(R.id.feedback_submit).performClick();

        // The screen finishing is the sign that the send has completed.
        ServerSession.waitFor(() -> screen.isFinishing());
        assertTrue(ServerSession.console(), ServerSession.console().contains(": Please add lyrics\n"));
    }

    @Test
    public void termsPageComesFromTheSettingAndIsServed() throws Exception {
        String termsUrl = ConfigMgr.getInstance().getString("terms_url");
        // terms_url must point at the loopback address the test servers listen on.
        assertTrue(termsUrl, termsUrl.startsWith("http://127.0.0.1:"));

        TermsOfUseActivity screen = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        // A second and a half of looper time lets the load the screen posts run before the last
        // loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        WebView web = (WebView) screen.findViewById(R.id.termsofuse_webview);
        assertEquals(termsUrl, shadowOf(web).getLastLoadedUrl());

        // the same path on the running server stand-in
        URL page = new URL(SDKInit.getInstance().getOseServerUrl() + new URL(termsUrl).getPath());
        // Only the path of terms_url is kept and joined to the SDK's server URL, so the page comes
        // from the running server whichever port terms_url names.
        HttpURLConnection conn = (HttpURLConnection) page.openConnection();
        assertEquals(200, conn.getResponseCode());
        // The content type and the heading text show that the server returns the HTML page itself,
        // not an error body.
        assertTrue(conn.getContentType().startsWith("text/html"));
        InputStream in = conn.getInputStream();
        assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Terms of Use"));
        in.close();
    }

    @Test
    public void promosLinkThenCloseIconOrBackKeyReturnsToThePromoPage() {
        PromosActivity screen = Robolectric.buildActivity(PromosActivity.class).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.promos_Webview);
        // The first page load is completed before any link is followed, so the promo page is the
        // page the screen starts from.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        String link = ConfigMgr.getInstance().getString("terms_url");
        // The hit-test result is an anchor that carries the same URL later passed to
        // shouldOverrideUrlLoading.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // Idling after each step runs whatever the screen posted to the main thread before the
        // next action.
        shadowOf(Looper.getMainLooper()).idle();
        // The title bar's left control is the close icon; afterwards the same link is followed
        // again, so the back key is tested from the same state.
        screen.findViewById(R.id.title_left_lay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isHomePage());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        shadowOf(Looper.getMainLooper()).idle();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isHomePage());
    }

    @Test
    public void promosScreenLetsGoOfItsNetworkReceiverWhenDestroyed() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Receivers for the connectivity action are counted before and after a full lifecycle;
        // equal counts show the screen unregistered what it registered.
        int before = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size();
        Robolectric.buildActivity(PromosActivity.class).setup().pause().stop().destroy();
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).size());
    }

    @Test
    public void facebookShareAfterLogInPostsOnce() {
        // With no active session the screen first starts a login for result, which the test then
        // answers.
        Session.setActiveSession(null);
        FacebookShareActivity screen = Robolectric.buildActivity(FacebookShareActivity.class,
                new Intent().putExtra(FacebookShareActivity.Constant.PARAM_SHARE_NAME, "Noches")).setup().get();
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        // The login result comes back with a token extra, which lets the share go ahead.
        shadowOf(screen).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginActivity.token", "token"));

        // one post, so one "shared" toast
        assertEquals(1, ShadowToast.shownToastCount());
        // The screen closes itself after posting.
        assertTrue(screen.isFinishing());
    }
}
