/*
 * Opens the home activity before each test, waits until the server's columns fill its content
 * layout, then taps controls and checks which activity each tap starts. Starts are read from
 * Robolectric's record of started activities and trimmed to the simple class name by next(), one
 * read per tap, in tap order. find() searches a view tree for a TextView with an exact text; it is
 * used both to locate entries and to wait for data to arrive. One test runs the playlists activity
 * on its own and hands it a picked tag as an activity result.
 */
package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.musiclogic.service.common.ServerSession;
import com.music.base.ui.music.home.MusicHomeActivity;
import com.music.base.ui.music.list.PlaylistListActivity;
import com.smart.softclient.music.baseline.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Home screen with the server's columns: See All, the entries, may-like, PhilPop and the search bar; and a tag
 * picked for the playlists that an entry opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * Set in openHome before every test; content() and next() read from it.
     */
    private MusicHomeActivity home;

    @Before
    public void openHome() throws Exception {
        // setup() takes the activity through create, start and resume; the wait then holds until
        // the loaded columns add at least one child.
        home = Robolectric.buildActivity(MusicHomeActivity.class).setup().get();
        ServerSession.waitFor(() -> content().getChildCount() > 0);
    }

    @Test
    public void seeAllShowsWhereAColumnHoldsMoreThanItShowsAndOpensItsList() {
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < content().getChildCount(); i++) {
            View more = content().getChildAt(i).findViewById(R.id.home_more_text);
            // Only columns whose More text is visible are tapped, so the list records just the
            // columns that hold more than they show.
            if (more != null && more.getVisibility() == View.VISIBLE) {
                more.performClick();
                // Each tap's started activity is read at once, so the order of opened follows the
                // order of the columns.
                opened.add(next());
            }
        }
        // Seven columns show See All; two of them open the same album list screen.
        assertEquals("[HomeAlbumListActivity, HomeAlbumListActivity, HomeMusicListActivity, HomeArtistListActivity, "
                + "HomeRadioListActivity, HomeChartListActivity, FeatureVideoListActivity]", opened.toString());
    }

    @Test
    public void entriesMayLikeAndPhilPopOpenTheirScreens() {
        // Each pair is an entry's label and the activity it must start; the label is also the
        // assertion message, so a failure names the entry.
        String[][] taps = {{"New Songs", "MusicListActivity"}, {"All Charts", "ChartListActivity"},
                {"All Playlists", "PlaylistListActivity"}, {"Genres & Moods", "GenresActivity"},
                {"Artists A-Z", "SingerListActivity"},
                {"You May Like", "MusicListMayLikeActivity"}, {"PhilPop", "PhilPopDetailActivity"}};
        for (String[] tap : taps) {
            View view = find(content(), tap[0]);
            // The matched TextView may be a label inside the clickable entry, so the walk climbs
            // to the nearest clickable ancestor.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            assertEquals(tap[0], tap[1], next());
        }
    }

    @Test
    public void aTagPickedOnThePlaylistsScreenListsThatTagsPlaylists() throws Exception {
        // Built on its own rather than from home, so its started activities and results go through
        // its own shadow.
        PlaylistListActivity playlists = Robolectric.buildActivity(PlaylistListActivity.class).setup().get();
        // A known playlist title appearing shows that the first list has loaded.
        ServerSession.waitFor(() -> find(playlists.getWindow().getDecorView(), "Top 20 Chart") != null);
        playlists.findViewById(R.id.title_right_icon).performClick();
        Intent picked = new Intent().putExtra("key_selected_label_id", "t5")
                .putExtra("key_selected_label_name", "PhilPop Finalists");
        // The result is delivered against the intent that the title icon started, with request
        // code 2 and the tag's ID and name as extras.
        shadowOf(playlists).receiveResult(shadowOf(playlists).getNextStartedActivity(), 2, picked);
        // The screen is laid out and drawn, as the display does, while the tag's playlists are on their way.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = playlists.getWindow().getDecorView();
        // Draws into an off-screen bitmap the size of the decor view, so a draw pass runs while
        // the tag's playlists are still loading.
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        // Passes only once a playlist of the picked tag is shown and one from the first list is
        // gone.
        ServerSession.waitFor(() -> find(screen, "OPM Hits") != null);
        assertNull(find(screen, "Fresh Releases"));
    }

    @Test
    public void featuredBannerSlidesCarryTheColumnsNameAndOpenTheirItems() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.layout_content_viewpager);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View slide = pager.getChildAt(i);
            // Every slide's image is described with the column's name.
            assertEquals("Featured", slide.findViewById(R.id.mall_adimage).getContentDescription());
            slide.performClick();
            opened.add(next());
        }
        // Sorted so the check does not depend on the order of the pager's children.
        Collections.sort(opened);
        assertEquals("[AlbumDetailActivity, ListDetailActivity, SingerDetailActivity]", opened.toString());
    }

    @Test
    public void searchBarOpensTheSearchScreen() {
        View field = home.findViewById(R.id.search_field);
        // isShown is true only when the field and all of its ancestors are visible.
        assertTrue(field.isShown());
        // A lone ACTION_DOWN at the origin, with no ACTION_UP, must already start the search
        // screen.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals("MusicSearchActivity", next());
    }

    private ViewGroup content() {
        return (ViewGroup) home.findViewById(R.id.home_content_layout);
    }

    /**
     * Takes the next started intent and keeps the text after the last dot, so
     * a.b.MusicSearchActivity gives MusicSearchActivity; when nothing was started the intent is
     * null and this throws.
     */
    private String next() {
        String name = shadowOf(home).getNextStartedActivity().getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string exactly, or null when none matches; the loop checks instanceof before each
     * cast, so a leaf ends the loop at once.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
