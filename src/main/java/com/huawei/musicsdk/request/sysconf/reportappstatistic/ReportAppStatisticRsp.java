package com.huawei.musicsdk.request.sysconf.reportappstatistic;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * <br>
 * Description: Report app statistic response.
 */

public class ReportAppStatisticRsp extends BaseResponse {

    /**
     * The reply content is ignored; no fields are read from it.
     */
    @Override
    public void parseJson(JSONObject resp) throws JSONException {
        // The response carries no data to parse.
    }

    @Override
    public String toString() {
        return "AddUserAuditionLogRsp []";
    }
}
