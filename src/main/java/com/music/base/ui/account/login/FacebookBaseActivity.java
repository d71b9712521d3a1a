/*
 * Runs Facebook login and link sharing for subclasses, and picks one of two SDK paths in onCreate,
 * based on whether an installed app exposes the Facebook platform provider authority. With that
 * provider, a UiLifecycleHelper owns the session and receives the lifecycle calls, and sharing
 * presents a native share dialog whose result returns through FacebookDialogCallback. Without it,
 * the class manages the active Session itself, logs in on demand, and shares through a web feed
 * dialog. Login outcomes flow from SessionStatusCallback or onActivityResult into
 * requestFacebookAccountInfo and then the doGetFacebookAccountInfoSuccess hook, while
 * getFacebookType decides whether activity results are handled as login or share.
 */
package com.music.base.ui.account.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.music.base.ui.MusicBaseActivity;
import com.music.base.util.ToastUtil;
import com.smart.softclient.music.baseline.R;

import java.util.List;

/**
 * Base activity for Facebook login and sharing.
 */
public abstract class FacebookBaseActivity extends MusicBaseActivity {

    private static final String TAG = "FacebookBaseActivity";

    /**
     * Link, description, name and picture for a share; subclasses set them before shareByFacebook,
     * and they feed both the native share dialog builder and the web feed dialog parameters.
     */
    protected String shareUrl;

    protected String shareDesc;

    protected String shareName;

    protected String sharePicture;

    /**
     * Created only in initSession when hasNativeApp is true, so it stays null in web-dialog mode;
     * every use of it is guarded by hasNativeApp.
     */
    private UiLifecycleHelper facebookSdkUIHelper;

    /**
     * One callback instance is used everywhere: it is passed to the helper, the restored session
     * and open requests, and is added and removed in onStart and onStop, so every session change
     * reaches the same handler.
     */
    private SessionStatusCallback sessionStatusCallback = new SessionStatusCallback();

    /**
     * Set when the web feed dialog is built and never cleared in this class, so a later
     * shareWithSession call from the status callback or from onActivityResult returns without
     * showing a second dialog.
     */
    private boolean isFeedDialogShown;

    /**
     * Fixed once in onCreate; true when isPackageExisted finds the authority in
     * Constant.FACEBOOK_PACKAGE_NAME.
     */
    private boolean hasNativeApp;

    /**
     * A session in CREATED_TOKEN_LOADED with a non-empty token is opened in place, so the cached
     * token is reused. Any other state, including no session at all, goes through
     * openActiveSession, which may show the login UI. Outcomes arrive in sessionStatusCallback and
     * onActivityResult; a login session that opens without the login UI requests account info here.
     */
    protected void loginFacebookSystem() {
        Logger.d(getTAG(), "loginFacebookSystem");
        // Reuse a session whose token was loaded from cache, otherwise open a new active session
        Session session = Session.getActiveSession();
        if (null != session && SessionState.CREATED_TOKEN_LOADED == session.getState()
                && !StringUtil.isNullOrEmpty(session.getAccessToken())) {
            Logger.d(TAG, "session.openForRead");
            // The open request carries sessionStatusCallback, so opening the cached token is
            // reported the same way as a fresh login.
            Session.OpenRequest request = new Session.OpenRequest(FacebookBaseActivity.this);
            request = request.setCallback(sessionStatusCallback);
            session.openForRead(request);
        }
        else
        {
            Logger.d(TAG, "session.openActiveSession");
            session = Session.openActiveSession(FacebookBaseActivity.this, true, sessionStatusCallback);
        }
        if (getFacebookType() == Constant.FacebookType.login && null != session && session.isOpened()) {
            requestFacebookAccountInfo();
        }
    }

