/*
 * Android service that keeps a foreground notification for playback. On create it records itself
 * in a static field and asks the current config's play notification support for a Notification,
 * passing it a main-thread Handler. The support then sends MSG_SHOW_NOTIFICATION to start
 * foreground with that notification or MSG_CANCEL_NOTIFICATION to drop it. closePlayNotification
 * lets other code drop the running instance's notification without holding a reference to it.
 */
package com.huawei.softclient.common.audioplayer.playback.playbackservice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.huawei.softclient.common.audioplayer.extrasupport.IPlayNotifySupport;
import com.huawei.softclient.common.audioplayer.playback.AudioPlayerHub;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.audioplayer.utils.LogUtils;

/**
 * 播放前台服务：显示播放通知，通知由播放通知支持构造和刷新
 */
public class PlayBackService extends Service {
    /**
     * 显示或刷新通知
     */
    public static final int MSG_SHOW_NOTIFICATION = 8001;

    /**
     * 取消通知
     */
    public static final int MSG_CANCEL_NOTIFICATION = 8002;

    /**
     * The same id is used for every startForeground call, so each show replaces the one
     * notification.
     */
    private static final int NOTIFICATION_ID = 8000;

    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this instance, so an
     * older service being destroyed does not clear a newer one.
     */
    private static PlayBackService sInstance;

    private Notification mNotification;

    /**
     * Bound to the main looper, so show and cancel requests sent from any thread are handled in
     * order on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_NOTIFICATION:
                    showNotification();
                    break;
                case MSG_CANCEL_NOTIFICATION:
                    closeNotification();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns null when no config is set or when the config has no notification support.
     */
    public static IPlayNotifySupport getPlayNotifySupport() {
        AudioPlayerConfig config = AudioPlayerHub.getConfig();
        return config == null ? null : config.getPlayNotifySupport();
    }

    /**
     * 取消正在运行的服务的前台通知
     */
    public static void closePlayNotification() {
        PlayBackService service = sInstance;
        if (service != null) {
            service.closeNotification();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.debug("PlayBackService onCreate");
        sInstance = this;
        // Without a support mNotification stays null, and show requests then do nothing.
        IPlayNotifySupport support = getPlayNotifySupport();
        if (support != null) {
            mNotification = support.getNotification(mHandler);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtils.debug("PlayBackService onDestroy");
        // Pending show requests are dropped first, so none can call startForeground after the
        // notification has been removed.
        mHandler.removeCallbacksAndMessages(null);
        closeNotification();
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    private void showNotification() {
        if (mNotification == null) {
            return;
        }
        // startForeground can throw a RuntimeException; it is logged and the service keeps running
        // without foreground status.
        try {
            startForeground(NOTIFICATION_ID, mNotification);
        } catch (RuntimeException e) {
            LogUtils.error("PlayBackService startForeground failed:" + e.getMessage());
        }
    }

    private void closeNotification() {
        // The argument true also removes the notification, not only the foreground status.
        stopForeground(true);
    }
}
