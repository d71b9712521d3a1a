package com.huawei.musiclogic.service.account;

import com.huawei.musiclogic.schedule.fundation.ILogicBase;
import com.huawei.musiclogic.service.common.CommonInput;
import com.huawei.musicsdk.request.bean.UserInfo;

/**
 * the interface for account logic.
 *
 */
public interface IAccountLogic extends ILogicBase {

    /**
     * login type wildcard.
     */
    public static final int LOGIN_TYPE_WILDCARD = -1;

    /**
     * login type dynamic code.
     */
    public static final int LOGIN_TYPE_DYNAMIC_CODE = 1;

    /**
     * login type static password.
     */
    public static final int LOGIN_TYPE_STATIC_PASSWORD = 2;

    /**
     * login type facebook.
     */
    public static final int LOGIN_TYPE_FACEBOOK = 3;

    /**
     * Command type.
     */
    public enum CmdType {
        /**
         * register type.
         */
        register(1),
        /**
         * login type.
         */
        login(2),
        /**
         * change password type.
         */
        changepwd(3),
        /**
         * payment type.
         */
        payment(4);

        /**
         * Each command has a fixed number: register 1, login 2, changepwd 3, payment 4.
         */
        private CmdType(int value) {
            this.value = value;
        }
        /**
         * Read directly as CmdType.x.value. Being final, it cannot change after construction.
         */
        public final int value;
    }



    /**
     * Login type.
     */
    public enum LoginType {
        /**
         * phone number type.
         */
        PhoneNumber,
        /**
         * facebook type.
         */
        Facebook,
        /**
         * pseudo type.
         */
        Pseudo,
        /**
         * Wildcard type.
         */
        Wildcard;
    }

    /**
     * VerificationType.
     */
    public enum VerificationType {
        /**
         * common type.
         */
        common(0),
        /**
         * register type.
         */
        register(1),
        /**
         * login type.
         */
        login(2),
        /**
         * change password type.
         *
         */
        changePsw(3),
        /**
         * bind account type.
         */
        bindAccount(4);


        /**
         * The initial 0 is always replaced by the constructor, so every constant holds its
         * declared number, e.g. changePsw holds 3.
         */
        private int value = 0;

        /**
         * Only the constants above call this constructor. Enum constructors are private in any
         * case.
         */
        private VerificationType(int value) {
            this.value = value;
        }

        /**
         * Convert integer to VerificationType.
         *
         * @param value Input value
         * @return VerificationType convert results
         */
        public static VerificationType valueOf(int value) {
            // This overloads the enum's built-in valueOf(String), which still looks constants up
            // by name. Only 1 to 4 map to a constant. Any other number, 0 as well, gives null, so
            // callers must check the result before using it.
            VerificationType type = null;
            switch (value) {
                case 1:
                    type = VerificationType.register;
                    break;
                case 2:
                    type = VerificationType.login;
                    break;
                case 3:
                    type = VerificationType.changePsw;
                    break;
                case 4:
                    type = VerificationType.bindAccount;
                    break;
                default:
                    type = null;
                    break;
            }
            return type;
        }

        /**
         * convert to integer.
         *
         * @param value Input value
         * @return resut
         */
        public static int valueOf(VerificationType value) {
            // This repeats the declared numbers by hand instead of reading value(). A constant
            // added to the enum without a case here falls to default and yields 0.
            int type = 0;
            // Switching on a null argument throws NullPointerException before any case is tried.
            switch (value) {
                case register:
                    type = 1;
                    break;
                case login:
                    type = 2;
                    break;
                case changePsw:
                    type = 3;
                    break;
                case bindAccount:
                    type = 4;
                    break;
                // common lands here and yields 0, which equals its declared value.
                default:
                    type = 0;
                    break;
            }
            return type;
        }

        /**
         * value.
         *
         * @return value
         */
        public int value() {
            // Gives the same number the static valueOf(VerificationType) returns, e.g. bindAccount
            // gives 4.
            return value;
        }

    }

    /**
     * ContentType For UserInfor.
     *
     */
    public enum ContentTypeForUserInfo {
        /**
         * playlist.
         */
        sharedplaylist(1);


        /**
         * The initial 1 is always overwritten by the constructor argument.
         */
        private int value = 1;

