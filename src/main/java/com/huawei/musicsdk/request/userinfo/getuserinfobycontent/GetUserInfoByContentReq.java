/*
 * Builds the request to the getUserInfoByContent service path, which looks up user information for
 * a set of content codes of one content type. The body carries only contentCodes and contentType,
 * with no user ID, and the reply is parsed by GetUserInfoByContentRsp.
 */
package com.huawei.musicsdk.request.userinfo.getuserinfobycontent;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class GetUserInfoByContentReq extends BaseRequest{

    public GetUserInfoByContentReq(Object requestUser, BaseCallback callback) {
        super(requestUser, callback);
    }

    private static final String TAG = "GetUserInfoByContentReq";
    
    private String[] contentCodes;
    private String contentType;
    
    
    @Override
    protected BaseResponse genActualResponse() {
        return new GetUserInfoByContentRsp();
    }

    @Override
    public String genHttpBody() {
        JSONObject req = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            // Codes are copied into the JSON array in the order given. A null contentCodes throws
            // here, and the catch leaves req without either key. Unlike the buffer-based requests,
            // that object's text is still returned as the body.
            for(int i = 0;i < contentCodes.length; i++){
                array.put(contentCodes[i]);
            }
            req.put("contentCodes", array);
            req.put("contentType", contentType);
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return req.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/getUserInfoByContent";
    }

    public String[] getContentCodes() {
        return contentCodes;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentCodes(String[] contentCodes) {
        this.contentCodes = contentCodes;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
