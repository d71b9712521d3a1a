/*
 * Holds the tracking ID read from a getGATrackingID reply; parseJson fills it from the JSON object
 * it is given.
 */
package com.huawei.musicsdk.request.sysconf.getGATrackingID;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * getGATrackingIDRsp
 *
 */
public class GetGATrackingIDRsp extends BaseResponse {



    private String trackingID ;

    public String getTrackingID() {
        return trackingID;
    }

    @Override
    public void parseJson(JSONObject resp) throws JSONException {
        
        // A null object or a missing trackingID key leaves the field unchanged, which is null on a
        // fresh instance.
        if (resp != null) {
            if (resp.has("trackingID")) {
                this.trackingID = resp.getString("trackingID");
            }
        }
    }

    public void setTrackingID(String trackingID) {
        this.trackingID = trackingID;
    }

}
