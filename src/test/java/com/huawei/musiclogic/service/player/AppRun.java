package com.huawei.musiclogic.service.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.request.bean.MusicContent;

import musicserver.MusicServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The server stand-in on a free port with the app pointed at it, the device on wifi, the media
 * player able to open any source, and logic answers awaited by driving the main looper.
 */
public final class AppRun {

    public static final int DURATION = 4000;

    private final CallbackHoster mHoster = new CallbackHoster();

    public final List<Object[]> results = new ArrayList<Object[]>();

    /** The server stand-in's port. */
    public int port;

    public static AppRun start() throws Exception {
        MusicServer server = MusicServer.start(0);
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
        SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        AppRun run = new AppRun();
        run.port = server.getPort();
        return run;
    }

    /** The player events a screen would get, by name, with the lyric path and the URL error. */
    public static class PlayerEvents implements IPlayerListener {
        public final List<String> names = Collections.synchronizedList(new ArrayList<String>());

        public volatile String lyricPath;

        public volatile CommonOutput urlError;

        public void onPlayerNewSong(MusicPlayInfo next) { names.add("newSong"); }
        public void onPlayerStateChanged() { }
        public void onPlayerProgress() { }
        public void onPlayerChange(MusicPlayInfo pre, MusicPlayInfo next) { }
        public void onPlaying(MusicPlayInfo next) { names.add("playing"); }
        public void onPlayerSongComplete() { names.add("complete"); }
        public void onPlayerNotLogin() { names.add("notLogin"); }
        public void onPlayerNotOpenClub() { names.add("notOpenClub"); }
        public void onGetUrlError(CommonOutput resultInfo) { urlError = resultInfo; names.add("urlError"); }
        public void onNotStreamViaMobileNetwork() { names.add("notViaMobile"); }
        public void onOnlineMusicViaNoNetwork() { names.add("noNetwork"); }
        public void onGetLyricFinish(String path) { lyricPath = path; names.add("lyric"); }
        public void onNetworkRoaming() { names.add("roaming"); }
        public void onPlayerNotOpenOnlineStreamingClub() { names.add("notOpenStreamingClub"); }
    }

    /**
     * Starts the list as a song list screen does. The first play without a login (or without a
     * package) stops at the prompt, once per run of the app; the user then presses play, which
     * streams the clip.
     */
    public static void play(final IPlayerLogic player, MusicPlayList list, final PlayerEvents events)
            throws Exception {
        events.names.clear();
        player.playMusic(list);
        waitFor(() -> events.names.contains("playing") || events.names.contains("notLogin")
                || events.names.contains("notOpenClub"));
        if (!events.names.contains("playing")) {
            player.play();
            waitFor(() -> events.names.contains("playing"));
        }
    }

    public static <T> T logic(LogicCenter.LogicType type) {
        return LogicCenter.getInstance().getLogic(type);
    }

    public CommonInput input() {
        return new CommonInput("test", new HostedLogicCallback(mHoster) {
            @Override
            public void onResult(OutputBase output, Object... info) {
                results.add(new Object[] {output, info});
            }

            @Override
            public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            }

            @Override
            public void onCancel(PauseReasonType cancelReason) {
            }
        });
    }

    /** Waits for the next onResult and returns its output; its info is in info(). */
    public CommonOutput result() throws Exception {
        final int seen = results.size();
        waitFor(() -> results.size() > seen);
        return (CommonOutput) results.get(seen)[0];
    }

    public Object[] info() {
        return (Object[]) results.get(results.size() - 1)[1];
    }

    /** The songs of an album, as the album screen lists them. */
    public List<MusicContent> albumSongs(String albumId) throws Exception {
        IMusicLogic music = logic(LogicCenter.LogicType.MusicLogic);
        music.queryMusicsByAlbumId(input(), albumId);
        final List<MusicContent> songs = new ArrayList<MusicContent>();
        final boolean[] done = new boolean[1];
        result().dataFetcher.fetch(new HostedDataFetchingCallback(mHoster) {
            @Override
            public <T> void onFetch(CommonOutput output, List<T> list) {
                for (T t : list) {
                    songs.add((MusicContent) t);
                }
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return songs;
    }

    /** Lets the song play on for a while (the main looper's clock moves on). */
    public static void listen(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
