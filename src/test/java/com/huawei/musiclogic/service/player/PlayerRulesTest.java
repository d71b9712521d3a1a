package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.model.DownloadTask;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.request.bean.ContentPresent;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.softclient.common.audioplayer.AudioPlayerHelper;
import com.huawei.softclient.common.audioplayer.lyric.Lyric;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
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

    private AppRun run;

    private IPlayerLogic player;

    private IDownloadLogic downloads;

    private AppRun.PlayerEvents events = new AppRun.PlayerEvents();

    @Before
    public void setUp() throws Exception {
        run = AppRun.start();
        player = AppRun.logic(LogicCenter.LogicType.PlayerLogic);
        downloads = AppRun.logic(LogicCenter.LogicType.DownloadLogic);
        player.registerListener(events);
    }

    @After
    public void tearDown() {
        player.unRegisterListener(events);
        player.stop();
        MusicServer.stop();
    }

    @Test
    public void playedSongIsCachedEncryptedAndReplayedFromTheCache() throws Exception {
        // the settings screen's "clear streaming cache", so the song is not cached from an earlier run
        downloads.clearAllFinishedDownloadTaskByType(DownloadTask.DownloadType.MusicCache);
        List<MusicContent> songs = run.albumSongs("al7");
        MusicPlayList list = MusicPlayList.genPlayListByMusicContent("album_al7", songs.subList(0, 1), 0);
        AppRun.play(player, list, events);
        byte[] clip;
        try (InputStream in = new URL(player.getCurPlayMusic().getRemoteUrl()).openStream()) {
            clip = in.readAllBytes();
        }
        AppRun.waitFor(() -> player.getCurPlayMusic().isRc4EncryptFinish());
        List<DownloadTask> cached = downloads.queryFinishedCacheDownloadTasks("Pm027", DownloadTask.UrlType.clip, null);
        assertEquals(1, cached.size());
        byte[] stored = Files.readAllBytes(Paths.get(cached.get(0).getLocalPath()));
        assertEquals(clip.length + 20, stored.length);
        assertEquals(0x0D, stored[0]);
        assertEquals(0x03, stored[1]);
        assertFalse(Arrays.equals(clip, Arrays.copyOfRange(stored, 20, stored.length)));

        AppRun.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs.subList(0, 1), 0), events);
        MusicPlayInfo replay = player.getCurPlayMusic();
        assertTrue(replay.isHasCache());
        assertEquals(cached.get(0).getLocalPath(), replay.getLocalPath());
        AppRun.waitFor(() -> replay.getLocalTempPath() != null
                && Files.size(Paths.get(replay.getLocalTempPath())) == clip.length);
        assertArrayEquals(clip, Files.readAllBytes(Paths.get(replay.getLocalTempPath())));
    }

    @Test
    public void lyricOfTheSongIsFetchedOnceAndParsed() throws Exception {
        List<MusicContent> songs = run.albumSongs("al7");
        AppRun.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);

        player.getCurLyric();
        AppRun.waitFor(() -> events.lyricPath != null);
        String path = events.lyricPath;
        Lyric lyric = new Lyric(path, player.getCurPlayMusic().getDuration());
        assertTrue(lyric.hasLyric());
        assertEquals("Rain on the city tonight", lyric.getLRCByIndex(0).get(0));
        assertEquals("Sing it softly, hold it tight", lyric.getLRCByIndex(lyric.getLRCIndex(900)).get(800));

        events.lyricPath = null;
        player.getCurLyric();
        AppRun.waitFor(() -> events.lyricPath != null);
        assertEquals(path, events.lyricPath);
    }

    @Test
    public void songTheServerDoesNotKnowReportsUrlErrorAndDoesNotPlay() throws Exception {
        MusicContent unknown = run.albumSongs("al7").get(0);
        ((ContentPresent) unknown.getContentPresentList().get(0)).setProvisionCode("Pnone");
        player.playMusic(MusicPlayList.genPlayListByMusicContent("bad", Collections.singletonList(unknown), 0));
        AppRun.waitFor(() -> events.names.contains("notLogin") || events.urlError != null);
        player.play();
        AppRun.waitFor(() -> events.urlError != null);

        assertFalse(events.urlError.success);
        assertFalse(player.isPlaying());
    }

    @Test
    public void switchingModeCyclesAndReachesTheEngineList() throws Exception {
        List<MusicContent> songs = run.albumSongs("al7");
        AppRun.play(player, MusicPlayList.genPlayListByMusicContent("album_al7", songs, 0), events);
        player.setPlayMode(PlayMode.PLAY_LIST_ORDER);

        PlayMode[] expected = {PlayMode.PLAY_LIST_SHUFFLE, PlayMode.SONG_REPEAT, PlayMode.PLAY_LIST_REPEAT,
            PlayMode.PLAY_LIST_SHUFFLE};
        for (PlayMode mode : expected) {
            player.switchPlayMode();
            assertEquals(mode, player.getCurrentListPlayMode());
            assertEquals(mode, AudioPlayerHelper.getCurrentPlayList().getPlayMode());
        }
    }
}
