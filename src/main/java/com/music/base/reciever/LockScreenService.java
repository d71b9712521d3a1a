/*
 * A started, unbound service whose lifetime bounds the lock screen receiver: the receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.music.base.reciever;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.huawei.ambp.ability.log.Logger;

/**
 * Keeps a LockScreenReceiver registered for the screen off and screen on broadcasts, which can
 * only be received by a receiver registered at runtime.
 */
public class LockScreenService extends Service {
    private static final String TAG = "LockScreenService";

    private LockScreenReceiver mLockScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mLockScreenReceiver = new LockScreenReceiver();
        // The registration lasts until onDestroy unregisters it.
        registerReceiver(mLockScreenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky, so if the system kills the service it is recreated, which runs onCreate and
        // registers the receiver again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; the service is only used by starting it.
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // The null check and the reset keep unregisterReceiver from being called twice for the
        // same receiver.
        if (mLockScreenReceiver != null) {
            unregisterReceiver(mLockScreenReceiver);
            mLockScreenReceiver = null;
        }
        super.onDestroy();
    }
}
