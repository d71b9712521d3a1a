package com.huawei.musicsdk.ability.http.data;

/**
 * Result callback of a request: connection failure, server error result or success.
 */
public interface BaseCallback {
    void onConnError(BaseRequest request);

    void onServerError(BaseRequest request);

    void onServerSuccess(BaseRequest request);
}
