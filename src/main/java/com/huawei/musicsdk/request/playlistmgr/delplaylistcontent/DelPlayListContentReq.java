/*
 * Builds the HTTP request that removes items from a playlist. genHttpBody sends the current user's
 * role and ID, the playlist ID and the Vector of contents to remove as one JSON object, and
 * genActualResponse pairs the request with a DelPlayListContentRsp. Call both setters before the
 * body is built, because the fields are read only there.
 */
package com.huawei.musicsdk.request.playlistmgr.delplaylistcontent;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class DelPlayListContentReq extends BaseRequest {
    private static final String TAG = "AddPlayListContentReq";

    private String playListID;

    /**
     * The items to remove, put into the JSON as given; their element type is not checked here.
     */
    private Vector playListContents;


    /**
     * create http delete playlist contents request.
     * */
    public DelPlayListContentReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new DelPlayListContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            UserID userID = this.getCurUserID();
            if (userID != null) {
                // For a known user, the role JSON replaces the empty object and becomes the top
                // level of the body.
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            json.put("playListID", this.playListID);
            json.put("playListContents", playListContents);

            // Appending happens last, so a failure in any put leaves the returned body as an empty
            // string.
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
        return "/pe/restservices/saes_pe/OperationManage/delPlayListContent";
    }

    public Vector getPlayListContents() {
        return this.playListContents;
    }

    public String getPlayListID() {
        return this.playListID;
    }

    public void setPlayListContents(Vector playListContents) {
        this.playListContents = playListContents;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }
}
