/*
 * Builds the request that adds one content item to the user's bucket, named by content type,
 * product code and content code, and names AddBucketInfoRsp as the type for the reply. Callers set
 * those three fields before sending, because genHttpBody reads them when it builds the body. The
 * body starts from the user's role JSON when there is a current user, and nothing is sent as URL
 * parameters.
 */
package com.huawei.musicsdk.request.useroper.addbucketinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 添加试听篮 
 * 
 */
public class AddBucketInfoReq extends BaseRequest
{
    
    private static final String TAG = "AddBucketInfoReq";
    
    /**
     * 数据类型
     * */
    private int contentType; 
    
    /**
     * 产品代码
     * */
    private String productCode; 
    
    /**
     * 内容代码
     * */
    private String contentCode; 
    
    /**
     * 请求信息构造方法.
     * 
     * @param context 执行请求的上下文
     * @param callback 请求的回调函数
     */
    public AddBucketInfoReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddBucketInfoRsp();
        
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
                // The user's role JSON becomes the body itself, with userID nested inside; with no
                // current user the body holds only the three content fields.
                jsonObject = userID.packRoleJson();
                
                jsonObject.put("userID", userID.packJson());
            }
            
            // contentType is sent as a JSON number here, and a contentType that was never set goes
            // out as 0.
            jsonObject.put("contentType", this.contentType);
            jsonObject.put("productCode", this.productCode);
            jsonObject.put("contentCode", this.contentCode);
            // The text is appended only after all puts have succeeded, so on any exception the
            // catch logs it and an empty string is returned.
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
    	
        // No query-string parameters are added, and all data travels in the body.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/addBucketInfo";
    }
    
    /**
     * @return the contentCode
     */
    public String getContentCode()
    {
        return contentCode;
    }
    
    /**
     * @return the contentType
     */
    public int getContentType()
    {
        return contentType;
    }
    
    /**
     * @return the productCode
     */
    public String getProductCode()
    {
        return productCode;
    }
    
    /**
     * @param contentCode the contentCode to set
     */
    public void setContentCode(String contentCode)
    {
        this.contentCode = contentCode;
    }
    
    /**
     * @param contentType the contentType to set
     */
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
    /**
     * @param productCode the productCode to set
     */
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }
    
}
