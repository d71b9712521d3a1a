/*
 * A DataFetchingCallback that registers with the given CallbackHoster on construction, so it lives
 * as long as the hoster; a null hoster leaves it unhosted.
 */
package com.huawei.musiclogic.service.common.datafetcher;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedCallbackBase;

/**
 * DataFetchingCallback whose lifetime is bound to a CallbackHoster.
 */
public abstract class HostedDataFetchingCallback extends HostedCallbackBase implements DataFetchingCallback {
    public HostedDataFetchingCallback(CallbackHoster hoster) {
        super(hoster);
    }
}
