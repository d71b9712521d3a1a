/*
 * Manages user accounts: login in several forms, logout, registration, account binding, password
 * and verification-code requests, single-sign-on commands, profile and asset queries, and the
 * auto-login code lookup. Each public operation wraps an SDK request in a Command and sends it.
 * Where the reply must be reshaped, an SDKCallbackBridge adjust method turns the response into the
 * Object[] handed back through the CommonInput callback and writes session state on the way.
 * Session keys (sid, user type, phone number, account ids, service fields) live in ShareData; the
 * cached profile, asset counts and brand live in PersonalData. Success paths fire LoginSuccess or
 * BindSuccess, and onEventTriggered answers those and AppStartup by refreshing the profile and
 * asset counts.
 */
package com.huawei.musiclogic.service.account;

import com.huawei.ability.encrypt.Sha256;
import com.huawei.ability.utils.StringProcess;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.ObjectUtil;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.schedule.extension.SDKCallbackBridge;
import com.huawei.musiclogic.schedule.extension.SimpleSDK2LogicCallback;
import com.huawei.musiclogic.schedule.fundation.Command;
import com.huawei.musiclogic.schedule.fundation.IEventTrigger;
import com.huawei.musiclogic.schedule.fundation.LogicBase;
import com.huawei.musiclogic.service.application.SecurityManagerTools;
import com.huawei.musiclogic.service.common.CommandWithLoginCheck;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musiclogic.service.common.CommonOutput;
import com.huawei.musiclogic.service.subscription.ISubscriptionLogic;
import com.huawei.musiclogic.tools.config.ConfigMgr;
import com.huawei.musiclogic.tools.config.GlobalConstants;
import com.huawei.musiclogic.tools.ga.GATool;
import com.huawei.musiclogic.tools.tip.TipsMgr;
import com.huawei.musiclogic.tools.util.SystemUtil;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.runtime.PersonalData;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.NamePair;
import com.huawei.musicsdk.request.bean.UserID;
import com.huawei.musicsdk.request.bean.UserInfo;
import com.huawei.musicsdk.request.login.bounduseraccount.BoundUserAccountReq;
import com.huawei.musicsdk.request.login.bounduseraccount.BoundUserAccountRsp;
import com.huawei.musicsdk.request.login.checkuserpassword.CheckUserPasswordReq;
import com.huawei.musicsdk.request.login.getmsisdn.GetMsisdnReq;
import com.huawei.musicsdk.request.login.getmsisdn.GetMsisdnRsp;
import com.huawei.musicsdk.request.login.getmusicuservalidatecode.CheckValidateCodeReq;
import com.huawei.musicsdk.request.login.getmusicuservalidatecode.GetMusicUserValidateCodeReq;
import com.huawei.musicsdk.request.login.musicuserlogin.MusicUserLoginReq;
import com.huawei.musicsdk.request.login.musicuserlogin.MusicUserLoginRsp;
import com.huawei.musicsdk.request.login.musicuserlogout.MusicUserLogoutReq;
import com.huawei.musicsdk.request.login.musicuserlogout.MusicUserLogoutRsp;
import com.huawei.musicsdk.request.login.openmusicaccount.OpenMusicAccountReq;
import com.huawei.musicsdk.request.login.openmusicaccount.OpenMusicAccountRsp;
import com.huawei.musicsdk.request.login.pldt.MusicPLDTSSOCommandReq;
import com.huawei.musicsdk.request.login.pldt.MusicPLDTSSOCommandRsp;
import com.huawei.musicsdk.request.login.pldt.MusicUserSSOProfileReq;
import com.huawei.musicsdk.request.login.pldt.PLDTActionRsp;
import com.huawei.musicsdk.request.login.queryappdynamicvalidcode.QueryAppDynamicValidCodeReq;
import com.huawei.musicsdk.request.login.queryappdynamicvalidcode.QueryAppDynamicValidCodeRsp;
import com.huawei.musicsdk.request.login.updatemusicuserpassword.UpdateMusicUserPasswordReq;
import com.huawei.musicsdk.request.userinfo.editmusicuserinfo.EditMusicUserInfoReq;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoReq;
import com.huawei.musicsdk.request.userinfo.getmusicuserinfo.GetMusicUserInfoRsp;
import com.huawei.musicsdk.request.userinfo.getuserinfobycontent.GetUserInfoByContentReq;
import com.huawei.musicsdk.request.userinfo.getuserinfobycontent.GetUserInfoByContentRsp;
import com.huawei.musicsdk.request.useroper.queryassetsnum.QueryAssetsNumReq;
import com.huawei.musicsdk.request.useroper.queryassetsnum.QueryAssetsNumRsp;
import com.huawei.tools.AES;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * Holds no instance state of its own; every value it remembers goes through the ShareData and
 * PersonalData singletons, so the synchronous getters here only see what an earlier asynchronous
 * success callback wrote.
 */
public class AccountLogic extends LogicBase implements IAccountLogic {
    private static final String TAG = "AccountLogic";
    /**
     * ShareData keys for the auto-login phone number and decrypted code; queryAppDynamicValidCode
     * writes both and getAutoLoginNumberAndValidcode reads them back.
     */
    private static final String KEY_AUTO_LOING_NUMBER = "KEY_AUTO_LOING_NUMBER";
    private static final String KEY_AUTO_LOING_VALID_CODE = "key_auto_loing_valid_code";

