/*
 * Runs My Music screens against data set up through the logic layer and checks what each screen
 * lists and where its taps lead. The ServerSession rule and its static helpers log in, call logic
 * methods, wait until a text is shown and settle the app. Billing prepares a purchase and gifts
 * before the screens open. Rows are reached from a shown text by walking up, either to the
 * long-clickable ancestor (row) or to the nearest ancestor containing an id (inRow). The
 * local-music tests answer media queries with a fixed cursor, and the purchases test turns off an
 * SDK sandbox flag so that My Gifts can host its embedded tabs.
 */
package com.music.base.ui.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.download.IDownloadLogic;
import com.huawei.musiclogic.service.mymusic.IMyMusicLogic;
import com.music.base.ui.mymusic.favorite.MyFavoriteActivity;
import com.music.base.ui.mymusic.local.LocalMusicActivity;
import com.music.base.ui.mymusic.local.LocalSongListInFolderActivity;
import com.music.base.ui.mymusic.mygifts.MyGiftsActivity;
import com.music.base.ui.mymusic.myplaylist.MyPlaylistActivity;
import com.music.base.ui.mymusic.purchase.PurchaseSongListActivity;
import com.music.base.ui.mymusic.selflist.EditSelfActivity;
import com.smart.softclient.music.baseline.R;

