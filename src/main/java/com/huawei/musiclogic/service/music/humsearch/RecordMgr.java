/*
 * Runs hum-search rounds through one shared instance: startRecord resets the per-round state,
 * creates a fresh thread pool and starts a recording thread whose listener collects audio buffers.
 * When recording ends, the listener joins the buffers, optimises them through the audio library,
 * increments mCurrentRequestId and queues a server request on the pool. Request callbacks compare
 * each request id with mInitialRequestId to ignore answers from earlier rounds. A success, a
 * connection error, or the failure of every request once recording has stopped ends the round: it
 * cancels recording and the pool, then forwards the result to the caller's callback.
 */
package com.huawei.musiclogic.service.music.humsearch;

import com.doreso.sdk.utils.DoresoUtils;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musiclogic.service.music.humsearch.data.HumSearchReq;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 录音和哼唱管理类
 */
public class RecordMgr {
    private static final String TAG = "HumSearchLogic";

    //哼唱的唯一实例
    private static RecordMgr mInstance = new RecordMgr();
    /**
     * Recording thread of the current round; it is replaced by each startRecord and is read by the
     * listener and the error callback.
     */
    private DoresoRecordThread mRecordThread;
    /**
     * Runs startHumSearch tasks. It is recreated each round and shut down when the round ends, so
     * a later onRecordEnd finds it shut down and sends nothing.
     */
    private ExecutorService pool;
    //已发出的哼唱请求编号。
    private int mCurrentRequestId;
    //本轮哼唱开始时的请求编号。
    private int mInitialRequestId;
    //哼唱的错误结果数。
    private int mFailedRequestNumber;
    //录音时的回调
    private BaseCallback mCallback;
    //哼唱是否结束，当第一个哼唱结果返回时，设置为true。
    private boolean mIsHumsearchOver;
    //获得的录音数据的长度是否大于最小哼唱长度。
    private boolean mIsRecordDataEnough;

    private RecordMgr() {
    }

    public static RecordMgr getInstance() {
        return mInstance;
    }

    /**
     * 点击录音开始哼唱，开始录音和哼唱
     *
     * @param timeout 录音时长
     */
    public void startRecord(long timeout, BaseCallback cb) {
        // A recording left over from the previous round is asked to cancel and is dropped before
        // the new one starts.
        if (mRecordThread != null) {
            mRecordThread.reqCancel();
            mRecordThread = null;
        }
        // mCurrentRequestId is never reset, so ids keep growing across rounds, and saving its
        // value here lets callbacks tell this round's requests (ids above it) from older ones;
        // e.g. after two earlier requests this becomes 2 and the first request of this round gets
        // id 3.
        mInitialRequestId = mCurrentRequestId;
        mFailedRequestNumber = 0;
        mIsHumsearchOver = false;
        mIsRecordDataEnough = false;
        mCallback = cb;
        // Creating the pool first shuts down the previous one, stopping requests left over from
        // the last round.
        pool = newThreadPoolInstance();

        // Each round gets a new listener, so its buffer list and totalLen start empty.
        mRecordThread = new DoresoRecordThread(new DoresoRecordListener(), timeout);
        mRecordThread.start();
    }

    /**
     * 手动停止录音。
     */
    public void stopRecord() {
        if (mRecordThread != null) {
            mRecordThread.reqStop();
        }
    }

    /**
     * 停止从上一次点击哼唱经过的所有步骤。
     */
    public void cancelRecord() {
        if (mRecordThread != null) {
            mRecordThread.reqCancel();
        }
        // Shutting down the pool also drops queued hum-search tasks of this round.
        shutDownThreadPool();
    }

    /**
     * 返回录到的数据是否够给服务器发请求的最短时长。
     *
     * @return 返回录到的数据是否够给服务器发请求的最短时长。
     */
    public boolean isRecordDataEnough() {
        return mIsRecordDataEnough;
    }

    public void setmIsRecordDataEnough(boolean mIsRecordDataEnough) {
        this.mIsRecordDataEnough = mIsRecordDataEnough;
    }

