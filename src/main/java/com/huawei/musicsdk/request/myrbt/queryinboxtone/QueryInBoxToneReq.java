/*
 * Builds the JSON body for the in-box tone query and names QueryInBoxToneRsp as the object that
 * parses the reply. genHttpBody starts from the object JsonPackUtil.packNote makes from the
 * inherited startNote and noteNo. It then adds the current UserID when there is one, the language
 * info and resourceType. Call setResourceType before the body is generated, or the value stored at
 * that moment is what gets sent.
 */
package com.huawei.musicsdk.request.myrbt.queryinboxtone;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询用户彩铃&彩铃盒接口请求体
 */
public class QueryInBoxToneReq extends BaseRequest {
    /** TAG */
    private static final String TAG = "QueryInBoxToneReq";

    /** 资源类型 */
    private String resourceType;

    /**
     * 构造函数
     * @param opener 调用者实例
     * @param callback 响应回调
     */
    public QueryInBoxToneReq(Object opener, BaseCallback callback) {
        super(opener, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryInBoxToneRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            // The buffer gets its only append after every key has been put. Any exception before
            // that leaves it empty, so after logging the method returns an empty string.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();
            // When getCurUserID returns null, the userID key is left out entirely and the rest of
            // the body is still built.
            if (null != userID) {
                json.put("userID", userID.packJson());
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());
            // Put unconditionally, with whatever value the setter last stored, including null if
            // it was never set.
            json.put("resourceType", this.resourceType);
            body.append(json.toString());
        } catch (Exception ex) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null rather than a parameter string; every field this request carries goes into
        // the body built by genHttpBody.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/queryInboxTone";
    }

    /**
     * @return resourceType 资源类型
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * @param resourceType 资源类型
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
}
