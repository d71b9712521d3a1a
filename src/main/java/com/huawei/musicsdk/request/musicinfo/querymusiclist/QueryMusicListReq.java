/*
 * Builds the JSON body for the music list query and gives QueryMusicListRsp as the reply type,
 * along with the list-query action path. The body starts from what JsonPackUtil.packNote builds
 * from the inherited startNote and noteNo, and the filter and sort fields are then added on top of
 * it. Callers fill those fields through the setters before genHttpBody packs them in one pass.
 * genHttpParam returns null, so there is no separate parameter string.
 */
package com.huawei.musicsdk.request.musicinfo.querymusiclist;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * 查询列表请求体
 * 
 */
public class QueryMusicListReq extends BaseRequest {

    private static final String TAG = "QueryMusicListReq";

    // 请求参数
    private String listName;

    private String listDesc;

    private String listType;

    private String subListType;

    /**
     * These codes are sent under the singular key listCode, and a null or empty vector leaves that
     * key out.
     */
    private Vector listCodes;

    private String orderBy;

    private String orderType;

    private String status;

    /**
     * 构造方法
     * 
     * @param context
     *            请求的上下文信息
     * @param callBack
     *            回调接口
     */
    public QueryMusicListReq(Object context, BaseCallback callBack) {
        super(context, callBack);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryMusicListRsp();
    }

    @Override
    public String genHttpBody() {
        // The buffer is appended only after all keys are packed, so an exception anywhere gives an
        // empty string.
        StringBuffer sb = new StringBuffer();
        try {
            // The object packNote returns for the inherited startNote and noteNo is the base, and
            // every later key is put into it.
            JSONObject jsonBody = JsonPackUtil.packNote(startNote, noteNo);
            UserID user = getCurUserID();
            // userID is included only when a current user exists.
            if (user != null) {
                jsonBody.put("userID", user.packJson());
            }
            // These string fields are passed as they stand, null included; none has a default
            // value.
            jsonBody.put("listName", listName);
            jsonBody.put("listDesc", listDesc);
            jsonBody.put("listType", listType);
            jsonBody.put("subListType", subListType);
            // Unlike provisionCodes in the download-URL request, an empty list is not sent at all,
            // and only a vector with at least one code is put.
            if (listCodes != null && listCodes.isEmpty() == false) {
                jsonBody.put("listCode", listCodes);
            }
            jsonBody.put("orderBy", orderBy);
            jsonBody.put("orderType", orderType);
            jsonBody.put("status", status);
            sb.append(jsonBody.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicListManage/queryMusicList";
    }

    public Vector getListCodes() {
        return listCodes;
    }

    public String getListDesc() {
        return listDesc;
    }

    public String getListName() {
        return listName;
    }

    public String getListType() {
        return listType;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStatus() {
        return status;
    }

    public String getSubListType() {
        return subListType;
    }

    /**
     * The caller's vector reference is stored as is, so changes made to it before genHttpBody runs
     * show up in the body.
     */
    public void setListCodes(Vector listCodes) {
        this.listCodes = listCodes;
    }

    public void setListDesc(String listDesc) {
        this.listDesc = listDesc;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubListType(String subListType) {
        this.subListType = subListType;
    }

}
