/*
 * Builds the JSON body for the batchOrderMusicProduct action, which orders the products listed in
 * productCodes. Callers fill productCodes, salesCode, phoneUA, checkCode and, optionally,
 * ssoCallbackURL through the setters before the body is generated. genHttpBody then combines these
 * fields with the current user's role and ID and with the language info. The check code is never
 * sent as set but is passed through encryptPsw first, and the callback URL is included only when
 * it has text. Replies are parsed by BatchOrderMusicProductRsp, which genActualResponse creates.
 */
package com.huawei.musicsdk.request.useroper.batchordermusicproduct;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 订购音乐产品接口BatchOrderMusicProduct请求类<br>
 * 
 *
 */
public class BatchOrderMusicProductReq extends BaseRequest
{

    /**
     * 类型为 Vector 
     */
    private Vector productCodes;
    /**
     * 类型为 String
     */
    private String salesCode;
    /**
     * 类型为 String
     */
    private String phoneUA;
    /**
     * 类型为 String
     */
    private String checkCode;

    /**
     * 类型为 String
     */
    private String ssoCallbackURL;

    /**
     * @param hostObj
     * @param tempCallBack
     */
    public BatchOrderMusicProductReq(Object hostObj, BaseCallback tempCallBack)
    {
        super(hostObj, tempCallBack);
    }

    /**
     * genActualResponse
     * 
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        // Response object that parses the batch order result list and lifts the first result's
        // code and message into the response.
        return new BatchOrderMusicProductRsp();
    }

    /**
     * 生成HTTP请求消息BODY方法
     * 
     * @return 以字符串形式返回的消息BODY
     */
    @Override
    public String genHttpBody()
    {
        // Appended to only after the whole object is built, so a failure at any put, including the
        // encryption step, returns an empty string.
        StringBuffer strBuffer = new StringBuffer();
        try
        {
            JSONObject jsonObj = new JSONObject();

            UserID userID = getCurUserID();
            // When a user is current, the role JSON replaces the fresh object so its fields lead
            // the body, and userID is then nested under its own key.
            if (null != userID)
            {
                // RoleToken
                jsonObj = userID.packRoleJson();

                // UserID
                jsonObj.put("userID", userID.packJson());
            }

            // LangInfo
            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            // The Vector is handed to put as is; its elements are whatever the caller stored, with
            // no check for null, empty or duplicate codes.
            jsonObj.put("productCodes", productCodes);
            jsonObj.put("salesCode", salesCode);
            // salesCode and phoneUA are sent as stored; neither is validated here.
            jsonObj.put("phoneUA", phoneUA);
            // checkCode 加密后传递
            jsonObj.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(checkCode));
            // ssoCallbackURL 仅在非空时传递
            if (!StringProcess.isNullText(ssoCallbackURL))
            {
                // Reached only when isNullText reports that the URL has content, so an unset
                // callback is left out of the body entirely.
                jsonObj.put("ssoCallbackURL", ssoCallbackURL);
            }

            strBuffer.append(jsonObj.toString());
        }
        catch (Exception e)
        {
            // Logs under the class name and lets the method return the still-empty buffer.
            Log.e("BatchOrderMusicProductReq", "genHttpBody, pack JSON body exception: ", e);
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
        // Action path for the batch order operation.
        return "/pe/restservices/saes_pe/OperationManage/batchOrderMusicProduct";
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
     * checkCode 字段的getter方法
     * 
     * @return String form
     */
    public String getCheckCode()
    {
        // Returns the plain check code as stored; encryption happens only while the body is being
        // built.
        return checkCode;
    }

    /**
     * salesCode 字段的getter方法
     * 
     * @return String form
     */
    public String getSalesCode()
    {
        return salesCode;
    }

    /**
     * 获取SSO重定向后回调地址<br>
     * 
     * @return SSO重定向后回调地址<br>
     */
    public String getSsoCallbackURL()
    {
        return ssoCallbackURL;
    }
    
    /**
     * ssoCallbackURL 字段的setter方法
     * 
     * @param ssoCallbackURL 类型为 String
     */
    public void setSsoCallbackURL(String ssoCallbackURL)
    {
        // A value that isNullText treats as empty makes genHttpBody omit ssoCallbackURL from the
        // body.
        this.ssoCallbackURL = ssoCallbackURL;
    }
    
    /**
     * productCodes 字段的setter方法
     * 
     * @param productCodes 类型为 Vector
     */
    public void setProductCodes(Vector productCodes)
    {
        this.productCodes = productCodes;
    }

    /**
     * salesCode 字段的setter方法
     * 
     * @param salesCode 类型为 String
     */
    public void setSalesCode(String salesCode)
    {
        this.salesCode = salesCode;
    }

    /**
     * checkCode 字段的setter方法
     * 
     * @param checkCode 类型为 String
     */
    public void setCheckCode(String checkCode)
    {
        // Keep the plain value here: genHttpBody encrypts it on every call, so storing an already
        // encrypted value would encrypt it twice.
        this.checkCode = checkCode;
    }

    /**
     * phoneUA 字段的getter方法
     * 
     * @return String form
     */
    public String getPhoneUA()
    {
        return phoneUA;
    }

    /**
     * phoneUA 字段的setter方法
     * 
     * @param phoneUA 类型为 String
     */
    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }

}
