/*
 * Builds the JSON body for the show hide hate action. It holds the role and userID of the current
 * user when present, then langInfo, operType as a string and the caller's Vector of music content
 * ids. A packing exception is logged and yields an empty body, and ShowHideHateRsp reads nothing
 * back.
 */
package com.huawei.musicsdk.request.useroper.showhidehate;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * Request for the showHideHate action: marks the listed music contents as disliked (operType 1).
 */
public class ShowHideHateReq extends BaseRequest {

    private static final String TAG = "ShowHideHateReq";

    /**
     * Sent as a decimal string; if it is left unset it is 0, giving "operType":"0".
     */
    private int operType;

    /**
     * Put into the body as passed, with no check of its elements here.
     */
    private Vector musicContentID;

    public ShowHideHateReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new ShowHideHateRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return HttpConstant.ActionNames.SHOW_HIDE_HATE;
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            UserID user = getCurUserID();
            if (user != null) {
                // Replaces the empty object above, so without a user no roleCode or userID is
                // sent.
                json = user.packRoleJson();
                json.put("userID", user.packJson());
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());

            json.put("operType", String.valueOf(this.operType));
            json.put("musicContentID", this.musicContentID);

            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    public void setOperType(int operType) {
        this.operType = operType;
    }

    public void setMusicContentID(Vector musicContentID) {
        this.musicContentID = musicContentID;
    }
}
