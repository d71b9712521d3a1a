/*
 * Supplies a multi-request fetcher with a fixed series of singer-info queries: the first call to
 * genRequest builds a request with an ordering flag and no letter, and each later call builds one
 * request for a letter from A to Z. After those 27 requests, genRequest returns null from then on.
 * Each built request advances queryIndex, so getRequestKey reports the entry the next request
 * would use. transferData copies each response's artist list into a new list, which is empty when
 * the response has none.
 */
package com.huawei.musiclogic.service.music.artist;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.common.datafetcher.MutiDataFetcher;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.request.bean.ArtistInfo;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoReq;
import com.huawei.musicsdk.request.musicinfo.querysingerinfo.QuerySingerInfoRsp;

import java.util.ArrayList;

/**
 * 歌手数据请求工具类：先请求热门歌手，再按首字母A-Z依次请求
 */
public class ArtistDataFetcher extends MutiDataFetcher<ArtistInfo> {
    private static final String TAG = "ArtistDataFetcher";
    /**
     * Index 0 is never sent as a letter and only marks the first request; indices 1 to 26 are sent
     * as the artist letter.
     */
    private String[] queryData = {"Pop", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Position in queryData of the next request. Only genRequest advances it and nothing resets
     * it, so one instance builds at most 27 requests.
     */
    private int queryIndex = 0;

    @Override
    public BaseRequest genRequest() {
        QuerySingerInfoReq mReq = new QuerySingerInfoReq(input, null);
        mReq.setCacheStrategy(1);
        if (queryIndex == 0) {
            Logger.d(TAG, "genRequest, queryIndex: " + queryIndex + ", queryData: " + queryData[0]);
            // 第一次请求按热门排序
            mReq.setOrderBy(8);
        } else if (queryIndex > 0 && queryIndex < queryData.length) {
            Logger.d(TAG, "genRequest, queryIndex: " + queryIndex + ", queryData: " + queryData[queryIndex]);
            mReq.setArtistLetter(queryData[queryIndex]);
        } else {
            Logger.d(TAG, "genRequest, queryIndex: " + queryIndex + ", queryData: null");
            // Past Z (queryIndex 27) no request is built and the index is not advanced, so every
            // later call also returns null.
            return null;
        }

        queryIndex++;
        return mReq;
    }

    @Override
    protected ArrayList<ArtistInfo> transferData(BaseRequest req) {
        ArrayList<ArtistInfo> artistLst = new ArrayList<>();
        // The cast matches the request type that genRequest builds.
        QuerySingerInfoRsp resp = (QuerySingerInfoRsp) req.getResponse();
        if (resp.getArtistInfoList() != null) {
            artistLst.addAll(resp.getArtistInfoList());
        }
        return artistLst;
    }

    @Override
    protected String getRequestKey() {
        // An out-of-range index, such as 27 after the Z request, gives an empty key instead of
        // throwing.
        return queryIndex >= 0 && queryIndex < queryData.length ? queryData[queryIndex] : "";
    }
}
