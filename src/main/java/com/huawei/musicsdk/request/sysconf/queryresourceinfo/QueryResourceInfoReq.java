/*
 * Builds the queryResourceInfo request, whose JSON body carries the requested resource types under
 * one key, and names QueryResourceInfoRsp as the object for its reply. Call setRequestResourceType
 * before the body is generated, because genHttpBody reads the field only at that moment.
 */
package com.huawei.musicsdk.request.sysconf.queryresourceinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Vector;

/**
 *<br>
 * Description: query resource info request.
 */

public class QueryResourceInfoReq extends BaseRequest {

    private static final String TAG = "QueryResourceInfoReq";

    /**
     * Raw Vector of requested types, put into the body as given; its element type is not checked
     * here.
     */
    private Vector requestResourceType;

    public QueryResourceInfoReq(Object owner, BaseCallback baseCallback) {
        super(owner, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryResourceInfoRsp();
    }
    
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SysConfigManage/queryResourceInfo";
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBuf = new StringBuffer();
        try {
            JSONObject bodyJson = new JSONObject();
            bodyJson.put("requestResourceType",requestResourceType);
            strBuf.append(bodyJson.toString());
        }
        catch (Exception e) {
          // On an exception the error is logged and the empty buffer gives an empty body string.
          Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);   
        }
        return strBuf.toString();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    /**
     * setRequestResourceType
     * @param requestResourceType
     */
    public void setRequestResourceType(Vector requestResourceType) {
        this.requestResourceType = requestResourceType;
    }

}
