/*
 * Builds the JSON body for a chart content query by chart ID. genHttpBody starts from
 * JsonPackUtil.packNote(startNote, noteNo), then adds language info, the current user when
 * present, and columnID. genActualResponse supplies a new QueryColumnContentInfoExRsp to receive
 * the reply. columnID is read only when genHttpBody runs, so setColumnID must come first.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumncontentinfoex;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 榜单内容信息查询(含分类及歌手信息)请求
 */
public class QueryColumnContentInfoExReq extends BaseRequest {

    private static final String TAG      = "QueryColumnContentInfoExReq";

    // 榜单ID
    private String              columnID;

    public QueryColumnContentInfoExReq(Object reference, BaseCallback callback) {
        super(reference, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryColumnContentInfoExRsp();
    }

    @Override
    public String genHttpBody() {
        // Nothing is appended until every put has succeeded, so on any exception the method logs
        // it and returns an empty string.
        StringBuffer resultBuf = new StringBuffer();
        try {
            JSONObject jsonObj = JsonPackUtil.packNote(startNote, noteNo);

            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            UserID userID = getCurUserID();
            // The userID entry is skipped when getCurUserID returns null.
            if (null != userID) {
                jsonObj.put("userID", userID.packJson());
            }

            // columnID is put without any blank check, whatever setColumnID last stored.
            jsonObj.put("columnID", columnID);

            resultBuf.append(jsonObj.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return resultBuf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/ColumnManage/queryColumnContentInfoEx";
    }

    public String getColumnID() {
        return columnID;
    }

    public void setColumnID(String columnID) {
        this.columnID = columnID;
    }
}
