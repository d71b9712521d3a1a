/*
 * Checks what the player does around catalogue songs of album al7: the encrypted streaming cache
 * and its decrypted replay, the lyric fetch and parse, a song whose provision code the server does
 * not know, play mode cycling, and converting a stored queue bean. The player and download logic
 * both come from LogicCenter. A PlayerEvents listener is registered for each test and unregistered
 * after it, and the player is stopped, so one test's events and playback do not reach the next.
 */
package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.PlayerEvents;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musiclogic.tools.database.indosat.upgrade.data.MusicPlayInfoBean;
import com.huawei.musiclogic.tools.util.AppTool;
import com.huawei.musiclogic.tools.util.BeanUtil;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the player does around a catalogue song: its cache, its lyric, a song the server refuses, modes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IPlayerLogic player = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);

    /**
     * Used to clear streaming cache tasks before the cache test and to query the finished cache
     * task afterwards.
     */
    private final IDownloadLogic downloads = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    private PlayerEvents events = new PlayerEvents();

    @Before
    public void setUp() throws Exception {
        player.registerListener(events);
    }

    @After
    public void tearDown() {
        player.unRegisterListener(events);
        player.stop();
    }

    @Test
    public void playedSongIsCachedEncryptedAndReplayedFromTheCache() throws Exception {
        // the settings screen's "clear streaming cache", so the song is not cached from an earlier run
        downloads.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
        List<MusicContent> songs = ServerSession.albumSongs("al7");
        // subList(0, 1) gives a one-song list, so the later next replays that same song.
        MusicPlayList list = MusicPlayList.genPlayListByMusicContent("album_al7", songs.subList(0, 1), 0);
        ServerSession.play(player, list, events);
        byte[] clip;
        // Reads the clip straight from the song's remote URL to get its plain bytes for comparing
        // against the cached and decrypted files.
        try (InputStream in = new URL(player.getCurPlayMusic().getRemoteUrl()).openStream()) {
            clip = in.readAllBytes();
        }
        // The cache task is only queried once encryption is reported finished; querying earlier
        // could find no finished task.
        ServerSession.waitFor(() -> player.getCurPlayMusic().isRc4EncryptFinish());
        // The cache was cleared at the start, so exactly one finished clip task for this code is
        // expected.
        List<DownloadTask> cached = downloads.queryFinishedCacheDownloadTasks("Pm027", DownloadTask.UrlType.clip, null);
        assertEquals(1, cached.size());
        byte[] stored = Files.readAllBytes(Paths.get(cached.get(0).getLocalPath()));
        // The stored file is the clip plus a 20-byte header, so a 1000-byte clip gives a 1020-byte
        // file. The header's first two bytes are fixed, and the body from offset 20 must differ
        // from the plain clip.
        assertEquals(clip.length + 20, stored.length);
        assertEquals(0x0D, stored[0]);
        assertEquals(0x03, stored[1]);
        assertFalse(Arrays.equals(clip, Arrays.copyOfRange(stored, 20, stored.length)));

        // "next" in a one-song list replays the same song (which still holds its remote URL)
        player.setPlayMode(PlayMode.PLAY_LIST_REPEAT);
        // Earlier events are dropped so the wait below only matches the "playing" that follows the
        // replay.
        events.names.clear();
        player.next();
        ServerSession.waitFor(() -> events.names.contains("playing"));
        MusicPlayInfo replay = player.getCurPlayMusic();
        // The replay must come from the cache entry found above, not from a new download.
        assertTrue(replay.isHasCache());
        assertEquals(cached.get(0).getLocalPath(), replay.getLocalPath());
        // The decrypted temporary copy is written while playing, so the test waits until it exists
        // and has the clip's length. It then checks that it equals the original bytes.
        ServerSession.waitFor(() -> replay.getLocalTempPath() != null
                && Files.size(Paths.get(replay.getLocalTempPath())) == clip.length);
        assertArrayEquals(clip, Files.readAllBytes(Paths.get(replay.getLocalTempPath())));
    }

    @Test
    public void lyricOfTheSongIsFetchedOnceAndParsed() throws Exception {
        List<MusicContent> songs = ServerSession.albumSongs("al7");
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);

        // The lyric arrives asynchronously, and its file path is reported through
        // events.lyricPath.
        player.getCurLyric();
        ServerSession.waitFor(() -> events.lyricPath != null);
        String path = events.lyricPath;
        // The lyric file is parsed with the song's duration. Its first block's first line and a
        // line reached through the index for 900 are compared with known text.
        Lyric lyric = new Lyric(path, player.getCurPlayMusic().getDuration());
        assertTrue(lyric.hasLyric());
        assertEquals("Rain on the city tonight", lyric.getLRCByIndex(0).get(0));
        assertEquals("Sing it softly, hold it tight", lyric.getLRCByIndex(lyric.getLRCIndex(900)).get(800));

        // Clearing the path makes the second wait see a fresh report. An equal path shows the
        // second request reuses the same lyric file.
        events.lyricPath = null;
        player.getCurLyric();
        ServerSession.waitFor(() -> events.lyricPath != null);
        assertEquals(path, events.lyricPath);
    }

    @Test
    public void songTheServerDoesNotKnowReportsUrlErrorAndDoesNotPlay() throws Exception {
        MusicContent unknown = ServerSession.albumSongs("al7").get(0);
        ((ContentPresent) unknown.getContentPresentList().get(0)).setProvisionCode("Pnone");
        player.playMusic(MusicPlayList.genPlayListByMusicContent("bad", Collections.singletonList(unknown), 0));
        // Any of three outcomes ends this wait: a login prompt, a club prompt, or a URL error. An
        // explicit play then forces the URL request, and the test waits for its error.
        ServerSession.waitFor(() -> events.names.contains("notLogin") || events.names.contains("notOpenClub")
                || events.urlError != null);
        player.play();
        ServerSession.waitFor(() -> events.urlError != null);

        // The error answer reports failure and the player never started.
        assertFalse(events.urlError.success);
        assertFalse(player.isPlaying());
    }

    @Test
    public void switchingModeCyclesAndReachesTheEngineList() throws Exception {
        List<MusicContent> songs = ServerSession.albumSongs("al7");
        ServerSession.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);
        // Starting from list order fixes the cycle's start. The expected sequence then goes
        // shuffle, song repeat, list repeat, and back to shuffle, so list order is not revisited.
        // Each step must also reach the audio engine's current list.
        player.setPlayMode(PlayMode.PLAY_LIST_ORDER);

        PlayMode[] expected = {PlayMode.PLAY_LIST_SHUFFLE, PlayMode.SONG_REPEAT, PlayMode.PLAY_LIST_REPEAT,
            PlayMode.PLAY_LIST_SHUFFLE};
        for (PlayMode mode : expected) {
            player.switchPlayMode();
            assertEquals(mode, player.getCurrentListPlayMode());
            assertEquals(mode, AudioPlayerHelper.getCurrentPlayList().getPlayMode());
        }
    }

    @Test
    public void queueSongKeptByAnOlderVersionKeepsItsArtistAndNamesNoAlbumItDoesNotKnow() {
        // Only the music id, artist id and album name are set on the kept bean. After conversion
        // the artist and album name carry over, and no album code is invented.
        MusicPlayInfoBean kept = new MusicPlayInfoBean();
        kept.musicId = "m001";
        kept.artistId = "ar1";
        kept.albumname = "First Light";
        MusicContent song = BeanUtil.musicPlayInfoBean2MusicPlayInfo(kept).getMusicContent();
        assertEquals("ar1", AppTool.getArtistCode(song));
        assertEquals("First Light", AppTool.getAlbumName(song));
        assertNull(AppTool.getAlbumCode(song));
    }
}
