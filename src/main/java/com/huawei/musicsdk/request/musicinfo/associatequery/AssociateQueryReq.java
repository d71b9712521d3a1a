/*
 * Builds the keyword association query request. The caller sets the query words and the query
 * type, and genHttpBody packs them with the language info into a JSON body for the associatequery
 * action. genActualResponse supplies a new AssociateQueryRsp to hold the reply. Unlike
 * MusicSearchReq, the body carries no paging fields and no user id.
 */
package com.huawei.musicsdk.request.musicinfo.associatequery;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;

/**
 * 关键字联想查询<br>
 * 
 */
public class AssociateQueryReq extends BaseRequest {
    private static final String TAG = "AssociateQueryReq";

    private String qryType;

    private String qryWords;

    /**
     * 构造方法<br>
     * 
     * @param tag
     * @param listener
     */
    public AssociateQueryReq(Object tag, BaseCallback listener) {
        super(tag, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new AssociateQueryRsp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String genHttpBody() {
        // If packing throws, the error is logged and the still-empty buffer yields an empty body
        // string, so no exception reaches the caller.
        StringBuffer sBody = new StringBuffer();
        try {
            JSONObject document = new JSONObject();
            document.put("langInfo", JsonPackUtil.packLangInfo());
            // Both values go in unvalidated; neither setter checks for null or empty strings.
            document.put("qryWords", qryWords);
            document.put("qryType", qryType);
            sBody.append(document.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sBody.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String genHttpParam() {
        // Returns null; the query is carried only in the JSON body.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/associatequery";
    }

    /**
     * 查询类型<br>
     * 
     * @return 查询类型
     */
    public String getQryType() {
        return qryType;
    }

    /**
     * 查询关键字<br>
     * 
     * @return 查询关键字
     */
    public String getQryWords() {
        return qryWords;
    }

    /**
     * 查询类型<br>
     * 
     * @param qryType
     *            查询类型
     */
    public void setQryType(String qryType) {
        this.qryType = qryType;
    }

    /**
     * 查询关键字<br>
     * 
     * @param qryWords
     *            查询关键字
     */
    public void setQryWords(String qryWords) {
        this.qryWords = qryWords;
    }
}