    /**
     * 停止任务池里的所有请求。
     */
    public void shutDownThreadPool() {
        if (pool != null && !pool.isShutdown()) {
            // shutdownNow interrupts running tasks and discards queued ones; the isShutdown check
            // makes repeated calls do nothing.
            pool.shutdownNow();
        }
    }

    /**
     * 创建线程池。
     *
     * @return 返回线程池。
     */
    ExecutorService newThreadPoolInstance() {
        shutDownThreadPool();
        pool = Executors.newCachedThreadPool();
        return pool;
    }

    /**
     * 录音结束后，请求服务器。
     *
     * @param matrix 录音回调的数据
     */
    private void startHumSearch(final byte[] matrix) {
        if (matrix == null) {
            Logger.w(TAG, "startHumSearch, bytes is null");
            return;
        }

        //详见HumSearchReq的callback,实时处理回调的hum结果。
        HumSearchReq req = new HumSearchReq(TAG, new BaseCallback() {
            @Override
            public void onServerSuccess(BaseRequest req1) {
                if (mCallback != null) {
                    HumSearchReq humSearchReq = (HumSearchReq) req1;
                    Logger.d(TAG, "onServerSuccess, mHumsearchOver---->" + mIsHumsearchOver + "  humSearchReq.getRequestId----> " + humSearchReq.getRequestId() + "  mCurrentRequestId---->" + mCurrentRequestId + "  mInitialRequestId---->" + mInitialRequestId);
                    //本轮哼唱中的请求成功时，结束本轮哼唱。
                    if (!mIsHumsearchOver && humSearchReq.getRequestId() > mInitialRequestId) {
                        //代表现在哼唱的这一轮已经结束。修改了mHumsearchOver。
                        mIsHumsearchOver = true;
                        //因为哼唱的这一轮请求已经有结果返回了，所以不管是否部分请求没有完成也都没必要再继续哼唱。
                        cancelRecord();
                        mCallback.onServerSuccess(req1);
                    }
                }
            }

            @Override
            public void onServerError(BaseRequest req1) {
                if (mCallback != null) {
                    HumSearchReq humSearchReq = (HumSearchReq) req1;
                    // Only this round's failures are counted, so the total can be compared with
                    // the number of requests sent this round.
                    if (humSearchReq.getRequestId() > mInitialRequestId) {
                        mFailedRequestNumber++;
                    }
                    Logger.d(TAG, "onServerError, mRecordThread.stop---->" + mRecordThread.stop + "  humSearchReq.getRequestId----> " + humSearchReq.getRequestId() + "  mCurrentRequestId---->" + mCurrentRequestId + "  mInitialRequestId---->" + mInitialRequestId + "  mFailedRequestNumber---->" + mFailedRequestNumber);
                    // An error is forwarded only once recording has stopped and every request of
                    // this round has failed; e.g. with mInitialRequestId 2 and mCurrentRequestId
                    // 5, the third failure ends the round, while earlier failures still leave room
                    // for a success.
                    if (!mIsHumsearchOver && mRecordThread.stop && ((mCurrentRequestId - mInitialRequestId) == mFailedRequestNumber)) {
                        mIsHumsearchOver = true;
                        cancelRecord();
                        mCallback.onServerError(req1);
                    }
                }
            }

            @Override
            public void onConnError(BaseRequest req1) {
                if (mCallback != null) {
                    Logger.d(TAG, "onConnError");
                    HumSearchReq humSearchReq = (HumSearchReq) req1;
                    // A connection error ends the round at once, unlike server errors, which wait
                    // until every request has failed.
                    if (!mIsHumsearchOver && humSearchReq.getRequestId() > mInitialRequestId) {
                        mIsHumsearchOver = true;
                        cancelRecord();
                        mCallback.onConnError(req1);
                    }
                }
            }

        });
        // The id is read when the pool task runs, after onRecordEnd has incremented
        // mCurrentRequestId.
        req.setRequestId(mCurrentRequestId);
        req.setDatas(matrix);
        req.send();
    }