        private ContentTypeForUserInfo(int value) {
            this.value = value;
        }

        /**
         * Convert integer to ContentTypeForUserInfo.
         *
         * @param value Input value
         * @return ContentTypeForUserInfo convert results
         */
        public static ContentTypeForUserInfo valueOf(int value) {
            // Only 1 maps to sharedplaylist. Every other number gives null.
            ContentTypeForUserInfo type = null;
            switch (value) {
                case 1:
                    type = ContentTypeForUserInfo.sharedplaylist;
                    break;
                default:
                    type = null;
                    break;
            }
            return type;
        }

        /**
         * convert to integer.
         *
         * @param value Input value
         * @return resut
         */
        public static int valueOf(ContentTypeForUserInfo value) {
            int type = 0;
            // A null argument throws NullPointerException here.
            switch (value) {
                case sharedplaylist:
                    type = 1;
                    break;
                // Only a constant added later without its own case reaches this branch, and it
                // then maps to 0.
                default:
                    type = 0;
                    break;
            }
            return type;
        }

        /**
         * value.
         *
         * @return value
         */
        public int value() {
            // sharedplaylist gives 1.
            return value;
        }

    }

    /**
    *
    * Update Password type .
    *
    */
    public static enum UpdatePswType {
        /**
         *
         * change password type.
         *
         */
        changePsw(1),
        /**
         *
         * forget password type.
         *
         */
        forgetPsw(2);

        /**
         * The initial 0 is always replaced by the constructor argument.
         */
        private int value = 0;

        private UpdatePswType(int value) {
            this.value = value;
        }

        /**
        *
        * Convert integer to UpdatePswType.
        *
        * @param value
        *
        *            Input value
        *
        * @return UpdatePswType convert results
        *
        */
        public static UpdatePswType valueOf(int value) {
            // Accepts only 1 and 2, the numbers of changePsw and forgetPsw that updatePassword
            // documents for resetType. Anything else gives null.
            UpdatePswType type = null;
            switch (value) {
                case 1:
                    type = UpdatePswType.changePsw;
                    break;
                case 2:
                    type = UpdatePswType.forgetPsw;
                    break;
                default:
                    type = null;
                    break;
            }
            return type;
        }

        /**
         *
         * convert to integer.
         *
         * @param value
         *
         *            Input value
         *
         * @return resut
         *
         */
        public static int valueOf(UpdatePswType value) {
            int type = 0;
            // A null argument throws NullPointerException here.
            switch (value) {
                case changePsw:
                    type = 1;
                    break;
                case forgetPsw:
                    type = 2;
                    break;
                // Neither current constant reaches this branch. A constant added without a case
                // would map to 0.
                default:
                    type = 0;
                    break;
            }
            return type;
        }

        /**
         *
         * value.
         *
         * @return value
         *
         */
        public int value() {
            // changePsw gives 1, forgetPsw gives 2.
            return value;
        }

    }
    /**
     * User role.
     *
     */
    public interface UserRole {
        /**
         * Roles are strings, not ints, so compare them with equals, e.g. "1" for a common user.
         * Fields in an interface are implicitly public static final.
         */
        public static final String COMMON_USER = "1";
        public static final String DJ_USER = "2";
    }

    /**
     * type of password.
     *
     */
    public interface PswType {
        /**
         * These use the same numbers as the LOGIN_TYPE_ constants of the outer interface: dynamic
         * code 1, static password 2, Facebook or other 3.
         */
        public static final int TYPE_DYNAMIC_CODE = 1;
        public static final int TYPE_STATIC_PASSWORD = 2;
        public static final int TYPE_FACEBOOK_OR_OTHER = 3;
        /**
         * Equal to the outer LOGIN_TYPE_WILDCARD, -1.
         */
        public static final int LOGIN_TYPE_WILDCARD = -1;

    }

    /**
     * query if it is pseudo user.
     *
     * @return true or false
     */
    public boolean isLoginByPseudo();

    /**
     * query if it is Facebook user.
     *
     * @return true or false
     */
    public boolean isLoginByFacebook();

    /**
     * query if it is a PLDT user.
     *
     * @return true or false
     */
    public boolean isPLDTUser();

