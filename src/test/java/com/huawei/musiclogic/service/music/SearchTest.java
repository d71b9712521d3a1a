/*
 * Runs the music logic's search calls the way a search screen uses them and checks what comes
 * back. The combined search answers once, with one entry per kind in fixed slots of info().
 * Single-kind searches return a fetcher that is paged with fetch(). Rank and suggestion calls
 * answer with lists of ContentsInfo, whose key words keyWords() pulls out. One test makes a search
 * first and then checks that its word leads the rank asked for right after.
 */
package com.huawei.musiclogic.service.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.common.ServerSession;
import com.huawei.musiclogic.service.common.ServerSession.Answers;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musicsdk.request.bean.AlbumInfo;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.bean.ContentsInfo;
import com.huawei.musicsdk.request.bean.MusicContent;
import com.huawei.musicsdk.request.bean.SimplePlayList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching as the search screen does: all kinds at once, one kind paged, hot words, suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public final ServerSession session = new ServerSession();

    private final IMusicLogic music = LogicCenter.getInstance().getLogic(LogicCenter.LogicType.MusicLogic);

    private final Answers answers = new Answers();

    @Test
    public void keywordFindsSongsArtistsAlbumsAndVideos() throws Exception {
        music.searchAllByKeyword(answers.input(), "Aurora");
        // Answers once, with all kinds carried together in info().
        assertTrue(answers.next().success);
        Object[] info = answers.info();

        // Slots: songs, artists, albums, playlists, videos.
        assertEquals(9, ((List<?>) info[0]).size());
        assertEquals("Aurora Vale", ((ArtistInfo) ((List<?>) info[1]).get(0)).getArtistName());
        assertEquals(2, ((List<?>) info[2]).size());
        assertEquals("First Light", ((AlbumInfo) ((List<?>) info[2]).get(0)).getAlbumName());
        // The playlist slot is null rather than an empty list when no playlists are returned.
        assertNull(info[3]);
        // The video slot holds MusicContent entries, so names() can list them.
        assertEquals("[Paper Dream]", CatalogueTest.names((List<MusicContent>) info[4]));
    }

    @Test
    public void searchOfOneKindListsOnlyThatKindAndItsOwnTotal() throws Exception {
        music.searchMusicvideosByKeyword(answers.input(), "summer");
        DataFetcher<?> fetcher = answers.fetcher();
        assertEquals("[Summer Garden]", CatalogueTest.names(answers.<MusicContent>fetch(fetcher)));
        // One match, and a total of 1 for that kind alone.
        assertEquals(1, fetcher.getTotalSize());

        music.searchMusiclistsByKeyword(answers.input(), "songs");
        fetcher = answers.fetcher();
        List<SimplePlayList> lists = answers.fetch(fetcher);
        assertEquals(3, lists.size());
        // 3 results, a total of 3 and no further page, so one fetch returned everything.
        assertEquals(3, fetcher.getTotalSize());
        assertFalse(fetcher.hasMore());

        music.searchMusicsByKeyword(answers.input(), "no such words");
        fetcher = answers.fetcher();
        // A search with no match still succeeds, with an empty list and nothing more to fetch.
        assertTrue(answers.fetch(fetcher).isEmpty());
        assertTrue(answers.lastFetchOutput().success);
        assertFalse(fetcher.hasMore());
    }

    @Test
    public void searchedWordsRiseInHotWordsAndTypingSuggestsNames() throws Exception {
        music.searchAllByKeyword(answers.input(), "Delta Nine");
        // The combined search's answer is taken but not checked; it only has to complete before
        // the rank is asked for.
        answers.next();
        music.getSearchRank(answers.input());
        assertTrue(answers.next().success);
        // The word just searched must come first in the rank.
        assertEquals("Delta Nine", keyWords(answers.info()).get(0));

        music.associateQuery(answers.input(), "riv");
        assertTrue(answers.next().success);
        // A three-letter prefix returns these three names in this order.
        assertEquals("[River Dream, River Fire, River Garden]", keyWords(answers.info()).toString());
    }

    /**
     * Reads info()[0] as a list and collects each entry's key word; an entry that is not a
     * ContentsInfo fails the cast.
     */
    private static List<String> keyWords(Object[] info) {
        List<String> words = new ArrayList<String>();
        for (Object o : (List<?>) info[0]) {
            words.add(((ContentsInfo) o).getKeyWord());
        }
        return words;
    }
}
