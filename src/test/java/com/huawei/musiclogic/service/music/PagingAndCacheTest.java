/*
 * Checks how list queries page, cache and fail. The music logic is driven through Answers against
 * the session's server, which some tests stop and restart. The fetcher from a query's answer is
 * fetched again and again: each fetch returns the whole list shown so far, grown by one page,
 * while hasMore and getTotalSize report where paging stands. The cache test asks for the same
 * album three times. The failure tests read connErr and resultCode from the call's output or from
 * the last fetch's output.
 */
package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentSimpleInfo;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.List;

import musicserver.MusicServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules list screens rest on: paging on, cached answers kept on 304, failures reported. */
@RunWith(RobolectricTestRunner.class)
public class PagingAndCacheTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IMusicLogic music = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private final Answers answers = new Answers();

    @Test
    public void loadMoreContinuesWhereThePageStoppedUntilTheTotal() throws Exception {
        // "Hot Songs" holds 12 songs; pages of 5.
        music.queryColumnContentInfo(answers.input(), "c7", 5);
        // hasMore is false before the first fetch; it turns true only after a page arrives with
        // more rows beyond it.
        DataFetcher<?> fetcher = answers.fetcher();
        assertFalse(fetcher.hasMore());

        // Each fetch returns all rows so far, not just the new page: 5, then 10, then 12.
        List<ContentSimpleInfo> shown = answers.fetch(fetcher);
        assertEquals(5, shown.size());
        assertTrue(fetcher.hasMore());

        shown = answers.fetch(fetcher);
        assertEquals(10, shown.size());
        // Index 5 is the first row of the second page, so the second page starts right where the
        // first one stopped.
        assertEquals("m018", shown.get(5).getContentID());
        assertTrue(fetcher.hasMore());

        shown = answers.fetch(fetcher);
        // The third fetch adds only the last 2 of the 12 rows; after it the total is known and
        // hasMore is false.
        assertEquals(12, shown.size());
        assertEquals("m003", shown.get(11).getContentID());
        assertEquals(12, fetcher.getTotalSize());
        assertFalse(fetcher.hasMore());
    }

    @Test
    public void categorySongsComeAPageAtATime() throws Exception {
        // Genre g1 holds 13 songs; "maxpagesize" makes the pages 5 long.
        ConfigMgr.getInstance().save("maxpagesize", "5");
        // The page length comes from the saved config value, not from an argument of the call.
        music.queryCategoryMusic(answers.input(), "g1", true);
        DataFetcher<?> fetcher = answers.fetcher();
        // 5 and then 10: the second fetch adds a full page of 5 out of the 13.
        assertEquals(5, answers.fetch(fetcher).size());
        assertTrue(fetcher.hasMore());
        assertEquals(10, answers.fetch(fetcher).size());
    }

    @Test
    public void allArtistsComeAsPopularThenOneLetterPerFetchUntilTheLettersRunOut() throws Exception {
        music.queryAllSingers(answers.input());
        // This fetcher is read from the output's dataFetcher field, typed as the IDataFetching
        // interface.
        IDataFetching fetcher = answers.next().dataFetcher;
        List<ArtistInfo> shown = null;
        int fetches = 0;
        // Fetching goes on until hasMore turns false; shown keeps the list from the latest fetch.
        while (fetcher.hasMore()) {
            shown = answers.fetch(fetcher);
            fetches++;
            // The second fetch is the first letter's, and its list holds 7 artists.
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
        // The first query fills the cache that the second and third queries rely on.
        music.queryMusicsByAlbumId(answers.input(), "al2");
        List<MusicContent> first = answers.fetch(answers.fetcher());

        // Served from the cache at once; the conditional request is answered 304 and adds nothing.
        music.queryMusicsByAlbumId(answers.input(), "al2");
        List<MusicContent> again = answers.fetch(answers.fetcher());
        // The settle lets the conditional request finish before fetches is counted; 2 fetches
        // means the 304 added no third one.
        ServerSession.settle(1000);

        assertEquals(CatalogueTest.names(first), CatalogueTest.names(again));
        assertEquals(4, again.size());
        assertEquals(2, answers.fetches.size());

        // The copy the 304 pointed at is the stored one: without a server it still shows.
        MusicServer.stop();
        // With the server stopped, the cached copy still comes back; the failed request afterwards
        // only marks connErr on the last fetch output.
        music.queryMusicsByAlbumId(answers.input(), "al2");
        assertEquals(CatalogueTest.names(first), CatalogueTest.names(answers.<MusicContent>fetch(answers.fetcher())));
        ServerSession.settle(500);
        assertTrue(answers.lastFetchOutput().connErr);
    }

    @Test
    public void unknownAlbumIsAServerErrorWithNothingToShow() throws Exception {
        // The server does not know this album code: the call fails with the server's FAILED code
        // while connErr stays false, which tells a refusal apart from a lost connection, and
        // info() is empty.
        music.queryAlbumByAlbumId(answers.input(), "al99");
        CommonOutput output = answers.next();
        assertFalse(output.success);
        assertFalse(output.connErr);
        assertEquals(MusicServer.FAILED, output.resultCode);
        assertEquals(0, answers.info().length);
    }

    @Test
    public void loadMoreThatFailsIsRetriedFromTheSamePage() throws Exception {
        // Port 0 lets the system pick a free port; the port is kept so the server can be restarted
        // on the same one.
        int port = MusicServer.start(0).getPort();
        music.queryColumnContentInfo(answers.input(), "c7", 5);
        DataFetcher<?> fetcher = answers.fetcher();
        answers.fetch(fetcher);

        MusicServer.stop();
        // With the server down the fetch returns null instead of a list and sets connErr, and
        // hasMore stays true, so the same page can be asked for again.
        assertNull(answers.fetch(fetcher));
        assertTrue(answers.lastFetchOutput().connErr);
        assertTrue(fetcher.hasMore());

        MusicServer.start(port);
        // The retry gives 10 rows with m018 at index 5, so the failed page was neither skipped nor
        // counted.
        List<ContentSimpleInfo> shown = answers.fetch(fetcher);
        assertEquals(10, shown.size());
        assertEquals("m018", shown.get(5).getContentID());
    }
}
