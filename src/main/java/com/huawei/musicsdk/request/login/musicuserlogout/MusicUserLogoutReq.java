/*
 * Builds the logout request: the body is the current user's role JSON with a nested userID object,
 * it has no URL parameters, the action path is fixed, and the reply is parsed into
 * MusicUserLogoutRsp.
 */
package com.huawei.musicsdk.request.login.musicuserlogout;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 登出请求对象
 */
public class MusicUserLogoutReq extends BaseRequest {
    
    private static final String TAG      = "MusicUserLogoutReq";
    
    public MusicUserLogoutReq(Object p_caller, BaseCallback p_callback) {
        super(p_caller, p_callback);
    }
    
    @Override
    protected BaseResponse genActualResponse() {
        return new MusicUserLogoutRsp();
    }
    
    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        
        try {
            JSONObject reqBody = new JSONObject();
            
            // If getCurUserID yields null, reqBody stays the empty object created above, so an
            // empty JSON object is sent and the call does not fail.
            UserID userID = getCurUserID();
            if (userID != null) {
                // The role JSON replaces the empty object and becomes the top level, and the
                // packed ID is then nested under "userID".
                reqBody = userID.packRoleJson();
                
                JSONObject useridJson = userID.packJson();
                reqBody.put("userID", useridJson);
            }
            
            buffer.append(reqBody.toString());
        }
        catch (Exception e) {
            // Any exception comes before the append, so the method returns an empty string, not
            // partial JSON.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return buffer.toString();
    }
    
    @Override
    protected String genHttpParam() {
        return null;
    }
    
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/musicUserlogout";
    }
    
}
