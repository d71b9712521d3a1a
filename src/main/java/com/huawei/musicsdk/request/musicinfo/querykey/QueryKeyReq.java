/*
 * Builds the JSON body for a keyword query from language info plus the type and queryword the
 * caller sets through the setters. The body starts from an empty JSONObject rather than packNote,
 * so it carries no paging and no user data. QueryKeyRsp parses the reply.
 */
package com.huawei.musicsdk.request.musicinfo.querykey;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;

public class QueryKeyReq extends BaseRequest {
    private static final String TAG = "QueryKeyReq";

    private String queryword;
    private String type;

    public QueryKeyReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryKeyRsp();
    }

    @Override
    public String genHttpBody() {
        StringBuffer strbf = new StringBuffer();
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());
            // Both values are written as set, with no check; unset fields reach put as null.
            jsonBody.put("type", type);
            jsonBody.put("queryword", queryword);

            strbf.append(jsonBody.toString());
        } catch (Exception ex) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", ex);
        }
        return strbf.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null, since the type and queryword travel in the body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/querykey";
    }

    public String getQueryword() {
        return queryword;
    }

    public String getType() {
        return type;
    }

    public void setQueryword(String queryword) {
        this.queryword = queryword;
    }

    public void setType(String type) {
        this.type = type;
    }

}
