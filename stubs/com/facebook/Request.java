/*
 * Stand-in for the Facebook Android SDK 3.x Request (sign-in service, not rebuilt). The graph is not
 * reached: "me" answers the one local user of an open session.
 */
package com.facebook;

import android.os.Bundle;

public class Request {
    final Session mSession;

    final String mGraphPath;

    final Callback mCallback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        mSession = session;
        mGraphPath = graphPath;
        mCallback = callback;
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
