/*
 * Packs the JSON body for the getAvailableServiceUserInfo call, which asks about one service ID
 * for the current user. The body is built from the inherited paging note (startNote, noteNo), plus
 * the current user when one is known, the language info, serviceID and packageStyle.
 * genActualResponse supplies the GetAvailableServiceUserInfoRsp that parses the reply, and
 * getActionName supplies the endpoint path. The setters must run before genHttpBody, because the
 * body reads the fields when it is built.
 */
package com.huawei.musicsdk.request.useroper.getavailableserviceuserinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询已开通的增值业务。
 */
public class GetAvailableServiceUserInfoReq extends BaseRequest {
    public GetAvailableServiceUserInfoReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    /**
     * 业务ID。
     */
    private String serviceID;

    /**
     * 产品标识，默认为1。
     */
    private int packageStyle = 1;

    private static final String TAG = "GetAvailableServiceUserInfoReq";

    @Override
    public String genHttpBody() {
        // If packing throws, nothing has been appended yet, so the method returns an empty string
        // rather than a partial body.
        StringBuffer sb = new StringBuffer();
        try {
            // The request object starts from the paging fields, and every later put adds to it.
            JSONObject jo = JsonPackUtil.packNote(startNote, noteNo);

            UserID userID = getCurUserID();
            // With no current user, the userID key is left out entirely.
            if (userID != null) {
                jo.put("userID", userID.packJson());
            }

            jo.put("langInfo", JsonPackUtil.packLangInfo());

            jo.put("serviceID", serviceID);

            // Sent as text, so the default 1 goes out as "1".
            jo.put("packageStyle", String.valueOf(packageStyle));

            sb.append(jo.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetAvailableServiceUserInfoRsp();
    }

    @Override
    protected String genHttpParam() {
        // Every field travels in the JSON body, so this request builds no HTTP parameter string.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/getAvailableServiceUserInfo";
    }

    public int getPackageStyle() {
        return packageStyle;
    }

    public String getServiceID() {
        return serviceID;
    }

    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    @Override
    public String toString() {
        return "GetAvailableServiceUserInfoReq [startNote=" + startNote + ", noteNo=" + noteNo + ", serviceID="
                + serviceID + ", packageStyle=" + packageStyle + "]";
    }

}
