/*
 * Receives the outcome of a logic call: a result, a pause with the continueID used to resume, or a
 * cancellation with its reason.
 */
package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：LogicCallback.java 功能描述 ：逻辑层回调接口，均在UI线程回调
 */
public interface LogicCallback {
	void onResult(OutputBase output, Object... info);

	void onPause(PauseReasonType pauseReason, String continueID, Object... info);

	void onCancel(PauseReasonType cancelReason);
}
