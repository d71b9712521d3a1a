/*
 * Declares the push lifecycle a logic module exposes: start, stop, and a control call that picks
 * start or stop from the current setting, with a matching set for GCM.
 */
package com.huawei.musiclogic.service.push;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;

public interface IPushLogic extends ILogicBase{

    /**
     * 开启push
     */
    void startPush();
    /**
     * 停止push
     */
    void stopPush();
    
    /**
     * 控制push开启关闭，如果打开则执行startPush，如果关闭则执行stopPush
     */
    void controlPush();
    
    /**
     * 开启GCM推送服务
     */
    void startGCMPush();
    /**
     * 停止GCM推送服务
     */
    void stopGCMPush();
    
    /**
     * 控制GCM push开启关闭
     */
    void controlGCMPush();
}
