/*
 * Builds the request that sends a user's edited music profile to the editMusicUserInfo service
 * path, with no URL parameters. genHttpBody produces the JSON body, and genActualResponse supplies
 * the EditMusicUserInfoRsp that the reply is parsed into. The caller must set musicUserInfo before
 * the body is generated, because genHttpBody reads it.
 */
package com.huawei.musicsdk.request.userinfo.editmusicuserinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.MusicUserInfo;
import com.huawei.musicsdk.request.bean.UserID;

public class EditMusicUserInfoReq extends BaseRequest {


    private static final String TAG = "EditMusicUserInfoReq";

    private MusicUserInfo musicUserInfo;
    private UserID userID;

    public EditMusicUserInfoReq(Object requestUser, BaseCallback callback) {
        super(requestUser, callback);

    }

    @Override
    protected BaseResponse genActualResponse() {
        return new EditMusicUserInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer data = new StringBuffer();
        try {
            JSONObject req = new JSONObject();
            // The ID packed into the body comes from getCurUserID() in the base class.
            UserID userID = getCurUserID();
            if (userID != null) {
                // packRoleJson replaces the empty object, so it must run before any put. With no
                // current user, the body holds only langInfo and musicUserInfo.
                req = userID.packRoleJson();
                req.put("userID", userID.packJson());
            }
            req.put("langInfo", JsonPackUtil.packLangInfo()); // LanguageInfo

            // A null musicUserInfo throws here. The catch logs it, and because nothing was
            // appended yet, the method returns an empty string.
            req.put("musicUserInfo", musicUserInfo.genRequestBody()); // musicUserInfo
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
        return "/pe/restservices/saes_pe/UserManage/editMusicUserInfo";
    }

    public MusicUserInfo getMusicUserInfo() {
        return musicUserInfo;
    }

    public UserID getUserID() {
        return userID;
    }

    public void setMusicUserInfo(MusicUserInfo musicUserInfo) {
        this.musicUserInfo = musicUserInfo;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

}
