/*
 * Keeps strong references to hosted callbacks so each lives as long as this hoster.
 */
package com.huawei.musiclogic.schedule.fundation;

import java.util.ArrayList;
import java.util.List;

/*
 * 类名文称 ：CallbackHoster.java 功能描述 ：强引用持有HostedCallbackBase，使其生命周期与Hoster的持有者一致
 */
public class CallbackHoster {
	private final List<HostedCallbackBase> callbacks = new ArrayList<HostedCallbackBase>();

	/**
	 * Synchronized on the list so registration from several threads is safe; nothing here removes
	 * entries.
	 */
	void host(HostedCallbackBase callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}
}
