/*
 * Runs one resumable download on the calling thread. run first checks for an earlier pause or
 * cancel, then opens the request's full URL, adding a Range header when the target file already
 * holds bytes, and accepts only 200 or 206. handleResponseHeaders sets the write position and the
 * expected total, and readResponseData copies the body into the file from that position, reporting
 * progress no more than about once per mReportTime ms. pause and cancel only set the volatile
 * state, which the copy loop checks after each read. Exceptions become onConnError with a
 * NetWorkErrorCodes value or -1.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.download.interfaces.IHttpDownloadCallback;
import com.huawei.softclient.common.global.NetWorkErrorCodes;
import com.huawei.tep.component.task.ITask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Downloads the request's URL into mFileName, resuming from the bytes already in the file
 * (HTTP Range), and reports start, progress, pause, cancel, completion and errors.
 */
public class HttpDownloadTask implements ITask
{
    private static final String TAG = "HttpDownloadTask";

    /**
     * Each read fills at most 8 KB, and the state is checked once per read.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    protected IHttpRequest mRequest;

    protected IHttpDownloadCallback mCallback;

    protected String mFileName;

    /**
     * Bytes already in the file: it starts as the file size, is reset to 0 on a 200 answer, and
     * grows as bytes are written.
     */
    protected long mCurrentLength;

    /**
     * Expected final size, or 0 while the server has given no usable Content-Length.
     */
    protected long mTotalLength;

    /**
     * Minimum gap in ms between progress reports during the copy.
     */
    protected long mReportTime = 1000;

    /**
     * Optional pause in ms after each written buffer, which slows the download; 0 means no pause.
     */
    protected long mSleepTime = 0;

    /**
     * Volatile so a pause or cancel set from another thread is seen by the copy loop on the
     * download thread.
     */
    private volatile State mState = State.WAIT;

    public HttpDownloadTask(IHttpRequest request, IHttpDownloadCallback callback)
    {
        mRequest = request;
        mCallback = callback;
    }

    public void setFileName(String fileName)
    {
        mFileName = fileName;
    }

    public State getState()
    {
        return mState;
    }

    public synchronized void pause()
    {
        mState = State.PAUSE;
    }

    public synchronized void cancel()
    {
        mState = State.CANCEL;
    }

