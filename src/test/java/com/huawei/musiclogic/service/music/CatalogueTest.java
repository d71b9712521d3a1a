package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Browsing the catalogue as the home, album, chart, genre and artist screens do. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

    private LogicRun run;

    @Before
    public void setUp() throws Exception {
        run = LogicRun.startServer();
    }

    @After
    public void tearDown() {
        MusicServer.stop();
    }

    @Test
    public void homeColumnLeadsToAlbumAndItsSongs() throws Exception {
        IMusicLogic logic = LogicRun.musicLogic();
        logic.queryColumnInfo(run.input());
        assertTrue(run.result().success);
        @SuppressWarnings("unchecked")
        List<ColumnInfoEx> columns = (List<ColumnInfoEx>) run.info()[0];
        assertEquals(8, columns.size());
        ColumnInfoEx newAlbums = columns.get(1);
        assertEquals("New Albums", newAlbums.getColumnInfo().getColumnName());
        assertEquals(7, newAlbums.getTotalContentCount());

        logic.queryColumnContentInfo(run.input(), newAlbums.getColumnInfo().getColumnID());
        List<ContentSimpleInfo> contents = run.fetch(run.fetcher());
        assertEquals(7, contents.size());
        assertEquals("Afterglow", contents.get(0).getContentName());

        logic.queryAlbumByAlbumId(run.input(), contents.get(0).getContentID());
        assertTrue(run.result().success);
        AlbumInfo album = (AlbumInfo) run.info()[0];
        assertEquals("al7", album.getAlbumCode());

        logic.queryMusicsByAlbumId(run.input(), album.getAlbumCode());
        List<MusicContent> songs = run.fetch(run.fetcher());
        assertEquals("[Paper Dream, Silver City, Night Lights, Summer Echo]", names(songs));
    }

    @Test
    public void chartsGenresTagsAndArtistsListTheirContents() throws Exception {
        IMusicLogic logic = LogicRun.musicLogic();
        logic.queryMusiclistsByType(run.input(), IMusicLogic.ListType.radio);
        List<ListResultInfo> radios = run.fetch(run.fetcher());
        assertEquals(2, radios.size());
        assertEquals("Chill Radio", radios.get(0).getCoreInfo().getListName());

        logic.queryMusicsByListId(run.input(), IMusicLogic.ListType.radio, radios.get(0).getCoreInfo().getListCode());
        List<MusicContent> songs = run.fetch(run.fetcher());
        assertEquals(8, songs.size());
        assertEquals("River Dream", songs.get(0).getMusicName());

        logic.queryGenreInfo(run.input());
        List<GenreInfo> genres = run.fetch(run.fetcher());
        assertEquals("Pop", genres.get(0).getGenreName());
        assertEquals(5, genres.size());

        logic.queryTagCategorys(run.input());
        List<TagCategoryInfo> tags = run.fetch(run.fetcher());
        assertEquals("Mood", tags.get(0).getTagCategoryName());
        assertEquals(2, tags.get(0).getTagInfos().size());

        logic.querySingersByLetter(run.input(), "C");
        List<ArtistInfo> artists = run.fetch(run.fetcher());
        assertEquals(1, artists.size());
        assertEquals("Carmen Ortiz", artists.get(0).getArtistName());
    }

    @Test
    public void newSongsStartWithTheLatestReleaseAndHotSongsWithTheMostPlayed() throws Exception {
        // The "new" tab of the song list; its order code differs from the album list's.
        LogicRun.musicLogic().queryMusicsByOrder(run.input(), IMusicLogic.OrderType.publishDate);
        List<MusicContent> latest = run.fetch(run.fetcher());
        assertEquals("[Paper Dream, Silver City, Night Lights, Summer Echo]", names(latest.subList(0, 4)));

        LogicRun.musicLogic().queryMusicsByHot(run.input());
        assertEquals("River Garden", run.<MusicContent>fetch(run.fetcher()).get(0).getMusicName());
    }

    static String names(List<MusicContent> songs) {
        List<String> names = new ArrayList<String>();
        for (MusicContent song : songs) {
            names.add(song.getMusicName());
        }
        return names.toString();
    }
}
