package com.huawei.ambp.ability.utils;

/**
 * Process-wide screen manager; exitApplication ends the process once the activities are closed.
 */
public class ActivityManagerUtil
{
    private static ActivityManagerUtil instance;

    private ActivityManagerUtil()
    {
    }

    public static synchronized ActivityManagerUtil getScreenManager()
    {
        if (instance == null)
        {
            instance = new ActivityManagerUtil();
        }
        return instance;
    }

    public void exitApplication()
    {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
