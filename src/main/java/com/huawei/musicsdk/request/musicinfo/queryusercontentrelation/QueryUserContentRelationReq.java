/*
 * Builds the JSON body for a user content relation query and names QueryUserContentRelationRsp as
 * its response type. Unlike the other requests here, genHttpBody does not start from the paging
 * fields. When there is a current user, it starts from that user's role JSON and adds userID; it
 * then adds language info, contentType, contentCodes and the fatherType and fatherCode pair.
 * genHttpParam adds nothing, and getActionName gives a fixed service path.
 */
package com.huawei.musicsdk.request.musicinfo.queryusercontentrelation;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 *      查询收藏/关注内容
 */
public class QueryUserContentRelationReq extends BaseRequest {
    private static final String TAG = "QueryRecommendReq";

    private String contentType;

    /**
     * Put into the body as the Vector itself, under the contentCodes key.
     */
    private Vector contentCodes;

    /**
     * When null, both fatherType and fatherCode are sent as empty strings.
     */
    private String fatherType;

    private String fatherCode;

    public QueryUserContentRelationReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryUserContentRelationRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        try {
            // This empty object is kept only when there is no current user; otherwise the role
            // JSON replaces it.
            JSONObject jsonObject = new JSONObject(); ;
            UserID curUserID = getCurUserID();
            if (curUserID != null) {
                // The role JSON becomes the base object, so its keys sit at the top level next to
                // userID, langInfo and the content fields.
                jsonObject = curUserID.packRoleJson();
                jsonObject.put("userID", curUserID.packJson());
            }
            jsonObject.put("langInfo", JsonPackUtil.packLangInfo());


            jsonObject.put("contentType", contentType);
            jsonObject.put("contentCodes", contentCodes);

            // Only fatherType picks the branch: if fatherType is set and fatherCode is null,
            // fatherCode is put as null here, not as "".
            if(fatherType!=null) {
                jsonObject.put("fatherType", fatherType);
                jsonObject.put("fatherCode", fatherCode);
            }else{
                // In this branch both keys are present as empty strings.
                jsonObject.put("fatherType", "");
                jsonObject.put("fatherCode", "");
            }

            buffer.append(jsonObject.toString());
        } catch (Exception e) {
            // Appending happens last, so an exception while packing is logged and an empty string
            // is returned.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buffer.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }


    /**
     * @return 返回  contentType
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @param 对 contentType 进行赋值
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * @return 返回  contentCodes
     */
    public Vector getContentCodes() {
        return contentCodes;
    }

    /**
     * @param 对 contentCodes 进行赋值
     */
    public void setContentCodes(Vector contentCodes) {
        this.contentCodes = contentCodes;
    }

    /**
     * @return 返回  fatherType
     */
    public String getFatherType() {
        return fatherType;
    }

    /**
     * @param 对 fatherType 进行赋值
     */
    public void setFatherType(String fatherType) {
        this.fatherType = fatherType;
    }

    /**
     * @return 返回  fatherCode
     */
    public String getFatherCode() {
        return fatherCode;
    }

    /**
     * @param 对 fatherCode 进行赋值
     */
    public void setFatherCode(String fatherCode) {
        this.fatherCode = fatherCode;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/UserManage/queryUserContentRelation";
    }

}
