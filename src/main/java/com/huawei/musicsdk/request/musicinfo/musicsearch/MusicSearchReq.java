/*
 * Builds the keyword search request. Callers set the query word, information type, search fields,
 * sort field and sort type, and genHttpBody combines them with the paging note, the language info
 * and the current user's id into one JSON body for the musicSearch action. genActualResponse
 * supplies a MusicSearchRsp, which parses the result lists and totals the reply may carry. All
 * five fields are plain mutable strings that are read only when the body is generated.
 */
package com.huawei.musicsdk.request.musicinfo.musicsearch;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 关键字查询<br>
 * 
 */
public class MusicSearchReq extends BaseRequest {
    private static final String TAG = "AssociateQueryReq";

    /**
     * 查询关键字<br>
     */
    private String queryword;

    /**
     * 信息类型<br>
     */
    private String type;

    /**
     * 搜索范围<br>
     */
    private String searchFields;

    /**
     * 排序字段<br>
     */
    private String sortFileds;

    /**
     * 排序类型<br>
     */
    private String sortType;

    /**
     * 构造方法<br>
     * 
     * @param tag tag
     * @param listener 回调函数
     */
    public MusicSearchReq(Object tag, BaseCallback listener) {
        super(tag, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new MusicSearchRsp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String genHttpBody() {
        StringBuffer sBody = new StringBuffer();
        try {
            // Paging comes from the inherited startNote and noteNo, and the remaining keys are
            // added to that same object.
            JSONObject document = JsonPackUtil.packNote(startNote,noteNo);
            document.put("langInfo", JsonPackUtil.packLangInfo());
            // Unlike the batch modify request, there is no per-request user override here: the
            // user id always comes from getCurUserID and is left out when that returns null.
            UserID userID = getCurUserID();
            if (null != userID) {
                document.put("userID", userID.packJson());
            }
            document.put("queryword", queryword);
            document.put("type", type);
            document.put("searchFields", searchFields);
            // The field and the JSON key are spelled sortFileds, while the accessors use
            // SortFields; the key text is what the server receives, so renaming it changes the
            // request.
            document.put("sortFileds", sortFileds);
            document.put("sortType", sortType);
            sBody.append(document.toString());
        } catch (Exception e) {
            // Any packing exception is logged, and the method returns the empty buffer as an empty
            // string.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sBody.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String genHttpParam() {
        // Returns null; all search criteria are carried in the JSON body.
        return null;
    }

    /**
     * {@inheritDoc}<br>
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/musicSearch";
    }

    /**
     * 获取查询关键字<br>
     * 
     * @return 查询关键字
     */
    public String getQueryword() {
        return queryword;
    }

    /**
     * 获取搜索范围<br>
     * 
     * @return 搜索范围
     */
    public String getSearchFields() {
        return searchFields;
    }

    /**
     * 获取排序字段<br>
     * 
     * @return 排序字段
     */
    public String getSortFields() {
        return sortFileds;
    }

    /**
     * 获取排序类型<br>
     * 
     * @return 排序类型
     */
    public String getSortType() {
        return sortType;
    }

    /**
     * 获取信息类型<br>
     * 
     * @return 信息类型
     */
    public String getType() {
        return type;
    }

    /**
     * 设置查询关键字<br>
     * 
     * @param queryword
     *            查询关键字
     */
    public void setQueryword(String queryword) {
        this.queryword = queryword;
    }

    /**
     * 设置搜索范围<br>
     * 
     * @param searchFields
     *            搜索范围
     */
    public void setSearchFields(String searchFields) {
        this.searchFields = searchFields;
    }

    /**
     * 设置排序字段<br>
     * 
     * @param sortFileds
     *            排序字段
     */
    public void setSortFields(String sortFileds) {
        this.sortFileds = sortFileds;
    }

    /**
     * 排序类型<br>
     * 
     * @param sortType
     *            排序类型
     */
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    /**
     * 信息类型<br>
     * 
     * @param type
     *            信息类型
     */
    public void setType(String type) {
        this.type = type;
    }
}
