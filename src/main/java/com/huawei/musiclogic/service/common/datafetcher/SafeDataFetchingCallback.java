/*
 * Holds a DataFetchingCallback through SafeCallbackBase and relays each onFetch result to it on
 * the UI thread via UiThreadRunner.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.schedule.fundation.SafeCallbackBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.common.CommonOutput;

import java.util.List;

/**
 * DataFetching callback utils class
 */
class SafeDataFetchingCallback extends SafeCallbackBase<DataFetchingCallback> {


    /**
     * create obj by callback
     */
    public static SafeDataFetchingCallback from(DataFetchingCallback callback) {
        SafeDataFetchingCallback dest = new SafeDataFetchingCallback();
        dest.save(callback);
        return dest;
    }

    /**
     * callback method for onFetch
     * 
     * @param output obj
     * @param data result
     */
    public <E> void onFetch(final CommonOutput output, final List<E> data) {
        // When get returns null nothing is posted and the result is dropped.
        final DataFetchingCallback callback = get();

        if (callback != null) {
            UiThreadRunner.run(new Runnable() {
                @Override
                public void run() {
                    callback.onFetch(output, data);
                }

                @Override
                public String toString() {
                    // Labels the posted task with the onFetch name through the base class's
                    // toString.
                    return SafeDataFetchingCallback.this.toString("onFetch");
                }
            });
        }
    }
}
