/*
 * Defines the events that logics broadcast to each other and the one method that raises them.
 * LogicCenter implements it and relays each event to every logic.
 */
package com.huawei.musiclogic.schedule.fundation;

public interface IEventTrigger {
    // ***************************************************//
    // 定义会触发各个logic采取动作的事件，对于上层来说就是这里引入了事件.不区分PUSH和pull
    // **************************************************//
    public enum TriggerEventType {
        AppStartup,

        LoginSuccess, LogoutFinish,

        BindSuccess,

        CacheMusicDelete, CacheMusicClear,

        AddUserScore
    }

    public void triggerEvent(IEventTrigger.TriggerEventType eventType);
}
