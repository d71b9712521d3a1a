/*
 * Builds the request that binds a further account to the current user: genHttpBody packs the
 * fields set through the setters into one JSON body, and the class names its action path and its
 * matching response type. Callers set uid, loginAccountType, account, bindAccountType,
 * validateCode and accountPassword before the body is generated, because genHttpBody reads them at
 * that moment. The password is passed through HttpHeadUtil's encryptPsw while packing, and the
 * field itself keeps what the caller set.
 */
package com.huawei.musicsdk.request.login.bounduseraccount;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class BoundUserAccountReq extends BaseRequest {

    /** logcat打印字符 */
    private static final String TAG = "BoundUserAccountReq";

    
    /** 登录接入类型 */
    private String loginAccountType;
    /** 用户标识 */
    private String uid;
    /** 被绑定的用户账号类型 */
    private String bindAccountType;
    /** 被绑定的用户账号 */
    private String account;
    /** 设置用户账号时的校验码 */
    private String validateCode;
    /** 被绑定用户账号的密码,发送时加密 */
    private String accountPassword;
    /**
     * 构造函数.
     * @param sender
     *            - 请求发送者
     * @param callback
     *            - 请求回调接口
     */
    public BoundUserAccountReq(Object sender, BaseCallback callback) {
        super(sender, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        // Returns a new BoundUserAccountRsp on each call, which pairs this request with that
        // response type.
        return new BoundUserAccountRsp();
    }

    @Override
    public String genHttpBody() {
        // If any exception occurs while packing, nothing has been appended yet, so the method logs
        // it and returns an empty string rather than partial JSON.
        StringBuffer body = new StringBuffer();

        try {
            //生成Role节点.
            UserID uid1 = new UserID();
            uid1.setId(uid);
            uid1.setType(loginAccountType);
    
            // The role object from packRoleJson of the caller's own UserID is the container that
            // the remaining nodes are put into, so it must be created first.
            JSONObject item = uid1.packRoleJson();
            //生成UserID节点.
            item.put("userID", uid1.packJson());
            //生成boundAccountInfo节点 .
            UserID uidBound = new UserID();
            // A second UserID describes the account being bound, using account as its id and
            // bindAccountType as its type. These are kept apart from the caller's uid and
            // loginAccountType.
            uidBound.setId(account);
            uidBound.setType(bindAccountType);
            item.put("boundAccountInfo", uidBound.packJson());
            //生成validateCode节点
            item.put("validateCode", validateCode);
            //生成accountPassword节点
            item.put("accountPassword", HttpHeadUtil.getInstance()
                    .encryptPsw(accountPassword));

            body.append(item.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        // No parameter string is built; every value set on this request goes into the body from
        // genHttpBody.
        return null;
    }

    /**
     * 功能描述: getAccount
     * @return 返回被绑定的用户账号.
     */
    public String getAccount() {
        return account;
    }

    /**
     * 功能描述: getAccountPassword
     * @return 返回被绑定用户账号的密码.
     */
    public String getAccountPassword() {
        return accountPassword;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/boundUserAccount";
    }

    /**
     * 功能描述: getBindAccountType
     * @return 返回被绑定的用户账号类型.
     */
    public String getBindAccountType() {
        return bindAccountType;
    }

    /**
     * 功能描述: getLoginAccountType
     * @return 返回登录接入类型.
     */
    public String getLoginAccountType() {
        return loginAccountType;
    }

    /**
     * 功能描述: getUid
     * @return 返回用户标识.
     */
    public String getUid() {
        return uid;
    }

    /**
     * 功能描述: getValidateCode
     * @return 返回设置用户账号时的校验码.
     */
    public String getValidateCode() {
        return validateCode;
    }

    /**
     * 功能描述: setAccount
     * @param account - 被绑定的用户账号.
     */
    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 功能描述: setAccountPassword 被绑定用户账号的密码,发送时加密.
     * @param accountPassword
     */
    public void setAccountPassword(String accountPassword) {
        // Stores the plain value, which is passed through encryptPsw only when genHttpBody runs;
        // getAccountPassword returns the value exactly as set.
        this.accountPassword = accountPassword;
    }

    /**
     * 功能描述: setBindAccountType
     * @param bindAccountType - 被绑定的用户账号类型.
     */
    public void setBindAccountType(String bindAccountType) {
        this.bindAccountType = bindAccountType;
    }

    /**
     * 功能描述: setLoginAccountType
     * @param loginAccountType - 登录接入类型.
     */
    public void setLoginAccountType(String loginAccountType) {
        this.loginAccountType = loginAccountType;
    }

    /**
     * 功能描述: setUid
     * @param uid - 用户标识.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 功能描述: setValidateCode
     * @param validateCode - 设置用户账号时的校验码.
     */
    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
    

}
