/*
 * Base class for logics: it keeps callbacks registered per tag in a MultiCallbackKeeper, resumes
 * or cancels paused commands by continueID through CommandKeeper, and forwards events to the
 * trigger that LogicCenter sets on it. Events come back through onEventTriggered, which subclasses
 * override.
 */
package com.huawei.musiclogic.schedule.fundation;

import com.huawei.ambp.ability.log.Logger;

import java.util.ArrayList;

/*
 * 类名文称 ：LogicBase.java 功能描述 ：逻辑层基类，实现基本的注册反注册接口，支持按命令实现queue、sequence、search等逻辑处理
 */
public abstract class LogicBase implements ILogicBase {
	private static final String TAG = "ScheduleMech";

	private MultiCallbackKeeper multicastKeeper;

	public LogicBase() {
		super();
		multicastKeeper = new MultiCallbackKeeper();

		eventTrigger = null;
	}

	// ***************************************************//
	// 实现ILogicBase基接口，注册和取消注册回调
	// **************************************************//
	@Override
	public int registerCallback(String tag, LogicCallback callback) {
		SafeLogicCallback safeCallback = SafeLogicCallback.from(callback);
		// The returned ID is the only handle for unregisterCallback. Registering the same callback
		// twice yields two IDs and two deliveries.
		return multicastKeeper.registerCallback(safeCallback, tag);
	}

	@Override
	public void unregisterCallback(int callbackID) {
		multicastKeeper.unregisterCallback(callbackID);
	}

	protected void enableMultiCallback(InputBase input, String methodName) {
		if (input != null) {
			input.enableMultiCallback(this, methodName);
		}
	}

	ArrayList<SafeLogicCallback> getAllCallback(String tag) {
		return multicastKeeper.getAllCallback(tag);
	}

	// ***************************************************//
	// 实现ILogicBase基接口，恢复指定Command的执行
	// **************************************************//
	@Override
	public void continueProcess(String continueID, boolean isContinue) {
		Logger.d(TAG, "begin to continue process, continueID:" + continueID + ", isContinue:" + isContinue);

		// pickCommand removes the entry, so a second call with the same continueID, or one made
		// stale by a later pause, logs and returns.
		Command command = CommandKeeper.getInstance().pickCommand(continueID);
		if (command == null) {
			Logger.i(TAG, "can NOT continue, command not found, continueID:" + continueID);
			return;
		}

		if (!isContinue) {
			command.cancel();
		} else {
			command.resume();
		}
	}

	// ***************************************************//
	// 通过IEventTrigger向其他logic传播事件
	// **************************************************//
	private IEventTrigger eventTrigger;

	public void setEventTrigger(IEventTrigger eventTrigger) {
		this.eventTrigger = eventTrigger;
	}

	protected void triggerEvent(IEventTrigger.TriggerEventType eventType) {
		// Events raised before setEventTrigger is called are dropped silently.
		if (eventTrigger != null) {
			eventTrigger.triggerEvent(eventType);
		}
	}

	/**
	 * Does nothing by default; every logic receives every event, including the ones it raised
	 * itself.
	 */
	public void onEventTriggered(IEventTrigger.TriggerEventType eventType) {
	}
}
