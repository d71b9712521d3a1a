package com.huawei.musiclogic.service.common.datafetcher;

/**
 * Paged data source of a list query.
 */
public interface IDataFetching {
    void fetch(DataFetchingCallback callback);

    boolean hasMore();
}
