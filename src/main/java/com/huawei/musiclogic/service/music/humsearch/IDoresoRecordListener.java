package com.huawei.musiclogic.service.music.humsearch;

/**
 * 录音线程的回调接口
 */
interface IDoresoRecordListener {
    void onRecording(byte[] buffer);

    void onRecordError(int errorcode, String msg);

    void onRecordEnd();
}
