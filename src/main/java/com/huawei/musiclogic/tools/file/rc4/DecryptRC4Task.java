/*
 * Decrypts an RC4-protected music file on the task thread set up by BaseTask, writing the
 * recovered bytes to the destination path. It reads a 20-byte header and uses it to pick a key
 * through MusicFileMgr.genRC4Key. It then streams the rest of the source in 102400-byte chunks,
 * stopping output at the raw length from setRawFileLength, which must be set before the task runs.
 * Progress and the final result go to the listener through onProcess and onFinish.
 */
package com.huawei.musiclogic.tools.file.rc4;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.drm.BaseTask;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

/**
 * decrypt RC4 task.
 *
 */
public class DecryptRC4Task extends BaseTask {
    private static final String TAG = "DecryptRC4Task";

    // src raw file length
    private long srcRawFileLength;

    /**
     * init.
     *
     * @param srcFilePath source file path
     * @param destFilePath dest file path
     * @param listener listener
     */
    public DecryptRC4Task(String srcFilePath, String destFilePath, MusicFileMgr.IEnOrDecryptTaskListener listener) {
        super(srcFilePath, destFilePath, listener);
    }

    @Override
    protected void startTask() {
        boolean isSuccess = false;
        FileInputStream inputStream = null;
        RandomAccessFile outputStream = null;
        long processBeginTime = System.currentTimeMillis();
        try {
            // Returning here still runs the finally block, so the listener still receives
            // onFinish(false).
            if (!isCheckInput()) {
                isSuccess = false;
                return;
            }

            outputStream = new RandomAccessFile(destFilePath, "rw");
            final byte[] buffer = new byte[102400];
            inputStream = new FileInputStream(srcFilePath);

            // get key in file header
            byte[] key = getKeyFromHeader(inputStream);
            if (key == null || key.length == 0) {
                Logger.w(TAG, "doDecryptRC4File, no key, srcFilePath: " + srcFilePath
                        + ", destFilePath: " + destFilePath);
                isSuccess = false;
                return;
            }

            Logger.d(TAG, "startTask begin");

            int readSize = 0;
            int totalRenameSize = 0;
            // The loop ends at end of file or once isCancel is set; a cancelled run is reported as
            // failed below.
            while ((readSize = inputStream.read(buffer)) >= 0 && !isCancel) {
                outputStream.seek(totalRenameSize);
                // trim the bytes beyond the raw file length
                int remainSrcRawFileLength = (int) (totalRenameSize + readSize - srcRawFileLength);
                if (remainSrcRawFileLength > 0) {
                    readSize = readSize - remainSrcRawFileLength;
                }
                // RC4 combines data with the same keystream in both directions, so RC4Util.encrypt
                // is also what decrypts here.
                outputStream.write(RC4Util.encrypt(buffer, key, readSize), 0, readSize);
                totalRenameSize = totalRenameSize + readSize;
                // Reports the raw length as the total and the bytes written so far as progress.
                onProcess(srcRawFileLength, totalRenameSize);
            }

            isSuccess = !isCancel;
        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, "doEnscryptRC4File, exception occurs, srcFilePath: " + srcFilePath
                    + ", destFilePath: " + destFilePath, e);
        } finally {
            FileUtil.closeStream(inputStream);
            FileUtil.closeStream(outputStream);

            long costTime = System.currentTimeMillis() - processBeginTime;
            Logger.i(TAG, "doDecryptRC4File, cost:" + costTime + ", srcFilePath: "
                    + srcFilePath + ", destFilePath: " + destFilePath
                    + ", rawFileLength: " + srcRawFileLength);

            onFinish(isSuccess);
        }
    }

    public void setRawFileLength(long rawFileLength) {
        srcRawFileLength = rawFileLength;
    }

    private byte[] getKeyFromHeader(FileInputStream input)
            throws IOException {
        // If fewer than 20 bytes are read, the unfilled slots stay zero.
        byte[] readBtyes = new byte[20];
        int readSize = input.read(readBtyes);
        Logger.d(TAG, "getKeyFromHeader: buffer:"
                + Logger.filter(Arrays.toString(readBtyes)) + ", readRes: " + readSize);

        // The first two bytes must match EncryptRC4Task.MC_HEADER and the third must be 1; the
        // fourth byte is the key version passed to genRC4Key.
        if ((readBtyes[0] == EncryptRC4Task.MC_HEADER[0])
                && (readBtyes[1] == EncryptRC4Task.MC_HEADER[1])
                && (readBtyes[2] == 1)) {
            return MusicFileMgr.getInstance().genRC4Key(readBtyes[3]);
        }

        // An empty array, like the null returned for an unknown version, makes startTask stop
        // before the copy loop.
        return new byte[0];
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
