/*
 * Encrypts a source file into a destination file as a background task. It writes a 20-byte header,
 * then copies the source in 102400-byte chunks, passing each chunk through RC4Util.encrypt with
 * the key from MusicFileMgr.genRC4Key. BaseTask supplies the paths, the isCancel flag, the
 * isCheckInput gate and the onProcess and onFinish callbacks. The result is reported from the
 * finally block, so failures and cancels are reported too.
 */
package com.huawei.musiclogic.tools.file.rc4;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.drm.BaseTask;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class EncryptRC4Task extends BaseTask {

    private static final String TAG = "EncryptRC4Task";

    // 20-byte header: [0,1] magic, [2] encrypt type, [3] key version, rest zero

    public static byte[] MC_HEADER = {(byte) 0x0D, (byte) 0x03};
    public static final byte ENCRYPT_TYPE_RC4 = ((byte) 0x01);
    public static final byte KEY_VERSION_EMPTY = ((byte) 0x00);
    public static final byte KEY_VERSION_2 = ((byte) 0x02);

    public EncryptRC4Task(String srcFile, String destFile, MusicFileMgr.IEnOrDecryptTaskListener listener) {
        super(srcFile, destFile, listener);
    }

    @Override
    protected void startTask() {
        long lStartTime = System.currentTimeMillis();
        boolean taskResult = false;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            if (isCheckInput()) {
                // Only the first readCount bytes of each read are encrypted and written, so
                // leftover bytes from an earlier, longer read never reach the output.
                byte[] readbuffer = new byte[102400];
                fis = new FileInputStream(srcFilePath);
                fos = new FileOutputStream(destFilePath);
                int readCount = 0;
                // Taken once as the expected total size; it both ends the loop and serves as the
                // progress denominator.
                long availableBytes = fis.available();
                // New Java arrays are zero-filled, so bytes 4 to 19 of the header stay zero.
                byte[] mediaHeardfield = new byte[16 + 4];
                mediaHeardfield[0] = MC_HEADER[0];
                mediaHeardfield[1] = MC_HEADER[1];
                mediaHeardfield[2] = 0x01;
                mediaHeardfield[3] = KEY_VERSION_2;
                fos.write(mediaHeardfield);
                int readPosition = 0;
                byte[] key = MusicFileMgr.getInstance().genRC4Key(KEY_VERSION_2);
                Logger.d(TAG, "startTask begin");
                while ((readCount = fis.read(readbuffer)) != -1 && !isCancel) {
                    readPosition += readCount;
                    readbuffer = RC4Util.encrypt(readbuffer, key, readCount);
                    fos.write(readbuffer, 0, readCount);
                    // Leaving here skips the progress call for the last chunk. For example, a
                    // 250000-byte file reports progress at 102400 and 204800, then reaches 250000
                    // and breaks.
                    if (readPosition >= availableBytes) {
                        break;
                    }
                    onProcess(availableBytes, readPosition);
                }
                // A cancel ends the loop early and leaves taskResult false.
                if (!isCancel) {
                    taskResult = true;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "doEncryptRC4File, exception occurs, srcFilePath: " + srcFilePath + ", destFilePath: " + destFilePath, e);
        } finally {
            FileUtil.closeStream(fis);
            FileUtil.closeStream(fos);
            long lUseTime = System.currentTimeMillis() - lStartTime;
            Logger.i(TAG, "doEncryptRC4File, cost:" +
                    lUseTime +
                    ", srcFilePath: " + srcFilePath + ", destFilePath: " + destFilePath);
            // This call also runs when isCheckInput() returned false and no stream was opened.
            onFinish(taskResult);
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
