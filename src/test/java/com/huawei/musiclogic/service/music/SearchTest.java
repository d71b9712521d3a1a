package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;

import java.util.ArrayList;
import java.util.List;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching as the search screen does: all kinds at once, one kind paged, hot words, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void keywordFindsSongsArtistsAlbumsAndVideos() throws Exception {
        LogicRun.musicLogic().searchAllByKeyword(run.input(), "Aurora");
        assertTrue(run.result().success);
        Object[] info = run.info();

        // Slots: songs, artists, albums, playlists, videos.
        assertEquals(9, ((List<?>) info[0]).size());
        assertEquals("Aurora Vale", ((ArtistInfo) ((List<?>) info[1]).get(0)).getArtistName());
        assertEquals(2, ((List<?>) info[2]).size());
        assertEquals("First Light", ((AlbumInfo) ((List<?>) info[2]).get(0)).getAlbumName());
        assertNull(info[3]);
        assertEquals("[Paper Dream]", CatalogueTest.names((List<MusicContent>) info[4]));
    }

    @Test
    public void searchOfOneKindListsOnlyThatKindAndItsOwnTotal() throws Exception {
        LogicRun.musicLogic().searchMusicvideosByKeyword(run.input(), "summer");
        DataFetcher<?> fetcher = run.fetcher();
        assertEquals("[Summer Garden]", CatalogueTest.names(run.<MusicContent>fetch(fetcher)));
        assertEquals(1, fetcher.getTotalSize());

        LogicRun.musicLogic().searchMusiclistsByKeyword(run.input(), "songs");
        fetcher = run.fetcher();
        List<SimplePlayList> lists = run.fetch(fetcher);
        assertEquals(3, lists.size());
        assertEquals(3, fetcher.getTotalSize());
        assertFalse(fetcher.hasMore());

        LogicRun.musicLogic().searchMusicsByKeyword(run.input(), "no such words");
        fetcher = run.fetcher();
        assertTrue(run.fetch(fetcher).isEmpty());
        assertTrue(run.lastFetchOutput().success);
        assertFalse(fetcher.hasMore());
    }

    @Test
    public void searchedWordsRiseInHotWordsAndTypingSuggestsNames() throws Exception {
        LogicRun.musicLogic().searchAllByKeyword(run.input(), "Delta Nine");
        run.result();
        LogicRun.musicLogic().getSearchRank(run.input());
        assertTrue(run.result().success);
        assertEquals("Delta Nine", keyWords(run.info()).get(0));

        LogicRun.musicLogic().associateQuery(run.input(), "riv");
        assertTrue(run.result().success);
        assertEquals("[River Dream, River Fire, River Garden]", keyWords(run.info()).toString());
    }

    private static List<String> keyWords(Object[] info) {
        List<String> words = new ArrayList<String>();
        for (Object o : (List<?>) info[0]) {
            words.add(((ContentsInfo) o).getKeyWord());
        }
        return words;
    }
}
