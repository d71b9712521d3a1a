/*
 * Builds the querySysConfigInfo request, which sends clientType and version as a JSON body, and
 * names QuerySysConfigInfoRsp as the object for its reply. Unlike the other requests shown, it
 * overrides getServerUrl, so it goes to the HTTPS server URL held by the SDKInit singleton.
 */
package com.huawei.musicsdk.request.sysconf.querysysconfiginfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.init.SDKInit;

/**
 * Description: Query system configuration request. Send the query system
 * configuration request.
 */

public class QuerySysConfigInfoReq extends BaseRequest {

    private static final String TAG = "QuerySysConfigInfoReq";

    private String clientType;
    private String version;

    public QuerySysConfigInfoReq(Object owner, BaseCallback baseCallback) {
        super(owner, baseCallback);
        // clientType defaults to "2", and setClientType can replace it before the body is built.
        // version has no default and stays null until setVersion is called.
        clientType = "2";
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySysConfigInfoRsp();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/ums/SysConfigManage/querySysConfigInfo";
    }
    
    @Override
    protected String getServerUrl() {
        
        // The URL is looked up on each call, so it reflects the SDKInit state at that moment.
        return SDKInit.getInstance().getOseHttpsServerUrl();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBuf = new StringBuffer();
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("clientType", clientType);
            bodyJson.put("version", version);
            strBuf.append(bodyJson.toString());
        }
        catch (Exception e) {
          // A failure while building the JSON is logged, and the method then returns an empty
          // string.
          Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);   
        }
        return strBuf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    public String getClientType() {
        return clientType;
    }

    public String getVersion() {
        return version;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
