/*
 * Builds the JSON body for a genre-information query and ties the request to QueryGenreInfoRsp
 * through genActualResponse. The body holds only the object JsonPackUtil.packNote makes from the
 * inherited startNote and noteNo, plus language info.
 */
package com.huawei.musicsdk.request.musicinfo.querygenreinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;

public class QueryGenreInfoReq extends BaseRequest {
    private static final String TAG = "QueryGenreInfoReq";

    public QueryGenreInfoReq(Object caller, BaseCallback callback) {
        super(caller, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryGenreInfoRsp();
    }

    @Override
    public String genHttpBody() {
        // If packing throws, the error is logged and nothing has been appended, because the append
        // is the last step. The method then returns an empty string rather than partial JSON.
        StringBuffer strbf = new StringBuffer();
        try {
            JSONObject obj = JsonPackUtil.packNote(startNote, noteNo);
            obj.put("langInfo", JsonPackUtil.packLangInfo());
            strbf.append(obj.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return strbf.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null; everything this request carries goes in the JSON body.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryGenreInfo";
    }
}
