/*
 * Drives the music logic against the session's server the way browsing screens do, and checks the
 * counts, names and order of what the catalogue returns. Each query takes a fresh input from the
 * shared Answers object. Single results are read through next() and info(). Listed results are
 * pulled with fetch() on the fetcher that the same call returned, so each call is read before the
 * next one is made. The first test walks a chain in which each step's ID comes from the previous
 * answer: home columns, one column's contents, its album, then that album's songs.
 */
package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ColumnInfoEx;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.GenreInfo;
import com.huawei.musicsdk.request.bean.ListResultInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the catalogue as the home, album, chart, genre and artist screens do. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    /**
     * As a JUnit rule field, the ServerSession is applied around each test method.
     */
    @Rule
    public final ServerSession session = new ServerSession();

    /**
     * Looked up from LogicCenter when JUnit creates the test instance, which it does once per test
     * method.
     */
    private final IMusicLogic music = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    /**
     * One Answers object serves every call in a test, so each call's result is read before the
     * next call is made.
     */
    private final Answers answers = new Answers();

    @Test
    public void homeColumnLeadsToAlbumAndItsSongs() throws Exception {
        music.queryColumnInfo(answers.input());
        // next() gives the call's CommonOutput; the columns themselves come back in info()[0].
        assertTrue(answers.next().success);
        @SuppressWarnings("unchecked")
        List<ColumnInfoEx> columns = (List<ColumnInfoEx>) answers.info()[0];
        // Eleven columns in all; index 1, the second column, must be New Albums with 7 items in
        // total.
        assertEquals(11, columns.size());
        ColumnInfoEx newAlbums = columns.get(1);
        assertEquals("New Albums", newAlbums.getColumnInfo().getColumnName());
        assertEquals(7, newAlbums.getTotalContentCount());

        // The column's ID, not its name, selects the contents; the first fetch already holds all 7
        // entries.
        music.queryColumnContentInfo(answers.input(), newAlbums.getColumnInfo().getColumnID());
        List<ContentSimpleInfo> contents = answers.fetch(answers.fetcher());
        assertEquals(7, contents.size());
        assertEquals("Afterglow", contents.get(0).getContentName());

        // The first content's ID is used as an album ID, so the column's first entry must resolve
        // to the album whose code is al7.
        music.queryAlbumByAlbumId(answers.input(), contents.get(0).getContentID());
        assertTrue(answers.next().success);
        AlbumInfo album = (AlbumInfo) answers.info()[0];
        assertEquals("al7", album.getAlbumCode());

        // Songs are asked for by album code rather than by content ID; names() turns them into one
        // bracketed string, so one assertion checks both names and order.
        music.queryMusicsByAlbumId(answers.input(), album.getAlbumCode());
        List<MusicContent> songs = answers.fetch(answers.fetcher());
        assertEquals("[Paper Dream, Silver City, Night Lights, Summer Echo]", names(songs));
    }

    @Test
    public void chartsGenresTagsAndArtistsListTheirContents() throws Exception {
        // Radio is one of the list types; the first radio's code, not its name, is passed on to
        // ask for its 8 songs.
        music.queryMusiclistsByType(answers.input(), IMusicLogic.ListType.radio);
        List<ListResultInfo> radios = answers.fetch(answers.fetcher());
        assertEquals(2, radios.size());
        assertEquals("Chill Radio", radios.get(0).getCoreInfo().getListName());

        String radio = radios.get(0).getCoreInfo().getListCode();
        music.queryMusicsByListId(answers.input(), IMusicLogic.ListType.radio, radio);
        List<MusicContent> songs = answers.fetch(answers.fetcher());
        assertEquals(8, songs.size());
        assertEquals("River Dream", songs.get(0).getMusicName());

        music.queryGenreInfo(answers.input());
        List<GenreInfo> genres = answers.fetch(answers.fetcher());
        assertEquals("Pop", genres.get(0).getGenreName());
        assertEquals(5, genres.size());

        // Each tag category carries its own tags; the first category must hold exactly 2.
        music.queryTagCategorys(answers.input());
        List<TagCategoryInfo> tags = answers.fetch(answers.fetcher());
        assertEquals("Mood", tags.get(0).getTagCategoryName());
        assertEquals(2, tags.get(0).getTagInfos().size());

        // Artists are asked for by initial letter; the letter C gives exactly one.
        music.querySingersByLetter(answers.input(), "C");
        List<ArtistInfo> artists = answers.fetch(answers.fetcher());
        assertEquals(1, artists.size());
        assertEquals("Carmen Ortiz", artists.get(0).getArtistName());
    }

    @Test
    public void newSongsStartWithTheLatestReleaseAndHotSongsWithTheMostPlayed() throws Exception {
        // The "new" tab of the song list; its order code differs from the album list's.
        music.queryMusicsByOrder(answers.input(), IMusicLogic.OrderType.publishDate);
        List<MusicContent> latest = answers.fetch(answers.fetcher());
        assertEquals("[Paper Dream, Silver City, Night Lights, Summer Echo]", names(latest.subList(0, 4)));

        // Hot songs take no order argument; only the top entry is checked.
        music.queryMusicsByHot(answers.input());
        assertEquals("River Garden", answers.<MusicContent>fetch(answers.fetcher()).get(0).getMusicName());
    }

    /**
     * Package-private so the other tests in this package can compare song lists by name; an empty
     * list gives [].
     */
    static String names(List<MusicContent> songs) {
        List<String> names = new ArrayList<String>();
        for (MusicContent song : songs) {
            names.add(song.getMusicName());
        }
        return names.toString();
    }
}
