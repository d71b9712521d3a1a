/*
 * Holds process-wide objects in one eagerly created instance. init stores the application and the
 * database facade, while the download task manager is set and read separately under the instance
 * lock. Each getter returns null until init or the matching setter has run.
 */
package com.huawei.softclient.common.global;

import android.app.Application;

import com.huawei.softclient.common.database.sqlite.SqliteDatabaseFacade;
import com.huawei.tep.component.task.TaskManager;

/**
 * 进程内共享的全局对象：应用、数据库门面、下载任务管理器
 */
public final class Context {
    private static Context sInstance = new Context();

    private Application mApplication;

    private SqliteDatabaseFacade mDatabaseFacade;

    private TaskManager mDownloadTaskManager;

    private Context() {
    }

    public static void init(Application app, SqliteDatabaseFacade facade) {
        sInstance.mApplication = app;
        sInstance.mDatabaseFacade = facade;
    }

    public static Context getInstance() {
        return sInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public SqliteDatabaseFacade getDatabaseFacade() {
        return mDatabaseFacade;
    }

    /**
     * Synchronized like the getter, so a manager set on one thread is seen by readers on other
     * threads.
     */
    public synchronized void setDownloadTaskManager(TaskManager taskManager) {
        mDownloadTaskManager = taskManager;
    }

    public synchronized TaskManager getDownloadTaskManager() {
        return mDownloadTaskManager;
    }
}
