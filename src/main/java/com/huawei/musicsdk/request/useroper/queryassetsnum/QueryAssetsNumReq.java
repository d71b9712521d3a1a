package com.huawei.musicsdk.request.useroper.queryassetsnum;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * Asks the server for asset counts. All data goes in the JSON body; genHttpParam adds no URL
 * parameters.
 */
public class QueryAssetsNumReq extends BaseRequest {
    /**
     * The class code.
     */
    private static final String TAG = "QueryAssetsNumReq";
    
    /*
     * Fields used to send request to server :
     * fields: need return assert list setting Fields
     */
    /**
     * need return assert list setting Fields
     */
    private Vector fields;
    
    public QueryAssetsNumReq(Object obj, BaseCallback callback) {
        super(obj, callback);
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAssetsNumRsp();
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            
            // Pack UserID.
            UserID userId = getCurUserID();
            // Without a current user the body holds only langInfo and fields.
            if(null != userId){
                // The role JSON replaces the empty object, so it must come before every other put;
                // moving it later would drop langInfo and fields.
                json = userId.packRoleJson();
                json.put("userID", userId.packJson());
            }

            // Pack language.
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // Pack the fields.
            json.put("fields", fields);
            // The body is appended only once the JSON is complete, so any exception yields an
            // empty string rather than a partial body.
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
        return "/pe/restservices/saes_pe/UserManage/queryAssetsNum";
    }

    /**
     * @return the fields
     */
    public Vector getFields() {
        return fields;
    }

    /**
     * @param fields the fields to set
     */
    public void setFields(Vector fields) {
        this.fields = fields;
    }
}
