/*
 * Builds the JSON request for the category query from the content type and the two sort fields the
 * caller sets. Its BaseRequest overrides supply the body, the action path and a fresh
 * QueryCategoryRsp to parse the reply into. The body reads the fields when it is built, so the
 * setters must run before genHttpBody.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategory;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 
 * 分类查询请求
 *
 */
public class QueryCategoryReq extends BaseRequest {
    // 类标签
    private static final String TAG = "QueryCategoryReq";

    // 作品大分类
    private String categoryContentType;

    // 升降序
    private String orderType;
    
    // 排序字段
    private String orderBy;

    /**
     * 构造函数
     */
    public QueryCategoryReq(Object context, BaseCallback callback) {
        // Only hands context and callback to BaseRequest; the three query fields stay null until
        // their setters are called.
        super(context, callback);
    }

    /**
     * 返回请求消息真正的响应类
     */
    @Override
    protected BaseResponse genActualResponse() {
        // Returns a new QueryCategoryRsp on every call, so no list parsed from an earlier reply
        // carries over.
        return new QueryCategoryRsp();
    }

    /**
     * 消息Http体
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // The object packNote returns for the inherited paging fields is the root that all
            // later keys are added to.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = super.getCurUserID();
            // The userID key is added only when a current user exists; otherwise it is left out of
            // the body.
            if (userID != null) {
                json.put("userID", userID.packJson());
            }
            
            // Fields that were never set are passed to put as null.
            json.put("categoryContentType", categoryContentType);
            json.put("orderType", orderType);
            json.put("orderBy", orderBy);
            
            // Appending is the last step in the try block, so if any earlier step throws, the
            // buffer is still empty and the method logs and returns an empty string.
            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * 请求的http参数
     */
    @Override
    protected String genHttpParam() {
        // Null here; all request data goes in the JSON body.
        return null;
    }

    /**
     * 获取服务器URL路径去掉baseUrl剩下的后面的路径
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryCategory";
    }

    public String getCategoryContentType() {
        return categoryContentType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setCategoryContentType(String categoryContentType) {
        this.categoryContentType = categoryContentType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

}
