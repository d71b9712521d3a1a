/*
 * Builds the request that asks the getMusicUserValidateCode action to send a validate code to a
 * phone number. The caller sets phoneNum and codeType before genHttpBody runs. That method wraps
 * the number in a new UserID, uses its role JSON as the outer object, and adds userID, langInfo,
 * codeType and a fixed sendMode. GetMusicUserValidateCodeRsp is the paired reply type.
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
 * 获取用户验证码的接口
 */

public class GetMusicUserValidateCodeReq extends BaseRequest{
    /**
     * TAG
     */
    private static final String TAG = "GetMusicUserValidateCode";
    
    /**
     * 所获取的手机号；
     */
    private String phoneNum;
    /**
     * 验证码类型
     */
    private String codeType;
    
    /**
     * 构造函数，设置全局调用实例和回调函数
     * @param context 业务层调用servicemgr的实例
     * @param cb 回调函数
     */
    public GetMusicUserValidateCodeReq(Object context, BaseCallback cb) {
        super(context, cb);
    }
    
    @Override
    protected BaseResponse genActualResponse() {
        return new GetMusicUserValidateCodeRsp();
    }
    
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/getMusicUserValidateCode";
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
            userID.setId(phoneNum);
            // The rest of the keys go into this role object, so they sit beside the role fields
            // rather than in a nested object.
            JSONObject bodyJson = userID.packRoleJson();
            bodyJson.put("userID", userID.packJson());
            bodyJson.put("langInfo", JsonPackUtil.packLangInfo());
            bodyJson.put("codeType", codeType);
            // sendMode is the fixed string "0" on every call, unlike codeType, which comes from
            // the caller.
            bodyJson.put("sendMode", "0");
            messageBody.append(bodyJson.toString());
        } catch (Exception e) {
            // On a packing error the failure is only logged, and the returned body is the empty
            // string.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return messageBody.toString();
    }
    
    public String getPhoneNum() {
        return phoneNum;
    }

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
