/*
 * Stand-in for the Facebook Android SDK 3.x RequestAsyncTask (sign-in service, not rebuilt): the
 * request's callback runs later on the main thread, as the real task delivers it.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
    private final Request mRequest;

    public RequestAsyncTask(Request request) {
        mRequest = request;
    }

    public RequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mRequest.mCallback != null) {
                    mRequest.mCallback.onCompleted(new Response(mRequest));
                }
            }
        });
        return this;
    }
}
