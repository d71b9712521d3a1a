/*
 * Builds play lists of local songs backed by ShadowMediaPlayer media info and plays a song from a
 * given position under a play mode. It then runs the main looper past the song's length and reads
 * which song the hub has moved to. PlayListHub holds the lists by name and AudioPlayerHub plays
 * the list loaded into it, so each step sets the mode, loads the list, then plays. The second test
 * puts a cached song, whose path is still being asked for, in front and skips it at once.
 */
package com.huawei.softclient.common.audioplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.huawei.musiclogic.service.player.info.MusicPlayConstant;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.softclient.common.audioplayer.model.Music;
import com.huawei.softclient.common.audioplayer.palylist.PlayListHub;
import com.huawei.softclient.common.audioplayer.palylist.PlayMode;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.ask.AskLocalPath;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The song the engine plays after one finishes (or after "next"), under each play mode, with the player
 * that MusicApplication set up and the app's own song type.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {
    /**
     * Length in milliseconds given to every shadow media entry; completion is awaited by idling
     * the looper 500 ms past it.
     */
    private static final int DURATION = 3000;

    private static MusicPlayInfo localSong(String path) {
        MusicPlayInfo song = new MusicPlayInfo();
        song.setPlayDataType(MusicPlayConstant.PlayDataType.local);
        song.setLocalType(MusicPlayConstant.LocalType.local);
        song.setIsLocal(true);
        song.setLocalPath(path);
        return song;
    }

    private static List<Music> songs(String list) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<Music> songs = new ArrayList<Music>();
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getCacheDir(), list + i + ".mp3");
            // An empty file is enough, because ShadowMediaPlayer plays from the media info
            // registered for this path, with zero preparation delay, and not from the file's
            // content.
            new FileOutputStream(file).close();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(DURATION, 0));
            songs.add(localSong(file.getAbsolutePath()));
        }
        // The three songs are registered under the given list name, so a test can load them by
        // that name.
        PlayListHub.addMusics(songs, list);
        return songs;
    }

    /** Plays the song at pos under the mode and lets it run to its end. */
    private static Music afterCompletion(String list, PlayMode mode, int pos) {
        PlayListHub.getPlayList(list).setPlayMode(mode);
        AudioPlayerHub.loadPlayList(list, pos, false);
        AudioPlayerHub.playCurMusic();
        ShadowLooper.idleMainLooper(DURATION + 500, TimeUnit.MILLISECONDS);
        return AudioPlayerHub.getCurMusic();
    }

    @Test
    public void nextSongFollowsPlayMode() throws Exception {
        List<Music> songs = songs("modes");

        // From the last position list repeat wraps to song 0, song repeat stays on 1, order moves
        // from 0 to 1, and shuffle from 1 must land elsewhere.
        assertSame(songs.get(0), afterCompletion("modes", PlayMode.PLAY_LIST_REPEAT, 2));
        assertSame(songs.get(1), afterCompletion("modes", PlayMode.SONG_REPEAT, 1));
        assertSame(songs.get(1), afterCompletion("modes", PlayMode.PLAY_LIST_ORDER, 0));
        assertNotEquals(songs.get(1), afterCompletion("modes", PlayMode.PLAY_LIST_SHUFFLE, 1));

        // the last song in order mode stops the player instead of wrapping around: 39 = stopped after prepared
        assertSame(songs.get(2), afterCompletion("modes", PlayMode.PLAY_LIST_ORDER, 2));
        assertEquals(39, AudioPlayerHub.getPlayerState());

        // a user's "next" leaves a repeated song
        PlayListHub.getPlayList("modes").setPlayMode(PlayMode.SONG_REPEAT);
        AudioPlayerHub.loadPlayList("modes", 1, false);
        // From position 1 the skip must reach song 2, just as order mode would.
        AudioPlayerHub.next(true);
        assertSame(songs.get(2), AudioPlayerHub.getCurMusic());
    }

    @Test
    public void skippingACachedSongBeforeItsPathComesEndsTheAsk() throws Exception {
        // a cached (".ec") song's path is decrypted in the background; "next" comes before it is ready
        List<Music> songs = new ArrayList<Music>(songs("plain"));
        songs.add(0, localSong(new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.ec").getAbsolutePath()));
        PlayListHub.addMusics(songs, "skip");
        AudioPlayerHub.loadPlayList("skip", 0, false);
        AudioPlayerHub.playCurMusic();
        // next is called right after play, before the path ask can finish; the hub must land on
        // the first plain song and no ask may remain open.
        AudioPlayerHub.next(true);

        assertSame(songs.get(1), AudioPlayerHub.getCurMusic());
        assertFalse(AskLocalPath.isAsking());
    }
}
