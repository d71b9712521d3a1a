package com.huawei.musiclogic.tools.file.drm;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;

import java.io.File;

/**
 * base of the encrypt and decrypt tasks, run on their own thread.
 *
 */
public abstract class BaseTask implements Runnable {
    protected String srcFilePath;

    protected String destFilePath;

    protected volatile boolean isCancel = false;

    private MusicFileMgr.IEnOrDecryptTaskListener listener;

    protected BaseTask(String srcFilePath, String destFilePath, MusicFileMgr.IEnOrDecryptTaskListener listener) {
        this.srcFilePath = srcFilePath;
        this.destFilePath = destFilePath;
        this.listener = listener;
    }

    protected abstract void startTask();

    protected abstract String getTAG();

    @Override
    public void run() {
        startTask();
    }

    public void cancelTask() {
        Logger.d(getTAG(), "cancelTask, srcFilePath: " + srcFilePath);
        isCancel = true;
    }

    protected boolean isCheckInput() {
        if (StringUtil.isNullOrEmpty(srcFilePath) || StringUtil.isNullOrEmpty(destFilePath)) {
            Logger.w(getTAG(), "isCheckInput, path is empty, srcFilePath: " + srcFilePath
                    + ", destFilePath: " + destFilePath);
            return false;
        }

        if (!new File(srcFilePath).exists()) {
            Logger.w(getTAG(), "isCheckInput, src file not exist, srcFilePath: " + srcFilePath);
            return false;
        }

        FileUtil.makeDirsIfNotExist(new File(destFilePath).getParent());
        return true;
    }

    protected void onProcess(long totalReadSize, long totalWriteSize) {
        if (listener != null) {
            listener.onProcess(totalReadSize, totalWriteSize, srcFilePath, destFilePath);
        }
    }

    protected void onFinish(boolean isSuccess) {
        if (listener != null) {
            listener.onFinish(isSuccess, srcFilePath, destFilePath);
        }
    }
}
