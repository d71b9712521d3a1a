/*
 * Builds the HTTP request that deletes one playlist. genHttpBody packs the current user's identity
 * and the playlist ID into a JSON body, and getActionName gives the service path.
 * genActualResponse supplies a DelPlayListRsp to receive the reply. Set the playlist ID before the
 * body is built, because it is read only at that point.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylist;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class DelPlayListReq extends BaseRequest {
    private static final String TAG = "DelPlayListReq";

    private String playListID;

    public DelPlayListReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelPlayListRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            UserID userID = this.getCurUserID();
            if (userID != null) {
                // When a user is known, the role JSON from packRoleJson replaces the empty object
                // and becomes the top level of the body, with the user's own JSON nested under
                // userID.
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            json.put("playListID", this.playListID);

            // The text is appended only after every put has succeeded, so an exception at any step
            // makes the method return an empty string.
            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/delPlayList";
    }

    public String getPlayListID() {
        return this.playListID;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }
}
