package com.huawei.musiclogic.service.music;

import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.common.datafetcher.IDataFetching;
import com.huawei.musiclogic.service.common.datafetcher.DataFetcher;
import com.huawei.musiclogic.service.common.datafetcher.HostedDataFetchingCallback;
import com.huawei.musicsdk.request.bean.*;
import java.util.*;
import musicserver.MusicServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProbeScratchTest {
    LogicRun run;
    @Before public void setUp() throws Exception { run = LogicRun.startServer(); }
    @After public void tearDown() { MusicServer.stop(); }

    void show(String what, List<?> l, DataFetcher<?> f) {
        StringBuilder sb = new StringBuilder();
        if (l != null) for (Object o : l) sb.append(desc(o)).append(", ");
        CommonOutput out = run.lastFetchOutput();
        System.out.println("PROBE " + what + " ok=" + out.success + " rc=" + out.resultCode + " n=" + (l == null ? -1 : l.size()) + " total=" + f.getTotalSize() + " more=" + f.hasMore() + " : " + sb);
    }
    static String desc(Object o) {
        if (o instanceof MusicContent) return ((MusicContent) o).getMusicCode() + "/" + ((MusicContent) o).getMusicName();
        if (o instanceof AlbumInfo) return ((AlbumInfo) o).getAlbumCode() + "/" + ((AlbumInfo) o).getAlbumName();
        if (o instanceof ArtistInfo) return ((ArtistInfo) o).getArtistID() + "/" + ((ArtistInfo) o).getArtistName();
        if (o instanceof ListResultInfo) return ((ListResultInfo) o).getCoreInfo().getListCode() + "/" + ((ListResultInfo) o).getCoreInfo().getListName();
        if (o instanceof SimplePlayList) return ((SimplePlayList) o).getPlayListID() + "/" + ((SimplePlayList) o).getPlayListName();
        if (o instanceof ContentSimpleInfo) return ((ContentSimpleInfo) o).getContentID() + "/" + ((ContentSimpleInfo) o).getContentName();
        return String.valueOf(o);
    }
    void page(String what) throws Exception {
        DataFetcher<?> f = run.fetcher();
        List<?> l = run.fetch(f);
        show(what, l, f);
    }
    void single(String what) throws Exception {
        CommonOutput o = run.result();
        Object[] info = run.info();
        System.out.println("PROBE " + what + " ok=" + o.success + " rc=" + o.resultCode + " info=" + (info.length == 0 ? "[]" : desc(info[0])));
    }

    @Test public void probe() throws Exception {
        IMusicLogic m = LogicRun.musicLogic();
        m.queryAllSingers(run.input());
        IDataFetching f = run.result().dataFetcher;
        for (int i = 0; i < 30 && f.hasMore(); i++) {
            List<ArtistInfo> got = run.fetch(f);
            StringBuilder sb = new StringBuilder();
            for (ArtistInfo a : got) sb.append(a.getArtistName()).append(",");
            System.out.println("PROBE allSingers fetch " + i + " -> " + got.size() + " " + run.lastFetchOutput().resultCode + " more=" + f.hasMore() + " " + sb);
        }
    }
}
