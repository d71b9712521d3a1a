package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.musiclogic.service.common.ServerSession;
import com.music.base.ui.app.player.PlayerMVActivity;
import com.music.base.ui.music.detail.VideoDetailActivity;
import com.music.base.ui.music.home.detail.FreeVideoListActivity;
import com.smart.softclient.music.baseline.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Videos: an MV opened from the Videos page plays; a tap on the video brings its controls back. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobTest {

    @Rule
    public final ServerSession session = new ServerSession();

    @Test
    public void musicVideoFromTheVideosPagePlaysAndItsControlsComeBackOnATapAndPause() throws Exception {
        // a video as long as the host's tracks, so it plays on past the controls' 3 s
        PlayerMVActivity player = openElectricSong(180000);
        View controls = player.findViewById(R.id.video_controler_layout);
        View pause = player.findViewById(R.id.pause_btn);
        TextView time = (TextView) player.findViewById(R.id.time_txt);
        assertEquals("Electric Song", text(player, R.id.player_title_music_name_tv));

        // playing: the time moves on, and the controls hide 3 s after the screen came up
        ServerSession.waitFor(() -> pause.getVisibility() == View.VISIBLE);
        long end = System.currentTimeMillis() + 10000;
        while (time.getText().length() == 0 || "00:00".equals(time.getText().toString())) {
            assertFalse("the video's time stays at " + time.getText(), System.currentTimeMillis() > end);
            watch(50);
        }
        watch(3000);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        player.findViewById(R.id.video_container_layout).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        pause.performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_btn).getVisibility());
        String paused = time.getText().toString();
        watch(3000);
        assertEquals(paused, time.getText().toString());
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void musicVideoPlayedToItsEndLeavesItsBarFull() throws Exception {
        PlayerMVActivity player = openElectricSong(4000);
        SeekBar bar = (SeekBar) player.findViewById(R.id.progress_seekbar);

        ServerSession.waitFor(() -> player.findViewById(R.id.pause_btn).getVisibility() == View.VISIBLE);
        watch(8000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.play_btn).getVisibility());
        assertEquals(bar.getMax(), bar.getProgress());
    }

    /** As a guest, opens Music Videos on the Videos page and plays Electric Song, a video of that length. */
    private static PlayerMVActivity openElectricSong(int durationMillis) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
        ServerSession.loginAsGuest();
        FreeVideoListActivity videos = Robolectric.buildActivity(FreeVideoListActivity.class).setup().get();
        ServerSession.waitFor(() -> ServerSession.shown(videos, "Music Videos") != null);
        clickable(ServerSession.shown(videos, "Music Videos")).performClick();
        VideoDetailActivity list = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(videos).getNextStartedActivity()).setup().get();
        ServerSession.waitFor(() -> ServerSession.shown(list, "Electric Song") != null);
        clickable(ServerSession.shown(list, "Electric Song")).performClick();
        PlayerMVActivity player = Robolectric.buildActivity(PlayerMVActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        return player;
    }

    /** Lets the video run on for a while: the player's own timer ticks and the main looper's clock moves. */
    private static void watch(long millis) throws Exception {
        for (long played = 0; played < millis; played += 50) {
            ServerSession.listen(50);
            Thread.sleep(10);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The view that takes a tap on this text: the text's row. */
    private static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
