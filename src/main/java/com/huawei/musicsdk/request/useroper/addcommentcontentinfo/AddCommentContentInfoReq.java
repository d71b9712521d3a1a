/*
 * Builds the request that posts a user's comment and score on one content item, and names
 * AddCommentContentInfoRsp as the type that parses the reply. Callers set the content type,
 * content ID, score and comment text before sending, because genHttpBody reads them when it builds
 * the body. The body starts from the current user's role JSON, then adds the user ID, language
 * info and the comment fields. Nothing is sent as URL parameters.
 */
package com.huawei.musicsdk.request.useroper.addcommentcontentinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 数字版权评论
 * */
public class AddCommentContentInfoReq extends BaseRequest
{
    
    private static final String TAG = "AddCommentContentInfoReq";
    
    /**
     * 数据类型
     * */
    private int contentType; 
    
    /**
     * 内容ID
     * */
    private String contentID; 

    /**
     * 评论得分
     * */
    private int commentScore; 
    
    /**
     * 评论内容
     * */
    private String commentContent; 

    /**
     * 请求信息构造方法.
     * 
     * @param context 执行请求的上下文
     * @param callback 请求的回调函数
     */
    public AddCommentContentInfoReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddCommentContentInfoRsp();
        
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
                // Replacing the empty object with the role JSON puts the role keys at the top
                // level of the body; with no current user, those keys and userID are left out.
                jsonObject = userID.packRoleJson();
                
                jsonObject.put("userID", userID.packJson());
            }
            
            jsonObject.put("langInfo", JsonPackUtil.packLangInfo());
            // contentType goes out as a string while commentScore stays a number, so contentType 2
            // and score 5 appear as "2" and 5; ints that were never set send 0.
            jsonObject.put("contentType", String.valueOf(this.contentType));
            jsonObject.put("contentID", this.contentID);
            jsonObject.put("commentScore", this.commentScore);
            jsonObject.put("commentContent", this.commentContent);
            // Appending only after every put means a failure leaves the buffer empty, and the
            // catch then returns an empty string.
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
        // No query-string parameters are added for this action.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/addCommentContentInfo";
    }
    
    /**
     * @return the commentContent
     */
    public String getCommentContent()
    {
        return commentContent;
    }
    
    /**
     * @return the commentScore
     */
    public int getCommentScore()
    {
        return commentScore;
    }
    
    /**
     * @return the contentID
     */
    public String getContentID()
    {
        return contentID;
    }
    
    /**
     * @return the contentType
     */
    public int getContentType()
    {
        return contentType;
    }
    
    /**
     * @param commentContent the commentContent to set
     */
    public void setCommentContent(String commentContent)
    {
        this.commentContent = commentContent;
    }
    
    /**
     * @param commentScore the commentScore to set
     */
    public void setCommentScore(int commentScore)
    {
        this.commentScore = commentScore;
    }
    
    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }
    
    /**
     * @param contentType the contentType to set
     */
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
}
