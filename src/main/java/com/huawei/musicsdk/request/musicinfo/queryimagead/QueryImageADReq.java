/*
 * Builds the JSON body for an image advertisement query on one channel and hands the reply to
 * QueryImageADRsp. The caller sets channelID and channelType through the setters before the body
 * is generated. genHttpBody reads them at that point, together with the inherited paging fields,
 * the current user and language info.
 */
package com.huawei.musicsdk.request.musicinfo.queryimagead;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryImageADReq extends BaseRequest {
    private static final String TAG = "QueryImageADReq";

    private String channelID;
    private String channelType;

    public QueryImageADReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryImageADRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strbf = new StringBuffer();
        try {
            JSONObject obj = JsonPackUtil.packNote(startNote, noteNo);
            obj.put("langInfo", JsonPackUtil.packLangInfo());
            // The user block is added only when getCurUserID returns an object. With no current
            // user, the body goes out without a userID key.
            UserID userID = this.getCurUserID();
            if (userID != null) {
                obj.put("userID", userID.packJson());
            }
            // The channel fields are passed to put as they stand, with no empty or null check made
            // here.
            obj.put("channelID", channelID);
            obj.put("channelType", channelType);

            strbf.append(obj.toString());
        } catch (Exception ex) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }
        return strbf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/ADManage/queryImageAD";
    }

    public String getChannelID() {
        return channelID;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

}
