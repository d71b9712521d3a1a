/*
 * Builds the request that checks a password for the current user: genHttpBody packs the user's
 * UserID from getCurUserID and the checkCode field into one JSON object. The caller sets checkCode
 * before the body is generated. The field is stored as given and is passed through HttpHeadUtil's
 * encryptPsw only while packing.
 */
package com.huawei.musicsdk.request.login.checkuserpassword;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class CheckUserPasswordReq extends BaseRequest {

    /** logcat打印字符 */
    private static final String TAG = "CheckUserPasswordReq";

    
    /** 用户密码 */
    private String checkCode;
    /**
     * 构造函数.
     * @param sender
     *            - 请求发送者
     * @param callback
     *            - 请求回调接口
     */
    public CheckUserPasswordReq(Object sender, BaseCallback callback) {
        super(sender, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new CheckUserPasswordRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            //生成userID节点.
            JSONObject item = new JSONObject();
            // When getCurUserID returns null the userID key is left out but checkCode is still
            // written, so the body can hold checkCode alone.
            UserID uid1 = getCurUserID();
            if (uid1 != null) {
                item.put("userID", uid1.packJson());
            }

            //生成checkCode节点，需要加密
            item.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(checkCode));

            // Appending happens last, so an exception while packing leaves the body empty and the
            // method returns an empty string after logging it.
            body.append(item.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/checkUserPassword";
    }

    /**
     * 功能描述: 获取checkCode
     * @return 返回用户密码
     */
    public String getCheckCode() {
        return checkCode;
    }

    /**
     * 功能描述: 用户密码
     * @param checkCode 用户密码，发送时加密
     */
    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

}
