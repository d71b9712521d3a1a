/*
 * Parses a queryTone reply. The optional recordSum goes into the inherited field, and each object
 * in the toneInfos array becomes a ToneInfo, filled by its own parseJson and kept in array order
 * in a Vector.
 */
package com.huawei.musicsdk.request.myrbt.querytone;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ToneInfo;

import java.util.Vector;

public class QueryToneRsp extends BaseResponse {
    
    private static final String TAG = "QueryToneRsp";
    private Vector toneInfos;

    public Vector getToneInfos() {
        return toneInfos;
    }

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {
        
        if(jsonBody != null) {
            if(jsonBody.has("recordSum")) {
                this.recordSum = jsonBody.getInt("recordSum");
            }
            if(jsonBody.has("toneInfos")) {
                JSONArray jsonToneInfos = jsonBody.getJSONArray("toneInfos");
                // A missing or empty array creates no Vector, so toneInfos stays null or keeps
                // whatever it held before.
                if(jsonToneInfos != null && jsonToneInfos.length() > 0) {
                    this.toneInfos = new Vector();
                    for(int i=0; i<jsonToneInfos.length(); i++) {
                        JSONObject obj = jsonToneInfos.getJSONObject(i);
                        ToneInfo toneInfo = new ToneInfo();
                        toneInfo.parseJson(obj);
                        this.toneInfos.addElement(toneInfo);
                    }
                }
            }
        }
    }

    public void setToneInfos(Vector toneInfos) {
        this.toneInfos = toneInfos;
    }

    /**
     * Only toneInfos is printed; recordSum, though parsed, is left out of this text.
     */
    @Override
    public String toString() {
        return "QueryToneRsp [toneInfos=" + toneInfos + "]";
    }
    
}
