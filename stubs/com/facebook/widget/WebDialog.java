/*
 * Stand-in for the Facebook Android SDK 3.x WebDialog (share service, not rebuilt). The feed dialog
 * posts at once, as if the person approved it, when its session is open; the listener gets the new
 * post's id.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    private static int sPostCount;

    private final Session mSession;

    private final OnCompleteListener mListener;

    private WebDialog(Session session, OnCompleteListener listener) {
        mSession = session;
        mListener = listener;
    }

    public void show() {
        if (mListener == null) {
            return;
        }
        if (mSession == null || !mSession.isOpened()) {
            mListener.onComplete(null, new FacebookException("Session is not open."));
            return;
        }
        Bundle values = new Bundle();
        values.putString("post_id", "post_" + (++sPostCount));
        mListener.onComplete(values, null);
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class FeedDialogBuilder {
        private final Session mSession;

        private OnCompleteListener mListener;

        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            mSession = session;
        }

        public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
            mListener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(mSession, mListener);
        }
    }
}
