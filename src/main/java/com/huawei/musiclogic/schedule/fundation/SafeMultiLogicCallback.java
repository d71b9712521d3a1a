/*
 * Callback wrapper that notifies its own target and then fans each result out to every live
 * callback registered under its tag on the trigger logic.
 */
package com.huawei.musiclogic.schedule.fundation;

import java.util.ArrayList;

/*
 * 类名文称 ：SafeMultiLogicCallback.java 功能描述 ：回调包装类，在自身回调之外，再通知同一tag下注册的所有回调。
 */
public class SafeMultiLogicCallback extends SafeLogicCallback {
	LogicBase triggerLogic = null;
	private String multiCallbackTag = null;

	public static SafeMultiLogicCallback from(LogicCallback callback, String tag) {
		SafeMultiLogicCallback multiCallbackWrapper = new SafeMultiLogicCallback();
		multiCallbackWrapper.save(callback);
		multiCallbackWrapper.multiCallbackTag = tag;
		return multiCallbackWrapper;
	}

	public void setMultiCallbackTag(LogicBase triggerLogic, String tag) {
		this.triggerLogic = triggerLogic;
		this.multiCallbackTag = tag;
	}

	public void onResult(OutputBase output, Object... info) {
		// The caller's own callback is posted first. Without both a trigger logic and a tag,
		// nothing else is notified.
		super.onResult(output, info);

		if ((triggerLogic == null) || (multiCallbackTag == null)) {
			return;
		}

		ArrayList<SafeLogicCallback> list = triggerLogic
				.getAllCallback(multiCallbackTag);
		if (list == null) {
			return;
		}

		for (SafeLogicCallback call : list) {
			call.onResult(output, info);
		}
	}

	/**
	 * An untagged wrapper never equals a tagged one; two tagged wrappers are equal only when both
	 * tag and target match.
	 */
	public boolean equals(Object o) {
		if (multiCallbackTag == null) {
			if ((o instanceof SafeMultiLogicCallback)
					&& (((SafeMultiLogicCallback) o).multiCallbackTag != null)) {
				return false;
			}
			return super.equals(o);
		}

		if (!(o instanceof SafeMultiLogicCallback)) {
			return false;
		}

		String tag = ((SafeMultiLogicCallback) o).multiCallbackTag;
		if (multiCallbackTag.equals(tag)) {
			return super.equals(o);
		}

		return false;
	}

	public int hashCode() {
		// Hashing by tag keeps equal tagged wrappers in the same bucket; untagged ones hash by
		// their target.
		return multiCallbackTag != null ? multiCallbackTag.hashCode() : super
				.hashCode();
	}
}
