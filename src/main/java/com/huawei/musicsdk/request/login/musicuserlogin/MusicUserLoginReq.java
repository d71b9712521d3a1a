/*
 * Builds the login request for the musicUserlogIn action, sent to the HTTPS server URL from
 * SDKInit instead of the default one. The caller sets account, accountType, pswType,
 * accountPassword, isForceLogin and imei before genHttpBody runs. The body is the role JSON of a
 * UserID for the account, plus the userID, langInfo, pswType, isAutoOpen, accountPassword,
 * isForceLogin and IMEI keys. Two derived flags shape it: pswType "1" counts as dynamic login and
 * sends the password as given. Otherwise the password is sent through HttpHeadUtil.encryptPsw, and
 * isAutoOpen comes from the account type or dynamic login.
 */
package com.huawei.musicsdk.request.login.musicuserlogin;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 用户登录账号
 */
public class MusicUserLoginReq extends BaseRequest {
    /**
     * TAG
     */
    private static final String TAG = "MusicUserLoginReq";

    /**
     * 用户账号
     */
    private String account;

    /**
     * 鉴权方式，1：动态密码登陆
     */
    private String pswType;

    /**
     * 账号类型
     */
    private String accountType;

    /**
     * 登陆密码
     */
    private String accountPassword;

    /**
     * 是否是强制登后台强制登陆； 0：非强制；1：强制
     */
    private boolean isForceLogin;

    /**
     * 终端号
     */
    private String imei;

    /**
     * 构造函数，设置全局调用实例和回调函数
     * @param context 业务层调用servicemgr的实例
     * @param cb 回调函数
     */
    public MusicUserLoginReq(Object context, BaseCallback cb) {
        super(context, cb);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new MusicUserLoginRsp();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicUserlogIn";
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    public String genHttpBody() {
        StringBuffer messageBody = new StringBuffer("");
        try {
            UserID userID = new UserID();
            // Unlike the validate-code requests, the UserID here also carries the account type.
            userID.setId(account);
            userID.setType(accountType);
            JSONObject bodyJson = userID.packRoleJson();
            bodyJson.put("userID", userID.packJson());
            bodyJson.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJson.put("pswType", pswType);
            // Example: accountType "14" with pswType "0" gives isAutoOpen "1" and an encrypted
            // password, and any other type with pswType "1" also gives "1", since dynamic login
            // alone is enough.
            bodyJson.put("isAutoOpen", isAutoOpenAccount() ? "1" : "0");
            
            // Dynamic login (pswType "1") sends accountPassword unchanged; any other pswType, null
            // included, sends it through encryptPsw on the HttpHeadUtil singleton.
            String psw = isNeedEncryptPsw() ? HttpHeadUtil.getInstance().encryptPsw(accountPassword) : accountPassword;
            bodyJson.put("accountPassword", psw);
            // The boolean fields are sent as the strings "1" or "0", not as JSON booleans.
            bodyJson.put("isForceLogin", isForceLogin ? "1" : "0");
            bodyJson.put("IMEI", imei);
            messageBody.append(bodyJson.toString());

        } catch (Exception e) {
            // A failure, for example from packing or encryption, is only logged, and the body
            // returned is the empty string.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return messageBody.toString();
    }

    /**
     * @return the account
     */
    public String getAccount() {
        return account;
    }

    /**
     * 是否是动态密码登录模式
     * @return true 动态密码登录
     */
    private boolean isDynamicLogin() {
        // The check is written as "1".equals(pswType), so a null pswType gives false instead of
        // throwing.
        return "1".equals(pswType);
    }

    /**
     * 是否需要加密密码，动态密码登录不需要加密
     * @return true 需要加密
     */
    private boolean isNeedEncryptPsw() {
        return !isDynamicLogin();
    }

    /**
     * 自动开户模式：
     * 账号类型为13、14、10或动态密码登录时，自动为其开户
     * @return true 自动开户模式
     */
    private boolean isAutoOpenAccount() {
        // The checks use literal-first equals, so a null accountType is false for all three type
        // tests, and the result then rests on isDynamicLogin alone.
        return (("13".equals(accountType)) || ("14".equals(accountType)) || ("10"
                .equals(accountType)) || isDynamicLogin());
    }

    /**
     * @param account the account to set
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * @return the pswType
     */
    public String getPswType() {
        return pswType;
    }

    /**
     * @param pswType the pswType to set
     */
    public void setPswType(String pswType) {
        this.pswType = pswType;
    }

    /**
     * @return the accountType
     */
    public String getAccountType() {
        return accountType;
    }

    /**
     * @param accountType the accountType to set
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * @return the accountPassword
     */
    public String getAccountPassword() {
        return accountPassword;
    }

    /**
     * @param accountPassword the accountPassword to set
     */
    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    /**
     * @return the isForceLogin
     */
    public boolean isForceLogin() {
        return isForceLogin;
    }

    /**
     * @param isForceLogin the isForceLogin to set
     */
    public void setForceLogin(boolean isForceLogin) {
        this.isForceLogin = isForceLogin;
    }

    /**
     * @return the imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei;
    }
    
    @Override
    protected String getServerUrl() {
        // Replaces the base server address with the HTTPS server URL from the SDKInit singleton,
        // read at each call.
        return SDKInit.getInstance().getOseHttpsServerUrl();
    }
}
