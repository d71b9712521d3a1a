/*
 * Runs music file encryption and decryption jobs on background threads, and builds the keys used
 * by those jobs and by an AES-wrapped input stream. One shared instance starts each job the same
 * way: it cancels any tracked task of the same kind, stores the new task in a static field and
 * starts it on a fresh thread. As a result, at most one task per kind is tracked. Progress and
 * completion go back to the caller through IEnOrDecryptTaskListener, and the RC4 decrypt task
 * calls genRC4Key with a version byte read from its file header.
 */
package com.huawei.musiclogic.tools.file;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.AESUtil;
import com.huawei.musiclogic.tools.file.drm.DecryptDRMTask;
import com.huawei.musiclogic.tools.file.rc4.DecryptRC4Task;
import com.huawei.musiclogic.tools.file.rc4.EncryptRC4Task;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.runtime.ShareData;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * music file management.
 *
 */
public class MusicFileMgr {
    private static final String TAG = "MusicFileMgr";

    /**
     * Latest DRM decrypt task, shared by all callers because it is static; it is replaced on each
     * decryptDRMMusic call.
     */
    private static DecryptDRMTask decryptDRMTask = null;

    private static EncryptRC4Task encryptRC4Task = null;

    private static DecryptRC4Task decryptRC4Task = null;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MusicFileMgr instance = new MusicFileMgr();

    private MusicFileMgr() {
    }

    public static MusicFileMgr getInstance() {
        return instance;
    }

    /**
     * IEnOrDecryptTaskListener.
     *
     */
    public interface IEnOrDecryptTaskListener {
        /**
         * process.
         *
         * @param totalReadSize total read bytes
         * @param totalWriteSize total write bytes
         * @param srcFilePath src path
         * @param destFilePath destination path
         */
        void onProcess(long totalReadSize, long totalWriteSize, String srcFilePath, String destFilePath);

        /**
         * finish.
         *
         * @param success true or false
         * @param srcFilePath src path
         * @param destFilePath destination path
         */
        void onFinish(boolean success, String srcFilePath, String destFilePath);
    }

    public void encryptDRMMusic(String srcFilePath, IEnOrDecryptTaskListener listener) {
    }

    public void decryptDRMMusic(String srcFilePath, String destFilePath, IEnOrDecryptTaskListener listener) {
        // cancelTask is called on the earlier task before the field is overwritten, so a
        // still-running task is not dropped without being cancelled.
        cancelDecryptDRMTask();
        decryptDRMTask = new DecryptDRMTask(srcFilePath, destFilePath, listener);

        Thread decryptTaskThread = new Thread(decryptDRMTask);
        decryptTaskThread.start();
    }

    public void encryptRC4Music(String srcFilePath, String destFilePath, IEnOrDecryptTaskListener listener) {
        cancelEncryptRC4Task();
        encryptRC4Task = new EncryptRC4Task(srcFilePath, destFilePath, listener);
        new Thread(encryptRC4Task).start();
    }

    public void decryptRC4Music(String srcFilePath, String destFilePath, long srcRawFileLength, IEnOrDecryptTaskListener listener) {
        cancelDecryptRC4Task();
        decryptRC4Task = new DecryptRC4Task(srcFilePath, destFilePath, listener);
        // Set before the thread starts, because the task's read loop uses this length to cut off
        // output beyond it.
        decryptRC4Task.setRawFileLength(srcRawFileLength);
        new Thread(decryptRC4Task).start();
    }

    private void cancelDecryptDRMTask() {
        if (decryptDRMTask != null) {
            decryptDRMTask.cancelTask();
            decryptDRMTask = null;
        }
    }

    private void cancelEncryptRC4Task() {
        if (encryptRC4Task != null) {
            encryptRC4Task.cancelTask();
            encryptRC4Task = null;
        }
    }

    private void cancelDecryptRC4Task() {
        if (decryptRC4Task != null) {
            decryptRC4Task.cancelTask();
            decryptRC4Task = null;
        }
    }

    public CipherInputStream createCiperInputStream(InputStream is) {
        Logger.i(TAG, "createCiperInputStream begin");

        // The key bytes come from a stored string padded by AESUtil.doPKCS5Padding.
        byte[] key = genAESKey();
        // ENCRYPT_MODE means bytes read through the returned stream come out encrypted.
        Cipher cipher = initAESCipher(key, Cipher.ENCRYPT_MODE);
        // initAESCipher logs failures instead of throwing, so callers must handle a null stream
        // here.
        if (cipher == null) {
            Logger.e(TAG, "createCiperInputStream error");
            return null;
        }

        CipherInputStream cis = new CipherInputStream(is, cipher);
        return cis;
    }

    private Cipher initAESCipher(byte[] key, int opMode) {
        Cipher cipher = null;
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            cipher = Cipher.getInstance("AES");
            cipher.init(opMode, secretKeySpec);
        } catch (Exception e) {
            // Exceptions are logged, not rethrown.
            Logger.e(TAG, "initAESCipher error", e);
        }

        return cipher;
    }

    private byte[] genAESKey() {
        // Reads the value stored under "key_phonenum"; the three boolean flags are passed as they
        // stand.
        String strPhonenum = ShareData.getInstance().getString("key_phonenum", true,
                true, false);
        String aesKeyStr = AESUtil.doPKCS5Padding(strPhonenum);
        // getBytes uses the platform default charset, so non-ASCII values encode according to that
        // charset.
        return aesKeyStr.getBytes();
    }

    public byte[] genRC4Key(int version) {
        byte[] key = null;

        // Versions 0 and 2 share one key. Any other version, including 1, falls through and
        // returns null, which DecryptRC4Task treats as having no key.
        switch (version) {
            case 0:
            case 2: {
                final StringBuffer sb = new StringBuffer();
                sb.append(SystemUtil.getDeviceId());
                sb.append(SystemUtil.getPhoneId());
                // The key is the device ID followed by the phone ID, so it depends on the values
                // SystemUtil reports for this device.
                key = sb.toString().getBytes();
                break;
            }
        }

        return key;
    }
}
