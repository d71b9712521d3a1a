/*
 * Builds the JSON body of an addUserScore request from the current user's role JSON and UserID
 * plus an operation type set by the caller, and names AddUserScoreRsp as the reply's parsed form.
 * setOperateType must be called before genHttpBody, which reads the field when it runs.
 */
package com.huawei.musicsdk.request.market.adduserscore;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 增加账户积分
 * 
 */
public class AddUserScoreReq extends BaseRequest
{
    
    /**
     * TAG标签
     */
    private static final String TAG = "AddUserScoreReq";

    
    /**
     * 操作类型
     */
    private int operateType;

    /**
     * 传递构造参数
     *
     * @param param      [请阅读BaseRequest说明]
     * @param callbacks       [请阅读BaseRequest说明]
     */
    public AddUserScoreReq(Object param, BaseCallback callbacks)
    {
        super(param, callbacks);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddUserScoreRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer srsJson = new StringBuffer();
        try
        {
            JSONObject requestObj = new JSONObject();
            // getCurUserID may return null; the body is then just the new object and carries only
            // operateType, with no user keys.
            UserID userID = getCurUserID();
            if (userID != null)
            {
                // requestObj is replaced, not merged, so the empty object made above is dropped
                // and the role JSON becomes the base.
                requestObj = userID.packRoleJson();
                requestObj.put("userID", userID.packJson());
            }
            
            // The int is sent as a decimal string, so 3 becomes "3", and an operateType that was
            // never set goes out as "0".
            requestObj.put("operateType", String.valueOf(operateType));
            
            srsJson.append(requestObj.toString());
        }
        catch (Exception e)
        {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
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
        return "/pe/restservices/saes_pe/UserManage/addUserScore";
    }
    
    /**
     * 
     * 获取operateType
     * 
     * @return operateType
     */
    public int getOperateType()
    {
        return operateType;
    }
    
  
    /**
     * 
     * 设置operateType
     * 
     * @param operateType
     *            要设置的operateType
     */
    public void setOperateType(int operateType)
    {
        this.operateType = operateType;
    }
    
}
