/*
 * Builds the request to the queryAlbumMusicDownInfo service path for the download records of one
 * order and music type, as a JSON body with no URL parameters. The body starts from the note
 * object that JsonPackUtil.packNote builds from the inherited startNote and noteNo, then adds the
 * current user's ID, orderID and musicType. The reply is parsed by QueryAlbumMusicDownInfoRsp.
 */
package com.huawei.musicsdk.request.userinfo.queryalbummusicdownInfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryAlbumMusicDownInfoReq extends BaseRequest {
    
    private static final String TAG = "QueryAlbumMusicDownInfoReq";

    private String orderID;
    private String musicType;
    
    public QueryAlbumMusicDownInfoReq(Object requestUser,
            BaseCallback callback) {
        super(requestUser, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse() {
        return new QueryAlbumMusicDownInfoRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer data = new StringBuffer();

        try {
            // packNote's object is the base of the body, so startNote and noteNo must be set
            // before the body is generated. userID is added only when getCurUserID returns one.
            JSONObject req = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = getCurUserID();
            if (userID != null) {
                req.put("userID", userID.packJson());
            }
            req.put("orderID", orderID);
            req.put("musicType", musicType);
            // If any put throws, nothing is appended and the body is an empty string.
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
        return "/pe/restservices/saes_pe/OperationManage/queryAlbumMusicDownInfo";
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getMusicType() {
        return musicType;
    }
    
    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }
    

}
