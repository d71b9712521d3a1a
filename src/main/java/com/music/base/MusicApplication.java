/*
 * Sets up the music app when its process starts. onCreate stores the instance statically and calls
 * init. init first runs loadSysConfig, which reads key/value properties into ConfigMgr and
 * configures Logger from them. Then, unless the process name ends with one of two service
 * suffixes, init runs initSDKConfig. That step initializes platform utilities, the database-backed
 * Context, LogicCenter, the player config, two background services and analytics reporting, and
 * installs a crash handler. Both steps run under one lock and are guarded by flags, so a repeat
 * call does nothing once a step has succeeded.
 */
package com.music.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.google.ads.conversiontracking.R;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ActivityManagerUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.application.ApplicationLogic;
import com.huawei.musiclogic.service.player.IPlayerLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.path.PathMgr;
import com.huawei.musiclogic.tools.tip.ServerResourceManager;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.softclient.common.audioplayer.playback.config.AudioPlayerConfig;
import com.huawei.softclient.common.global.Context;
import com.music.base.reciever.LockScreenService;
import com.music.base.reciever.NetworkChangeService;
import com.music.base.util.ActivityUtil;
import com.music.base.widget.notification.MusicDownldNotification;
import com.music.base.widget.player.PlayNotifySupport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

import org.tantalum.PlatformUtils;

public class MusicApplication extends Application {

    private static final String TAG = "MusicApplication";

    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static MusicApplication instance;

    private ApplicationLogic mApplicationLogic;

    private boolean isInitSysConfig;

    private boolean isInitSDKConfig;

    private Activity currentActivity;

    private Object lock = new Object();

    /**
     * ApplicationLogic is fetched from LogicCenter here, before onCreate, while LogicCenter.init
     * only runs later in initSDKConfig.
     */
    public MusicApplication() {
        mApplicationLogic = (ApplicationLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.ApplicationLogic);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    public static MusicApplication getInstance() {
        return instance;
    }

    public void init() {
        // The lock serializes the config steps, so concurrent init calls check and set the
        // done-flags one at a time.
        synchronized (lock) {
            loadSysConfig();
        }
        /*
         * SDK setup is skipped in the player and Baidu push processes.
         */
        if (!isPlayerProcess() && !isBaiduPushProcess()) {
            synchronized (lock) {
                initSDKConfig();
            }
        }
    }

    private void initGA() {
        GATool.initGA();
        GATool.submitAppId("com.huawei.musicandroid");
        GATool.submitAppInstallId("huaweimusic");
        GATool.submitAccessType("app_android");
        String installDate = SystemUtil.getInstallDate();
        if (!StringUtil.isNullOrEmpty(installDate)) {
            GATool.submitInstallDate(installDate);
        }
        // With no active network, no network type is submitted. An active network with an empty
        // subtype name is reported as "WIFI".
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            String networkType = activeNetInfo.getSubtypeName();
            if (StringUtil.isNullOrEmpty(networkType)) {
                networkType = "WIFI";
            }
            GATool.submitNetworkType(networkType);
        }
        GATool.submitDeviceName(Build.BRAND + " " + Build.MODEL);
        GATool.submitChannel("google play");
    }

