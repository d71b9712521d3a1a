package com.huawei.musicsdk.request.playlistmgr.queryplaylist;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Query official play list manage request.
 */
public class QueryPlayListReq extends BaseRequest {

    /**
     * Tag.
     */
    private static final String TAG = "QueryCollectionInfoReq";

    /**
     * Instantiates a new query play list req.
     * 
     * @param ctx ctx
     * @param callback callback
     */
    public QueryPlayListReq(Object ctx, BaseCallback callback) {
        super(ctx, callback);
    }

    /**
     * Gen actual response.
     * 
     * @return the base response
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryPlayListRsp();
    }

    /**
     * Gen http body.
     * 
     * @return the string
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            // startNote and noteNo are paging fields from the base request; the user ID is added
            // to the object packNote returns, not to a fresh one.
            JSONObject object = JsonPackUtil.packNote(startNote, noteNo);
            // Add UserID.
            UserID userID = getCurUserID();
            // With no current user the body carries only the paging fields.
            if (userID != null) {
                object.put("userID", userID.packJson());
            }
            body.append(object.toString());
        } catch (Exception e) {
            // The append is the last step in the try, so any failure here yields an empty body
            // string, never a partial one.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    /**
     * Gen http param.
     * 
     * @return the string
     */
    @Override
    protected String genHttpParam() {
        // Null means no query parameters; everything travels in the body.
        return null;
    }

    /**
     * Gets the action name.
     * 
     * @return the action name
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/queryPlayList";
    }

}
