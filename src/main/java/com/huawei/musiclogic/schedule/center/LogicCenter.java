/*
 * Single entry point of the logic layer: one LogicCenter instance owns one instance of each logic
 * listed in LogicType, hands them out by type and relays events between them. init must run once
 * with the app context before the logics are used. It configures the SDK from ConfigMgr and
 * PathMgr, starts the UI thread runner and then broadcasts AppStartup. Each logic is wired back to
 * this center when LogicType is first loaded, so an event raised by any logic reaches every logic,
 * including the one that raised it.
 */
package com.huawei.musiclogic.schedule.center;

import android.content.Context;

import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.schedule.fundation.UiThreadRunner;
import com.huawei.musiclogic.service.account.AccountLogic;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.download.controller.DownloadLogic;
import com.huawei.musiclogic.service.music.MusicLogic;
import com.huawei.musiclogic.service.mymusic.MyMusicLogic;
import com.huawei.musiclogic.service.player.PlayerLogic;
import com.huawei.musiclogic.service.push.PushLogic;
import com.huawei.musiclogic.service.rbt.RbtLogic;
import com.huawei.musiclogic.service.sandbox.SandboxLogic;
import com.huawei.musiclogic.service.subscription.SubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.util.PinyinUtil;
import com.huawei.musicsdk.ability.init.SDKInit;

/*
 * 类名文称 ：LogicCenter.java
 * 功能描述 ：逻辑层统一入口
 */
public final class LogicCenter implements IEventTrigger {
    /**
     * Created eagerly during class initialization. The private constructor touches nothing, so
     * getInstance already returns this object when the LogicType constants call it while they are
     * being built.
     */
    private static LogicCenter instance = new LogicCenter();

    public static LogicCenter getInstance() {
        return instance;
    }

    public void init(Context context) {
        SDKInit.getInstance().setContext(context);

        SDKInit.getInstance()
                .setOseServerUrl(ConfigMgr.getInstance().getString("ose_http_url"));
        SDKInit.getInstance().setOseHttpsServerUrl(ConfigMgr.getInstance().getString("ose_https_url"));

        SDKInit.getInstance()
                .setHttpRequestKeepAlive(ConfigMgr.getInstance().getBoolean("http_is_keepalive", true));

        SDKInit.getInstance().setStoreRootPath(PathMgr.getInstance().getAppStoragePath());

        UiThreadRunner.init();

        // The SDK settings and UiThreadRunner are set up before this broadcast, so logics handling
        // AppStartup see them. PinyinUtil is initialised only after all handlers have returned.
        this.triggerEvent(IEventTrigger.TriggerEventType.AppStartup);

        PinyinUtil.init();
    }

    @SuppressWarnings("unchecked")
    public <T extends ILogicBase> T getLogic(LogicType type) {
        // Unchecked cast: the caller picks T, so asking for the wrong type compiles and then fails
        // with ClassCastException where the result is assigned. Example:
        // getLogic(LogicType.PlayerLogic) returns the one PlayerLogic built with the enum.
        return (T) type.getLogic();
    }

    // ***************************************************//
    // 实现IEventTrigger接口，接收各Logic之间的事件传播,并转发给所有Logic
    // **************************************************//
    public void triggerEvent(IEventTrigger.TriggerEventType eventType) {
        // Delivery is synchronous on the caller's thread, in enum declaration order from
        // ApplicationLogic to SandboxLogic.
        for (LogicType logicType : LogicType.values()) {
            logicType.get().onEventTriggered(eventType);
        }
    }

    /*
     * 类名文称 ：LogicType 功能描述 ：逻辑层意图类型.
     */
    public enum LogicType {
        ApplicationLogic(new ApplicationLogic()), AccountLogic(new AccountLogic()), SubscripionLogic(
                new SubscriptionLogic()), RbtLogic(new RbtLogic()), DownloadLogic(
                        new DownloadLogic()), MusicLogic(new MusicLogic()), PlayerLogic(
                                new PlayerLogic()), MyMusicLogic(new MyMusicLogic()), PushLogic(
                                        new PushLogic()), SandboxLogic(new SandboxLogic());

        private ILogicBase logic;

        public ILogicBase getLogic() {
            return logic;
        }

        public LogicBase get() {
            return (LogicBase) logic;
        }

        /**
         * Each logic passed in must extend LogicBase; otherwise this cast throws while the enum
         * initializes.
         */
        LogicType(ILogicBase logic) {
            ((LogicBase) logic).setEventTrigger(getInstance());
            this.logic = logic;
        }
    }

    private LogicCenter() {
    }

}
