/*
 * Builds the request that sends a tracking ID and a client UUID as a JSON body to the
 * getGATrackingID action, and names GetGATrackingIDRsp as the object for its reply. Callers set
 * both fields through the setters before the body is generated, because genHttpBody reads them
 * only at that moment.
 */
package com.huawei.musicsdk.request.sysconf.getGATrackingID;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * <br>
 * <p>
 * Description: GetGATrackingID
 */
public class GetGATrackingIDReq extends BaseRequest {
    private static final String TAG = "getGATrackingIDReq" ;
    private String trackingID ;
    private String clientUUID ;

    public GetGATrackingIDReq(Object owner, BaseCallback callBack) {
        super(owner, callBack);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new GetGATrackingIDRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBuf = new StringBuffer();

        try {
            JSONObject body = new JSONObject();
            body.put("trackingID", trackingID);
            body.put("clientUUID", clientUUID);
            strBuf.append(body.toString());
        }
        catch (Exception e) {
            // If building the JSON fails, the error is logged and the buffer stays empty. The
            // method then returns an empty string rather than throwing.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return strBuf.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null instead of a parameter string; every value this request sends is in the
        // JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/LogManage/getGATrackingID";
    }

    public String getClientUUID() {
        return clientUUID;
    }

    public String getTrackingID() {
        return trackingID;
    }

    public void setClientUUID(String clientUUID) {
        this.clientUUID = clientUUID;
    }

    public void setTrackingID(String trackingID) {
        this.trackingID = trackingID;
    }
}
