/*
 * Builds the JSON body for the addFeedBackInfo action and tells the request base class which
 * response object, action path and account-hiding flag to use. A caller sets content and email
 * through the setters. genHttpBody reads those fields together with the current user from
 * getCurUserID, so they must be set before the body is generated. The paired response class parses
 * no fields, so the reply carries only what BaseResponse itself handles.
 */
package com.huawei.musicsdk.request.useroper.addfeedbackinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 添加反馈信息接口AddFeedBackInfo请求类<br>
 * 
 *
 */
public class AddFeedBackInfoReq extends BaseRequest
{
    
    /**
     * 反馈内容
     */
    private String content;
    
    /**
     * 电子邮箱
     */
    private String email;
    
    /**
     * @param tempOwnner
     * @param tempCallBack
     */
    public AddFeedBackInfoReq(Object tempOwnner, BaseCallback tempCallBack)
    {
        // Hands the owner object and callback to BaseRequest unchanged; this class keeps no other
        // construction state.
        super(tempOwnner, tempCallBack);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddFeedBackInfoRsp();
    }
    
    /**
     * 生成HTTP请求消息BODY方法
     * 
     * @return 以字符串形式返回的消息BODY
     */
    @Override
    public String genHttpBody()
    {
        // Stays empty unless the JSON is fully built, because the single append is the last step
        // of the try block; any exception therefore yields an empty body rather than a partial
        // one.
        StringBuffer strBuffer = new StringBuffer();
        try
        {
            JSONObject jsonObj = new JSONObject();

            UserID userID = getCurUserID();
            // With a current user, the empty object is replaced by the role JSON from
            // packRoleJson, so role fields sit at the top level beside userID; with no user, the
            // body holds only langInfo, content and email.
            if (null != userID)
            {
                // RoleToken
                jsonObj = userID.packRoleJson();

                // UserID
                jsonObj.put("userID", userID.packJson());
            }

            // LangInfo
            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            // 反馈内容
            jsonObj.put("content", content);

            // 电子邮箱
            jsonObj.put("email", email);

            strBuffer.append(jsonObj.toString());
        }
        catch (Exception e)
        {
            Log.e("AddFeedBackInfoReq",
                    "genHttpBody, pack JSON body exception: ",
                    e);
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
     * 获取Action名字<br>
     * 
     * @return Action名字
     */
    @Override
    protected String getActionName()
    {
        // Action path that identifies the feedback operation on the server; changing it sends the
        // same body to a different operation.
        return "/pe/restservices/saes_pe/OperationManage/addFeedBackInfo";
    }

    /**
     * 是否进行GA服务器的Account信息隐藏过滤<br>
     * 
     * @return true表示需要进行隐藏<br>
     */
    @Override
    protected boolean isHideAccountInfoWithGA()
    {
        // Returning false means account info in this request is not hidden by the GA filtering.
        return false;
    }

    /**
     * content字段的getter方法
     * 
     * @return String form
     */
    public String getContent()
    {
        return content;
    }

    /**
     * email字段的getter方法
     * 
     * @return String form
     */
    public String getEmail()
    {
        return email;
    }

    /**
     * content字段的setter方法
     * 
     * @param content 类型为 String
     */
    public void setContent(String content)
    {
        // Stored as given, with no trimming or length check; a null here is passed straight to
        // jsonObj.put as the content value.
        this.content = content;
    }

    /**
     * email字段的setter方法
     * 
     * @param email 类型为 String
     */
    public void setEmail(String email)
    {
        this.email = email;
    }
    
}
