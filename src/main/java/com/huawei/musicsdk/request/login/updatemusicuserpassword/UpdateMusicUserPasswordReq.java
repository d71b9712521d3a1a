/*
 * Builds the body of a password-change request that needs no login. The caller sets the phone
 * number, update type, old and new passwords and validate code through the setters, then
 * genHttpBody packs them into one JSON object. Because the body is read from the fields at the
 * moment genHttpBody runs, the setters must be called first. Both passwords pass through
 * HttpHeadUtil.encryptPsw before they are written, the reply is parsed into
 * UpdateMusicUserPasswordRsp, and no query parameters are sent.
 */
package com.huawei.musicsdk.request.login.updatemusicuserpassword;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 修改用户密码，不需要登陆
 * 
 */
public class UpdateMusicUserPasswordReq extends BaseRequest
{
    /**
     * 日志标签
     */
    private static final String TAG = "UpdateMusicUserPasswordReq";
    
    /**
     * 更新类型
     */
    private String updateType;
    
    /**
     * 旧密码
     */
    private String oldPassword;
    
    /**
     * 新密码
     */
    private String newPassword;
    
    /**
     * 手机号
     */
    private String phoneNum;
    
    /**
     * 验证码
     */
    private String validateCode;
    
    /**
     * 传递构造参数
     *
     * @param param      [请阅读BaseRequest说明]
     * @param callbacks       [请阅读BaseRequest说明]
     */
    public UpdateMusicUserPasswordReq(Object param, BaseCallback callbacks)
    {
        super(param, callbacks);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new UpdateMusicUserPasswordRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer srsJson = new StringBuffer();
        try
        {
            // The UserID is built from phoneNum rather than from a current user, and its role JSON
            // becomes the base object that the other keys are added to.
            UserID userID = new UserID();
            userID.setId(phoneNum);
            JSONObject requestObj = userID.packRoleJson();
            // The same UserID is also nested in full under the userID key.
            requestObj.put("userID", userID.packJson());
            requestObj.put("updateType", updateType);
            // Only the two passwords pass through encryptPsw; updateType and validateCode are
            // written exactly as they were set.
            requestObj.put("oldPassword", HttpHeadUtil.getInstance().encryptPsw(oldPassword));
            requestObj.put("newPassword", HttpHeadUtil.getInstance().encryptPsw(newPassword));
            requestObj.put("validateCode", validateCode);
            
            // The text is appended only after every put has succeeded, so an exception anywhere
            // above leaves the buffer empty.
            srsJson.append(requestObj.toString());
        }
        catch (Exception e)
        {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        // Returns the full JSON text, or an empty string when packing failed and the exception was
        // only logged; this method never returns null.
        return srsJson.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/UserManage/updateMusicUserPassword";
    }
    
    /**
     * 
     * 获取newPassword
     * 
     * @return newPassword
     */
    public String getNewPassword()
    {
        return newPassword;
    }
    
    /**
     * 
     * 获取oldPassword
     * 
     * @return oldPassword
     */
    public String getOldPassword()
    {
        return oldPassword;
    }
    
    /**
     * 
     * 获取phoneNum
     * 
     * @return phoneNum
     */
    public String getPhoneNum()
    {
        return phoneNum;
    }
    
    /**
     * 
     * 获取updateType
     * 
     * @return updateType
     */
    public String getUpdateType()
    {
        return updateType;
    }
    
    /**
     * 
     * 获取validateCode
     * 
     * @return validateCode
     */
    public String getValidateCode()
    {
        return validateCode;
    }
    
    /**
     * 
     * 设置newPassword
     * 
     * @param newPassword
     *            要设置的newPassword
     */
    public void setNewPassword(String newPassword)
    {
        this.newPassword = newPassword;
    }
    
    /**
     * 
     * 设置oldPassword
     * 
     * @param oldPassword
     *            要设置的oldPassword
     */
    public void setOldPassword(String oldPassword)
    {
        this.oldPassword = oldPassword;
    }
    
    /**
     * 
     * 设置phoneNum
     * 
     * @param phoneNum
     *            要设置的phoneNum
     */
    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }
    
    /**
     * 
     * 设置updateType
     * 
     * @param updateType
     *            要设置的updateType
     */
    public void setUpdateType(String updateType)
    {
        this.updateType = updateType;
    }
    
    /**
     * 
     * 设置validateCode
     * 
     * @param validateCode
     *            要设置的validateCode
     */
    public void setValidateCode(String validateCode)
    {
        this.validateCode = validateCode;
    }
    
}
