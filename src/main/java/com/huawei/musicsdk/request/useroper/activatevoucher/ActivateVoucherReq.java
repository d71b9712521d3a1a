/*
 * Builds the request that activates a voucher code for the current user, and names
 * ActivateVoucherRsp as the type that parses the reply. The voucher code must be set before
 * sending, because genHttpBody reads it when it builds the body. The body holds the user's role
 * fields, the user ID, language info and the code, and nothing is sent as URL parameters.
 */
package com.huawei.musicsdk.request.useroper.activatevoucher;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/** 
 *  激活代金券
 *  
 */
public class ActivateVoucherReq extends BaseRequest
{
    
    private static final String TAG = "ActivateVoucherReq";
    
    /**
     * 代金券代码
     * */
    private String voucherCode; 
    
    /**
     * 请求信息构造方法.
     * 
     * @param context 执行请求的上下文
     * @param callback 请求的回调函数
     */
    public ActivateVoucherReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new ActivateVoucherRsp();
        
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer tmpStr = new StringBuffer();
        
        try
        {
            JSONObject jsonObject = new JSONObject();
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                // The user's role JSON replaces the empty object, so its keys sit at the top level
                // of the body and userID is nested beside them; with no user the body holds only
                // langInfo and voucherCode.
                jsonObject = userID.packRoleJson();
                
                jsonObject.put("userID", userID.packJson());
            }
            
            jsonObject.put("langInfo", JsonPackUtil.packLangInfo());
            jsonObject.put("voucherCode", voucherCode);
            // Appending comes last, so any exception above leaves an empty buffer, and the catch
            // block then returns an empty string.
            tmpStr.append(jsonObject.toString());
        }
        catch (Exception e)
        {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return tmpStr.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/activateVoucher";
    }
    
    /**
     * 代金券代码
     * @return  代金券代码
     */
    public String getVoucherCode()
    {
        return voucherCode;
    }
    
    /**
     * 代金券代码
     * @param voucherCode  代金券代码
     */
    public void setVoucherCode(String voucherCode)
    {
        this.voucherCode = voucherCode;
    }
    
}
