/*
 * Builds the JSON body for a tag category query and names QueryTagCategoryRsp as its response
 * type. genHttpBody combines the paging fields startNote and noteNo, the current user, language
 * info, and the queryType and tagCategoryName set beforehand through the setters. No URL
 * parameters are added, and getActionName gives a fixed service path.
 */
package com.huawei.musicsdk.request.musicinfo.querytagcategory;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryTagCategoryReq extends BaseRequest {
    private static final String TAG = "QueryTagCategoryReq";

    /**
     * Sent as a JSON number, and as 0 when never set.
     */
    private int queryType;

    private String tagCategoryName;

    public QueryTagCategoryReq(Object context, BaseCallback callback) {
        super(context, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryTagCategoryRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer buffer = new StringBuffer();
        // The text is appended only after every put succeeds, so a packing failure is logged and
        // an empty string is returned.
        try {
            JSONObject jsonBody = JsonPackUtil.packNote(startNote,noteNo);
            UserID curUserID = getCurUserID();
            // With no current user, the userID key is not written.
            if (curUserID != null) jsonBody.put("userID", curUserID.packJson());
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());

            jsonBody.put("queryType", queryType);
            // Put without a null or empty check, unlike the optional fields of the UGC content
            // request.
            jsonBody.put("tagCategoryName", tagCategoryName);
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
        return "/pe/restservices/saes_pe/TagManage/queryTagCategory";
    }

    /**
     * @return 返回  queryType
     */
    public int getQueryType() {
        return queryType;
    }

    /**
     * @param 对 queryType 进行赋值
     */
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    /**
     * @return 返回  tagCategoryName
     */
    public String getTagCategoryName() {
        return tagCategoryName;
    }

    /**
     * @param 对 tagCategoryName 进行赋值
     */
    public void setTagCategoryName(String tagCategoryName) {
        this.tagCategoryName = tagCategoryName;
    }

}
