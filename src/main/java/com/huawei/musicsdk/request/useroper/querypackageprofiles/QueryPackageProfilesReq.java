/*
 * Builds the request that asks the SysConfigManage service for package profiles. Its body carries
 * only clientType, with no user ID or language information. genActualResponse pairs it with a
 * QueryPackageProfilesRsp to receive the result.
 */
package com.huawei.musicsdk.request.useroper.querypackageprofiles;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryPackageProfilesReq extends BaseRequest {
    /**
     * The class code.
     */
    private static final String TAG = "QueryPackageProfilesReq";
    
    /*
     * Fields used to send request to server : clientType: Client type
     */
    /**
     * clientType: Client type
     */
    private String clientType = "2";
    
    public QueryPackageProfilesReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryPackageProfilesRsp();
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            // Pack the clientType.
            json.put("clientType", clientType);
            // Serialising the object is the last step, so if packing throws, the method logs the
            // error and returns an empty string.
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
        return null;
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#getActionName()
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/ums/SysConfigManage/queryPackageProfiles";
    }

    /**
     * @return the clientType
     */
    public String getClientType() {
        // Returns "2" unless setClientType has replaced it, because the field starts with that
        // value.
        return clientType;
    }

    /**
     * @param clientType the clientType to set
     */
    public void setClientType(String clientType) {
        // The value is read only when genHttpBody runs, so it must be set before the body is
        // built; it is sent as a JSON string.
        this.clientType = clientType;
    }
}
