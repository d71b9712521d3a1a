package com.huawei.musiclogic.service.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedLogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.application.IApplicationLogic;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musiclogic.service.music.IMusicLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.service.player.callback.IPlayerListener;
import com.huawei.musiclogic.service.player.info.MusicPlayInfo;
import com.huawei.musiclogic.service.player.info.MusicPlayList;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.music.base.widget.popup.PopupMenuListItem;
import com.smart.softclient.music.baseline.R;

import musicserver.MusicServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule that starts the app as a device does against the server stand-in: the server on a free
 * port with the settings pointed at it, the device on wifi with a media player that opens any
 * source, and the system config fetched before anyone logs in (its shared secret keys the password
 * fields, so it must not change under a test). Logic answers are awaited as a screen gets them:
 * hosted callbacks on the main looper.
 */
public final class ServerSession extends ExternalResource {

    private static final int DURATION = 4000;

    private static PrintStream sOut;

    private static ByteArrayOutputStream sConsole;

    @Override
    protected void before() throws Exception {
        ShareData.getInstance().clearMemCache();
        PersonalData.getInstance().clearMemCache();
        sConsole = new ByteArrayOutputStream();
        sOut = System.out;
        final PrintStream old = sOut;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                old.write(b);
                synchronized (sConsole) {
                    sConsole.write(b);
                }
            }
        }, true));
        MusicServer server = MusicServer.start(0);
        SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
        SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        IApplicationLogic app = logic(LogicCenter.LogicType.ApplicationLogic);
        assertTrue(call(a -> app.querySysConfigInfoReq(a.input())).success);
    }

    @Override
    protected void after() {
        MusicServer.stop();
        ShareData.getInstance().clearMemCache();
        PersonalData.getInstance().clearMemCache();
        if (sOut != null) {
            System.setOut(sOut);
            sOut = null;
        }
    }

    public static <T> T logic(LogicCenter.LogicType type) {
        return LogicCenter.getInstance().getLogic(type);
    }

    public static IAccountLogic account() {
        return logic(LogicCenter.LogicType.AccountLogic);
    }

    /** What the server printed on its console so far. */
    public static String console() {
        synchronized (sConsole) {
            return sConsole.toString();
        }
    }

    /** The last SMS code the server printed for this phone number. */
    public static String smsCode(String phone) {
        Matcher m = Pattern.compile("code for " + phone + " \\(codeType \\d\\): (\\d{6})").matcher(console());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertTrue("no SMS code for " + phone, code != null);
        return code;
    }

    /** Skip on the welcome screen: the guest (pseudo code) login. */
    public static void loginAsGuest() throws Exception {
        assertTrue(call(a -> account().loginByPseudoCode(a.input())).success);
    }

    /** The register screen: an SMS code for the number (the server prints it), then the account. */
    public static void register(String phone, String password) throws Exception {
        assertTrue(call(a -> account().getVerificationCode(a.input(), phone,
                IAccountLogic.VerificationType.register)).success);
        String code = smsCode(phone);
        assertTrue(call(a -> account().register(a.input(), phone, password, code)).success);
    }

    /** Makes one logic call with fresh answers and waits for its result; its info is in info(). */
    public static CommonOutput call(Consumer<Answers> request) throws Exception {
        return request(request).next();
    }

    /** Makes one logic call with fresh answers, to be read from them. */
    public static Answers request(Consumer<Answers> request) {
        Answers answers = new Answers();
        request.accept(answers);
        return answers;
    }

    /** The shown text view with this text on the screen, or null. */
    public static View shown(Activity screen, String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }

    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the item with this name in the popup menu shown over the screen. */
    public static void tapMenuItem(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_menu_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (name.equals(((PopupMenuListItem) menu.getAdapter().getItem(i)).getItemName())) {
                menu.performItemClick(null, i, i);
            }
        }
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

    /** Lets queued answers arrive for a while, for checks that nothing more comes. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the song play on for a while (the main looper's clock moves on). */
    public static void listen(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The songs of an album, as the album screen lists them. */
    public static List<MusicContent> albumSongs(String albumId) throws Exception {
        IMusicLogic music = logic(LogicCenter.LogicType.MusicLogic);
        return request(a -> music.queryMusicsByAlbumId(a.input(), albumId)).fetch();
    }

    /**
     * Starts the list as a song list screen does. The first play without a login (or without a
     * package) stops at the prompt, once per run of the app; the user then presses play, which
     * streams the clip.
     */
    public static void play(IPlayerLogic player, MusicPlayList list, PlayerEvents events) throws Exception {
        events.names.clear();
        player.playMusic(list);
        waitFor(() -> events.names.contains("playing") || events.names.contains("notLogin")
                || events.names.contains("notOpenClub"));
        if (!events.names.contains("playing")) {
            player.play();
            waitFor(() -> events.names.contains("playing"));
        }
    }

    /**
     * What a logic answers to one caller, hosted as a screen hosts its callbacks: results in order
     * with their info, the pause, and the pages of the data fetchers it hands over.
     */
    public static class Answers extends HostedLogicCallback {
        public final List<CommonOutput> outputs = Collections.synchronizedList(new ArrayList<CommonOutput>());

        public final List<Object[]> infos = Collections.synchronizedList(new ArrayList<Object[]>());

        /** every onFetch: the output followed by the merged list */
        public final List<Object[]> fetches = Collections.synchronizedList(new ArrayList<Object[]>());

        public volatile PauseReasonType pauseReason;

        public volatile String continueID;

        private final CallbackHoster mHoster;

        private int mRead;

        public Answers() {
            this(new CallbackHoster());
        }

        private Answers(CallbackHoster hoster) {
            super(hoster);
            mHoster = hoster;
        }

        public CommonInput input() {
            return new CommonInput("test", this);
        }

        /** The next result not read yet. */
        public CommonOutput next() throws Exception {
            waitFor(() -> outputs.size() > mRead);
            return outputs.get(mRead++);
        }

        /** The info of the last result read. */
        public Object[] info() {
            return infos.get(mRead - 1);
        }

        public PauseReasonType pause() throws Exception {
            waitFor(() -> pauseReason != null);
            return pauseReason;
        }

        /** The fetcher the next result hands over, as a list query answers. */
        public DataFetcher<?> fetcher() throws Exception {
            return (DataFetcher<?>) next().dataFetcher;
        }

        /** Fetches the next page as the list screens do, and returns the merged list. */
        @SuppressWarnings("unchecked")
        public <E> List<E> fetch(IDataFetching fetcher) throws Exception {
            final int seen = fetches.size();
            fetcher.fetch(new HostedDataFetchingCallback(mHoster) {
                @Override
                public <T> void onFetch(CommonOutput output, List<T> result) {
                    fetches.add(new Object[] {output, result});
                }
            });
            waitFor(() -> fetches.size() > seen);
            return (List<E>) fetches.get(seen)[1];
        }

        /** The first page of the fetcher that the next result brings; both must succeed. */
        public <E> List<E> fetch() throws Exception {
            CommonOutput output = next();
            assertTrue(output.resultCode, output.success);
            List<E> page = fetch(output.dataFetcher);
            assertTrue(lastFetchOutput().resultCode, lastFetchOutput().success);
            return page == null ? new ArrayList<E>() : page;
        }

        public CommonOutput lastFetchOutput() {
            return (CommonOutput) fetches.get(fetches.size() - 1)[0];
        }

        @Override
        public void onResult(OutputBase output, Object... info) {
            infos.add(info);
            outputs.add((CommonOutput) output);
        }

        @Override
        public void onPause(PauseReasonType pauseReason, String continueID, Object... info) {
            this.continueID = continueID;
            this.pauseReason = pauseReason;
        }

        @Override
        public void onCancel(PauseReasonType cancelReason) {
        }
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
}
