/*
 * Stand-in for org.tantalum.PlatformUtils of the Tantalum library (not served on Maven Central):
 * the worker threads that forked tasks run on, and runOnUiThread through the main Looper. Only
 * what HttpAbility and MusicApplication use.
 */
package org.tantalum;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PlatformUtils {

    private static final int DEFAULT_WORKERS = 4;

    private static final PlatformUtils instance = new PlatformUtils();

    private Handler handler;

    private ExecutorService workers;

    private PlatformUtils() {
    }

    public static PlatformUtils getInstance() {
        return instance;
    }

    public synchronized void setProgram(Handler handler, Context context, int numberOfWorkers) {
        this.handler = handler;
        if (workers == null) {
            workers = Executors.newFixedThreadPool(numberOfWorkers);
        }
    }

    public void runOnUiThread(Runnable action) {
        Handler h;
        synchronized (this) {
            if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
                handler = new Handler(Looper.getMainLooper());
            }
            h = handler;
        }
        h.post(action);
    }

    synchronized void execute(Runnable runnable) {
        if (workers == null) {
            workers = Executors.newFixedThreadPool(DEFAULT_WORKERS);
        }
        workers.execute(runnable);
    }
}
