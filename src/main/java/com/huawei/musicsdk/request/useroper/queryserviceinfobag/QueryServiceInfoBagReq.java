/*
 * Builds the JSON body for the service info bag query. Unlike the other requests here, it starts
 * from the paging object that JsonPackUtil.packNote builds from the inherited startNote and
 * noteNo. It then adds userID without a role code, followed by langInfo and packageStyle.
 */
package com.huawei.musicsdk.request.useroper.queryserviceinfobag;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询业务包。
 */
public class QueryServiceInfoBagReq extends BaseRequest {

    private static final String TAG = "QueryServiceInfoBagReq";

    /**
     * 产品标识，默认为1。
     */
    private int packageStyle = 1;

    public QueryServiceInfoBagReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    @Override
    public String genHttpBody() {
        StringBuffer sb = new StringBuffer();
        try {
            // The object from packNote becomes the body root, so a failure there leaves the body
            // empty.
            JSONObject jo = JsonPackUtil.packNote(startNote, noteNo);

            UserID userID = getCurUserID();
            if (userID != null) {
                jo.put("userID", userID.packJson());
            }

            jo.put("langInfo", JsonPackUtil.packLangInfo());

            // Sent as a decimal string; with the default value the body holds "packageStyle":"1".
            jo.put("packageStyle", String.valueOf(packageStyle));

            sb.append(jo.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryServiceInfoBagRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return HttpConstant.ActionNames.QUERY_SERVICE_INFO_BAG;
    }

    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }

    @Override
    public String toString() {
        // Includes the inherited paging fields, so a log line shows which page was requested.
        return "QueryServiceInfoBagReq [startNote=" + startNote + ", noteNo=" + noteNo + ", packageStyle="
                + packageStyle + "]";
    }
}
