/*
 * Builds the request that adds content IDs to a collection through the addCollectionInfo action.
 * The setters store a Vector of IDs and an int content type, and genHttpBody turns them into a
 * JSON string. genActualResponse pairs the request with a new AddCollectionInfoRsp, which holds
 * the IDs the server reports as failed.
 */
package com.huawei.musicsdk.request.playlistmgr.addcollectioninfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class AddCollectionInfoReq extends BaseRequest {
    
    private static final String TAG = "AddCollectionInfoReq";
    /**
     * <p>
     * 功能描述：ID列表。
	 * <p>
     * 详细描述：收藏的内容ID列表。
     */
    private Vector contentIDs;
    /**
	 * <p>
     * 功能描述：收藏类型。
     */
    private int contentType;

    public AddCollectionInfoReq(Object forMsiSdk, BaseCallback callback) {
        super(forMsiSdk, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new AddCollectionInfoRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/addCollectionInfo";
    }

    @Override
    public String genHttpBody() {

        StringBuffer sb = new StringBuffer();
        try {
            // 接口JSON参数
            JSONObject jsonObject = new JSONObject();

            // With a current user, the empty object above is replaced by the role JSON from
            // packRoleJson, and the packed user ID is added to it. Without one, the body starts
            // empty.
            UserID userID = this.getCurUserID();
        	if (null != userID) {
        		jsonObject = userID.packRoleJson();
        		jsonObject.put("userID", userID.packJson());
        	}
           
            // 业务参数
            jsonObject.put("contentType", String.valueOf(this.contentType));
            // The content type goes in as text, so a type of 2 is sent as "2". The contentIDs
            // Vector object is handed to put as it is.
            jsonObject.put("contentIDs", this.contentIDs);
            // 转为字符流
            sb.append(jsonObject.toString());
        } catch (Exception e) {
            // A packing error is logged and an empty string returned, because the buffer is
            // appended only at the end.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    /**
     * @return the contentIDs
     */
    public Vector getContentIDs() {
        return contentIDs;
    }

    /**
     * @return the contentType
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * @param contentIDs the contentIDs to set
     */
    public void setContentIDs(Vector contentIDs) {
        this.contentIDs = contentIDs;
    }

    /**
     * @param contentType the contentType to set
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

}
