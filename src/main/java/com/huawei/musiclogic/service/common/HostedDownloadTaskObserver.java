/*
 * A DownloadTaskObserver that registers with the given CallbackHoster on construction, so it lives
 * as long as the hoster; a null hoster leaves it unhosted.
 */
package com.huawei.musiclogic.service.common;

import com.huawei.musiclogic.schedule.fundation.CallbackHoster;
import com.huawei.musiclogic.schedule.fundation.HostedCallbackBase;

/**
 * DownloadTaskObserver whose lifetime is bound to a CallbackHoster.
 */
public abstract class HostedDownloadTaskObserver extends HostedCallbackBase implements DownloadTaskObserver {
    public HostedDownloadTaskObserver(CallbackHoster hoster) {
        super(hoster);
    }
}