    /**
     * 第三方算法库优化音频矩阵。
     *
     * @param srcData 录音的完整数据
     * @return 返回优化音频矩阵。
     */
    private byte[] genNiceMatrix(byte[] srcData) {
        Logger.d(TAG, "genNiceMatrix, srcData: " + Arrays.toString(srcData));
        // onRecordEnd treats a null result as no data to send.
        byte[] niceData = DoresoUtils.genNiceMatrix(srcData, srcData.length);
        Logger.d(TAG, "genNiceMatrix, niceData: " + Arrays.toString(niceData));
        return niceData;
    }

    /**
     * Both limits are compared with totalLen, the summed byte length of the recorded buffers.
     */
    public interface Constant {
        /**
         * 可以给服务器发送哼唱请求的最小录音数据量。
         */
        int MIN_RECORD_SIZE_TO_MATCH = 10000;
        /**
         * 当总录音大于此数量时，强制结束。
         */
        int AUTO_MATCH_RECORD_SIZE = 50000;
    }

    /**
     * 录音线程的回调。
     */
    private class DoresoRecordListener implements IDoresoRecordListener {
        /**
         * Buffers in arrival order, kept as received until onRecordEnd joins them.
         */
        List<byte[]> recordDataLst = new ArrayList<>();
        int totalLen = 0;

        @Override
        public void onRecording(byte[] buffer) {
            Logger.d(TAG, "DoresoRecordListener, onRecording, buffer: "
                    + (buffer == null ? 0 : buffer.length));
            if (buffer != null) {
                recordDataLst.add(buffer);
                totalLen += buffer.length;
                // Passing 10000 bytes marks the data as enough; only startRecord or the setter
                // sets the flag back to false.
                if (totalLen > Constant.MIN_RECORD_SIZE_TO_MATCH) {
                    mIsRecordDataEnough = true;
                }
            }
            // The exceed flag is set again on every chunk, including null ones, and is true only
            // while totalLen is above 50000.
            if (totalLen > Constant.AUTO_MATCH_RECORD_SIZE) {
                mRecordThread.setRecordExceedBuffer(true);
            } else {
                mRecordThread.setRecordExceedBuffer(false);
            }
        }

        @Override
        public void onRecordError(int errorcode, String msg) {
            // Errors are only logged; buffers collected so far stay for onRecordEnd.
            Logger.w(TAG, "DoresoRecordListener, onRecordError, errorcode: " + errorcode + "|" + msg);
        }

        @Override
        public void onRecordEnd() {
            Logger.d(TAG, "DoresoRecordListener, onRecordEnd");
            // totalLen equals the sum of the stored lengths, so the loop fills totalBuffer
            // exactly; e.g. chunks of 4000 and 6000 bytes land at offsets 0 and 4000 of a
            // 10000-byte array.
            byte[] totalBuffer = new byte[totalLen];
            int bufferLen = 0;
            for (int i = 0; i < recordDataLst.size(); i++) {
                Logger.d(TAG, "DoresoRecordListener, onRecordEnd, bufferLen: " + bufferLen);
                byte[] buffer = recordDataLst.get(i);
                System.arraycopy(buffer, 0, totalBuffer, bufferLen, buffer.length);
                bufferLen += buffer.length;
            }
            Logger.d(TAG, "DoresoRecordListener, onRecordEnd, totalBuffer: " + totalBuffer.length);
            final byte[] niceData = genNiceMatrix(totalBuffer);
            Logger.d(TAG, "DoresoRecordListener, onRecordEnd, niceData: " + (niceData == null ? 0 : niceData.length));
            // State is cleared before the early returns, so a later recording end on this listener
            // starts from nothing.
            recordDataLst.clear();
            totalLen = 0;
            if (niceData == null) {
                Logger.w(TAG, "startHumSearch, bytes is null");
                return;
            }

            // If the round was already cancelled, the data is dropped and no request id is used.
            if (pool == null || pool.isShutdown()) {
                Logger.w(TAG, "threadpool is null or shutdown");
                return;
            }

            // The increment happens before the task is queued, so the error callback's count of
            // sent requests already includes this request when it fails.
            mCurrentRequestId++;
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    //向服务器请求哼唱。
                    startHumSearch(niceData);
                }
            });
        }
    }
}
