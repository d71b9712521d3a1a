/*
 * Builds the JSON body for the disorderServiceProduct action, which cancels a service order
 * identified by serviceID and packageOrderID. Both IDs are set through the setters and read by
 * genHttpBody, which places them after the current user's role and ID and the language info.
 * genActualResponse pairs this request with DisorderServiceProductRsp. Its parseJson reads
 * nothing, so only the inherited response handling applies.
 */
package com.huawei.musicsdk.request.useroper.disorderserviceproduct;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 退订业务订单接口DisorderServiceProduct请求类<br>
 * 
 *
 */
public class DisorderServiceProductReq extends BaseRequest
{
    /**
     * 类型为 String
     */
    private String serviceID;
    /**
     * 类型为 String
     */
    private String packageOrderID;

    /**
     * 日志Tag名称
     */
    private static final String TAG = "DisorderServiceProductReq";

    /**
     * @param hostObj
     * @param tempCallBack
     */
    public DisorderServiceProductReq(Object hostObj, BaseCallback tempCallBack)
    {
        super(hostObj, tempCallBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new DisorderServiceProductRsp();
    }

    /**
     * 生成HTTP请求消息BODY方法
     * 
     * @return 以字符串形式返回的消息BODY
     */
    @Override
    public String genHttpBody()
    {
        // Receives the JSON text in one append at the end, so a failure at any earlier step
        // returns an empty string.
        StringBuffer strBuffer = new StringBuffer();
        try
        {
            JSONObject jsonObj = new JSONObject();

            UserID userID = getCurUserID();
            // If no user is current, the body starts from an empty object and carries only
            // langInfo and the two IDs.
            if (null != userID)
            {
                // RoleToken
                jsonObj = userID.packRoleJson();

                // UserID
                jsonObj.put("userID", userID.packJson());
            }

            // LangInfo
            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            // Neither ID is checked for null or empty before it is put.
            jsonObj.put("serviceID", serviceID);

            jsonObj.put("packageOrderID", packageOrderID);

            strBuffer.append(jsonObj.toString());
        }
        catch (Exception e)
        {
            // Logs with a literal tag equal to TAG and returns the empty buffer.
            Log.e("DisorderServiceProductReq", "genHttpBody, pack JSON body exception: ", e);
        }

        return strBuffer.toString();
    }

    /**
     * 生成HTTP请求消息方法
     * 
     * @return 生成HTTP请求消息方法
     */
    @Override
    protected String genHttpParam()
    {
        return null;
    }

    /**
     * 获取Action名字
     * 
     * @return Action名字
     */
    @Override
    protected String getActionName()
    {
        // Action path for the unsubscribe operation.
        return "/pe/restservices/saes_pe/OperationManage/disorderServiceProduct";
    }

    /**
     * serviceID 字段的getter方法
     * 
     * @return String form
     */
    public String getServiceID()
    {
        return serviceID;
    }

    /**
     * packageOrderID 字段的getter方法
     * 
     * @return String form
     */
    public String getPackageOrderID()
    {
        return packageOrderID;
    }

    /**
     * serviceID 字段的setter方法
     * 
     * @param serviceID 类型为 String
     */
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }

    /**
     * packageOrderID 字段的setter方法
     * 
     * @param packageOrderID 类型为 String
     */
    public void setPackageOrderID(String packageOrderID)
    {
        // Stores the value for the next genHttpBody call; apart from the getter, nothing else here
        // reads it.
        this.packageOrderID = packageOrderID;
    }

}
