package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.service.common.CommonOutput;

import java.util.List;

/**
 * Receives the fetched pages of a data fetcher; result is null on error.
 */
public interface DataFetchingCallback {
    <E> void onFetch(CommonOutput output, List<E> result);
}
