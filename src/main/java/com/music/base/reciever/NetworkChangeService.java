/*
 * Registers a receiver for connectivity changes while the service exists and forwards each change
 * to GATool as a network type name. The receiver is created with the service, registered in
 * onCreate and unregistered in onDestroy. The service is started, not bound, and asks to be
 * recreated after being killed.
 */
package com.music.base.reciever;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.ga.GATool;

/**
 * Listens for connectivity changes while the app runs and submits the new network type to GA,
 * as MusicApplication does once at start.
 */
public class NetworkChangeService extends Service {
    private static final String TAG = "NetworkChangeService";

    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action; the check guards against any other intent
            // reaching the receiver.
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when there is no active network; then nothing is submitted, so GA keeps the
            // last type it received.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            Logger.d(TAG, "onReceive, activeNetInfo = " + activeNetInfo);
            if (activeNetInfo != null) {
                // The subtype name, such as "LTE" on a mobile connection, is sent as it is. A null
                // or empty name is reported as "WIFI", whatever the actual network.
                String networkType = activeNetInfo.getSubtypeName();
                if (StringUtil.isNullOrEmpty(networkType)) {
                    networkType = "WIFI";
                }
                GATool.submitNetworkType(networkType);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroy");
        // Pairs with the registration in onCreate; the receiver lives as long as the service.
        unregisterReceiver(mNetworkReceiver);
        super.onDestroy();
    }
}
