/*
 * Builds the request that checks a phone validate code with the UserManage checkValidateCode
 * action. The caller sets phoneNum, codeType and validateCode, and only then is genHttpBody run,
 * since it reads the fields at that moment. The body is the role JSON of a UserID built from the
 * phone number, plus the userID, langInfo, codeType and validateCode keys. CheckValidateCodeResp
 * is the paired reply type.
 */
package com.huawei.musicsdk.request.login.getmusicuservalidatecode;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 校验手机验证码接口类
 */

public class CheckValidateCodeReq extends BaseRequest{
    /**
     * TAG
     */
    private static final String TAG = "CheckValidateCodeReq";
    
    /**
     * 验证码
     */
    private String validateCode;
    
    /**
     * 所获取的手机号；
     */
    private String phoneNum;
    
    /**
     * 验证码类型
     */
    private String codeType;
    
    /**
     * 构造函数，设置全局上下文和回调函数
     * @param ctx 全局上下文
     * @param callback 回调真实对象
     */
    public CheckValidateCodeReq(Object ctx, BaseCallback callback) {
        super(ctx, callback);
    }
    
    
    @Override
    protected BaseResponse genActualResponse() {
        return new CheckValidateCodeResp();
    }
    
    @Override
    protected String getActionName() {
        return "/pe/restservices/ums/UserManage/checkValidateCode";
    }
    
    @Override
    protected String genHttpParam() {
        return null;
    }
    
    @Override
    public String genHttpBody() {
        StringBuffer messageBody = new StringBuffer("");
        try {
            // A new UserID is made on every call, so the body always reflects the current
            // phoneNum; only the id is set here, and its type is left as UserID leaves it.
            UserID userID = new UserID();
            userID.setId(phoneNum);
            // packRoleJson gives the outer object, and the remaining keys are added into it, so
            // the role fields and the request fields share one flat JSON level.
            JSONObject bodyJson = userID.packRoleJson();
            bodyJson.put("userID", userID.packJson());
            bodyJson.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJson.put("codeType", codeType);
            bodyJson.put("validateCode", validateCode);
            messageBody.append(bodyJson.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return messageBody.toString();
    }
    
    /**
     * @return the validateCode
     */
    public String getValidateCode() {
        return validateCode;
    }
    
    /**
     * 设置手机验证码
     * @param validateCode the validateCode to set
     */
    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
    
    /**
     * @return the phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }
    
    /**
     * 手机号
     * @param phoneNum the phoneNum to set
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    
    /**
     * @return the codeType
     */
    public String getCodeType() {
        return codeType;
    }

    /**
     * @param codeType codeType to set
     */
    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }
}