    /**
     * Save if user is PLDT user.
     *
     * @param isPLDTUser
     *            If it is a PLDT user
     */
    public void savePLDTFlag(boolean isPLDTUser);

    /**
     * Get Dynamic valid code .
     *
     * @param input
     *            cmd details
     */
    public void queryAppDynamicValidCode(CommonInput input);

    /**
     * register by sso.
     *
     * @param input
     *            the input details
     */
    public void registBySSO(CommonInput input);

    /**
     * payment by sso.
     *
     * @param input
     *            the input details
     */
    public void paymentBySSO(CommonInput input);

    /**
     * change password by sso.
     *
     * @param input
     *            the input details
     */
    public void changePswBySSO(CommonInput input);

    /**
     * login by sso.
     *
     * @param input
     *            the input details
     */
    public void loginBySSO(CommonInput input);

    /**
     * get account assets information.
     *
     * @param input
     *            the input details
     */
    public void queryAssetsNum(CommonInput input);

    /**
     * Registered user account.
     *
     * @param input
     *            cmd detail.
     * @param phoneNumber
     *            phone number
     * @param code
     *            Verification code
     * @param password
     *            Password
     */
    public void register(CommonInput input, String phoneNumber, String code,
                         String password);

    /**
     * pseudo user bind phone account.
     *
     * @param input
     *            cmd details
     * @param phoneNumber
     *            the phone number need to bind
     * @param code
     *            Verification code
     * @param password
     *            Password
     */
    public void pseudoUserBindPhoneAccount(CommonInput input, String phoneNumber, String code,
                                           String password);

    /**
     * check password .
     *
     * @param input
     *            input
     * @param password
     *            password
     */
    public void checkPassword(CommonInput input, String password);

    /**
     * facebook bind phone number .
     *
     * @param input
     *            input
     * @param phoneNumber
     *            phoneNumber
     * @param code
     *            code
     * @param password
     *            password
     */
    public void facebookUserBindPhoneAccount(CommonInput input, String phoneNumber, String code,
                                             String password);

    public void bindAccount(CommonInput input, String uid, String account, boolean isFacebook,
                            String checkCode);

    /**
     * logout.
     *
     * @param input
     *            input
     */
    public void logout(CommonInput input);


    /**
     * Verification code.
     *
     * @param input
     *            cmd detail
     * @param phoneNumber
     *            phone number
     * @param msgCode
     *            message code
     * @param type
     *            type
     */
    public void checkVerificationCode(CommonInput input, String phoneNumber,
                                      String msgCode, VerificationType type);

    /**
     * Get msisdn number.
     *
     * @param input
     *            cmd detail
     */
    public void getMsisdn(CommonInput input);

    /**
     * Get verification code.
     *
     * @param input
     *            cmd detail
     * @param phoneNumber
     *            phone number
     * @param type
     *            type
     */
    public void getVerificationCode(CommonInput input, String phoneNumber, VerificationType type);

    /**
     * Login by dynamic code.
     *
     * @param input
     *            cmd detail
     * @param phoneNumber
     *            phone number
     * @param validcode
     *            Dynamic codes
     */
    public void loginByDynamicCode(CommonInput input, String phoneNumber, String validcode);

    /**
     * Login by static password.
     *
     * @param input
     *            cmd detail
     * @param phoneNumber
     *            phone number
     * @param password
     *            Password
     */
    public void loginByStaticPassword(CommonInput input, String phoneNumber, String password);

    /**
     * Login by static password.
     *
     * @param input
     *            cmd detail
     * @param phoneNumber
     *            phone number
     * @param password
     *            Password
     * @param isSaveToDatabase
     *            whether save to the database
     */
    public void loginByStaticPassword(CommonInput input, String phoneNumber, String password, boolean isSaveToDatabase);

    /**
     * Log in using facebook account.
     *
     * @param input
     *            cmd detail
     * @param facebookId
     *            facebook ID
     * @param accountName
     *            facebook account name
     */
    public void loginByFacebook(CommonInput input, String facebookId, String accountName);

    /**
     * Log in using facebook account.
     *
     * @param input
     *            cmd detail
     * @param facebookId
     *            facebook ID
     * @param accountName
     *            facebook account name
     * @param isSaveToDatabase
     *            whether save to the database
     */
    public void loginByFacebook(CommonInput input, String facebookId, String accountName, boolean isSaveToDatabase);

