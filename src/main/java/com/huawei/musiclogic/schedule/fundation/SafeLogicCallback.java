/*
 * Wraps a LogicCallback so each notification is posted to the UI thread and skipped once the
 * target is gone.
 */
package com.huawei.musiclogic.schedule.fundation;

import com.huawei.ambp.ability.log.Logger;

/*
 * 类名文称 ：SafeLogicCallback.java 功能描述 ：回调包装类，支持在回调被释放后不在callback。并且支持在UI线程执行。
 */
public class SafeLogicCallback extends SafeCallbackBase<LogicCallback> {
	private static final String TAG = "ScheduleMech";

	public static SafeLogicCallback from(LogicCallback callback) {
		SafeLogicCallback callbackWrapper = new SafeLogicCallback();
		callbackWrapper.save(callback);
		return callbackWrapper;
	}

	public ExecuteIndicator onPause(Command command, PauseReasonType pauseReason, Object... info) {
		// The target is read once here; the posted runnable then holds it strongly until it runs,
		// so it cannot be collected in between.
		final LogicCallback callback = get();
		// With no live target there is nobody to ask, so the command is not saved and continues at
		// once.
		if (callback == null) {
			return ExecuteIndicator.CONTINUE;
		}

		// The continueID given to the UI is what continueProcess expects in order to resume or
		// cancel this command.
		String continueID = command.save(pauseReason);

		final String paramContinueID = continueID;

		Logger.d(TAG, "command will wait to preprocess, reason:" + pauseReason + ", id:" + command.getCommandID());

		UiThreadRunner.run(new Runnable() {
			public void run() {
				callback.onPause(pauseReason, paramContinueID, info);
			}

			public String toString() {
				return SafeLogicCallback.this.toString("onPause");
			}
		});

		return ExecuteIndicator.WAIT;
	}

	public void onResult(final OutputBase output, final Object... info) {
		final LogicCallback callback = get();
		// Results for a released target are dropped without logging.
		if (callback != null) {
			UiThreadRunner.run(new Runnable() {
				public void run() {
					callback.onResult(output, info);
				}

				public String toString() {
					return SafeLogicCallback.this.toString("onResult");
				}
			});
		}
	}

	public void onCancel(final PauseReasonType cancelEvent) {
		final LogicCallback callback = get();
		if (callback != null) {
			UiThreadRunner.run(new Runnable() {
				public void run() {
					callback.onCancel(cancelEvent);
				}

				public String toString() {
					return SafeLogicCallback.this.toString("onCancel");
				}
			});
		}
	}

}
