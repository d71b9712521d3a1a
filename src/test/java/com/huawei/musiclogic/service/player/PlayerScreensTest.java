/*
 * Drives the player screens through Robolectric much as a user does, with a player logic from
 * LogicCenter and album al7's songs loaded before each test. The tests cover tapping a play queue
 * row, the mini player's previous button, the lyric widget's lines across a song change, streaming
 * over mobile data with the setting on and then off, and posting a comment from the player's menu.
 * Static helpers find a queue row by its song name, send a touch down and up at a view's centre,
 * join the lyric widget's lines, poll until a lyric line appears, and open the comments page
 * through More and its Comments item. Each test registers the events listener and unregisters it
 * and stops the player afterwards.
 */
package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.PlayerEvents;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.CommentInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.ui.app.comment.CommentActivity;
import com.music.base.ui.app.player.PlayerActivity;
import com.music.base.ui.app.player.PlayerSongListActivity;
import com.music.base.widget.player.MiniPlayerWidget;
import com.smart.softclient.music.baseline.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The player screens driven as a user drives them: the play queue, the lyric, streaming over mobile
 * data, the playing song's comments.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IPlayerLogic player = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private PlayerEvents events = new PlayerEvents();

    /**
     * Reloaded in setUp before each test, so every test indexes the same album order.
     */
    private List<MusicContent> songs;

    @Before
    public void setUp() throws Exception {
        player.registerListener(events);
        songs = ServerSession.albumSongs("al7");
    }

    @After
    public void tearDown() {
        player.unRegisterListener(events);
        player.stop();
    }

    @Test
    public void tappingASongInThePlayQueuePlaysIt() throws Exception {
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);
        PlayerSongListActivity screen = Robolectric.buildActivity(PlayerSongListActivity.class).setup().get();
        // Gives the queue screen a moment to lay out its rows before row() looks for one by name.
        ServerSession.listen(100);

        // A real touch is sent through the root view rather than performClick on the row, so the
        // list handles it as an item tap.
        tap(row((ViewGroup) screen.findViewById(R.id.list), songs.get(2).getMusicName()));
        ServerSession.listen(500);
        ServerSession.waitFor(() -> player.isPlaying() && player.isCurPlayMusic(songs.get(2).getMusicCode()));
    }

    @Test
    public void miniPlayersPreviousPlaysThePreviousSong() throws Exception {
        // Starting at index 1 lets previous move to index 0.
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 1), events);
        // The widget's view is created directly on the application, with no activity hosting it.
        View mini = new MiniPlayerWidget(RuntimeEnvironment.getApplication()).createView();

        mini.findViewById(R.id.play_pre).performClick();
        ServerSession.waitFor(() -> player.isPlaying() && player.isCurPlayMusic(songs.get(0).getMusicCode()));
    }

    @Test
    public void playerShowsTheLyricOfThePlayingSongAndOfTheNextOne() throws Exception {
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        ViewGroup lyric = (ViewGroup) screen.findViewById(R.id.player_lyric_widget);
        // awaitLine lets playback advance until the first song's line is shown, failing after 10
        // s.
        awaitLine(lyric, "Sing it softly, hold it tight");

        player.next();
        awaitLine(lyric, "We follow the road until the light is still");
        // After next, the previous song's line must be gone, so the widget has switched to the new
        // song's lyric instead of adding to the old one.
        assertFalse(lines(lyric).contains("Sing it softly, hold it tight"));
    }

    @Test
    public void onMobileDataTheShippedSettingStreamsAndTheSettingTurnedOffSaysWhy() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as connected mobile data before playing, so the first
        // play shows that the default setting allows streaming.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);

        // the Settings switch "Stream over mobile data" turned off
        IApplicationLogic app = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
        // The setting is turned off only after the first song plays; the next song must then be
        // refused with "notViaMobile" and must not play.
        app.saveSettingValue("key_stream_via_mobile_net", false);
        // The player screen is up when next is refused, and the latest toast's text is compared
        // with the configured tip.
        Robolectric.buildActivity(PlayerActivity.class).setup();
        player.next();
        ServerSession.waitFor(() -> events.names.contains("notViaMobile"));
        assertFalse(player.isPlaying());
        assertEquals(ConfigMgr.getInstance().getString("stream_via_mobile_turnon_tip"),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void commentsFromThePlayersMenuRefuseAnEmptyOneAndShowAPostedOneOnReopening() throws Exception {
        // Logged in as a guest before commenting; the account is logged out at the end so the
        // login does not carry into later tests.
        ServerSession.loginAsGuest();
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        CommentActivity comments = comments(screen);
        // Submitting with the field empty must show the empty-comment message as a toast.
        comments.findViewById(R.id.conment_ok_lay).performClick();
        assertEquals(comments.getString(R.string.msg_comment_message_input_comment_empty),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());

        EditText field = (EditText) comments.findViewById(R.id.comment_edit);
        field.setText("Great song");
        comments.findViewById(R.id.conment_ok_lay).performClick();
        // The edit field is cleared once the post goes through, so an empty field signals
        // completion.
        ServerSession.waitFor(() -> field.getText().length() == 0);

        // A second comments page is opened through the menu, so the posted comment must come back
        // from the reloaded list.
        ListView list = (ListView) comments(screen).findViewById(R.id.list);
        ServerSession.waitFor(() -> {
            // Only CommentInfo items are compared, so list items of other types are skipped.
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof CommentInfo
                        && "Great song".equals(((CommentInfo) list.getItemAtPosition(i)).getCommentContent())) {
                    return true;
                }
            }
            return false;
        });
        ServerSession.call(a -> ServerSession.account().logout(a.input()));
    }

    /** The player's More, then Comments in its menu: the comments page of the playing song. */
    private static CommentActivity comments(PlayerActivity screen) {
        // Clicks More, taps the Comments menu item, and builds the activity from the intent the
        // player screen started last.
        screen.findViewById(R.id.player_more_btn).performClick();
        ServerSession.tapMenuItem("Comments");
        return Robolectric.buildActivity(CommentActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    /** The queue row showing the song name. */
    private static View row(ViewGroup list, String name) {
        // Looks only at the list's current child views, so the song's row must already be laid
        // out; if none shows the name, the lookup fails with an AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_music_name);
            if (title != null && name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + name);
    }

    /** A finger's tap in the middle of the view: the window gets a down and an up there. */
    private static void tap(View view) {
        // Both events share one timestamp and the centre of the view's visible rectangle on
        // screen, and each is recycled after dispatch.
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, rect.exactCenterX(), rect.exactCenterY(), 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /**
     * Each child is read as a TextView, and every line is followed by a newline, so children "A"
     * and "B" give "A\nB\n".
     */
    private static String lines(ViewGroup lyric) {
        String text = "";
        for (int i = 0; i < lyric.getChildCount(); i++) {
            text += ((TextView) lyric.getChildAt(i)).getText() + "\n";
        }
        return text;
    }

    /** Lets the song play on until the lyric shows the line. */
    private static void awaitLine(ViewGroup lyric, String line) throws Exception {
        // Polls with a 10-second limit. Each round lets the session run for 50 ms and sleeps 10
        // ms, and a timeout reports the lines shown at that moment.
        long end = System.currentTimeMillis() + 10000;
        while (!lines(lyric).contains(line)) {
            assertFalse("lyric shows: " + lines(lyric), System.currentTimeMillis() > end);
            ServerSession.listen(50);
            Thread.sleep(10);
        }
    }
}
