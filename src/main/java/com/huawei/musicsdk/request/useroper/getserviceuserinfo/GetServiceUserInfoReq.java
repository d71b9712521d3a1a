/*
 * Packs the JSON body for the getServiceUserInfo call, which queries the current user's subscribed
 * services. Like the other request, it starts from the paging note built from startNote and
 * noteNo. It then adds the user when known, ownFlag, language info, serviceID, packageStyle,
 * expiredStatus and queryFlag. All of the numeric fields are sent as strings. genActualResponse
 * pairs the request with GetServiceUserInfoRsp, and getActionName gives its endpoint path. Set any
 * of the fields before genHttpBody runs.
 */
package com.huawei.musicsdk.request.useroper.getserviceuserinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询全部已开通的增值业务。
 */
public class GetServiceUserInfoReq extends BaseRequest {
    public GetServiceUserInfoReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    /**
     * 产品标识。
     */
    private int packageStyle;

    /**
     * 业务ID。
     */
    private String serviceID;

    /**
     * 是否查询系统级包月。
     */
    private boolean isQuerySysPackage;

    /**
     * 过期状态，默认为0。
     */
    private int expiredStatus = 0;

    /**
     * 查询标识，默认为1。
     */
    private int queryFlag = 1;

    /**
     * 所属关系，默认为1。
     */
    private int ownFlag = 1;

    private static final String TAG = "GetAvailableServiceUserInfoReq";

    @Override
    public String genHttpBody() {
        // If any put or packing step throws, the buffer is still empty, so the method returns ""
        // and logs the exception.
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jo = JsonPackUtil.packNote(startNote, noteNo);

            UserID userID = getCurUserID();
            // When there is no current user, the userID key is omitted rather than sent.
            if (userID != null) {
                jo.put("userID", userID.packJson());
            }

            // Converted to text, so the default ownFlag of 1 becomes "1".
            jo.put("ownFlag", String.valueOf(ownFlag));
            jo.put("langInfo", JsonPackUtil.packLangInfo());

            jo.put("serviceID", serviceID);

            jo.put("packageStyle", String.valueOf(packageStyle));

            // With the defaults, these go out as "0" and "1".
            jo.put("expiredStatus", String.valueOf(expiredStatus));
            jo.put("queryFlag", String.valueOf(queryFlag));

            sb.append(jo.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetServiceUserInfoRsp();
    }

    @Override
    protected String genHttpParam() {
        // All query fields are carried in the body, so no HTTP parameter string is produced.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/getServiceUserInfo";
    }

    public int getExpiredStatus() {
        return expiredStatus;
    }

    public int getOwnFlag() {
        return ownFlag;
    }

    public int getPackageStyle() {
        return packageStyle;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public String getServiceID() {
        return serviceID;
    }

    public boolean isQuerySysPackage() {
        return isQuerySysPackage;
    }

    public void setExpiredStatus(int expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public void setOwnFlag(int ownFlag) {
        this.ownFlag = ownFlag;
    }

    public void setPackageStyle(int packageStyle) {
        this.packageStyle = packageStyle;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setQuerySysPackage(boolean isQuerySysPackage) {
        this.isQuerySysPackage = isQuerySysPackage;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

}
