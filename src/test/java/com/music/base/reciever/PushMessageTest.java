/*
 * Drives the app's push receiver through a real broadcast and checks both what it posts and where
 * the posted notification leads. The push helper sends the MESSAGE action to this app's package
 * with the JSON in the message_string extra, then idles the main looper so the receiver has run
 * before any assertion. The test first pushes a message without a description and expects no
 * notification. It then pushes one with a description, renders the notification's content view to
 * read its text, and fires its content intent, scanning the intents the screen recorded for the
 * album page.
 */
package com.music.base.reciever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.music.base.ui.app.setting.SecuritySetActivity;
import com.music.base.ui.music.detail.AlbumDetailActivity;
import com.smart.softclient.music.baseline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message as the push service delivers it: its MESSAGE broadcast posts the notification,
 * and a tap on it opens the page the message names; one without a description posts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * The broadcasts, the notification manager and the inflated views all use this one application
     * context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String message) {
        // setPackage makes the broadcast explicit to this app, so only its own receivers for this
        // action get it.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .setPackage(app.getPackageName()).putExtra("message_string", message));
        // Broadcasts are delivered on the main looper; without idling, the receiver would not yet
        // have posted anything when the test counts notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageShowsNotificationAndTapOpensAlbum() throws Exception {
        // An activity is set up first so its shadow records what the notification's intent starts;
        // the settings screen only serves as a host.
        SecuritySetActivity screen = Robolectric.buildActivity(SecuritySetActivity.class).setup().get();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // custom_content is itself a JSON string, so its quotes are escaped twice: once inside the
        // outer JSON and once for Java.
        push("{\"title\":\"New album out\",\"custom_content\":\"{\\\"type\\\":\\\"2\\\",\\\"contentid\\\":\\\"al3\\\"}\"}");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        push("{\"title\":\"New album out\",\"description\":\"Noches by Carmen Ortiz\","
                + "\"custom_content\":\"{\\\"type\\\":\\\"2\\\",\\\"contentid\\\":\\\"al3\\\"}\"}");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        FrameLayout shown = new FrameLayout(app);
        // contentView is a RemoteViews; applying it into a parent inflates the real layout, so the
        // shown text can be read back.
        shown.addView(notification.contentView.apply(app, shown));
        assertEquals("Noches by Carmen Ortiz", ((TextView) shown.findViewById(R.id.push_custom_content)).getText());

        // Sending the PendingIntent queues the activity start on the main looper, which the next
        // line lets run.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened;
        // Other activities may have been started before the album page, so intents are popped
        // until one targets AlbumDetailActivity or the queue is empty (null).
        do {
            opened = shadowOf(screen).getNextStartedActivity();
        } while (opened != null && !AlbumDetailActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertTrue("no album page opened", opened != null);
        assertEquals("al3", opened.getStringExtra("key_album_id"));
    }
}
