/*
 * Builds the JSON body for the edit playlist action. With a current user, the body starts from the
 * object packRoleJson returns, whose "roleCode" is the user id, and gains a "userID" object. The
 * fields langInfo, playListID, playListName and shareFlag follow. Any exception while packing is
 * logged and leaves the body as an empty string.
 */
package com.huawei.musicsdk.request.playlistmgr.editplaylist;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Request for the editPlayList action: renames a playlist and sets whether it is shared.
 */
public class EditPlayListReq extends BaseRequest {

    private static final String TAG = "EditPlayListReq";

    private String playListID;

    private String newPlayListName;

    private boolean share;

    public EditPlayListReq(Object forMsiSdk, BaseCallback callback) {
        super(forMsiSdk, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new EditPlayListRsp();
    }

    @Override
    protected String genHttpParam() {
        // Returns null for the HTTP parameter string; the request data is built in genHttpBody.
        return null;
    }

    @Override
    protected String getActionName() {
        return HttpConstant.ActionNames.EDIT_PLAYLIST;
    }

    @Override
    public String genHttpBody() {
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject();
            UserID userID = this.getCurUserID();
            if (null != userID) {
                // This replaces the empty object made above, so without a user the body has
                // neither roleCode nor userID.
                jsonObject = userID.packRoleJson();
                jsonObject.put("userID", userID.packJson());
            }
            jsonObject.put("langInfo", JsonPackUtil.packLangInfo());

            jsonObject.put("playListID", playListID);
            // A name that was not set is left out, so only the share flag changes.
            jsonObject.put("playListName", newPlayListName);
            // Sent as a string: true gives "1" and false gives "0", and a flag never set defaults
            // to false.
            jsonObject.put("shareFlag", share ? "1" : "0");
            sb.append(jsonObject.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public void setNewPlayListName(String newPlayListName) {
        this.newPlayListName = newPlayListName;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
