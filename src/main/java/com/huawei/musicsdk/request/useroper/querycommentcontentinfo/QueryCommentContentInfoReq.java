package com.huawei.musicsdk.request.useroper.querycommentcontentinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Requests one page of comments for a content item; startNote and noteNo come from BaseRequest.
 */
public class QueryCommentContentInfoReq extends BaseRequest {

    /**
     * The class code.
     */
    private static final String TAG = "AddCommentContentInfoReq";
    
    /*
     * Fields used to send request to server :
     * UserID: the ID of user obtaining content comment information
     * contentType: comment type
     * contentID: content ID of comment to be obtained
     * langInfo: the language information
     */
    /**
     * contentType: comment type
     */
    private int contentType;
    /**
     * contentID: content ID of comment to be obtained
     */
    private String contentID;
    
    public QueryCommentContentInfoReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryCommentContentInfoRsp();
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        // Unlike the other requests, the body starts from the pagination object and never calls
        // packRoleJson, so only userID, not the role fields, is added.
        try {
            // Pack StartNote and noteNo pagination information.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            
            // Pack UserID.
            UserID userId = getCurUserID();
            // Without a current user, userID is left out and the rest is still sent.
            if(null != userId){
                json.put("userID", userId.packJson());
            }
            
            // Pack language.
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // Pack the contentType.
            json.put("contentType", String.valueOf(contentType));
            // Pack the contentID.
            json.put("contentID", contentID);
            // The JSON is appended only when complete, so an exception returns an empty body.
            // contentType goes out as a decimal string: 3 becomes "3", and an unset field "0".
            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    @Override
    protected String genHttpParam() {
        // No URL parameters; paging and filters travel in the body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryCommentContentInfo";
    }

    /**
     * @return the contentID
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * @return the contentType
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * @param contentID the contentID to set
     */
    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

}
