/*
 * Builds the JSON request that asks for the works in one category, chosen by the categoryID the
 * caller sets. Its BaseRequest overrides supply the body, the action path and a new
 * QueryCategoryMusicRsp for the reply. Paging comes from the inherited startNote and noteNo, which
 * go into the same body.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategoryMusic;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 
 * 分类作品查询请求
 *
 */
public class QueryCategoryMusicReq extends BaseRequest {
    // 类标签
    private static final String TAG = "QueryCategoryMusicReq";
    
    // 分类ID
    private String categoryID;


    /**
     * 构造函数
     */
    public QueryCategoryMusicReq(Object context, BaseCallback callback) {
        // Only hands context and callback to BaseRequest; categoryID stays null until
        // setCategoryID is called.
        super(context, callback);
    }

    /**
     * 返回请求消息真正的响应类
     */
    @Override
    protected BaseResponse genActualResponse() {
        // Returns a new QueryCategoryMusicRsp on every call, so recordSum and musicContents start
        // unset for each reply.
        return new QueryCategoryMusicRsp();
    }

    /**
     * 消息Http体
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // Starts from the paging note built from the inherited startNote and noteNo.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = super.getCurUserID();
            // The userID key is added only when a current user exists.
            if (userID != null) {
                json.put("userID", userID.packJson());
            }
            
            // Read at call time, so setCategoryID must run before the body is built; if it never
            // ran, null is passed to put.
            json.put("categoryID", categoryID);
            
            // Appended last, so an exception in any step above leaves the buffer empty and the
            // method returns an empty string after logging.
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
        // Null here; the category and paging data go only in the JSON body.
        return null;
    }

    /**
     * 获取服务器URL路径去掉baseUrl剩下的后面的路径
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryCategoryMusic";
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

}