    private void loadSysConfig() {
        Log.d(TAG, "loadSysConfig: " + isInitSysConfig);
        // Returns early only after a fully successful load. An IOException leaves the flag false,
        // so a later init retries.
        if (isInitSysConfig) {
            return;
        }
        Properties prop = new Properties();
        InputStream in = null;
        try {
            in = getApplicationContext().getResources().openRawResource(R.string.common_google_play_services_install_text_phone);
            prop.load(in);

            File sdConfigFile = null;
            String sdConfigPath = prop.getProperty("sdcard_config_path");
            if (!StringUtil.isNullOrEmpty(sdConfigPath)) {
                /* load sdcard config file */
                sdConfigFile = new File(Environment.getExternalStorageDirectory() + sdConfigPath);
            }
            // An existing external file replaces the bundled values rather than merging with them.
            // The bundled stream is closed, the properties are cleared and then reloaded from the
            // file. Because in is reassigned, the finally block closes the file stream.
            if (sdConfigFile != null && sdConfigFile.exists()) {
                in.close();
                FileInputStream sdConfigIn = new FileInputStream(sdConfigFile);
                in = sdConfigIn;
                prop.clear();
                prop.load(sdConfigIn);
            }

            // Every key/value pair is copied into ConfigMgr before ConfigMgr.init runs, so init
            // sees the loaded values.
            for (Enumeration<?> e = prop.keys(); e != null && e.hasMoreElements();) {
                String key = (String) e.nextElement();
                Log.d(TAG, "key = " + key + ", value = " + prop.getProperty(key));
                ConfigMgr.getInstance().save(key, prop.getProperty(key));
            }

            ConfigMgr.getInstance().init(GlobalConstants.VersionType.SPINNR);
            // init log
            initLogConfig();
            // Set last, so a failure at any earlier step keeps the config eligible for reloading.
            isInitSysConfig = true;
        } catch (IOException e) {
            Log.e(TAG, "loadSystemConfig IOException: ", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
    }

    /*
     * Log configure
     */
    private void initLogConfig() {
        // File logging stays off unless write_log is true. When it is on, logs go under the path
        // from PathMgr, with a file size cap of 2 MB.
        boolean isWriteLog = ConfigMgr.getInstance().getBoolean("write_log", false);
        Logger.setLogable(isWriteLog);
        if (isWriteLog) {
            String logPath = PathMgr.getInstance().getLogPath(getApplicationContext());
            Logger.setLogCommonDir(logPath);
            // 2 M
            Logger.setFileMaxSize(2 * 1024 * 1024L);

            String log_level = ConfigMgr.getInstance().getString("log_level");
            int logLevel = transferLogLevel(log_level);
            Logger.setLogLevel(logLevel);

            Logger.i(TAG, "initLoggerConfig! log path: " + logPath + ", log level: " + logLevel);
        }
    }

    /**
     * Maps the one-letter codes d, e, i, v and w to Android Log priorities. Any other string falls
     * back to ERROR; for example, "x" gives Log.ERROR.
     */
    private int transferLogLevel(String logLevel) {

        if (logLevel.equals("d")) {
            return Log.DEBUG;
        } else if (logLevel.equals("e")) {
            return Log.ERROR;
        } else if (logLevel.equals("i")) {
            return Log.INFO;
        } else if (logLevel.equals("v")) {
            return Log.VERBOSE;
        } else if (logLevel.equals("w")) {
            return Log.WARN;
        } else {
            return Log.ERROR;
        }
    }

    private void initSDKConfig() {
        Log.d(TAG, "initSDKConfig: " + isInitSDKConfig);
        // Same run-once guard as loadSysConfig.
        if (isInitSDKConfig) {
            return;
        }
        PlatformUtils.getInstance().setProgram(new Handler(), getApplicationContext(), 4);
        // Context and LogicCenter are initialized before initAudioPlayerConfig, which looks up the
        // player logic through LogicCenter.
        Context.init(this, MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(getApplicationContext()));
        LogicCenter.getInstance().init(getApplicationContext());
        initAudioPlayerConfig();
        initLockScreenService();
        initNetworkChangeService();
        initGA();

        // Installed last, this handler replaces the process-wide default handler. It does not call
        // the previous handler; it logs and then calls quit.
        Thread.UncaughtExceptionHandler handler = new MusicUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        isInitSDKConfig = true;
    }

    private class MusicUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        private static final String TAG = "MusicUncaughtExceptionHandler";

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            long threadId = t.getId();
            // The thread's name, id and state are logged first, then the app version name together
            // with the throwable.
            Logger.e(TAG, "Thread.getName()=" + t.getName() + ", Thread.id=" + threadId + " Thread.state=" + t.getState());
            StringBuffer buffer = new StringBuffer("App versionName:");
            buffer.append(SystemUtil.getVersionName());
            Logger.e(TAG, "Error[\n" + buffer.toString() + "]", e);
            quit();
        }
    }

    private void initAudioPlayerConfig() {
        AudioPlayerConfig config = AudioPlayerConfig.newConfig();
        config.openPlayNotify(new PlayNotifySupport());
        ((IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic)).initPlayerConfig(config);
    }

    private void initLockScreenService() {
        // The lock-screen service starts when the setting is true; an unset value counts as true.
        boolean isLockScreenOpen = mApplicationLogic.getSettingValue("setting_lock_screen_flag", true);
        Logger.e(TAG, "isLockScreenOpen :" + isLockScreenOpen);
        if (isLockScreenOpen) {
            Intent service = new Intent(this, LockScreenService.class);
            startService(service);
        }
    }

    private void initNetworkChangeService() {
        Intent service = new Intent(this, NetworkChangeService.class);
        startService(service);
    }

    /**
     * Scans the running processes for the entry with this process's pid. It returns true only if
     * that entry's name ends with ":audioplayer_service".
     */
    private boolean isPlayerProcess() {
        boolean isPlayerProcess = false;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                Log.d(TAG, "isPlayerProcess processName:" + appProcess.processName);
                if (appProcess.processName.endsWith(":audioplayer_service")) {
                    isPlayerProcess = true;
                    Log.d(TAG, "is PlayerProcess");
                    break;
                }
            }
        }

        if (!isPlayerProcess)
            Log.d(TAG, "is not PlayBackProcess");
        return isPlayerProcess;
    }

    /**
     * Same pid scan as isPlayerProcess, but matching the suffix ":bdservice_v1".
     */
    private boolean isBaiduPushProcess() {
        boolean isPushProcess = false;
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                Log.d(TAG, "isBaiduPushProcess processName:" + appProcess.processName);
                if (appProcess.processName.endsWith(":bdservice_v1")) {
                    isPushProcess = true;
                    Log.d(TAG, "is BaiduPushProcess");
                    break;
                }
            }
        }

        if (!isPushProcess) {
            Log.d(TAG, "is not BaiduPushProcess");
        }

        return isPushProcess;
    }

    /**
     * Shuts the app down in this order: releases the player, finishes tracked activities, clears
     * cached dynamic tips, cancels the download notification, and finally calls exitApplication.
     */
    public void quit() {
        Logger.d(TAG, "quit");
        IPlayerLogic mPlayerLogic = (IPlayerLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.PlayerLogic);
        mPlayerLogic.release();
        ActivityUtil.finishAll();
        ServerResourceManager.getInstance().clearMemoryDynamicTips();
        MusicDownldNotification.getInstance().cancelDownldNotifi();
        ActivityManagerUtil.getScreenManager().exitApplication();
    }

}
