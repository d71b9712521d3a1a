/*
 * Stand-in for the Facebook Android SDK 3.x Session (sign-in service, not rebuilt). Opening a session
 * starts the stand-in LoginActivity, which approves at once for the one local user; the result comes
 * back through onActivityResult as with the real sign-in.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 0xface;

    private static final String KEY_STATE = "com.facebook.Session.state";

    private static final String KEY_TOKEN = "com.facebook.Session.token";

    private static Session sActiveSession;

    private final List<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();

    private SessionState mState = SessionState.CREATED;

    private String mAccessToken;

    /**
     * The context is ignored here. The SDK's constructor reads a cached token through it and can
     * start in CREATED_TOKEN_LOADED; this session always starts CREATED.
     */
    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return sActiveSession;
    }

    public static void setActiveSession(Session session) {
        sActiveSession = session;
    }

    /**
     * allowLoginUI is ignored, so sign-in starts on every call. With false, the SDK opens only
     * from a cached token and shows no login UI.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public static Session restoreSession(Context context, Object cachingStrategy, StatusCallback callback,
            Bundle bundle) {
        if (bundle == null || !bundle.containsKey(KEY_STATE)) {
            return null;
        }
        Session session = new Session(context);
        session.mState = SessionState.valueOf(bundle.getString(KEY_STATE));
        session.mAccessToken = bundle.getString(KEY_TOKEN);
        if (callback != null) {
            session.addCallback(callback);
        }
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null && bundle != null) {
            bundle.putString(KEY_STATE, session.mState.name());
            bundle.putString(KEY_TOKEN, session.mAccessToken);
        }
    }

    public SessionState getState() {
        return mState;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public boolean isOpened() {
        return mState == SessionState.OPENED;
    }

    public void openForRead(OpenRequest request) {
        if (request.mCallback != null) {
            addCallback(request.mCallback);
        }
        if (mState == SessionState.CREATED_TOKEN_LOADED) {
            mState = SessionState.OPENED;
            notifyCallbacks(null);
            return;
        }
        mState = SessionState.OPENING;
        request.mActivity.startActivityForResult(new Intent(request.mActivity, LoginActivity.class),
                DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || mState != SessionState.OPENING) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null) {
            mAccessToken = data.getStringExtra(LoginActivity.EXTRA_ACCESS_TOKEN);
            mState = SessionState.OPENED;
            notifyCallbacks(null);
        } else {
            mState = SessionState.CLOSED_LOGIN_FAILED;
            notifyCallbacks(new FacebookException("Log in attempt aborted."));
        }
        return true;
    }

    public void addCallback(StatusCallback callback) {
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        mCallbacks.remove(callback);
    }

    /**
     * The SDK reports the change to CLOSED to the status callbacks; here no callback is told.
     */
    public void closeAndClearTokenInformation() {
        mAccessToken = null;
        mState = SessionState.CLOSED;
    }

    private void notifyCallbacks(Exception exception) {
        for (StatusCallback callback : new ArrayList<StatusCallback>(mCallbacks)) {
            callback.call(this, mState, exception);
        }
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private final Activity mActivity;

        private StatusCallback mCallback;

        public OpenRequest(Activity activity) {
            mActivity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            mCallback = callback;
            return this;
        }
    }
}
