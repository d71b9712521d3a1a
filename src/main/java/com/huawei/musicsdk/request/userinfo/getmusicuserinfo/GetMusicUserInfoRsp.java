/*
 * Parses the reply to a music profile query into one UserInfo, read from the first object of the
 * userInfos array.
 */
package com.huawei.musicsdk.request.userinfo.getmusicuserinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserInfo;

public class GetMusicUserInfoRsp extends BaseResponse {
    private UserInfo userInfo;
    private static String TAG = "GetMusicUserInfoRsp";

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        // userInfo stays null when userInfos is missing or empty, and any entries after the first
        // are ignored. A userInfos value that is not an array makes the cast throw.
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

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
