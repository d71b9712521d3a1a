/*
 * Base of logic modules: callbacks are registered and unregistered by ID, and a paused process is
 * continued or abandoned.
 */
package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：ILogicBase.java 功能描述 ：逻辑层基接口
 */
public interface ILogicBase {
	int registerCallback(String tag, LogicCallback callback);

	void unregisterCallback(int callbackID);

	void continueProcess(String continueID, boolean isContinue);
}
