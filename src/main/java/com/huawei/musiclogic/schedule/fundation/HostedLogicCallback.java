/*
 * A LogicCallback that the given CallbackHoster keeps alive for the hoster's lifetime.
 */
package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：HostedLogicCallback.java 功能描述 ：由CallbackHoster持有的逻辑层回调
 */
public abstract class HostedLogicCallback extends HostedCallbackBase implements LogicCallback {
	public HostedLogicCallback(CallbackHoster hoster) {
		super(hoster);
	}
}
