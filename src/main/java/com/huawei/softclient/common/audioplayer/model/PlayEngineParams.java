package com.huawei.softclient.common.audioplayer.model;

/**
 * 播放引擎参数
 */
public class PlayEngineParams {
    /**
     * 暂停、停止时是否淡出
     */
    public boolean isAudioFadeOutEnabled;

    /**
     * 是否打开引擎日志
     */
    public boolean isOpenLog;

    /**
     * 日志级别(android.util.Log的级别)
     */
    public int logLevel;

    /**
     * 日志保存目录
     */
    public String logDir;
}
