/*
 * Builds the JSON body for the recommendation query from the current user, language info,
 * eventCode and offerID, and gives QueryRecommendRsp as the reply type. When a user is present,
 * the body starts from that user's role JSON before the other keys are put. The request's own keys
 * are therefore added on top of whatever packRoleJson supplies. genHttpParam returns null.
 */
package com.huawei.musicsdk.request.musicinfo.queryrecommend;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 获取推荐内容请求体
 * 
 */
public class QueryRecommendReq extends BaseRequest {

    private static final String TAG = "QueryRecommendReq";

    // 请求参数
    private String eventCode;

    private String offerID;

    /**
     * 构造方法
     * 
     * @param context
     *            请求的上下文信息
     * @param callBack
     *            回调接口
     */
    public QueryRecommendReq(Object context, BaseCallback callBack) {
        super(context, callBack);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryRecommendRsp();
    }

    @Override
    public String genHttpBody() {
        // The buffer is appended only once packing finishes, so a failure anywhere gives an empty
        // string.
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonBody = new JSONObject();
            UserID user = getCurUserID();
            if (user != null) {
                // With a user, the empty object from the line above is replaced by the role JSON,
                // and userID is added to it; without a user, the body holds only langInfo,
                // eventCode and offerID.
                jsonBody = user.packRoleJson();
                jsonBody.put("userID", user.packJson());
            }
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());
            // Both values are put as they stand, null included.
            jsonBody.put("eventCode", eventCode);
            jsonBody.put("offerID", offerID);
            sb.append(jsonBody.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryRecommend";
    }

    public String getEventCode() {
        return eventCode;
    }

    public String getOfferID() {
        return offerID;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public void setOfferID(String offerID) {
        this.offerID = offerID;
    }

}