    /**
     * check verification code
     *
     * @param input        common parameter
     * @param phoneNumber  phone number
     * @param validateCode verification code
     * @param codeType     type
     */
    @Override
    public void checkVerificationCode(final CommonInput input, final String phoneNumber,
                                      final String validateCode, final VerificationType codeType) {
        // The request is built and sent inside onExecute, so nothing goes out until execute() runs
        // the Command; SimpleSDK2LogicCallback reports the server result straight to the input's
        // callback with no local state written.
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                CheckValidateCodeReq checkValidateCodeReq = new CheckValidateCodeReq(input,
                        new SimpleSDK2LogicCallback(input));
                checkValidateCodeReq.setPhoneNum(phoneNumber);
                // The enum is first mapped to its value by VerificationType.valueOf and then
                // turned into the string the request carries.
                checkValidateCodeReq.setCodeType(String.valueOf(VerificationType.valueOf(codeType)));
                checkValidateCodeReq.setValidateCode(validateCode);
                checkValidateCodeReq.send();
            }
        }.execute();
    }

    /**
     * get  verification  code
     *
     * @param input       common parameter
     * @param phoneNumber phone number
     * @param codeType    type
     */
    @Override
    public void getVerificationCode(final CommonInput input,
                                    final String phoneNumber, final VerificationType codeType) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                // Same shape as checkVerificationCode but without a code; the result again goes to
                // the caller untouched.
                GetMusicUserValidateCodeReq getMusicUserValidateCodeReq = new GetMusicUserValidateCodeReq
                        (input, new SimpleSDK2LogicCallback(input));
                getMusicUserValidateCodeReq.setPhoneNum(phoneNumber);
                getMusicUserValidateCodeReq.setCodeType(String.valueOf(VerificationType.valueOf(codeType)));
                getMusicUserValidateCodeReq.send();
            }
        }.execute();
    }

    /**
     * login with verification code
     *
     * @param input       common parameter
     * @param phoneNumber phone number
     * @param validCode   verification code
     */
    @Override
    public void loginByDynamicCode(final CommonInput input, final String phoneNumber,
                                   final String validCode) {
        // Password type 1 with account type "0"; the five-argument login overload sends forceLogin
        // as true.
        login(input, phoneNumber, validCode, 1, "0");
    }

    /**
     * login with password
     *
     * @param input       common parameter
     * @param phoneNumber phone number
     * @param staticPsw   password
     */
    @Override
    public void loginByStaticPassword(final CommonInput input, final String phoneNumber,
                                      final String staticPsw) {
        // Password type 2 with account type "0"; forceLogin defaults to true through the
        // five-argument overload.
        login(input, phoneNumber, staticPsw, 2, "0");
    }

    @Override
    public void loginByStaticPassword(CommonInput input, String phoneNumber,
                                      String staticPsw, boolean forceLogin) {
        // Same request as the three-argument form, except that the caller chooses forceLogin.
        login(input, phoneNumber, staticPsw, 2, "0", forceLogin);
    }

    /**
     * login with facebook ID
     *
     * @param input      common parameter
     * @param facebookId Facebook ID
     * @param token      login token
     */
    @Override
    public void loginByFacebook(final CommonInput input, final String facebookId,
                                String token) {
        // The token travels in the password field with password type 3; on success the login
        // callback stores facebookId under key_facebook_account because the account type is "13".
        login(input, facebookId, token, 3, "13");
    }

    @Override
    public void loginByFacebook(CommonInput input, String facebookId, String token, boolean forceLogin) {
        login(input, facebookId, token, 3, "13", forceLogin);
    }

    @Override

    public void loginByPseudoCode(final CommonInput input) {
        // Unlike the other short overloads, which default forceLogin to true, this one passes
        // false.
        loginByPseudoCode(input, false);
    }

    @Override
    public void loginByPseudoCode(final CommonInput input, boolean forceLogin) {
        // The device pseudo code becomes the account and no password is sent; on success the "10"
        // branch of the login callback stores the phone number from the response and keeps this
        // code under key_pseudo_code.
        final String pseudoCode = SystemUtil.getPseudoLoginCode();
        login(input, pseudoCode, null, 3, "10", forceLogin);
    }

    @Override
    public boolean isLoginByFacebook() {
        // True when key_facebook_account holds any non-empty value; login with type "13", binding
        // and the profile refresh write that key, and logout removes it.
        return !StringUtil.isNullOrEmpty(ShareData.getInstance().getString("key_facebook_account"));
    }

    @Override
    public boolean isLoginByPseudo() {
        // Compares the stored user_type with "10", the value the login callback saves for
        // pseudo-code logins; after logout the key is gone, so this returns false.
        return ObjectUtil.isEqual(ShareData.getInstance().getString("user_type"), "10");
    }

    @Override
    public void logout(final CommonInput input) {
        // The logout request is sent and then, in the same onExecute, local state is cleared; the
        // clearing is not in the callback, so it happens whatever the server replies.
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicUserLogoutReq musicUserLoginReq = new MusicUserLogoutReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        // Passes the raw logout response back to the caller as the only element.
                        MusicUserLogoutRsp response = (MusicUserLogoutRsp) request.getResponse();
                        return new Object[]{response};
                    }
                });
                musicUserLoginReq.send();
                // LogoutFinish is fired before the stored keys are removed.
                triggerEvent(IEventTrigger.TriggerEventType.LogoutFinish);
                SecurityManagerTools.getInstance().clearSecurityMode();

                // Drops the cached profile bean that getUserProfile() reads and the stored package
                // value.
                PersonalData.getInstance().removeString("key_user_info");
                PersonalData.getInstance().removeString("current_valid_package");

                // Removing key_sid is what makes isLogin() return false; removing user_type makes
                // isLoginByPseudo() false.
                ShareData.getInstance().removeString("key_sid");
                ShareData.getInstance().removeString("user_type");
                ShareData.getInstance().removeString("key_phonenum");
                ShareData.getInstance().removeString("key_pldt_user_id");
                ShareData.getInstance().removeString("key_facebook_account");
                ShareData.getInstance().removeString("key_internalUserID");
                ShareData.getInstance().removeString("key_add_to_car_number");
                ShareData.getInstance().removeString("key_facebook_name");
                ShareData.getInstance().removeString("key_facebook_temp_account");
                ShareData.getInstance().removeString("real_user_id");
                ShareData.getInstance().removeString("real_user_type");
                ShareData.getInstance().removeString("key_has_show_facebook_user_hello_dialog");

                // Tips and the PersonalData memory cache are cleared so no data from the old
                // account stays in memory.
                TipsMgr.getInstance().clearAllTips();

                PersonalData.getInstance().clearMemCache();

                // Resets the SSO flag so isPLDTUser() reports false for the next session, and
                // reports an "unknown" package name to analytics.
                savePLDTFlag(false);
                GATool.submitUserPackageName("unknown");
            }
        }.execute();
        // Runs outside the Command, right after it is started; on one configured version the
        // auto-login code is queried again, which first blanks the stored auto-login number and
        // code.
        if (ConfigMgr.getInstance().getCurVersion().equals(GlobalConstants.VersionType.MTN)) {
            queryAppDynamicValidCode(input);
        }
    }

    @Override
    public void getUserProfile(CommonInput input) {
        // The "getUserProfile" tag is registered on the input before the login-checked profile
        // command runs.
        enableMultiCallback(input, "getUserProfile");
        new GetUserProfileCommand(input).execute();
    }

    @Override
    public UserInfo getUserProfile() {
        UserInfo userInfo = new UserInfo();
        // Reads the bean saved by GetUserProfileCommand, passing a new empty UserInfo as the
        // second argument of getBean; after logout that key has been removed.
        UserInfo userInfo1 = (UserInfo) PersonalData.getInstance().getBean("key_user_info", userInfo);
        return userInfo1;
    }

    /**
     * get user's login status
     */
    @Override
    public boolean isLogin(final LoginType loginType) {
        boolean result;

        // Wildcard falls back to the sid check; any other type checks one stored account key, with
        // every type except PhoneNumber mapped to the Facebook key.
        if (loginType == LoginType.Wildcard) {
            result = isLogin();
        } else {
            String queryKey;
            if (loginType == LoginType.PhoneNumber) {
                queryKey = "key_phonenum";
            } else {
                queryKey = "key_facebook_account";
            }

            // 获取手机号码需要处理缓存
            if (LoginType.PhoneNumber == loginType) {
                // Reads the phone number with the same flags as getEncryptedPhoneNumber and
                // isBindPhone, whereas getPhoneNumber passes true as the last flag.
                result = !StringProcess.isNullText(ShareData.getInstance().
                        getString(queryKey, true, true, false));
            } else {
                result = !StringProcess.isNullText(ShareData.getInstance().getString(queryKey));
            }
        }

        return result;
    }

    /**
     * get phone number
     */
    @Override
    public String getPhoneNumber() {
        // The last flag here is true, which is the only difference from getEncryptedPhoneNumber's
        // read of the same key.
        return ShareData.getInstance().getString("key_phonenum", true, true, true);
    }

    /**
     * get encrypted phone number
     */
    @Override
    public String getEncryptedPhoneNumber() {
        String encryptedNumber = ShareData.getInstance().getString("key_phonenum", true, true, false);
        return encryptedNumber;
    }

    /**
     * get internalUserID
     */
    @Override
    public String getInteralUserId() {
        // The id is written by login, binding, the SSO result calls and the profile refresh;
        // logout removes it.
        return ShareData.getInstance().getString("key_internalUserID", true, false);
    }

    /**
     * get sid
     */
    @Override
    public String getSid() {
        // The sid read here is the same key that isLogin tests for emptiness.
        return ShareData.getInstance().getString("key_sid", true, false);
    }

    /**
     * get facebook ID
     */
    @Override
    public String getFacebookId() {
        // Read with the same (true, false) flags that login and binding use when they save this
        // key.
        return ShareData.getInstance().getString("key_facebook_account", true, false);
    }

    /**
     * get facebook Name
     */
    @Override
    public String getFacebookName() {
        // The display name is only removed here at logout; this class never writes it.
        return ShareData.getInstance().getString("key_facebook_name");
    }

    @Override
    public boolean isLogin() {
        // Login state depends only on key_sid being non-empty; no user type or phone number is
        // checked.
        return !StringProcess.isNullText(ShareData.getInstance().getString("key_sid"));
    }

    private void login(final CommonInput input, final String uid, final String password,
                       final int pswType, final String accountType) {
        // Short form used by the password and Facebook overloads; it always forces login.
        login(input, uid, password, pswType, accountType, true);
    }

    private void login(final CommonInput input, final String uid, final String password,
                       final int pswType, final String accountType, boolean forceLogin) {
        // Registers the "login" tag before the command, as getUserProfile and queryAssetsNum do
        // with their own tags.
        enableMultiCallback(input, "login");
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicUserLoginReq musicUserLoginReq = new MusicUserLoginReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        MusicUserLoginRsp response = (MusicUserLoginRsp) request.getResponse();

                        // The three service fields are taken before output.success is checked, so
                        // the caller gets this array on failure too.
                        Object[] info = new Object[]{response.getValidServiceID(), response.getValidServiceName(),
                                response.getValidServiceDesc()};

                        if (output.success) {
                            // The branch follows the accountType string the public login methods
                            // pass: "13" stores uid as the Facebook account, "10" stores the phone
                            // number from the response together with the pseudo code, and anything
                            // else treats uid as the phone number and also keeps it as the last
                            // login number.
                            if ("13" == accountType) {
                                ShareData.getInstance().saveString("key_facebook_account", uid, true, false);
                                GATool.submitUserId("user:fb");
                            } else if ("10" == accountType) {
                                ShareData.getInstance().saveString("key_phonenum", response.getPhoneNumber(), true, true);
                                ShareData.getInstance().saveString("key_pseudo_code", uid, true, true);
                                GATool.submitUserId("user:onestep");
                            } else {
                                ShareData.getInstance().saveString("key_phonenum", uid, true, true);
                                ShareData.getInstance().saveString("key_last_login_phone_number", uid, true, true);
                                GATool.submitUserId("user:phone");
                            }

                            // saveRealUserInfo stores the response's user id and type, or clears
                            // both keys when any part is null.
                            UserID userID = response.getUserID();
                            saveRealUserInfo(userID);
                            GATool.submitUid(response.getInternalUserID());
                            String savedAccountType = accountType;
                            // Saving user_type lets isLoginByPseudo() tell pseudo logins apart;
                            // writing key_sid on the next lines is what turns isLogin() true.
                            ShareData.getInstance().saveString("user_type", savedAccountType);
                            ShareData.getInstance().saveString("key_sid",
                                    response.getSID());
                            ShareData.getInstance().saveString("key_internalUserID", response.getInternalUserID());

                            // move twitter credentials from shared data to personal data
                            String twitterAccessToken = ShareData.getInstance().
                                    getString("twitter_access_token");
                            // Credentials are moved only when both token and secret are present,
                            // and removed from ShareData after copying so they live in
                            // PersonalData alone.
                            String twitterAccessTokenSecret = ShareData.getInstance().
                                    getString("twitter_access_token_secret");
                            if (!StringUtil.isNullOrEmpty(twitterAccessToken)
                                    && !StringUtil.isNullOrEmpty(twitterAccessTokenSecret)) {
                                PersonalData.getInstance().saveString("twitter_access_token",
                                        twitterAccessToken);
                                PersonalData.getInstance().saveString("twitter_access_token_secret",
                                        twitterAccessTokenSecret);

                                ShareData.getInstance().removeString("twitter_access_token");
                                ShareData.getInstance().removeString("twitter_access_token_secret");
                            }

                            // The service fields are stored for later reads as well as returned in
                            // info.
                            ShareData.getInstance().saveString("key_valid_service_id", response.getValidServiceID());
                            ShareData.getInstance().saveString("key_valid_service_name", response.getValidServiceName());
                            ShareData.getInstance().saveString("key_valid_service_desc",
                                    response.getValidServiceDesc());

                            // A normal login resets the SSO flag; only the SSO result calls set it
                            // to true.
                            savePLDTFlag(false);
                            // LoginSuccess makes onEventTriggered query asset counts and, unless
                            // the user type is "10", refresh the profile.
                            triggerEvent(IEventTrigger.TriggerEventType.LoginSuccess);
                        }

                        return info;
                    }
                });
                musicUserLoginReq.setAccount(uid);
                // The numeric password type is sent as a decimal string, for example 2 becomes
                // "2"; the device id goes along as the IMEI.
                musicUserLoginReq.setPswType(String.valueOf(pswType));
                musicUserLoginReq.setAccountPassword(password);
                musicUserLoginReq.setAccountType(accountType);
                musicUserLoginReq.setForceLogin(forceLogin);
                musicUserLoginReq.setImei(SystemUtil.getDeviceId());
                musicUserLoginReq.send();
            }
        }.execute();
    }

    @Override
    public void register(final CommonInput input, final String phoneNumber,
                         final String staticPsw, final String dynamicCode) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                OpenMusicAccountReq openMusicAccountReq = new OpenMusicAccountReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        // A failed registration returns null instead of an array, so the caller
                        // must check for null before reading results.
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            OpenMusicAccountRsp response = (OpenMusicAccountRsp) request.getResponse();
                            // Success saves the phone number, last login number and sid, which
                            // makes isLogin() true; user_type and the internal user id are not
                            // written here.
                            ShareData.getInstance().saveString("key_phonenum", phoneNumber, true, true);
                            ShareData.getInstance().saveString("key_last_login_phone_number", phoneNumber, true, true);
                            ShareData.getInstance().saveString("key_sid", response.getSID());
                            ShareData.getInstance().saveString("key_valid_service_id", response.getValidServiceID());
                            ShareData.getInstance().saveString("key_valid_service_name", response.getValidServiceName());
                            ShareData.getInstance().saveString("key_valid_service_desc",
                                    response.getValidServiceDesc());

                            // Four elements: the sid first, then the same three service fields the
                            // login callback returns.
                            os = new Object[]{response.getSID(),
                                    response.getValidServiceID(),
                                    response.getValidServiceName(),
                                    response.getValidServiceDesc()};
                            // Fires the same LoginSuccess event as a normal login, so the profile
                            // and asset refresh follows registration too.
                            triggerEvent(IEventTrigger.TriggerEventType.LoginSuccess);
                        }
                        return os;
                    }
                });
                // Registration asks the server to log the user in at once and not to open a club.
                openMusicAccountReq.setAutoLogin(true);
                openMusicAccountReq.setPhoneNum(phoneNumber);
                openMusicAccountReq.setAccountPassword(staticPsw);
                openMusicAccountReq.setOpenClub(false);
                openMusicAccountReq.setValidateCode(dynamicCode);
                openMusicAccountReq.send();
            }
        }.execute();
    }

    @Override
    public void updatePassword(final CommonInput input, final String phoneNumber,
                               final int updateType, final String oldPsw, final String newPsw) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                UpdateMusicUserPasswordReq updateMusicUserPasswordReq = new UpdateMusicUserPasswordReq(input,
                        new SimpleSDK2LogicCallback(input));

                // The oldPsw argument does double duty: when updateType equals the changePsw code
                // it is the old password, otherwise it is sent as the validate code.
                if (UpdatePswType.valueOf(UpdatePswType.changePsw) == updateType) {
                    updateMusicUserPasswordReq.setOldPassword(oldPsw);
                } else {
                    updateMusicUserPasswordReq.setValidateCode(oldPsw);
                }
                updateMusicUserPasswordReq.setPhoneNum(phoneNumber);
                updateMusicUserPasswordReq.setNewPassword(newPsw);
                // The numeric update type is sent as a decimal string alongside the phone number
                // and new password.
                updateMusicUserPasswordReq.setUpdateType(String.valueOf(updateType));
                updateMusicUserPasswordReq.send();
            }
        }.execute();
    }

    @Override
    public void getMsisdn(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                GetMsisdnReq getMsisdnReq = new GetMsisdnReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        // No success check is made here; the account from the response is stored
                        // under key_wap_phonenum with both flags false and returned as the only
                        // element.
                        GetMsisdnRsp response = (GetMsisdnRsp) request.getResponse();
                        ShareData.getInstance().saveString("key_wap_phonenum",
                                response.getAccount(), false, false);

                        return new Object[]{response.getAccount()};
                    }
                });
                getMsisdnReq.send();
            }
        }.execute();
    }

    @Override
    public boolean isBindPhone() {

        // Same test as isLogin(LoginType.PhoneNumber): a phone number is bound when the stored key
        // is non-empty.
        return !StringProcess.isNullText(ShareData.getInstance().
                getString("key_phonenum", true, true, false));
    }

    /**
     * event trigger listener
     *
     * @param eventType event type
     */
    @Override
    public void onEventTriggered(IEventTrigger.TriggerEventType eventType) {
        // On startup the profile and asset counts are refreshed only if a sid is already stored.
        if (eventType == IEventTrigger.TriggerEventType.AppStartup) {
            if (isLogin()) {
                // The inputs built here carry null in both constructor arguments, so these
                // refreshes only update stored state.
                getUserProfile(new CommonInput(null, null));
                queryAssetsNum(new CommonInput(null, null));
            }
        } else if (eventType == IEventTrigger.TriggerEventType.LoginSuccess
                || eventType == IEventTrigger.TriggerEventType.AddUserScore) {
            // if is normal logined, then get profile
            if (!isLoginByPseudo()) {
                getUserProfile(new CommonInput(null, null));
            }
            queryAssetsNum(new CommonInput(null, null));
        } else if (eventType == IEventTrigger.TriggerEventType.BindSuccess) {
            getUserProfile(new CommonInput(null, null));
            queryAssetsNum(new CommonInput(null, null));
            ISubscriptionLogic subscriptionLogic = (ISubscriptionLogic) LogicCenter
                    .getInstance().getLogic(LogicCenter.LogicType.SubscripionLogic);
            subscriptionLogic.queryOrderedPackages(new CommonInput(null, null));
        }
    }

    @Override
    public void updateNickName(final CommonInput input,
                               final String nickName) {
        // Only the nickname is set, so the edit request carries no other profile fields.
        MusicUserInfo musicUserInfo = new MusicUserInfo();
        musicUserInfo.setNickName(nickName);
        updateUserProfile(input, musicUserInfo);
    }

    @Override
    public void updateUserInfo(final CommonInput input, final String nickName,
                               final String signature) {
        MusicUserInfo musicUserInfo = new MusicUserInfo();
        musicUserInfo.setNickName(nickName);
        musicUserInfo.setSignature(signature);
        updateUserProfile(input, musicUserInfo);
    }

    @Override
    public void updateUserPhoto(final CommonInput input, final String fileType,
                                final byte[] photoBytes) {
        MusicUserInfo musicUserInfo = new MusicUserInfo();
        musicUserInfo.setHeadFigure(photoBytes);
        // The phone number is read with the same flags as getPhoneNumber and sent together with
        // the photo bytes and file type.
        musicUserInfo.setPhoneNum(ShareData.getInstance().getString("key_phonenum", true, true, true));
        musicUserInfo.setHeadFigureFileType(fileType);
        updateUserProfile(input, musicUserInfo);
    }

    /**
     * Runs a login-checked edit and then a profile refresh; the refresh is appended with
     * ignoreCheck so it does not repeat the login check.
     */
    public void updateUserProfile(final CommonInput input,
                                  final MusicUserInfo musicUserInfo) {
        new CommandWithLoginCheck(input.getLogicCallback()) {

            @Override
            protected void onExecuteAfterCheck(Object... args) {
                EditMusicUserInfoReq editMusicUserInfoReq = new EditMusicUserInfoReq(input,
                        new SimpleSDK2LogicCallback(input, CommonOutput.ResultType.ForUpdateCommand) {
                            @Override
                            protected void postServerSuccess() {
                                // executeNext is called only from postServerSuccess, so the
                                // appended GetUserProfileCommand runs after a successful edit and
                                // not after a failed one.
                                Object[] os = new Object[0];
                                executeNext(os);
                            }
                        });
                editMusicUserInfoReq.setMusicUserInfo(musicUserInfo);
                editMusicUserInfoReq.send();
            }
        }.append(new GetUserProfileCommand(input).ignoreCheck())
                .execute();
    }

    /**
     * Shared by the three public bind methods; loginAccountType describes uid, and
     * boundAccountType describes the account being attached.
     */
    private void bindAccount(final CommonInput input, final String uid,
                             final String account, final String loginAccountType,
                             final String boundAccountType, final String checkCode, final String accountPsw) {

        new CommandWithLoginCheck(input.getLogicCallback()) {

            @Override
            protected void onExecuteAfterCheck(Object... args) {
                BoundUserAccountReq boundUserAccountReq = new BoundUserAccountReq(input,
                        new SDKCallbackBridge(input) {
                            @Override
                            protected Object[] adjust(BaseRequest request, CommonOutput output) {
                                BoundUserAccountRsp boundUserAccountRsp = (BoundUserAccountRsp) request.getResponse();

                                // As in login, the service fields are collected before the success
                                // check and returned either way.
                                Object[] info = new Object[]{boundUserAccountRsp.getValidServiceID(),
                                        boundUserAccountRsp.getValidServiceName(),
                                        boundUserAccountRsp.getValidServiceDesc()};

                                if (output.success) {
                                    // A bound type of "13" stores the account under the Facebook
                                    // key; any other type stores it as the phone number.
                                    if ("13".equals(boundAccountType)) {
                                        ShareData.getInstance().saveString("key_facebook_account", account, true, false);
                                    } else {
                                        ShareData.getInstance().saveString("key_phonenum", account, true, true);
                                    }

                                    String internalUserID = boundUserAccountRsp.getInternalUserID();
                                    // The internal user id is overwritten only when the response
                                    // carries a non-empty one, so an empty field keeps the current
                                    // id.
                                    if (!StringUtil.isNullOrEmpty(internalUserID)) {
                                        ShareData.getInstance().saveString("key_internalUserID", internalUserID);
                                    }
                                    UserID userID = boundUserAccountRsp.getUserID();
                                    saveRealUserInfo(userID);

                                    String replaceSID = boundUserAccountRsp.getReplaceSID();
                                    // A replacement sid, when present, replaces key_sid so later
                                    // requests use the new session; otherwise the old sid stays.
                                    if (!StringUtil.isNullOrEmpty(replaceSID)) {
                                        ShareData.getInstance().saveString("key_sid", replaceSID);
                                    }
                                    // BindSuccess triggers the profile, asset and subscription
                                    // refresh in onEventTriggered.
                                    triggerEvent(IEventTrigger.TriggerEventType.BindSuccess);
                                }

                                return info;
                            }
                        });

                boundUserAccountReq.setUid(uid);
                boundUserAccountReq.setLoginAccountType(loginAccountType);
                boundUserAccountReq.setAccount(account);
                boundUserAccountReq.setValidateCode(checkCode);
                boundUserAccountReq.setBindAccountType(boundAccountType);
                boundUserAccountReq.setAccountPassword(accountPsw);
                boundUserAccountReq.send();
            }
        }.execute();
    }

    private void saveRealUserInfo(UserID userID) {
        // Any null in the user id or its parts clears both keys, so a value left by an earlier
        // account is never kept.
        if (userID == null || userID.getId() == null || userID.getType() == null) {
            ShareData.getInstance().removeString("real_user_id");
            ShareData.getInstance().removeString("real_user_type");
        } else {
            // The id is saved with both flags true while the type is saved plainly, matching how
            // the phone number and user_type are stored.
            ShareData.getInstance().saveString("real_user_id", userID.getId(), true, true);
            ShareData.getInstance().saveString("real_user_type", userID.getType());
        }
    }

    @Override
    public void facebookUserBindPhoneAccount(final CommonInput input, final String account,
                                             final String checkCode, final String accountPsw) {
        // The stored Facebook id becomes uid with login type "13", and a phone account of type "0"
        // is bound to it.
        String facebookUserId = ShareData.getInstance().getString("key_facebook_account", true, false);
        bindAccount(input, facebookUserId, account, "13",
                "0", checkCode, accountPsw);
    }

    @Override
    public void pseudoUserBindPhoneAccount(final CommonInput input, final String account,
                                           final String checkCode, final String accountPsw) {
        // The device pseudo code becomes uid with login type "10", mirroring loginByPseudoCode.
        final String pseudoCode = SystemUtil.getPseudoLoginCode();
        bindAccount(input, pseudoCode, account, "10",
                "0", checkCode, accountPsw);
    }

    @Override
    public void bindAccount(final CommonInput input, final String uid, final String account,
                            final boolean isFacebook, final String checkCode) {
        // The two type codes are swapped by the flag: isFacebook true sends login type "13" and
        // bound type "0", false sends "0" and "13"; no password is sent.
        bindAccount(input, uid, account,
                isFacebook ? "13" : "0",
                !isFacebook ? "13" : "0",
                checkCode, null);
    }

    @Override
    public void getUserInfoByContent(final CommonInput input, final String[] contentCodes,
                                     final String contentType) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                GetUserInfoByContentReq getUserInfoByContentReq = new GetUserInfoByContentReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        GetUserInfoByContentRsp rsp = (GetUserInfoByContentRsp) request.getResponse();
                        // The caller receives the response's user info as a single element, with
                        // no success check and no state written.
                        Object[] userInfo = new Object[]{rsp.getUserInfo()};
                        return userInfo;
                    }
                });
                getUserInfoByContentReq.setContentCodes(contentCodes);
                getUserInfoByContentReq.setContentType(contentType);
                getUserInfoByContentReq.send();
            }
        }.execute();

    }

    @Override
    public void checkPassword(final CommonInput input, final String password) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                CheckUserPasswordReq checkUserPasswordReq = new CheckUserPasswordReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        // The CommonOutput itself is handed back so the caller can read success
                        // from it; the password is sent as the request's check code.
                        Object[] obj = new Object[]{output};
                        return obj;
                    }
                });
                checkUserPasswordReq.setCheckCode(password);
                checkUserPasswordReq.send();
            }
        }.execute();

    }

    @Override
    public void savePLDTFlag(boolean flag) {
        // Stored as the text "true" or "false", which isPLDTUser parses back.
        ShareData.getInstance().saveString("sso_flag_key", String.valueOf(flag));
    }

    @Override
    public boolean isPLDTUser() {
        String isPLDTUser = ShareData.getInstance().getString("sso_flag_key");
        boolean ret;
        // A missing key reads as false; otherwise Boolean.valueOf gives true only for "true" in
        // any letter case, so any other text also reads as false.
        if (isPLDTUser == null) {
            ret = false;
        } else {
            ret = Boolean.valueOf(isPLDTUser);
        }
        return ret;
    }

    @Override
    public void registBySSO(final CommonInput input) {
        // The four SSO command methods share this shape and differ only in the CmdType value sent.
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicPLDTSSOCommandReq req = new MusicPLDTSSOCommandReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            MusicPLDTSSOCommandRsp response = (MusicPLDTSSOCommandRsp) request.getResponse();
                            // On success the caller gets the forward URL and body; on failure it
                            // gets null instead of an array.
                            os = new Object[]{response.getForwardURL(), response.getBody()};
                        }
                        return os;
                    }
                });
                req.setCmdType(CmdType.register.value);
                req.send();
            }
        }.execute();
    }

    @Override
    public void loginBySSO(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicPLDTSSOCommandReq req = new MusicPLDTSSOCommandReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            MusicPLDTSSOCommandRsp response = (MusicPLDTSSOCommandRsp) request.getResponse();
                            os = new Object[]{response.getForwardURL(), response.getBody()};
                        }
                        return os;
                    }
                });
                req.setCmdType(CmdType.login.value);
                req.send();
            }
        }.execute();

    }

    @Override
    public void changePswBySSO(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicPLDTSSOCommandReq req = new MusicPLDTSSOCommandReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            MusicPLDTSSOCommandRsp response = (MusicPLDTSSOCommandRsp) request.getResponse();
                            os = new Object[]{response.getForwardURL(), response.getBody()};
                        }
                        return os;
                    }
                });
                req.setCmdType(CmdType.changepwd.value);
                req.send();
            }
        }.execute();

    }

    @Override
    public void paymentBySSO(final CommonInput input) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                MusicPLDTSSOCommandReq req = new MusicPLDTSSOCommandReq(input, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            MusicPLDTSSOCommandRsp response = (MusicPLDTSSOCommandRsp) request.getResponse();
                            os = new Object[]{response.getForwardURL(), response.getBody()};
                        }
                        return os;
                    }
                });
                req.setCmdType(CmdType.payment.value);
                req.send();
            }
        }.execute();

    }

    @Override
    public void obtainPLDTRegistResult(final CommonInput input, final String requestURL) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                // Fetches the result page at requestURL; on success it stores the session, sets
                // user_type to "12", saves the user id as the real user with type "12", sets the
                // SSO flag and fires LoginSuccess.
                MusicUserSSOProfileReq req = new MusicUserSSOProfileReq(input, requestURL, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            GATool.submitUserId("user:pldt");
                            PLDTActionRsp response = (PLDTActionRsp) request.getResponse();
                            ShareData.getInstance().saveString("key_sid", response.getSID());
                            ShareData.getInstance().saveString("key_internalUserID", response.getInternalUserID());
                            ShareData.getInstance().saveString("key_valid_service_id", response.getValidServiceID());
                            ShareData.getInstance().saveString("key_valid_service_name", response.getValidServiceName());
                            ShareData.getInstance().saveString("key_valid_service_desc",
                                    response.getValidServiceDesc());

                            // The "12" written here makes isLoginByPseudo() false, so the
                            // LoginSuccess handler also refreshes the profile.
                            ShareData.getInstance().saveString("user_type", "12");
                            ShareData.getInstance().saveString("key_pldt_user_id", response.getUserId(), true, true);
                            UserID userID = new UserID();
                            userID.setId(response.getUserId());
                            userID.setType("12");
                            saveRealUserInfo(userID);
                            os = new Object[]{response.getUserId(), response.getUserType()};
                            savePLDTFlag(true);
                            triggerEvent(IEventTrigger.TriggerEventType.LoginSuccess);
                        }
                        return os;
                    }
                });
                req.send();
            }
        }.execute();

    }

    @Override
    public void obtainPLDTLoginResult(final CommonInput input, final String requestURL) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                // Same as obtainPLDTRegistResult except that saveRealUserInfo is not called, so
                // real_user_id and real_user_type keep whatever they held before.
                MusicUserSSOProfileReq req = new MusicUserSSOProfileReq(input, requestURL, new SDKCallbackBridge(input) {
                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        Object[] os = null;
                        if (!output.success) {
                            os = null;
                        } else {
                            GATool.submitUserId("user:pldt");
                            PLDTActionRsp response = (PLDTActionRsp) request.getResponse();
                            ShareData.getInstance().saveString("key_sid", response.getSID());
                            ShareData.getInstance().saveString("key_internalUserID", response.getInternalUserID());
                            ShareData.getInstance().saveString("key_valid_service_id", response.getValidServiceID());
                            ShareData.getInstance().saveString("key_valid_service_name", response.getValidServiceName());
                            ShareData.getInstance().saveString("key_valid_service_desc",
                                    response.getValidServiceDesc());

                            ShareData.getInstance().saveString("user_type", "12");
                            ShareData.getInstance().saveString("key_pldt_user_id", response.getUserId(), true, true);
                            // The flag is set before the result array is built and LoginSuccess is
                            // fired.
                            savePLDTFlag(true);
                            os = new Object[]{response.getUserId(), response.getUserType()};
                            triggerEvent(IEventTrigger.TriggerEventType.LoginSuccess);
                        }
                        return os;
                    }
                });
                req.send();
            }
        }.execute();
    }

    @Override
    public void obtainPLDTChangePswResult(final CommonInput input, final String requestURL) {
        new Command() {
            @Override
            protected void onExecute(Object... args) {
                // The change-password result needs no local state, so the plain callback passes it
                // straight to the caller.
                MusicUserSSOProfileReq req = new MusicUserSSOProfileReq(input, requestURL, new SimpleSDK2LogicCallback(input));
                req.send();
            }
        }.execute();
    }

    /**
     * query assets num
     */
    @Override
    public void queryAssetsNum(final CommonInput input) {
        Logger.i(TAG, "queryAssetsNum");
        // Registers the "queryAssetsNum" tag and then runs the request only after the login check
        // passes.
        enableMultiCallback(input, "queryAssetsNum");
        new CommandWithLoginCheck(input.getLogicCallback()) {

            @Override
            protected void onExecuteAfterCheck(Object... args) {
                QueryAssetsNumReq queryAssetsNumReq = new QueryAssetsNumReq(input, new SDKCallbackBridge(input) {

                    @Override
                    protected Object[] adjust(BaseRequest request, CommonOutput output) {
                        QueryAssetsNumRsp response = (QueryAssetsNumRsp) request.getResponse();
                        // Each known key in the returned table is copied to its own PersonalData
                        // key; unknown keys are ignored and a null table writes nothing.
                        Hashtable assertNums = response.getAssertNums();
                        if (assertNums != null) {
                            Iterator<Map.Entry<String, String>> entityIter = assertNums.entrySet().iterator();
                            while (entityIter.hasNext()) {
                                Map.Entry<String, String> entity = entityIter.next();
                                String key = entity.getKey();
                                String value = entity.getValue();
                                // For example a table of song=5 and cart=2 stores "5" under
                                // key_purchased_song_num and "2" under key_add_to_car_number and
                                // leaves the other counts as they were.
                                if ("song".equals(key)) {
                                    PersonalData.getInstance().saveString("key_purchased_song_num", value);
                                }
                                if ("gift".equals(key)) {
                                    PersonalData.getInstance().saveString("key_recieved_song_num", value);
                                }
                                if ("rbt".equals(key)) {
                                    PersonalData.getInstance().saveString("key_my_rbt_num", value);
                                }
                                if ("cart".equals(key)) {
                                    PersonalData.getInstance().saveString("key_add_to_car_number", value);
                                }
                                if ("voucher".equals(key)) {
                                    PersonalData.getInstance().saveString("key_my_voucher_num", value);
                                }
                                if ("credit".equals(key)) {
                                    PersonalData.getInstance().saveString("key_my_credit_num", value);
                                }

                            }
                        }

                        // The table itself, possibly null, is returned as the only element.
                        return new Object[]{assertNums};
                    }

                });
                queryAssetsNumReq.send();
            }

        }.execute();

    }

    @Override
    public void saveNickNameFlag(boolean flag) {
        // The flag is kept per internal user id, so each account on the device has its own key;
        // nothing is saved while that id is empty.
        String innerUserID = ShareData.getInstance().getString("key_internalUserID");
        if (!StringUtil.isNullOrEmpty(innerUserID)) {
            ShareData.getInstance().saveString("key_nickname_flag_" + innerUserID, String.valueOf(flag));
        }
    }

    @Override
    public boolean hasNickNameFlag() {
        // Defaults to false when there is no internal user id or no stored flag; Boolean.valueOf
        // reads any text other than "true" as false.
        boolean bool = false;
        String innerUserID = ShareData.getInstance().getString("key_internalUserID");
        if (!StringUtil.isNullOrEmpty(innerUserID)) {
            String flag = ShareData.getInstance().getString("key_nickname_flag_" + innerUserID);
            if (flag != null) {
                try {
                    bool = Boolean.valueOf(flag);
                } catch (Exception e) {
                    Logger.d(TAG, e);
                }
            }
        }
        return bool;
    }

    @Override
    public void queryAppDynamicValidCode(final CommonInput input) {
        // Both auto-login keys are blanked before the request so getAutoLoginNumberAndValidcode
        // never returns values from an earlier query while this one is pending or after it fails.
        ShareData.getInstance().saveString(KEY_AUTO_LOING_NUMBER, "");
        ShareData.getInstance().saveString(KEY_AUTO_LOING_VALID_CODE, "");
        new Command() {

            @Override
            protected void onExecute(Object... args) {
                QueryAppDynamicValidCodeReq queryAppDynamicValidCodeReq = new QueryAppDynamicValidCodeReq
                        (input, new SDKCallbackBridge(input) {

                            @Override
                            protected Object[] adjust(BaseRequest request, CommonOutput output) {
                                QueryAppDynamicValidCodeRsp response = (QueryAppDynamicValidCodeRsp) request.getResponse();
                                Logger.i(TAG, "onQueryAppDynamicValidCodeSuccess");
                                String phoneNum = "";
                                String dynamicCode = "";

                                // A null response leaves both strings empty and the stored keys
                                // blank.
                                if (response != null) {
                                    phoneNum = response.getPhoneNumber();
                                    // The digest input is the phone number, the random code and
                                    // the phone number again; the digest is returned as a string.
                                    String str = phoneNum + response.getRandomCode() + phoneNum;
                                    String tmpKey = new Sha256().digest(str.getBytes());

                                    String key = "";

                                    // AES key is taken from the middle of the hex digest
                                    if (tmpKey.length() > 32) {
                                        // The key is the 16 characters at offsets 24 to 39 of the
                                        // digest, lower-cased; a digest of 32 characters or fewer
                                        // leaves key empty.
                                        key = tmpKey.substring(24, 40).toLowerCase(Locale.getDefault());
                                    }

                                    try {
                                        // A decryption exception is caught and only printed,
                                        // leaving dynamicCode empty while the phone number is
                                        // still saved on the next line.
                                        dynamicCode = AES.decrypt(response.getValidCode(), key);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ShareData.getInstance().saveString(KEY_AUTO_LOING_NUMBER, phoneNum);
                                    ShareData.getInstance().saveString(KEY_AUTO_LOING_VALID_CODE, dynamicCode);
                                }

                                Logger.d(TAG, "queryAppDynamicValidCode finished");
                                // The caller gets the phone number and decrypted code, or empty
                                // strings when there was no response.
                                return new Object[]{phoneNum, dynamicCode};
                            }
                        });
                queryAppDynamicValidCodeReq.send();
            }

        }.execute();
    }

    @Override
    public String[] getAutoLoginNumberAndValidcode() {
        // Returns the two stored values in a fixed order: number first, code second.
        String[] strs = new String[]{ShareData.getInstance().getString(KEY_AUTO_LOING_NUMBER),
                ShareData.getInstance().getString(KEY_AUTO_LOING_VALID_CODE)};
        return strs;
    }

    /**
     * Login-checked profile fetch used by getUserProfile, by the event handler, and as the step
     * appended after a profile edit.
     */
    private class GetUserProfileCommand extends CommandWithLoginCheck {
        private CommonInput input;

        public GetUserProfileCommand(CommonInput input) {
            super(input.getLogicCallback());
            this.input = input;
        }

        @Override
        protected void onExecuteAfterCheck(Object... args) {
            GetMusicUserInfoReq getMusicUserInfoReq = new GetMusicUserInfoReq(input,
                    new SDKCallbackBridge(input, CommonOutput.ResultType.ForQueryCommand) {
                        @Override
                        protected Object[] adjust(BaseRequest request, CommonOutput output) {
                            GetMusicUserInfoRsp getMusicUserInfoRsp = (GetMusicUserInfoRsp) request.getResponse();
                            UserInfo userInfo = getMusicUserInfoRsp.getUserInfo();
                            Object[] info;
                            // A failed call or missing user info returns null plus the cache flag
                            // and leaves the stored keys untouched.
                            if (userInfo == null || !output.success) {
                                info = new Object[]{null, getMusicUserInfoRsp.isFromCache()};
                            } else {
                                // Phone and Facebook keys are removed before being rebuilt from
                                // the server's id list, so an id no longer listed is cleared; only
                                // types "0" and "13" are kept, and if one type appears twice the
                                // last entry wins.
                                ShareData.getInstance().remove("key_phonenum");  // 删除原手机号以及其它等号码信息，手机号的保存需要处理缓存
                                ShareData.getInstance().remove("key_facebook_account");
                                Vector<UserID> userIDs = userInfo.getUserIDs();
                                if (userIDs != null && !userIDs.isEmpty()) {
                                    for (UserID userID : userIDs) {
                                        if ("0".equals(userID.getType())) {
                                            ShareData.getInstance().saveString("key_phonenum", userID.getId(), true, true);
                                        } else if ("13".equals(userID.getType())) {
                                            ShareData.getInstance().saveString("key_facebook_account", userID.getId(), true, false);
                                        }
                                    }
                                }
                                ShareData.getInstance().saveString("key_internalUserID", userInfo.getInternalUserID());
                                // The second element tells the caller whether the response came
                                // from cache.
                                info = new Object[]{userInfo, getMusicUserInfoRsp.isFromCache()};
                                Logger.d(TAG, "userInfo:" + userInfo);
                                // The bean saved here is what getUserProfile() returns until
                                // logout removes it.
                                PersonalData.getInstance().saveBean("key_user_info", userInfo);
                                // The brand stays "unknown" when there is no music user info or no
                                // brand pair, and that value is still reported to analytics.
                                String brand = "unknown";
                                MusicUserInfo musicUserInfo = userInfo.getMusicUserInfo();
                                if (musicUserInfo != null) {
                                    // A non-empty nickname sets the per-user flag true, an empty
                                    // one sets it false.
                                    saveNickNameFlag(!StringUtil.isNullOrEmpty(musicUserInfo.getNickName()));
                                    NamePair brandNamePair = musicUserInfo.getBrandNamePair();
                                    if (brandNamePair != null) {
                                        brand = brandNamePair.getName();
                                        PersonalData.getInstance().saveString("key_user_brandid", brandNamePair.getCode());
                                        PersonalData.getInstance().saveString("key_user_brand_name", brand);
                                    }
                                }
                                GATool.submitPhoneBrand(brand);
                            }
                            return info;
                        }
                    });
            getMusicUserInfoReq.setCacheStrategy(1);
            getMusicUserInfoReq.send();
        }
    }
}
