/*
 * Builds the JSON body for a user-generated music content query and names QueryUgcMusicContentRsp
 * as its response type. genHttpBody combines the paging fields startNote and noteNo, the current
 * user from getCurUserID, and language info. It then adds musicCode and queryType only when each
 * is neither null nor empty. No URL parameters are added, and getActionName gives a fixed service
 * path.
 */
package com.huawei.musicsdk.request.musicinfo.queryugcmusiccontent;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryUgcMusicContentReq extends BaseRequest {
    private static final String TAG = "QueryUgcMusicContentReq";

    private UserID userId;

    /**
     * Optional: left out of the body when null or empty.
     */
    private String musicCode;

    /**
     * A String here, unlike the int queryType of the tag category request, and likewise dropped
     * from the body when null or empty.
     */
    private String queryType;

    public QueryUgcMusicContentReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryUgcMusicContentRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        // Because the body is appended only after every put succeeds, any exception while packing
        // is logged and yields an empty string.
        try {
            JSONObject jsonBody = JsonPackUtil.packNote(startNote, noteNo);
            UserID curUserID = getCurUserID();
            // Without a current user, no userID key is written.
            if (curUserID != null) jsonBody.put("userID", curUserID.packJson());
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());

            // For example, musicCode "" sends no musicCode key at all, the same as null.
            if (!StringUtil.isNullOrEmpty(musicCode)) {
                jsonBody.put("musicCode", musicCode);
            }

            // queryType "" is treated like null and omitted.
            if (!StringUtil.isNullOrEmpty(queryType)) {
                jsonBody.put("queryType", queryType);
            }

            buffer.append(jsonBody.toString());

        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return buffer.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryUgcMusicContent";
    }

    /**
     * @return 返回  musicCode
     */
    public String getMusicCode() {
        return musicCode;
    }

    /**
     * @param 对 musicCode 进行赋值
     */
    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    /**
     * @return 返回  queryType
     */
    public String getQueryType() {
        return queryType;
    }

    /**
     * @param 对 queryType 进行赋值
     */
    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    /**
     * @return 返回  userId
     */
    public UserID getUserId() {
        return userId;
    }

    /**
     * @param 对 userId 进行赋值
     */
    public void setUserId(UserID userId) {
        this.userId = userId;
    }


}
