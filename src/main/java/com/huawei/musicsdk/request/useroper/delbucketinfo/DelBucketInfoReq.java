/*
 * Builds the JSON body for the delBucketInfo action from a content type and a Vector of product
 * codes, prefixed by the current user's role and ID when one exists. Both values are set through
 * the setters before genHttpBody reads them. Unlike the other request bodies here, no langInfo is
 * added. Replies go to DelBucketInfoRsp, which reads no fields.
 */
package com.huawei.musicsdk.request.useroper.delbucketinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 删除Bucket信息接口delBucketInfo请求类<br>
 * 
 *
 */
public class DelBucketInfoReq extends BaseRequest
{
    /**
     * 日志Tag名称
     */
    private static final String TAG = "DelBucketInfoReq";
    /**
     * 内容类型
     */
    private String contentType;
    /**
     * 产品集合
     */
    private Vector productCodes;
    
    /**
     * @param hostObj
     * @param tempCallBack
     */
    public DelBucketInfoReq(Object hostObj, BaseCallback tempCallBack)
    {
        super(hostObj, tempCallBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new DelBucketInfoRsp();
    }
    /**
     * 生成HTTP请求消息BODY方法
     * 
     * @return 以字符串形式返回的消息BODY
     */
    @Override
    public String genHttpBody()
    {
        // Filled only by the final append, so any exception while building leaves the returned
        // body empty.
        StringBuffer strBuffer = new StringBuffer();
        try
        {
            JSONObject jsonObj = new JSONObject();

            UserID userID = getCurUserID();
            // Without a current user the body has only contentType and productCodes; with one, the
            // role JSON becomes the base object and userID is added to it.
            if (null != userID)
            {
                // RoleToken
                jsonObj = userID.packRoleJson();

                // UserID
                jsonObj.put("userID", userID.packJson());
            }

            jsonObj.put("contentType", contentType);
            // The Vector goes into put unchanged; it is not checked for null, emptiness or
            // duplicates here.
            jsonObj.put("productCodes", productCodes);


            strBuffer.append(jsonObj.toString());
        }
        catch (Exception e)
        {
            // Uses the TAG constant, so log lines from this request appear under DelBucketInfoReq.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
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
        return "/pe/restservices/saes_pe/OperationManage/delBucketInfo";
    }
    /**
     * contentType 字段的getter方法
     * 
     * @return String form
     */
    public String getContentType()
    {
        return contentType;
    }
    /**
     * productCodes 字段的getter方法
     * 
     * @return Vector form
     */
    public Vector getProductCodes()
    {
        return productCodes;
    }
    /**
     * contentType 字段的setter方法
     * 
     * @param contentType 类型为 String
     */
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
    /**
     * productCodes 字段的setter方法
     * 
     * @param productCodes 类型为Vector
     */
    public void setProductCodes(Vector productCodes)
    {
        // Stores the caller's Vector reference, so changes the caller makes to it afterwards show
        // up in the next body built.
        this.productCodes = productCodes;
    }
    
}
