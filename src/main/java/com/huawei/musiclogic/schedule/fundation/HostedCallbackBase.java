/*
 * Base callback that registers itself with its hoster during construction so the hoster keeps it
 * alive; a null hoster leaves it unhosted.
 */
package com.huawei.musiclogic.schedule.fundation;

/*
 * 类名文称 ：HostedCallbackBase.java 功能描述 ：由CallbackHoster持有的回调基类
 */
public abstract class HostedCallbackBase {
	private CallbackHoster hoster;

	public HostedCallbackBase(CallbackHoster hoster) {
		super();
		this.hoster = hoster;
		if (hoster != null) {
			hoster.host(this);
		}
	}

	public boolean hasValidHost() {
		return hoster != null;
	}
}