    /**
     * Fetches the "me" graph object asynchronously with the active session captured when the
     * request is built. If the user object is null, a failure toast is shown and the activity
     * finishes.
     */
    protected void requestFacebookAccountInfo() {
        Logger.d(getTAG(), "requestFacebookAccountInfo");
        // Captured before the async call, so onCompleted reads the token from the same session
        // that sent the request.
        final Session session = Session.getActiveSession();
        Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                final GraphUser user = response.getGraphObjectAs(GraphUser.class);
                if (null != user) {
                    try {
                        // id.
                        String id = user.getId();
                        // Token.
                        String token = session.getAccessToken();
                        Logger.d(getTAG(),
                                "requestFacebookAccountInfo: " + "id = " + id + ", name = "
                                        + user.getName() + ", birthday = " + user.getBirthday());
                        // Both id and token must be non-empty. The id is also stored under
                        // key_facebook_temp_account, which FacebookLoginActivity.initData reads
                        // back.
                        if (!StringUtil.isNullOrEmpty(id) && !StringUtil.isNullOrEmpty(token)) {
                            ShareData.getInstance().saveString("key_facebook_temp_account", id);
                            ShareData.getInstance().saveString("key_facebook_name", user.getName());
                            doGetFacebookAccountInfoSuccess(id, token);
                        } else {
                            // Handle Login failure.
                            ToastUtil.showToast(R.string.msg_login_message_login_failed);
                            finish();
                        }
                    } catch (Exception e) {
                        // An exception here is only logged. Unlike the null-user and empty-value
                        // paths, it does not finish the activity.
                        Logger.e(getTAG(), "requestFacebookAccountInfo, Exception occurs.", e);
                    }
                } else {
                    // Handle Login failure.
                    ToastUtil.showToast(R.string.msg_login_message_login_failed);
                    finish();
                }
            }
        };
        Request request = new Request(session, Constant.ME, null, HttpMethod.GET, callback);
        RequestAsyncTask task = new RequestAsyncTask(request);
        task.execute();
    }

    protected void shareByFacebook() {
        // Without the native app, the share waits for an open session: loginFacebookSystem starts
        // one, and the share resumes from SessionStatusCallback or doShareActivityResult once the
        // session is open.
        if (!hasNativeApp) {
            Logger.d(getTAG(), "facebook\u5206\u4eab--\u6ca1\u6709\u539f\u751f\u7684app");
            Session session = Session.getActiveSession();
            if (null == session || !session.isOpened()) {
                loginFacebookSystem();
            }
            else
            {
                Logger.i(getTAG(), "share  has session doShare..");
                shareWithSession(session);
            }
        }
        else
        {
            Logger.d(getTAG(), "hasNativeApp, ShareDialogBuilder");
            // The helper tracks the pending call, so doShareActivityResult can hand the returned
            // result to FacebookDialogCallback. The caption is left null.
            FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this).setLink(shareUrl)
                    .setDescription(shareDesc).setName(shareName).setCaption(null).setPicture(sharePicture).build();
            facebookSdkUIHelper.trackPendingDialogCall(shareDialog.present());
        }
    }

    /**
     * Hook called from requestFacebookAccountInfo with a non-empty id and token; the base version
     * does nothing.
     */
    protected void doGetFacebookAccountInfoSuccess(String id, String token) {
        // Dummy Implementation
    }

    /**
     * In native mode, UiLifecycleHelper manages the session, using the app id from the facebook_id
     * config key. Otherwise an existing active session is kept. If there is none, one is restored
     * from savedInstanceState (written by Session.saveSession in onSaveInstanceState) or created
     * fresh, and then made active so that onStart and onStop can use it.
     */
    private void initSession(Bundle savedInstanceState) {
        if (hasNativeApp) {
            facebookSdkUIHelper = new UiLifecycleHelper(this, sessionStatusCallback);

            String facebookAppId = ConfigMgr.getInstance().getString("facebook_id");

            Logger.d(getTAG(), "facebookAppId:" + facebookAppId);
            facebookSdkUIHelper.onCreate(savedInstanceState, facebookAppId);
        }
        else
        {
            Session session = Session.getActiveSession();
            if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(this, null, sessionStatusCallback, savedInstanceState);
                }

                if (session == null) {
                    session = new Session(this);
                }
                Session.setActiveSession(session);

            }
        }
    }

    /**
     * Builds the feed dialog from the four share fields and the current active session. On
     * completion, no error with a non-null post_id shows the success toast and calls
     * doFacebookShareFinish. No error without a post_id shows nothing. An error shows the failure
     * toast. The activity finishes in all three cases.
     */
    private void shareWithSession(Session session) {
        Logger.d(TAG, "shareWithSession");
        if (isFeedDialogShown) {
            return;
        }
        isFeedDialogShown = true;
        // Share message with web dialog.
        Bundle params = new Bundle();
        params.putString("name", shareName);
        params.putString("description", shareDesc);
        params.putString("link", shareUrl);
        params.putString("picture", sharePicture);
        WebDialog webDialog = new WebDialog.FeedDialogBuilder(FacebookBaseActivity.this,
                Session.getActiveSession(),
                params).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values, FacebookException error) {
                Logger.d(getTAG(), "WebDialog, onComplete, error:" + error);
                if (null == error) {
                    // When the story is posted, echo the success and the
                    // post Id.
                    final String postId = values.getString("post_id");
                    Logger.d(getTAG(), "WebDialog, onComplete, post_id: " + postId);
                    if (postId != null) {
                        ToastUtil.showToast(R.string.msg_share_message_share_success);
                        doFacebookShareFinish();
                    }
                }
                else
                {
                    ToastUtil.showToast(R.string.msg_share_message_share_failed);
                }
                finish();
            }
        }).build();
        webDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 保证分享前判断是否有原生的app
        hasNativeApp = isPackageExisted(Constant.FACEBOOK_PACKAGE_NAME);
        // hasNativeApp must be set before initSession, which branches on it; both run before
        // super.onCreate.
        initSession(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    /**
     * 是否安装原生的app，决定调用分享webdialog还是原生的分享
     * 
     * @param targetPackage
     * @return
     */
    public boolean isPackageExisted(String targetPackage) {
        // Compares targetPackage with the content provider authorities of installed packages, not
        // with package names. For example, with Constant.FACEBOOK_PACKAGE_NAME it returns true as
        // soon as any installed package declares a provider with that authority, and false when
        // none does or the list is empty.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        for (PackageInfo pack : packages) {
            if (pack.providers != null) {
                for (ProviderInfo provider : pack.providers) {
                    if (provider != null && provider.authority != null && provider.authority
                            .equals(targetPackage)) {
                        return true;
                    }

                }
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In web mode initSession has set an active session, so it is used here without a null
        // check; the callback stays attached only while the activity is started.
        if (!hasNativeApp)
        {
            Session.getActiveSession().addCallback(sessionStatusCallback);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!hasNativeApp)
        {
            Session.getActiveSession().removeCallback(sessionStatusCallback);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and destroy are forwarded to the helper only in native mode, where
        // initSession created it.
        if (hasNativeApp && null != facebookSdkUIHelper) {
            facebookSdkUIHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasNativeApp && null != facebookSdkUIHelper) {
            facebookSdkUIHelper.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasNativeApp && null != facebookSdkUIHelper) {
            facebookSdkUIHelper.onResume();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by getFacebookType. Login results always go through the Session,
        // while share results go through the helper or the Session depending on hasNativeApp.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(getTAG(), "requestCode:" + requestCode + "resultCode:" + resultCode);
        if (getFacebookType() == Constant.FacebookType.login) {
            doLoginActivityResult(requestCode, resultCode, data);
        }
        else if (getFacebookType() == Constant.FacebookType.share) {
            doShareActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录后认证结果
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void doLoginActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "doLoginActivityResult");
        // The session must consume the result first, so that its state reflects the finished login
        // before isOpened is read.
        Session.getActiveSession().onActivityResult(FacebookBaseActivity.this,
                requestCode,
                resultCode,
                data);
        Session session = Session.getActiveSession();
        final boolean isOpen = session.isOpened();
        Logger.i(getTAG(), "onActivityResult ..isOpen = " + isOpen);
        if (isOpen) {
            requestFacebookAccountInfo();
        }
        else
        {
            // Handle Login failure.
            ToastUtil.showToast(R.string.msg_login_message_login_failed);
            finish();
        }
    }

    /**
     * 分享的结果
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    private void doShareActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "doShareActivityResult");
        if (hasNativeApp) {
            // A new FacebookDialogCallback receives the outcome of the share dialog call tracked
            // in shareByFacebook.
            facebookSdkUIHelper.onActivityResult(requestCode,
                    resultCode,
                    data,
                    new FacebookDialogCallback());
        }
        else
        {
            Session.getActiveSession().onActivityResult(FacebookBaseActivity.this,
                    requestCode,
                    resultCode,
                    data);
            final Session session = Session.getActiveSession();
            final boolean isOpen = session.isOpened();
            Logger.i(getTAG(), "onActivityResult ..isOpen = " + isOpen);
            if (isOpen) {
                Logger.i(getTAG(), "onActivityResult doShare()");
                shareWithSession(session);
            }
            else
            {
                ToastUtil.showToast(R.string.msg_share_message_share_failed);
                finish();
            }
        }
    }

    protected void doFacebookShareFinish() {}

    @Override
    protected boolean isNeedMonitorPlayer() {
        return false;
    }

    protected abstract Constant.FacebookType getFacebookType();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Native mode saves state through the helper. Web mode saves the active session itself, so
        // initSession can restore it when the activity is recreated.
        if (hasNativeApp && null != facebookSdkUIHelper) {
            facebookSdkUIHelper.onSaveInstanceState(outState);
        }
        if (!hasNativeApp)
        {
            Session session = Session.getActiveSession();
            Session.saveSession(session, outState);
        }
    }

    private class SessionStatusCallback implements Session.StatusCallback {

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            Logger.i(getTAG(), "SessionStatusCallback state=" + state);

            // Any exception ends the activity with the login or share failure toast, chosen by
            // getFacebookType.
            if (exception != null) {
                Logger.e(getTAG(), "SessionStatusCallback, exception = " + exception.getMessage());
                int errorMsg = R.string.msg_login_message_login_failed;
                if (getFacebookType() == Constant.FacebookType.share) {
                    errorMsg = R.string.msg_share_message_share_failed;
                }
                ToastUtil.showToast(errorMsg);
                // Clear the cached token when authorization failed
                if (exception instanceof FacebookAuthorizationException) {
                    session.closeAndClearTokenInformation();
                }
                finish();
            }
            else
            {
                Logger.d(TAG, "facebook type:" + getFacebookType());
                // Without an error, only the share flow acts here; login continues from
                // loginFacebookSystem or doLoginActivityResult instead.
                if (Constant.FacebookType.share == getFacebookType() && session != null && session.isOpened()) {
                    shareWithSession(session);
                }
            }
        }
    }

    private class FacebookDialogCallback implements FacebookDialog.Callback {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
            // Handle the error.
            Logger.e(getTAG(), String.format("Error: %s", error.toString()));
            finish();
        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {

            Logger.i(getTAG(), "Share onComplete!");

            // Success requires the completion gesture extra to equal
            // Constant.BUNDLE_COMPLETION_POST; a missing extra or any other value finishes the
            // activity without the toast or doFacebookShareFinish.
            if (null != data && data.containsKey(Constant.BUNDLE_COMPLETION_KEY)) {
                Logger.i(getTAG(), "Share facebook onComplete bundle data : " + data.toString());
                // normal share operation.
                if (data.get(Constant.BUNDLE_COMPLETION_KEY).equals(Constant.BUNDLE_COMPLETION_POST)) {
                    ToastUtil.showToast(R.string.msg_share_message_share_success);
                    doFacebookShareFinish();
                }
            }
            finish();
        }
    }

    /**
     * Interface fields are implicitly public static final. ME is the graph path used by
     * requestFacebookAccountInfo, and FACEBOOK_PACKAGE_NAME holds a provider authority, not a
     * package name.
     */
    public interface Constant {
        String ME = "me";

        String FACEBOOK_PACKAGE_NAME = "com.facebook.katana.provider.PlatformProvider";

        String BUNDLE_COMPLETION_KEY = "com.facebook.platform.extra.COMPLETION_GESTURE";

        String BUNDLE_COMPLETION_POST = "post";

        /**
         * 分享和登录的类型
         */
        enum FacebookType {
            login, share
        };

    }

}
