package com.huawei.musiclogic.tools.file.drm;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.file.FileUtil;
import com.huawei.musiclogic.tools.file.MusicFileMgr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * decrypt DRM task: takes the media part out of a forward-lock DRM message (.dm), a multipart
 * message whose content part is stored in binary.
 *
 */
public class DecryptDRMTask extends BaseTask {
    private static final String TAG = "DecryptDRMTask";

    public DecryptDRMTask(String srcFilePath, String destFilePath, MusicFileMgr.IEnOrDecryptTaskListener listener) {
        super(srcFilePath, destFilePath, listener);
    }

    @Override
    protected void startTask() {
        boolean isSuccess = false;
        RandomAccessFile inputStream = null;
        RandomAccessFile outputStream = null;
        try {
            if (!isCheckInput()) {
                return;
            }

            inputStream = new RandomAccessFile(srcFilePath, "r");

            // first line is the boundary, e.g. "--boundary"
            String boundary = readLine(inputStream);
            if (boundary == null || !boundary.startsWith("--")) {
                Logger.w(TAG, "startTask, not a drm message, srcFilePath: " + srcFilePath);
                return;
            }

            // part headers end with an empty line
            String header = readLine(inputStream);
            while (header != null && header.length() > 0) {
                header = readLine(inputStream);
            }
            if (header == null) {
                Logger.w(TAG, "startTask, no content, srcFilePath: " + srcFilePath);
                return;
            }

            long contentBegin = inputStream.getFilePointer();
            long contentEnd = findContentEnd(inputStream, ("\r\n" + boundary).getBytes("ISO-8859-1"), contentBegin);
            long contentLength = contentEnd - contentBegin;

            outputStream = new RandomAccessFile(destFilePath, "rw");
            outputStream.setLength(0);
            inputStream.seek(contentBegin);
            final byte[] buffer = new byte[102400];
            long totalWriteSize = 0;
            while (totalWriteSize < contentLength && !isCancel) {
                int readSize = inputStream.read(buffer, 0, (int) Math.min(buffer.length, contentLength - totalWriteSize));
                if (readSize < 0) {
                    break;
                }
                outputStream.write(buffer, 0, readSize);
                totalWriteSize += readSize;
                onProcess(contentLength, totalWriteSize);
            }

            isSuccess = !isCancel && totalWriteSize == contentLength;
        } catch (Exception e) {
            Logger.e(TAG, "startTask, exception occurs, srcFilePath: " + srcFilePath
                    + ", destFilePath: " + destFilePath, e);
        } finally {
            FileUtil.closeStream(inputStream);
            FileUtil.closeStream(outputStream);
            Logger.i(TAG, "startTask, finish: " + isSuccess + ", srcFilePath: " + srcFilePath);

            onFinish(isSuccess);
        }
    }

    private String readLine(RandomAccessFile input) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = input.read();
        if (b < 0) {
            return null;
        }
        while (b >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
            b = input.read();
        }
        return line.toString("ISO-8859-1");
    }

    /**
     * the content ends at the last "\r\n--boundary" of the file, or at the end of the file.
     */
    private long findContentEnd(RandomAccessFile input, byte[] delimiter, long contentBegin) throws IOException {
        long fileLength = input.length();
        int tailLength = (int) Math.min(fileLength - contentBegin, delimiter.length + 64);
        byte[] tail = new byte[tailLength];
        input.seek(fileLength - tailLength);
        input.readFully(tail);

        for (int i = tailLength - delimiter.length; i >= 0; i--) {
            boolean match = true;
            for (int j = 0; j < delimiter.length; j++) {
                if (tail[i + j] != delimiter[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                return fileLength - tailLength + i;
            }
        }
        return fileLength;
    }

    @Override
    protected String getTAG() {
        return TAG;
    }
}
