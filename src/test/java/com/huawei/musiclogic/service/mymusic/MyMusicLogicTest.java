/*
 * Exercises the my-music logic against the session's server: adding and removing favourites,
 * building and deleting an own playlist, and reading each back through its query. Most tests log
 * in first. One test registers two users in turn, and one starts logged out, then resumes the
 * paused call with continueProcess after logging in. Counts from getNumInList are checked beside
 * the server's queries, so the local count and the server's list must change together.
 * Favourite-song queries turn off the HTTP cache, so a query made after a change reads the
 * server's current list.
 */
package com.huawei.musiclogic.service.mymusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.PauseReasonType;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.PlayListInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Favourites and own playlists of a user, kept on the server through the my-music logic. */
@RunWith(RobolectricTestRunner.class)
public class MyMusicLogicTest {

    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * Looked up from LogicCenter once per test instance.
     */
    private final IMyMusicLogic logic = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MyMusicLogic);

    @Test
    public void favouriteSongIsListedAndCountedUntilRemoved() throws Exception {
        ServerSession.loginAsGuest();
        // A fresh Answers for each test, created after the login.
        Answers answers = new Answers();

        logic.addFavoriteSong(answers.input(), "m001");
        assertTrue(answers.next().success);
        logic.queryFavoriteSongs(answers.input().setIsUseHttpCache(false));
        List<MusicContent> songs = answers.fetch();
        assertEquals("m001", songs.get(0).getMusicCode());
        // The count is 1 once the add succeeds; null is passed as the second argument for this
        // count.
        assertEquals(1, logic.getNumInList(IMyMusicLogic.NumType.favoriteSong, null));

        // Removal takes a list of codes; afterwards the count is 0 and the uncached query is
        // empty.
        logic.delFavoriteSong(answers.input(), Collections.singletonList("m001"));
        assertTrue(answers.next().success);
        assertEquals(0, logic.getNumInList(IMyMusicLogic.NumType.favoriteSong, null));
        logic.queryFavoriteSongs(answers.input().setIsUseHttpCache(false));
        assertTrue(answers.fetch().isEmpty());
    }

    @Test
    public void ownPlaylistIsCreatedFilledRenamedAndDeleted() throws Exception {
        ServerSession.loginAsGuest();
        Answers answers = new Answers();

        logic.addSelfList(answers.input(), "Road");
        assertTrue(answers.next().success);
        // The new list's ID comes back in info()[0], and every later call on that list needs it.
        String listId = (String) answers.info()[0];
        logic.addMusicToSelfList(answers.input(), "m002", listId);
        assertTrue(answers.next().success);
        // Renames the list and sets its share flag in one call; the query below checks both.
        logic.editSelfList(answers.input(), listId, "Road Trip", true);
        assertTrue(answers.next().success);

        logic.querySelfLists(answers.input(), true);
        PlayListInfo list = (PlayListInfo) answers.fetch().get(0);
        assertEquals("Road Trip", list.getPlayListName());
        assertTrue(list.isShareFlag());
        logic.querySelfListMusics(answers.input(), listId);
        assertEquals("m002", ((MusicContent) answers.fetch().get(0)).getMusicCode());

        // After deletion the lists query is empty, so the list made here was the user's only one.
        logic.delSelfList(answers.input(), listId);
        assertTrue(answers.next().success);
        logic.querySelfLists(answers.input(), true);
        assertTrue(answers.fetch().isEmpty());
    }

    @Test
    public void albumArtistAndListFavouritesEachComeBackInTheirOwnQuery() throws Exception {
        ServerSession.loginAsGuest();
        Answers answers = new Answers();
        logic.addFavoriteAlbum(answers.input(), "al1");
        answers.next();
        logic.addFavoriteSinger(answers.input(), "a2");
        answers.next();
        logic.addFavoriteSonglist(answers.input(), "l1");
        answers.next();
        // The last favourite type follows the most recent add, a playlist here, not the first add.
        assertEquals(IMyMusicLogic.CollectionType.playlist, logic.getLastFavoriteType());

        logic.queryFavoriteAlbums(answers.input());
        assertEquals("al1", ((AlbumInfo) answers.fetch().get(0)).getAlbumCode());
        logic.queryFavoriteSingers(answers.input());
        assertEquals("a2", ((ArtistInfo) answers.fetch().get(0)).getArtistID());
        // Each kind comes back from its own query; exactly one playlist favourite is listed.
        logic.queryFavoriteSonglists(answers.input());
        List<ListResultInfo> lists = answers.fetch();
        assertEquals(1, lists.size());
        assertEquals("l1", lists.get(0).getCoreInfo().getListCode());
    }

    @Test
    public void favouriteAlbumsRemovedTogetherAreAllTakenFromTheCount() throws Exception {
        ServerSession.loginAsGuest();
        Answers answers = new Answers();
        logic.addFavoriteAlbum(answers.input(), "al1");
        assertTrue(answers.next().success);
        logic.addFavoriteAlbum(answers.input(), "al2");
        assertTrue(answers.next().success);
        // Two albums added one at a time count 2; removing both in one call must bring the count
        // to 0, not 1.
        assertEquals(2, logic.getNumInList(IMyMusicLogic.NumType.favoriteAlbum, null));

        logic.delFavoriteAlbum(answers.input(), Arrays.asList("al1", "al2"));
        assertTrue(answers.next().success);
        assertEquals(0, logic.getNumInList(IMyMusicLogic.NumType.favoriteAlbum, null));
    }

    @Test
    public void favouritesAndListsBelongToTheUserWhoMadeThem() throws Exception {
        // Registration leaves the first user logged in, since the calls after it must succeed.
        ServerSession.register("639170000201", "secret1");
        Answers answers = new Answers();
        logic.addFavoriteSong(answers.input(), "m001");
        assertTrue(answers.next().success);
        logic.addSelfList(answers.input(), "Mine");
        assertTrue(answers.next().success);
        // The logout's answer is read so that it completes before the second user registers.
        ServerSession.account().logout(answers.input());
        answers.next();

        ServerSession.register("639170000202", "secret2");

        // With the HTTP cache off, the second user's favourites must be empty, so the first user's
        // song is not shown to them.
        logic.queryFavoriteSongs(answers.input().setIsUseHttpCache(false));
        assertTrue(answers.fetch().isEmpty());
        // The second user's own lists are empty too, so the list the first user made stays with
        // that user.
        logic.querySelfLists(answers.input(), false);
        assertTrue(answers.fetch().isEmpty());
    }

    @Test
    public void refusedFavouriteLeavesTheCountAlone() throws Exception {
        ServerSession.loginAsGuest();
        Answers answers = new Answers();

        // The server refuses an unknown song code; the count stays 0 because nothing was added.
        logic.addFavoriteSong(answers.input(), "no-such-song");

        CommonOutput output = answers.next();
        assertFalse(output.success);
        assertEquals(0, logic.getNumInList(IMyMusicLogic.NumType.favoriteSong, null));
    }

    @Test
    public void loggedOutFavouriteWaitsForLoginThenIsAdded() throws Exception {
        Answers answers = new Answers();

        logic.addFavoriteSong(answers.input(), "m003");
        // Logged out, the call pauses for login instead of answering: pause() reports Unlogin and
        // no output has arrived yet.
        assertEquals(PauseReasonType.Unlogin, answers.pause());
        assertTrue(answers.outputs.isEmpty());

        ServerSession.loginAsGuest();
        // continueID identifies the paused call; passing true resumes it, and now that a user is
        // logged in it succeeds.
        logic.continueProcess(answers.continueID, true);
        assertTrue(answers.next().success);
        logic.queryFavoriteSongs(answers.input().setIsUseHttpCache(false));
        // The uncached query shows the song that was added after the resume.
        assertEquals("m003", ((MusicContent) answers.fetch().get(0)).getMusicCode());
    }
}
