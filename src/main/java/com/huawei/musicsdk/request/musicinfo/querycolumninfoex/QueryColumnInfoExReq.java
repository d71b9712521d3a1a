/*
 * Builds the JSON body that asks for the chart list of one page, identified by pageID. genHttpBody
 * adds language info, the current user when present, and pageID to a new JSONObject.
 * genActualResponse supplies a new QueryColumnInfoExRsp. pageID is read only when genHttpBody
 * runs, so setPageID must be called first for a value other than the default.
 */
package com.huawei.musicsdk.request.musicinfo.querycolumninfoex;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询改版后的榜单信息请求
 */
public class QueryColumnInfoExReq extends BaseRequest {

    private static final String TAG    = "QueryColumnInfoExReq";

    /**
     * 页面ID，默认3001
     */
    private String              pageID = "3001";

    public QueryColumnInfoExReq(Object reference, BaseCallback callback) {
        super(reference, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryColumnInfoExRsp();
    }

    @Override
    public String genHttpBody() {
        // The only append follows all puts, so an exception is logged and an empty string is
        // returned.
        StringBuffer resultBuf = new StringBuffer();
        try {
            // This starts from a new JSONObject rather than from JsonPackUtil.packNote, so
            // startNote and noteNo never reach this body.
            JSONObject jsonObj = new JSONObject();

            jsonObj.put("langInfo", JsonPackUtil.packLangInfo());

            UserID userID = getCurUserID();
            if (null != userID) {
                jsonObj.put("userID", userID.packJson());
            }

            // pageID is put as it is, "3001" unless setPageID replaced it, with no blank check.
            jsonObj.put("pageID", pageID);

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
        return "/pe/restservices/saes_appserver/ColumnManage/queryColumnInfoEx";
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }
}