    /**
     * the pseudo login method.
     *
     * @param input
     *            the extra input info
     */
    public void loginByPseudoCode(CommonInput input);

    /**
     * the pseudo login method.
     *
     * @param input
     *            the extra input info
     * @param isFirstLogin
     *            if invoke login for first time
     */
    public void loginByPseudoCode(CommonInput input, boolean isFirstLogin);

    /**
     * Query if the current phone is bound to the phone number.
     *
     * @return If the current terminal has been bound to the phone number
     */
    public boolean isBindPhone();

    /**
     * whether the logined user has nick name or not.
     *
     * @return boolean
     *
     */
    public boolean hasNickNameFlag();

    /**
     * save nick name flag.
     *
     * @param flag
     *            flag
     */
    public void saveNickNameFlag(boolean flag);

    /**
     * Whether the user is logged (either phone, facebook other login).
     *
     * @return If you are logged
     */
    public boolean isLogin();

    /**
     * Whether the user is logged (either phone, facebook other login).
     *
     * @param type
     *            The type of user needs to be checked
     * @return If you are logged
     */
    public boolean isLogin(LoginType type);



    /**
     * Login according to SSO.
     *
     * @param input
     *            cmd detail
     * @param result
     *            SSO result
     */
    public void obtainPLDTLoginResult(CommonInput input, String result);

    /**
     * PLDT change password by SSO.
     *
     * @param input
     *            cmd detail
     * @param result
     *            SSO result
     */
    public void obtainPLDTChangePswResult(CommonInput input, String result);

    /**
     * PLDT user register by SSO.
     *
     * @param input
     *            cmd detail
     * @param result
     *            SSO result
     */
    public void obtainPLDTRegistResult(CommonInput input, String result);

    /**
     * Auto login {phone number [0] and encrypted password [1]}.
     *
     * @return Available when you login, otherwise the null
     */
    public String[] getAutoLoginNumberAndValidcode();

    /**
     * Get the current cache phone number.
     *
     * @return Current cache number
     */
    public String getPhoneNumber();

    /**
     * Get the currently encrypted phone number.
     *
     * @return The current password encrypted phone number
     */
    public String getEncryptedPhoneNumber();

    /**
     * getting current user info.
     *
     * @return userInfor
     */
    public UserInfo getUserProfile();

    /**
     * getting current user info from network.
     *
     * @param input
     *            cmd detail
     */
    public void getUserProfile(CommonInput input);

    /**
     * to update current user info from network.
     *
     * @param input
     *            cmd detail
     * @param nickname
     *            current user nick name
     * @param photoUrl
     *            user photo url
     */
    public void updateUserInfo(CommonInput input, String nickname, String photoUrl);

    /**
     * to upload user photo.
     * @param commonInput
     *            cmd detail
     * @param contentType
     *            image content type
     * @param bytes
     *            image content
     */
    public void updateUserPhoto(CommonInput commonInput, String contentType, byte[] bytes);

    /**
     * to update password from network.
     *
     * @param input
     *            cmd detail
     * @param phoneNumber
     *            current user phoneNumber
     * @param resetType
     *            changePsw or forgetPsw
     * @param newPassword
     *            user password
     * @param vfyCode
     *            Verification code
     */
    public void updatePassword(CommonInput input, String phoneNumber, int resetType,
                               String newPassword, String vfyCode);

    /**
     * update nickname.
     *
     * @param input
     *            cmd detail
     * @param nickname
     *            current user nickname
     */
    public void updateNickName(CommonInput input, String nickname);

    /**
     * get user info by content.
     *
     * @param input
     *            cmd detail
     * @param ids
     *            content ids
     * @param contentType
     *            content type
     */
    public void getUserInfoByContent(CommonInput input, String[] ids, String contentType);

    /**
     * get user id.
     *
     * @return String
     */
    public String getInteralUserId();

    /**
     * get user facebook name.
     *
     * @return String
     */
    public String getFacebookName();

    /**
     * get user facebook id.
     *
     * @return String
     */
    public String getFacebookId();

    /**
     * get sid.
     *
     * @return String
     */
    public String getSid();

}
