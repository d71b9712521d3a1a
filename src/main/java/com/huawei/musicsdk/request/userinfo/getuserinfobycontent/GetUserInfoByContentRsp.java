/*
 * Parses the reply to a content-based user lookup into one UserInfo, taken from the first object
 * of userInfos.
 */
package com.huawei.musicsdk.request.userinfo.getuserinfobycontent;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserInfo;

public class GetUserInfoByContentRsp extends BaseResponse{
    private static final String TAG = "GetUserInfoByContentRsp";
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        // With userInfos missing or empty, userInfo stays null. Only index 0 is parsed, and a
        // non-array value makes the cast throw.
        if (obj.has("userInfos")) {
            JSONArray userInfosArray = (JSONArray) obj.get("userInfos");
            if (null == userInfosArray || 0 >= userInfosArray.length()) {
                return;
            }
            JSONObject userInfoJson = userInfosArray.getJSONObject(0);
            userInfo = new UserInfo();
            userInfo.parseJson(userInfoJson);
        }
    }
}
