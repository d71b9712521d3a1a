/*
 * Builds the request for bucket information about one content type. genActualResponse supplies a
 * QueryBucketInfoRsp to receive the reply, and getActionName names the
 * OperationManage/queryBucketInfo path. genHttpBody packs the current user's role and ID together
 * with contentType as JSON. contentType is read only when the body is generated, so it must be set
 * before then.
 */
package com.huawei.musicsdk.request.useroper.querybucketinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryBucketInfoReq extends BaseRequest {

    /**
     * The class code.
     */
    private static final String TAG = "QueryBucketInfoReq";
    
    /*
     * Fields used to send request to server :
     * contentType:
     */
    /**
     * contentType
     */
    private String contentType;
    
    public QueryBucketInfoReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryBucketInfoRsp();
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
              JSONObject json = new JSONObject();
              UserID userId = getCurUserID();
              if(null != userId) {
                  // Pack UserID.
                  json = userId.packRoleJson();
                  json.put("userID", userId.packJson());
              }

              // Pack the contentType.
              json.put("contentType", contentType);
              body.append(json.toString());
        } catch (Exception e) {
            // Appending to the buffer is the last step in the try block, so any failure while
            // packing yields an empty string rather than a partial body.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    @Override
    protected String genHttpParam() {
        // No parameter string is built here; contentType and the user are carried only in the JSON
        // body.
        return null;
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryBucketInfo";
    }

    /**
     * @return the contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
