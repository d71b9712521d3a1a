/*
 * Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper (sign-in service, not rebuilt). It
 * keeps the active session across the activity's life and hands a tracked dialog call's result to
 * the dialog callback.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private final Activity mActivity;

    private final Session.StatusCallback mCallback;

    private FacebookDialog.PendingCall mPendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void onCreate(Bundle savedInstanceState, String applicationId) {
        Session session = Session.getActiveSession();
        if (session == null) {
            session = Session.restoreSession(mActivity, null, mCallback, savedInstanceState);
            if (session == null) {
                session = new Session(mActivity);
            }
            Session.setActiveSession(session);
        }
    }

    public void onResume() {
        Session session = Session.getActiveSession();
        if (session != null && mCallback != null) {
            session.addCallback(mCallback);
        }
    }

    public void onPause() {
        Session session = Session.getActiveSession();
        if (session != null && mCallback != null) {
            session.removeCallback(mCallback);
        }
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
        Session.saveSession(Session.getActiveSession(), outState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback callback) {
        Session session = Session.getActiveSession();
        if (session != null) {
            session.onActivityResult(mActivity, requestCode, resultCode, data);
        }
        // The SDK gives a result to the tracked dialog call only when the request code matches;
        // here any activity result completes it.
        if (mPendingCall == null || callback == null) {
            return;
        }
        FacebookDialog.PendingCall call = mPendingCall;
        mPendingCall = null;
        Bundle results = data == null ? new Bundle() : data.getExtras();
        if (resultCode == Activity.RESULT_OK) {
            callback.onComplete(call, results);
        } else {
            callback.onError(call, new FacebookException("Dialog was cancelled."), results);
        }
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        mPendingCall = pendingCall;
    }
}
