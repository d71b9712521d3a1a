/*
 * Builds the request that asks the getMusicUserInfo service path for the current user's music
 * profile, sending a JSON body and no URL parameters. genActualResponse hands back a
 * GetMusicUserInfoRsp, which keeps the first entry of the reply's userInfos array.
 */
package com.huawei.musicsdk.request.userinfo.getmusicuserinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class GetMusicUserInfoReq extends BaseRequest {

    private static final String TAG = "GetMusicUserInfoReq";

    private String phoneNum;

    public GetMusicUserInfoReq(Object requestUser,BaseCallback callback) {
        super(requestUser,callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetMusicUserInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer data = new StringBuffer();
        try {
            JSONObject req = new JSONObject();
            UserID userID = getCurUserID();
            if (userID != null) {
                JSONArray useridArray = new JSONArray();
                // The role object from packRoleJson becomes the body, so the later puts add to it.
                // The same packed ID goes both in userID and as the only element of userIDs, a
                // one-entry array.
                req = userID.packRoleJson();
                req.put("userID", userID.packJson());
                useridArray .put(userID.packJson());
                req.put("userIDs", useridArray);
            }
            // queryType is sent whether or not there is a current user. If packing throws, the
            // catch logs it, and the still-empty buffer yields an empty body.
            req.put("queryType", "1");

            data.append(req.toString()); // append to buffer
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return data.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/getMusicUserInfo";
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    
   
}