    public void run()
    {
        // A pause or cancel that arrived before run keeps its state; otherwise the task becomes
        // RUNNING under the same lock that pause and cancel use.
        synchronized (this)
        {
            if (mState != State.PAUSE && mState != State.CANCEL)
            {
                mState = State.RUNNING;
            }
        }
        // Reported without opening a connection.
        if (mState == State.PAUSE)
        {
            mCallback.onPause(mRequest);
            return;
        }
        if (mState == State.CANCEL)
        {
            mCallback.onCancel(mRequest);
            return;
        }
        mCallback.onStart(mRequest);
        HttpURLConnection conn = null;
        try
        {
            File file = new File(mFileName);
            // The resume point is the current file size, e.g. a 5000-byte file sends Range:
            // bytes=5000-.
            mCurrentLength = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(mRequest.getFullRequestUrl()).openConnection();
            if (mCurrentLength > 0)
            {
                conn.setRequestProperty("Range", "bytes=" + mCurrentLength + "-");
            }
            int code = conn.getResponseCode();
            HttpResponse response = new HttpResponse();
            response.setResponseCode(code);
            response.setHeaderFields(HttpRequestTask.readHeaders(conn));
            // Any other code, e.g. 416 for a range past the end of the resource, ends as ERROR and
            // reports the HTTP code itself.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL)
            {
                Logger.e(TAG, "download failed, code = " + code + ", url = " + mRequest.getFullRequestUrl());
                mState = State.ERROR;
                mCallback.onConnError(mRequest, code, conn.getResponseMessage());
                return;
            }
            handleResponseHeaders(response);
            readResponseData(conn.getInputStream(), response);
            // A pause or cancel that comes after the last byte was read does not stop completion.
            if (mState == State.RUNNING || (mTotalLength > 0 && mCurrentLength >= mTotalLength))
            {
                // When the copy returned early on a pause or cancel, the file is short of the
                // total, so no completion is reported and the state stays PAUSE or CANCEL.
                mState = State.FINISH;
                mCallback.onComplete(mRequest);
            }
        }
        catch (Exception e)
        {
            // Exceptions while connecting, reading or writing end as ERROR; bytes already written
            // stay in the file, so a later run resumes after them.
            Logger.e(TAG, "download failed: " + mRequest.getFullRequestUrl(), e);
            mState = State.ERROR;
            mCallback.onConnError(mRequest, getErrorCode(e), e.getMessage());
        }
        finally
        {
            // Disconnect runs on every exit path, including the early return for a rejected
            // status.
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    /**
     * Network failures get the codes of NetWorkErrorCodes; any other failure is -1.
     */
    private static int getErrorCode(Exception e)
    {
        // e.g. a connect or read timeout gives 1001, a refused connection 1000, and an unknown
        // host 1002.
        if (e instanceof SocketTimeoutException)
        {
            return NetWorkErrorCodes.CONNECTION_TIMEOUT;
        }
        if (e instanceof ConnectException)
        {
            return NetWorkErrorCodes.CONNECTION_REFUSED;
        }
        if (e instanceof UnknownHostException || e instanceof NoRouteToHostException)
        {
            return NetWorkErrorCodes.NO_NETWORK;
        }
        return -1;
    }

    /**
     * A 200 answer restarts from the beginning; a 206 answer continues after the bytes on disk.
     */
    protected void handleResponseHeaders(IResponse response) throws Exception
    {
        // Without 206 the server is sending the whole file, so writing restarts at 0 and
        // readResponseData truncates the file to that length.
        if (response.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
        {
            mCurrentLength = 0;
        }
        long contentLength = -1;
        // A missing or unparsable Content-Length leaves the total unknown, stored as 0.
        String length = response.getHeaderField("Content-Length");
        if (length != null)
        {
            try
            {
                contentLength = Long.parseLong(length.trim());
            }
            catch (NumberFormatException e)
            {
                contentLength = -1;
            }
        }
        // For 206 the Content-Length covers only the remaining bytes, so it is added to the bytes
        // on disk, e.g. 5000 on disk plus 3000 gives 8000; for 200 the total is the Content-Length
        // itself.
        mTotalLength = contentLength < 0 ? 0 : mCurrentLength + contentLength;
    }

    protected void readResponseData(InputStream in, IResponse response) throws Exception
    {
        RandomAccessFile out = null;
        long previousTime = 0;
        try
        {
            out = new RandomAccessFile(mFileName, "rw");
            // Truncates the file at the resume point and writes from there, so no bytes from an
            // earlier attempt remain past it.
            out.setLength(mCurrentLength);
            out.seek(mCurrentLength);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1)
            {
                // The state is checked after a read returns, so on pause or cancel the buffer just
                // read is dropped unwritten and is fetched again on resume.
                if (mState == State.PAUSE)
                {
                    mCallback.onPause(mRequest);
                    return;
                }
                else if (mState == State.CANCEL)
                {
                    mCallback.onCancel(mRequest);
                    return;
                }
                out.write(buffer, 0, len);
                mCurrentLength += len;
                long currentTime = System.currentTimeMillis();
                // The first buffer is always reported, later ones only after more than mReportTime
                // ms; e.g. with 1000 ms, after a report at t=0 the next comes with the first
                // buffer after t=1000.
                if (0 == previousTime || (currentTime - previousTime) > mReportTime)
                {
                    mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
                    previousTime = currentTime;
                }
                if (mSleepTime > 0)
                {
                    Thread.sleep(mSleepTime);
                }
            }
            // With no known total, the final size becomes the number of bytes written, so the last
            // report shows current equal to total.
            if (mTotalLength <= 0)
            {
                mTotalLength = mCurrentLength;
            }
            // Final progress report, sent even if the last buffer was just reported.
            mCallback.onProcess(mRequest, mTotalLength, mCurrentLength);
        }
        finally
        {
            // A failure closing the response stream is only logged, so the file is still closed
            // after it.
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                Logger.w(TAG, e);
            }
            if (out != null)
            {
                out.close();
            }
        }
    }
}
