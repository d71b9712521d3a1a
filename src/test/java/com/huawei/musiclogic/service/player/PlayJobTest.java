/*
 * Drives the shared player logic from LogicCenter through one album playback, with a PlayerEvents
 * listener registered before each test and removed after it. The test plays album al7 from its
 * first song through ServerSession.play and checks the current song's code, clip URL type, trade
 * id and queue length. It then checks that pausing and resuming keep the progress position, and
 * that next and previous step one song each way under list repeat.
 */
package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.PlayerEvents;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Playing a catalogue album as the album screen starts it (a guest gets the clip: the server's play URL
 * answer gives the clip type and a trade id), and the transport keys.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobTest {

    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * Taken from the LogicCenter singleton when the test object is built, so every test method
     * drives that logic object rather than one it creates.
     */
    private final IPlayerLogic player = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    private PlayerEvents events = new PlayerEvents();

    @Before
    public void setUp() throws Exception {
        player.registerListener(events);
    }

    @After
    public void tearDown() {
        player.unRegisterListener(events);
        // The listener is removed before stopping, so playback ends and the next test starts with
        // an idle player.
        player.stop();
    }

    @Test
    public void guestPlaysAlbumClipsAndMovesThroughIt() throws Exception {
        List<MusicContent> songs = ServerSession.albumSongs("al7");
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);

        assertEquals("m027", player.getCurPlayMusic().getMusicCode());
        assertEquals(DownloadTask.UrlType.clip, player.getCurPlayMusic().getCurUrlType());
        assertTrue(player.getCurPlayMusic().getTradeId().startsWith("T"));
        assertEquals(4, player.getCurrentPlayListCount());

        // Lets the song run for 1500 ms so the progress read next has moved past zero.
        ServerSession.listen(1500);
        int position = player.getCurProgressInfo().getCurProgress();
        assertTrue(position > 0);
        player.pause();
        ServerSession.waitFor(() -> !player.isPlaying());
        player.play();
        ServerSession.waitFor(() -> player.isPlaying());
        // The position was read while playing and before pausing, so equality shows that resuming
        // continues from the paused point instead of restarting or skipping.
        assertEquals(position, player.getCurProgressInfo().getCurProgress());

        // The list started at index 0, so next should reach songs.get(1) and previous should
        // return to songs.get(0); each wait also requires playback to have restarted.
        player.setPlayMode(PlayMode.PLAY_LIST_REPEAT);
        player.next();
        ServerSession.waitFor(() -> player.isPlaying() && player.isCurPlayMusic(songs.get(1).getMusicCode()));
        player.previous();
        ServerSession.waitFor(() -> player.isPlaying() && player.isCurPlayMusic(songs.get(0).getMusicCode()));
    }
}
