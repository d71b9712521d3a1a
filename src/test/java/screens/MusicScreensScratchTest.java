package screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicCallback;
import com.huawei.musiclogic.schedule.fundation.OutputBase;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musicsdk.ability.init.SDKInit;

import musicserver.MusicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicScreensScratchTest {
    static final String P = "com.music.base.ui.";

    static Object[][] screens() throws Exception {
        return new Object[][] {
            {"music.cart.CartActivity"},
            {"music.detail.AlbumDetailActivity", "key_album_id", "al1", "key_album_name", "First Light", "key_album_singer_name", "Aurora Vale"},
            {"music.detail.ListDetailActivity", "key_list_id", "l5", "key_list_name", "Acoustic Mornings", "key_list_type", 2},
            {"music.detail.ListDetailActivity", "key_list_id", "l9", "key_list_name", "Weekly Top 10", "key_list_type", 4},
            {"music.detail.MultiEditMusicListActivity", "data_fetch_action", new com.music.base.ui.music.detail.MultiEditDataFetcher.MyFavariteMusicFetchAction(), "key_title", "Favourites", "key_from_favsongs", true},
            {"music.detail.SingerDetailActivity", "key_singer_id", "a1", "key_singer_name", "Aurora Vale"},
            {"music.detail.VideoDetailActivity", "key_videolist_id", "l6", "key_videolist_name", "Music Videos"},
            {"music.genres.GenresActivity"},
            {"music.genres.GenresDetailActivity", "key_genre_id", "g1", "key_genre_name", "Pop"},
            {"music.genres.TagDetailActivity", "key_tag_id", "t1", "key_tag_name", "Happy"},
            {"music.home.InternalWebViewActivity", "key_webview_title", "Music Club", "key_webview_url", "http://127.0.0.1:18080/"},
            {"music.home.detail.FeatureVideoListActivity", "key_column_id", "c8", "key_column_name", "Videos"},
            {"music.home.detail.FreeVideoListActivity"},
            {"music.home.detail.HomeAlbumListActivity", "column_key_id", "c2", "column_key_title", "New Albums"},
            {"music.home.detail.HomeArtistListActivity", "column_key_id", "c4", "column_key_title", "Artists"},
            {"music.home.detail.HomeChartListActivity", "column_key_id", "c5", "column_key_title", "Charts"},
            {"music.home.detail.HomeMusicListActivity", "column_key_type", 3, "column_key_id", "c7", "column_key_title", "Hot Songs"},
            {"music.home.detail.HomePlayListActivity", "column_key_id", "c9", "column_key_title", "Playlists"},
            {"music.home.detail.HomeRadioListActivity", "column_key_id", "c6", "column_key_title", "Radio"},
            {"music.home.detail.HomeRbtListActivity", "key_column_name", "Ringtunes"},
            {"music.home.detail.HomeVideosListActivity", "key_column_id", "c8", "key_column_name", "Videos"},
            {"music.home.detail.PhilPopDetailActivity", "key_phipop_id", "PhilPop", "key_phipop_name", "PhilPop"},
            {"music.list.AlbumListActivity"},
            {"music.list.ChartListActivity"},
            {"music.list.MusicListActivity"},
            {"music.list.MusicListMayLikeActivity"},
            {"music.list.MusicListSimilarActivity", "key_similar_music_id", "m001", "key_similar_music_name", "River Dream"},
            {"music.list.PlaylistListActivity"},
            {"music.list.SingerListActivity"},
            {"music.list.SpinnrPlaylistColumnsActivity"},
            {"music.list.SpinnrPlaylistGridColumnsActivity"},
            {"music.promos.PromosActivity"},
            {"music.radio.RadioActivity"},
            {"music.rbt.RbtActivity"},
            {"music.search.MusicSearchActivity", "key_search_word", "Golden"},
            {"mymusic.favorite.MyFavoriteActivity"},
            {"mymusic.local.LocalMusicActivity"},
            {"mymusic.local.LocalSongListActivity"},
            {"mymusic.local.LocalSongListInAlbumActivity", "album_index_key", 0},
            {"mymusic.local.LocalSongListInFolderActivity", "singer_index_key", 0},
            {"mymusic.local.LocalSongListInSingerActivity", "singer_index_key", 0},
            {"mymusic.main.MyMusicMainActivity"},
            {"mymusic.mygifts.MyGiftsActivity"},
            {"mymusic.mygifts.MyGiftsPurchasedActivity"},
            {"mymusic.mygifts.MyGiftsReceivedActivity"},
            {"mymusic.myplaylist.MyPlaylistActivity"},
            {"mymusic.offline.OfflineDetailActivity", "offline_id_key", "musicoffline", "offline_name_key", "Songs", "offline_type_key", 0},
            {"mymusic.offline.OfflineEditActivity", "offline_id_key", "musicoffline", "offline_name_key", "Songs", "offline_type_key", 0},
            {"mymusic.offline.OfflineMainActivity"},
            {"mymusic.offline.OffliningMusicActivity", "offline_id_key", "musicoffline"},
            {"mymusic.purchase.PurchaseSongListActivity"},
            {"mymusic.recent.RecentSongListActivity"},
            {"mymusic.selflist.AddSelfListActivity"},
            {"mymusic.selflist.EditSelfActivity", "key_selflist_id", "1", "key_selflist_name", "Mine"},
            {"mymusic.selflist.SelflistSongListActivity", "key_selflist_id", "1", "key_selflist_name", "Mine"},
        };
    }

    @Test
    public void walk() throws Exception {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        MusicServer server = MusicServer.start(0);
        try {
            SDKInit.getInstance().setOseServerUrl("http://127.0.0.1:" + server.getPort());
            SDKInit.getInstance().setOseHttpsServerUrl("http://127.0.0.1:" + server.getPort());
            final CommonOutput[] out = new CommonOutput[1];
            IAccountLogic account = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
            account.loginByPseudoCode(new CommonInput("scratch", new LogicCallback() {
                public void onResult(OutputBase o, Object... info) { out[0] = (CommonOutput) o; }
                public void onPause(PauseReasonType r, String c, Object... info) { }
                public void onCancel(PauseReasonType r) { }
            }));
            for (int i = 0; i < 300 && out[0] == null; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
            System.out.println("LOGIN " + (out[0] == null ? "none" : out[0].success + " " + out[0].resultCode));
            String only = System.getProperty("only", "");
            for (Object[] s : screens()) {
                String name = (String) s[0];
                if (only.length() > 0 && !name.matches(".*(" + only + ").*")) continue;
                run(name, s);
            }
        } finally {
            MusicServer.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private void run(String name, Object[] s) throws Exception {
        System.out.println("=== " + name);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(P + name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 1; i + 1 < s.length; i += 2) {
            Object v = s[i + 1];
            if (v instanceof String) intent.putExtra((String) s[i], (String) v);
            else if (v instanceof Integer) intent.putExtra((String) s[i], (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) s[i], (Boolean) v);
            else intent.putExtra((String) s[i], (java.io.Serializable) v);
        }
        ActivityController<? extends Activity> c = null;
        try {
            c = Robolectric.buildActivity(cls, intent).setup();
            for (int t = 0; t < 25; t++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = c.get().getWindow().getDecorView();
            StringBuilder sb = new StringBuilder();
            print(root, sb);
            System.out.println(sb);
            if (System.getProperty("png") != null && root.getWidth() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File file = new File("/tmp/mscreens/" + cls.getSimpleName() + ".png");
                file.getParentFile().mkdirs();
                FileOutputStream fo = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
                fo.close();
            }
            StringBuilder nw = new StringBuilder();
            noWord(root, nw);
            if (nw.length() > 0) System.out.println("    NOWORD:" + nw);
            if (System.getProperty("dump") != null) dump(root, "");
            Intent next = shadowOf(c.get()).getNextStartedActivity();
            if (next != null) System.out.println("    started " + next);
            if (c.get().isFinishing()) System.out.println("    FINISHING");
            c.pause().stop().destroy();
        } catch (Throwable e) {
            StringWriter w = new StringWriter();
            e.printStackTrace(new PrintWriter(w));
            String[] lines = w.toString().split("\n");
            for (int i = 0; i < Math.min(lines.length, 25); i++) System.out.println("  !! " + lines[i]);
        }
    }

    private void print(View view, StringBuilder sb) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            sb.append(" | ").append(((TextView) view).getText().toString().trim().replace('\n', ' '));
        } else if (view.getContentDescription() != null) {
            sb.append(" | [").append(view.getContentDescription()).append("]");
        }
        if (view instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) view).getAdapter() != null) {
            sb.append(" | {" + ((android.widget.AdapterView<?>) view).getAdapter().getCount() + " rows}");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    private boolean hasWord(View v) {
        if (v.getContentDescription() != null && v.getContentDescription().length() > 0) return true;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = ((ViewGroup) v).getChildAt(i);
                if (c.getVisibility() == View.VISIBLE && hasWord(c)) return true;
            }
        }
        return false;
    }

    private void noWord(View view, StringBuilder sb) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) return;
        if (view.hasOnClickListeners() && !hasWord(view) && !(view.getParent() instanceof android.widget.AdapterView)) {
            sb.append(" ").append(view.getClass().getSimpleName()).append("#").append(view.getId() > 0 ? safeName(view) : "?");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) noWord(((ViewGroup) view).getChildAt(i), sb);
        }
    }

    private void dump(View view, String ind) {
        System.out.println(ind + view.getClass().getSimpleName() + " " + (view.getId() > 0 ? safeName(view) : "") + " vis=" + view.getVisibility() + " [" + view.getLeft() + "," + view.getTop() + "," + view.getWidth() + "x" + view.getHeight() + "]" + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "") + (view.getContentDescription() != null ? " cd=" + view.getContentDescription() : ""));
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), ind + "  ");
        }
    }

    private String safeName(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
