package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.List;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules list screens rest on: paging on, cached answers kept on 304, failures reported. */
@RunWith(RobolectricTestRunner.class)
public class PagingAndCacheTest {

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
    public void loadMoreContinuesWhereThePageStoppedUntilTheTotal() throws Exception {
        // "Hot Songs" holds 12 songs; pages of 5.
        LogicRun.musicLogic().queryColumnContentInfo(run.input(), "c7", 5);
        DataFetcher<?> fetcher = run.fetcher();
        assertFalse(fetcher.hasMore());

        List<ContentSimpleInfo> shown = run.fetch(fetcher);
        assertEquals(5, shown.size());
        assertTrue(fetcher.hasMore());

        shown = run.fetch(fetcher);
        assertEquals(10, shown.size());
        assertEquals("m018", shown.get(5).getContentID());
        assertTrue(fetcher.hasMore());

        shown = run.fetch(fetcher);
        assertEquals(12, shown.size());
        assertEquals("m003", shown.get(11).getContentID());
        assertEquals(12, fetcher.getTotalSize());
        assertFalse(fetcher.hasMore());
    }

    @Test
    public void allArtistsComeAsPopularThenOneLetterPerFetchUntilTheLettersRunOut() throws Exception {
        LogicRun.musicLogic().queryAllSingers(run.input());
        IDataFetching fetcher = run.result().dataFetcher;
        List<ArtistInfo> shown = null;
        int fetches = 0;
        while (fetcher.hasMore()) {
            shown = run.fetch(fetcher);
            fetches++;
            if (fetches == 2) {
                assertEquals("Aurora Vale", shown.get(6).getArtistName());
                assertEquals(7, shown.size());
            }
        }
        // The popular page, then A to Z, then the empty fetch that ends it.
        assertEquals(28, fetches);
        assertEquals(12, shown.size());
        assertEquals("Manila Sound", shown.get(11).getArtistName());
    }

    @Test
    public void repeatedQueryShowsCachedAnswerOnceWhenServerSaysNotModified() throws Exception {
        LogicRun.musicLogic().queryMusicsByAlbumId(run.input(), "al2");
        List<MusicContent> first = run.fetch(run.fetcher());

        // Served from the cache at once; the conditional request is answered 304 and adds nothing.
        LogicRun.musicLogic().queryMusicsByAlbumId(run.input(), "al2");
        List<MusicContent> again = run.fetch(run.fetcher());
        LogicRun.settle(1000);

        assertEquals(CatalogueTest.names(first), CatalogueTest.names(again));
        assertEquals(4, again.size());
        assertEquals(2, run.fetches.size());

        // The copy the 304 pointed at is the stored one: without a server it still shows.
        MusicServer.stop();
        LogicRun.musicLogic().queryMusicsByAlbumId(run.input(), "al2");
        assertEquals(CatalogueTest.names(first), CatalogueTest.names(run.<MusicContent>fetch(run.fetcher())));
        LogicRun.settle(500);
        assertTrue(run.lastFetchOutput().connErr);
    }

    @Test
    public void unknownAlbumIsAServerErrorWithNothingToShow() throws Exception {
        LogicRun.musicLogic().queryAlbumByAlbumId(run.input(), "al99");
        CommonOutput output = run.result();
        assertFalse(output.success);
        assertFalse(output.connErr);
        assertEquals(MusicServer.FAILED, output.resultCode);
        assertEquals(0, run.info().length);
    }

    @Test
    public void loadMoreThatFailsIsRetriedFromTheSamePage() throws Exception {
        int port = MusicServer.start(0).getPort();
        LogicRun.musicLogic().queryColumnContentInfo(run.input(), "c7", 5);
        DataFetcher<?> fetcher = run.fetcher();
        run.fetch(fetcher);

        MusicServer.stop();
        assertNull(run.fetch(fetcher));
        assertTrue(run.lastFetchOutput().connErr);
        assertTrue(fetcher.hasMore());

        MusicServer.start(port);
        List<ContentSimpleInfo> shown = run.fetch(fetcher);
        assertEquals(10, shown.size());
        assertEquals("m018", shown.get(5).getContentID());
    }
}
