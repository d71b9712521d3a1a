package com.huawei.musiclogic.service.music.humsearch;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.huawei.ambp.ability.log.Logger;

/**
 * 哼唱录音线程：以8kHz单声道16位PCM录音，每读到一段数据即回调，超时、请求停止或数据已足够时结束
 */
class DoresoRecordThread extends Thread {
    private static final String TAG = "HumSearchLogic";

    private static final int SAMPLE_RATE = 8000;

    private static final int ERROR_INIT_RECORD = -1;

    private static final int ERROR_READ_RECORD = -2;

    public volatile boolean stop = false;

    private volatile boolean reqStop = false;

    private volatile boolean reqCancel = false;

    private volatile boolean recordExceedBuffer = false;

    private IDoresoRecordListener mListener;

    private long mTimeout;

    DoresoRecordThread(IDoresoRecordListener listener, long timeout) {
        mListener = listener;
        mTimeout = timeout;
    }

    void reqStop() {
        reqStop = true;
    }

    void reqCancel() {
        reqCancel = true;
    }

    void setRecordExceedBuffer(boolean exceed) {
        recordExceedBuffer = exceed;
    }

    @Override
    public void run() {
        AudioRecord record = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize <= 0) {
                onError(ERROR_INIT_RECORD, "getMinBufferSize failed: " + bufferSize);
                return;
            }

            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                onError(ERROR_INIT_RECORD, "AudioRecord not initialized");
                return;
            }

            record.startRecording();
            long beginTime = System.currentTimeMillis();
            byte[] buffer = new byte[bufferSize];
            while (!reqStop && !reqCancel && !recordExceedBuffer
                    && System.currentTimeMillis() - beginTime < mTimeout) {
                int readSize = record.read(buffer, 0, buffer.length);
                if (readSize < 0) {
                    onError(ERROR_READ_RECORD, "read failed: " + readSize);
                    return;
                }
                if (readSize > 0 && !reqCancel) {
                    byte[] chunk = new byte[readSize];
                    System.arraycopy(buffer, 0, chunk, 0, readSize);
                    mListener.onRecording(chunk);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "DoresoRecordThread, record exception", e);
            onError(ERROR_INIT_RECORD, e.getMessage());
            return;
        } finally {
            releaseRecord(record);
            stop = true;
        }

        if (!reqCancel) {
            mListener.onRecordEnd();
        }
    }

    private void onError(int errorcode, String msg) {
        stop = true;
        if (!reqCancel) {
            mListener.onRecordError(errorcode, msg);
        }
    }

    private void releaseRecord(AudioRecord record) {
        if (record == null) {
            return;
        }
        try {
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                record.stop();
            }
        } catch (IllegalStateException e) {
            Logger.w(TAG, "DoresoRecordThread, stop record exception", e);
        }
        record.release();
    }
}
