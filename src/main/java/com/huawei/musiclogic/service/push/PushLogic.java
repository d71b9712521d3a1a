/*
 * Starts and stops the push service through PushManager, using the SDK context and the API key
 * read from ConfigMgr. Whether push is wanted comes from the ApplicationLogic setting
 * key_notification_type. That setting counts as on when unset, because the default passed is true.
 * startPush starts only when the setting is on, stopPush stops whatever the setting, and
 * controlPush starts or stops to match it.
 */
package com.huawei.musiclogic.service.push;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.init.SDKInit;

public class PushLogic extends LogicBase implements IPushLogic {
    
    private static final String TAG = "PushLogic";

    @Override
    public void startPush() {

        // Read through LogicCenter on every call, so a changed setting takes effect the next time
        // startPush runs.
        boolean pushOpen = ((ApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic)).getSettingValue("key_notification_type", true);
        String api_key = ConfigMgr.getInstance().getString("push_api_key");
        ConfigMgr.getInstance().getString("push_gcm_send_id");
        // The key goes through Logger.filter before it is logged rather than being printed as
        // read.
        Logger.d(TAG, "startPush, is push open: " + pushOpen + ", pushKey: " + Logger.filter(api_key));

        // When the setting is off nothing is stopped here; controlPush is the call that stops push
        // in that case.
        if (pushOpen) {
            // 0: login with api key
            PushManager.startWork((Context) SDKInit.getInstance().getContext(), 0, api_key);
        }
    }

    @Override
    public void stopPush() {
        PushManager.stopWork((Context) SDKInit.getInstance().getContext());
    }

    /**
     * Reads the same setting and key as startPush, but acts in both directions, so it can be
     * called after the setting changes either way.
     */
    @Override
    public void controlPush() {
        boolean pushOpen = ((ApplicationLogic) LogicCenter.getInstance()
                .getLogic(LogicCenter.LogicType.ApplicationLogic)).getSettingValue("key_notification_type", true);
        String api_key = ConfigMgr.getInstance().getString("push_api_key");
        
        Logger.d(TAG, "controlPush, is push open: " + pushOpen + ", pushKey: " + Logger.filter(api_key));

        if (pushOpen) {
            PushManager.startWork((Context) SDKInit.getInstance().getContext(), 0, api_key);
        } else {
            PushManager.stopWork((Context) SDKInit.getInstance().getContext());
        }
        
    }

    @Override
    public void startGCMPush() {
        
    }

    @Override
    public void stopGCMPush() {
        
    }

    @Override
    public void controlGCMPush() {
        
    }
}
