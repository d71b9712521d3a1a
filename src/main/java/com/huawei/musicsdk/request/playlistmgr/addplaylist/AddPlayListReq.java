/*
 * Builds the request that creates a play list through the addPlayList action. The setter stores
 * the list name, and genHttpBody packs it with the current user's role JSON and packed ID.
 * genActualResponse pairs the request with a new AddPlayListRsp, which receives the playListID the
 * server returns.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylist;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class AddPlayListReq extends BaseRequest {
    
    private static final String TAG = "AddPlayListReq";

    private String playListName;

    public AddPlayListReq(Object forMsiSdk, BaseCallback callback) {
        super(forMsiSdk, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddPlayListRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addPlayList";
    }

    @Override
    public String genHttpBody() {

        StringBuffer sb = new StringBuffer();
        try {
            // 接口JSON参数
            JSONObject jsonObject = new JSONObject();
            // When a user exists, the body becomes the object from packRoleJson plus the userID
            // entry. Otherwise only playListName is sent.
            UserID userID = this.getCurUserID();
            if (null != userID) {
                jsonObject = userID.packRoleJson();
                jsonObject.put("userID", userID.packJson());
            }

            // 业务参数
            jsonObject.put("playListName", playListName);
            // 转为字符流
            sb.append(jsonObject.toString());

        } catch (Exception e) {
            // On any packing exception the method logs it and returns an empty string, since
            // nothing was appended to the buffer yet.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();

    }

    /**
     * @return the playListName
     */
    public String getPlayListName() {
        return playListName;
    }

    /**
     * @param playListName
     *            the playListName to set
     */
    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

}
