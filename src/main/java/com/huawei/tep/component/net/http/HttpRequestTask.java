/*
 * Runs one HTTP request to the request's full URL on whatever thread calls run(), using the
 * connection's default method, and reports through the callback: onStart, then onResult with
 * status, headers and body, or onConnError. The state goes from WAIT to RUNNING to FINISH or
 * ERROR. pause() and cancel() may be called from other threads to set PAUSE or CANCEL. A task
 * paused or cancelled before run() starts does nothing, and a cancel seen after the body is read
 * suppresses onResult.
 */
package com.huawei.tep.component.net.http;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.tep.component.task.ITask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the request's full URL and hands the answer, whatever its status, to the callback.
 */
public class HttpRequestTask implements ITask
{
    private static final String TAG = "HttpRequestTask";

    protected IHttpRequest mRequest;

    protected IHttpRequestCallback mCallback;

    /**
     * Volatile so that a PAUSE or CANCEL written by another thread is seen by the running thread's
     * later check.
     */
    private volatile State mState = State.WAIT;

    public HttpRequestTask(IHttpRequest request, IHttpRequestCallback callback)
    {
        mRequest = request;
        mCallback = callback;
    }

    public State getState()
    {
        return mState;
    }

    public void pause()
    {
        mState = State.PAUSE;
    }

    public synchronized void cancel()
    {
        mState = State.CANCEL;
    }

    public void run()
    {
        // The check and the switch to RUNNING hold the same lock that cancel() takes, so a cancel
        // lands either before this block (the task returns silently) or after it (caught by the
        // check once the body is read).
        synchronized (this)
        {
            if (mState == State.CANCEL || mState == State.PAUSE)
            {
                return;
            }
            mState = State.RUNNING;
        }
        mCallback.onStart(mRequest);
        HttpURLConnection conn = null;
        InputStream in = null;
        try
        {
            conn = (HttpURLConnection) new URL(mRequest.getFullRequestUrl()).openConnection();
            int code = conn.getResponseCode();
            HttpResponse response = new HttpResponse();
            response.setResponseCode(code);
            response.setHeaderFields(readHeaders(conn));
            in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? conn.getErrorStream() : conn.getInputStream();
            response.setBytes(readAll(in));
            // Only CANCEL stops delivery here; a pause set while the request ran is overwritten by
            // FINISH. The return still passes through finally, so the stream and connection are
            // released.
            if (mState == State.CANCEL)
            {
                return;
            }
            mState = State.FINISH;
            mCallback.onResult(mRequest, response);
        }
        catch (IOException e)
        {
            Logger.e(TAG, "request failed: " + mRequest.getFullRequestUrl(), e);
            mState = State.ERROR;
            // -1 marks a failure that has no HTTP status.
            mCallback.onConnError(mRequest, -1, e.getMessage());
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Logger.w(TAG, e);
                }
            }
            if (conn != null)
            {
                conn.disconnect();
            }
        }
    }

    static Map<String, String> readHeaders(HttpURLConnection conn)
    {
        Map<String, String> headers = new HashMap<String, String>();
        // The status line comes under a null key and is skipped; a header with several values
        // keeps only the first one.
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet())
        {
            if (entry.getKey() != null && entry.getValue() != null && !entry.getValue().isEmpty())
            {
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null stream yields a zero-length array, not null, so callers always get a body array.
        if (in == null)
        {
            return out.toByteArray();
        }
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
