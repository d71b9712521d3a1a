/*
 * Saves a download into an encrypted file. The stream is read into a 100 KiB staging buffer, and
 * each full buffer is passed to RC4Util.encrypt with one key from MusicFileMgr, then written after
 * a 20-byte header. mCurrentLength counts plaintext bytes that have reached the file, while
 * currentFileLength is the write offset including the header. So a resumed download
 * (mCurrentLength above zero) skips the header and continues at mCurrentLength + 20. The last
 * partial buffer is flushed once the declared total has been read, or at end of stream when no
 * total is known.
 */
package com.huawei.musiclogic.service.download.support;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.RC4Util;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;
import com.huawei.musiclogic.tools.file.rc4.EncryptRC4Task;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.tep.component.net.http.HttpDownloadTask;
import com.huawei.tep.component.net.http.IHttpRequest;
import com.huawei.tep.component.net.http.IResponse;
import com.huawei.tep.component.task.ITask;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class OfflineDownloadTask extends HttpDownloadTask {
    private static final String TAG = "OfflineDownloadTask";

    /**
     * Size of the staging buffer and of each encrypted block written: 102400 bytes.
     */
    public static final int CIPHER_BUFFER_SIZE = 100 * 1024;

    // current write position in the encrypted file, including the header
    private long currentFileLength;

    public OfflineDownloadTask(IHttpRequest request, IHttpDownloadCallback cb) {
        super(request, cb);
    }

    protected void handleResponseHeaders(IResponse response) throws Exception {
        // Adds nothing to the inherited header handling.
        super.handleResponseHeaders(response);
    }

    protected void readResponseData(InputStream in, IResponse response) throws Exception {
        Logger.i(TAG, "readResponseData start read and encrypt");
        int readLen = 0;
        byte[] buff = new byte[CIPHER_BUFFER_SIZE];
        byte[] writeBuff = new byte[CIPHER_BUFFER_SIZE];
        int writeBuffLen = 0;

        RandomAccessFile fos = null;
        // Counts raw bytes received, starting from the amount already downloaded, and is compared
        // with mTotalLength to detect the last read.
        long readLen1 = mCurrentLength;
        long previousTime = 0;
        long currentTime = 0;
        // The same key is used for every block encrypted in this call.
        byte[] key = MusicFileMgr.getInstance().genRC4Key(2);
        try {
            // Must run before the header decision: a zero mCurrentLength means a fresh file.
            calculateCurrentFileLength();
            fos = new RandomAccessFile(FileUtil.getFileByPath(mFileName), "rw");
            // A fresh file first gets a 20-byte header: the two MC_HEADER bytes, a 1 in the third
            // byte, the rest zero. On resume the header already exists, so only the offset moves
            // past it.
            if(0 == currentFileLength) {
                Logger.d(TAG, "readResponseData start from 0");
                byte head[] = new byte[20];
                head[0] = EncryptRC4Task.MC_HEADER[0];
                head[1] = EncryptRC4Task.MC_HEADER[1];
                head[2] = 1;
                fos.write(head);
                currentFileLength += head.length;
            } else {
                currentFileLength += 20;
            }

            while ((readLen = in.read(buff)) != -1) {
                // Pause and cancel are checked once per read. Returning here leaves any bytes
                // still in writeBuff unwritten and not counted in mCurrentLength. The finally
                // block still reports progress and closes both streams.
                if (this.getState() == ITask.State.PAUSE) {
                    mCallback.onPause(mRequest);
                    return;
                } else if (this.getState() == ITask.State.CANCEL) {
                    mCallback.onCancel(mRequest);
                    return;
                }

                // write down
                if(CIPHER_BUFFER_SIZE == writeBuffLen) {
                    // write data
                    fos.seek(currentFileLength);
                    byte[] tmp = RC4Util.encrypt(writeBuff, key, writeBuffLen);
                    fos.write(tmp, 0, writeBuffLen); // write copy array
                    writeBuffLen = 0;
                    // note: update file pointer
                    mCurrentLength += CIPHER_BUFFER_SIZE;
                    currentFileLength += CIPHER_BUFFER_SIZE;
                    Logger.d(TAG, "readResponseData write buffer is full");
                } else if (writeBuffLen < CIPHER_BUFFER_SIZE) {
                    // not overflow
                    if(writeBuffLen + readLen < CIPHER_BUFFER_SIZE) {
                        // The data fits, so it is only staged; nothing is written and no counter
                        // moves yet.
                        System.arraycopy(buff, 0, writeBuff, writeBuffLen, readLen);
                        writeBuffLen += readLen;
                    } else {
                        // overflow process
                        int firstWriteLen = CIPHER_BUFFER_SIZE - writeBuffLen;
                        System.arraycopy(buff, 0, writeBuff, writeBuffLen,
                                CIPHER_BUFFER_SIZE - writeBuffLen);

                        // write data
                        fos.seek(currentFileLength);
                        byte[] tmp = RC4Util.encrypt(writeBuff, key, CIPHER_BUFFER_SIZE);
                        fos.write(tmp, 0, CIPHER_BUFFER_SIZE); // write copy array

                        // remain data
                        int remain = writeBuffLen + readLen - CIPHER_BUFFER_SIZE;
                        if (remain > 0) {
                            System.arraycopy(buff, firstWriteLen, writeBuff, 0, remain);
                            Logger.d(TAG, "readResponseData has overflow buffer");
                        }
                        // remain is always below CIPHER_BUFFER_SIZE, because writeBuffLen was
                        // below it and readLen is at most the buffer size.
                        writeBuffLen = remain;
                        // note: update file pointer
                        mCurrentLength += CIPHER_BUFFER_SIZE;
                        currentFileLength += CIPHER_BUFFER_SIZE;
                    }
                } else {
                    Logger.e(TAG, "cannot be here 2");
                }

                // Keeps reported progress from passing the declared total.
                if (mCurrentLength > mTotalLength && mTotalLength > 0) {
                    mCurrentLength = mTotalLength;
                }
                readLen1 += (long)readLen;

                // TOTAL PACKAGE READ OVER, NEED write remain data
                if(mTotalLength > 0 && readLen1 >= mTotalLength && writeBuffLen > 0) {
                    // Reached only once readLen1 has reached the declared total; the partial block
                    // is encrypted and written, and mCurrentLength is set to the total.
                    fos.seek(currentFileLength);
                    byte[] tmp = RC4Util.encrypt(writeBuff, key, writeBuffLen);
                    fos.write(tmp, 0, writeBuffLen); // write copy array
                    currentFileLength += writeBuffLen;
                    writeBuffLen = 0;
                    mCurrentLength = mTotalLength;
                    Logger.d(TAG, "readResponseData write buffer total finish");
                }

                // should callback
                currentTime = System.currentTimeMillis();
                // Progress goes out on the first read, then only after more than mReportTime ms
                // since the last report.
                if (0 == previousTime || (currentTime - previousTime) > mReportTime) {
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    previousTime = currentTime;
                }

                // mSleepTime throttles the loop; an interrupt is logged and reading carries on.
                if (mSleepTime > 0) {
                    try {
                        Thread.sleep(mSleepTime);
                    } catch (InterruptedException e) {
                        Logger.w(TAG, e.toString());
                    }
                }
            }

            // unknown total length: write remain data once the stream ends
            if (mTotalLength <= 0 && writeBuffLen > 0) {
                // Without a declared total, the in-loop final flush never fires, so the tail is
                // written here and added to mCurrentLength.
                fos.seek(currentFileLength);
                byte[] tmp = RC4Util.encrypt(writeBuff, key, writeBuffLen);
                fos.write(tmp, 0, writeBuffLen); // write copy array
                currentFileLength += writeBuffLen;
                mCurrentLength += writeBuffLen;
                writeBuffLen = 0;
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.i(e.getMessage(), " fail");
                }
            }

            if (fos != null) {
                try {
                    // Runs on every exit, including pause, cancel and exceptions, as long as the
                    // file was opened, so a final progress value reaches the callback before
                    // close.
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    Logger.d("HttpDownloadTask", ("" + mTotalLength + "currentLength" + mCurrentLength));
                    fos.close();
                } catch (IOException e) {
                    Logger.i(e.getMessage(), " fail");
                }
            }
        }
    }

    /**
     * The file offset starts from the plaintext count; readResponseData then adds the header size.
     */
    private void calculateCurrentFileLength() {
        currentFileLength = mCurrentLength;
    }
}
