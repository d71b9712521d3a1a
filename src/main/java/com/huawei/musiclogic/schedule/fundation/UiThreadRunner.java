/*
 * Posts runnables to the main thread through one Handler bound to the main Looper. The Handler is
 * created lazily, and run initializes it on first use.
 */
package com.huawei.musiclogic.schedule.fundation;

import android.os.Handler;
import android.os.Looper;

/*
 * 类名文称 ：UiThreadRunner.java 功能描述 ：将回调投递到UI线程执行
 */
public final class UiThreadRunner {
	private static Handler handler;

	private UiThreadRunner() {
	}

	public static synchronized void init() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static void run(Runnable runnable) {
		if (handler == null) {
			init();
		}
		handler.post(runnable);
	}
}