import musicserver.Billing;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * My Music screens driven as a user drives them: favourites, own playlists, local folders, and the
 * purchases and gifts that a paid order would leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMusicScreensTest {

    /**
     * A JUnit rule, so it runs around each test method.
     */
    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * Both logic objects are fetched from LogicCenter when each test instance is built; tests call
     * them directly to prepare or check data.
     */
    private final IMyMusicLogic myMusic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    private final IDownloadLogic downloads = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.DownloadLogic);

    @Test
    public void favouritePlaylistAndArtistAreListedByNameInTheirTabsAndRemoved() throws Exception {
        ServerSession.loginAsGuest();
        // The favourites are added through the logic layer before the screen opens, so its tabs
        // have them to load; success is checked so that a failed call fails here and not later.
        assertTrue(ServerSession.call(a -> myMusic.addFavoriteSonglist(a.input(), "l3")).success);
        assertTrue(ServerSession.call(a -> myMusic.addFavoriteSinger(a.input(), "a2")).success);
        MyFavoriteActivity screen = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        ViewPager pages = (ViewPager) screen.findViewById(R.id.myfavorite_content);

        screen.findViewById(R.id.myfavorite_playlist).performClick();
        // Playlists are page 2 of the pager and artists page 3; the tab click must move the pager,
        // not only highlight the tab.
        assertEquals(2, pages.getCurrentItem());
        // Removal is checked by the shown name: the helper waits until no view shows it.
        holdAndConfirm(screen, "Chill Radio");
        screen.findViewById(R.id.myfavorite_artist).performClick();
        assertEquals(3, pages.getCurrentItem());
        holdAndConfirm(screen, "Blue Harbour");
    }

    @Test
    public void playlistRenamedFromItsRowMenuShowsTheNewName() throws Exception {
        ServerSession.loginAsGuest();
        assertTrue(ServerSession.call(a -> myMusic.addSelfList(a.input(), "Road")).success);
        MyPlaylistActivity screen = Robolectric.buildActivity(MyPlaylistActivity.class).setup().get();
        // The list loads asynchronously, so the test waits for the row before holding it.
        ServerSession.waitFor(() -> ServerSession.shown(screen, "Road") != null);

        // Holding the row opens its menu; Rename starts the editor for a result.
        row(ServerSession.shown(screen, "Road")).performLongClick();
        ServerSession.tapMenuItem("Rename");
        IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        // The editor is built from the exact intent that the list screen started, so it receives
        // the same extras.
        EditSelfActivity editor = Robolectric.buildActivity(EditSelfActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.new_selflist_name)).setText("Road Trip");
        editor.findViewById(R.id.title_right_icon).performClick();
        ServerSession.waitFor(() -> editor.isFinishing());
        // Results are not passed back on their own here; the editor's result code and data are
        // delivered to the list screen by hand, and the test then waits for the new name.
        shadowOf(screen).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        ServerSession.waitFor(() -> ServerSession.shown(screen, "Road Trip") != null);
    }

    @Test
    public void folderTabListsThePhonesFoldersAndOpensOne() throws Exception {
        // The columns the local-music queries read; the same cursor answers every query to the
        // media authority.
        final MatrixCursor songs = new MatrixCursor(new String[] {"_id", "title", "artist", "artist_id", "album",
            "album_id", "_data"});
        songs.addRow(new Object[] {"1", "Rain Song", "Ann", "1", "Home", "1", "/sdcard/Music/Pop/rain.mp3"});
        songs.addRow(new Object[] {"2", "Sun Song", "Ann", "1", "Home", "1", "/sdcard/Music/Pop/sun.mp3"});
        // The third song lies in another directory, so two folders are expected: Pop and
        // Recordings, the parent directories of the _data paths.
        songs.addRow(new Object[] {"3", "Voice Memo", "Ann", "1", "Notes", "2", "/sdcard/Recordings/memo.mp3"});
        // Registered before the screen is built, so its first query already reaches this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            // Every query returns the same cursor, whatever its URI, projection or selection.
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return songs; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        LocalMusicActivity screen = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();

        screen.findViewById(R.id.localmusic_main_folders).performClick();
        // The folders tab is page 3 of the pager.
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.localmusic_main_page)).getCurrentItem());
        ServerSession.waitFor(() -> ServerSession.shown(screen, "Pop") != null && ServerSession.shown(screen, "Recordings") != null);

        ((View) ServerSession.shown(screen, "Pop").getParent()).performClick();
        LocalSongListInFolderActivity folder = Robolectric.buildActivity(LocalSongListInFolderActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ServerSession.waitFor(() -> ServerSession.shown(folder, "Rain Song") != null && ServerSession.shown(folder, "Sun Song") != null);
        // Voice Memo lies in Recordings, so the Pop folder's list must not show it.
        assertTrue(ServerSession.shown(folder, "Voice Memo") == null);
    }

    @Test
    public void localMusicTurnedOnItsFoldersTabStillHoldsAllFourTabs() throws Exception {
        // The controller is kept so that the same activity can be recreated, as on a configuration
        // change.
        ActivityController<LocalMusicActivity> controller = Robolectric.buildActivity(LocalMusicActivity.class).setup();
        controller.get().findViewById(R.id.localmusic_main_folders).performClick();
        ServerSession.settle(500);

        // recreate saves state, destroys the activity and builds a new one; the pager is looked up
        // on the new instance.
        ViewPager pages = (ViewPager) controller.recreate().get().findViewById(R.id.localmusic_main_page);
        ServerSession.settle(500);
        assertEquals(3, pages.getCurrentItem());
        // All four pages must be present after recreation, not only the restored current one.
        assertEquals(4, pages.getChildCount());
    }

    @Test
    public void songBoughtIsListedAndDownloadsInFullAndTheGiftsSentAndReceivedAreListed() throws Exception {
        ServerSession.loginAsGuest();
        // One purchased song and a gift each way are prepared before any screen opens; the screens
        // below list them.
        Billing.buySong("m001");
        Billing.sendGift("m002", "9170000302");
        Billing.receiveGift("m003", "9170000303");

        PurchaseSongListActivity purchases = Robolectric.buildActivity(PurchaseSongListActivity.class).setup().get();
        ServerSession.waitFor(() -> ServerSession.shown(purchases, "River Dream") != null);
        // laid out where it shows, not in a part of the row with no width
        assertTrue(ServerSession.shown(purchases, "River Dream").getGlobalVisibleRect(new Rect()));
        // The download control is found from the title by walking up to the row that contains it.
        inRow(ServerSession.shown(purchases, "River Dream"), R.id.item_download_layout).performClick();
        // The download runs in the background; the finished purchase downloads are polled until
        // exactly one task is there.
        ServerSession.waitFor(() -> downloads.queryFinishedPurchaseDownloadTasks().size() == 1);
        String file = downloads.queryFinishedPurchaseDownloadTasks().get(0).getLocalPath();
        // the full track, not the preview clip
        assertEquals(new File("stubs/musicserver/data/audio/track1.wav").length(), new File(file).length());
        // the downloaded row shows More in place of Download, and More opens the song's menu
        ServerSession.waitFor(() -> inRow(ServerSession.shown(purchases, "River Dream"), R.id.item_more_layout).isShown());
        // Looked up again after the wait, since the row may have been rebound with new views.
        View more = inRow(ServerSession.shown(purchases, "River Dream"), R.id.item_more_layout);
        assertTrue(more.getGlobalVisibleRect(new Rect()));
        more.performClick();
        // Idles the looper so that a posted showing of the song's menu dialog has run before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pop_menu_listview).isShown());

        // My Gifts embeds its tabs (LocalActivityManager), which launch through ActivityThread: no SDK sandbox here
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        // Flags reads FEATURE_FLAGS as a static field, so the fake is put there by reflection
        // before My Gifts is built.
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        MyGiftsActivity gifts = Robolectric.buildActivity(MyGiftsActivity.class).setup().get();
        ServerSession.waitFor(() -> ServerSession.shown(gifts, "Paper Lights") != null);
        // The received tab names the sender after "From", with the date after "on".
        assertTrue(((TextView) inRow(ServerSession.shown(gifts, "Paper Lights"), R.id.sender_txt)).getText().toString()
                .startsWith("From 9170000303 on "));
        // The purchased tab lists gifts sent; the song that was bought outright must not appear
        // there.
        gifts.findViewById(R.id.mygifts_purchased).performClick();
        ServerSession.waitFor(() -> ServerSession.shown(gifts, "Golden City") != null);
        assertTrue(ServerSession.shown(gifts, "River Dream") == null);
        assertTrue(((TextView) inRow(ServerSession.shown(gifts, "Golden City"), R.id.sender_txt)).getText().toString()
                .startsWith("To 9170000302 on "));
    }

    /** Waits for the row showing the name, holds it and confirms the removal; the row goes. */
    private static void holdAndConfirm(final Activity screen, final String name) throws Exception {
        ServerSession.waitFor(() -> ServerSession.shown(screen, name) != null);
        row(ServerSession.shown(screen, name)).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertdialog_btn_positiveButton).performClick();
        ServerSession.waitFor(() -> ServerSession.shown(screen, name) == null);
    }

    /** The view that takes a hold on this text: the text's row. */
    private static View row(View view) {
        // Walks up from the text to the first long-clickable view, stopping at the text itself if
        // it is long-clickable.
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view with this id in the row that holds the view. */
    private static View inRow(View view, int id) {
        // findViewById searches a view and all its descendants, so the walk stops at the nearest
        // ancestor whose subtree holds the id, which in a list is the row.
        while (view.findViewById(id) == null) {
            view = (View) view.getParent();
        }
        return view.findViewById(id);
    }
}
