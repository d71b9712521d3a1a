/*
 * Turns a querySetting reply into objects. parseJson reads the optional recordSum count into the
 * inherited field. It converts each element of the settingInfos array into a SettingInfo and keeps
 * them in order in a Vector. When the array is missing or empty, settingInfos is not replaced, so
 * it stays null or keeps an earlier value. The setter lets callers replace the Vector directly.
 */
package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SettingInfo;

import java.util.Vector;

public class QuerySettingRsp extends BaseResponse {
    
    private Vector settingInfos;

    /**
     * @return the settingInfos
     */
    public Vector getSettingInfos() {
        return settingInfos;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        
        if(obj != null) {
            if(obj.has("recordSum")) {
                this.recordSum = obj.getInt("recordSum");
            }
            
            if(obj.has("settingInfos")) {
                JSONArray jsonSettingInfos = obj.getJSONArray("settingInfos");
                if(jsonSettingInfos != null && jsonSettingInfos.length() > 0) {
                    // A fresh Vector is made only for a non-empty array. For three elements it
                    // holds three SettingInfo objects in array order, each filled by its own
                    // parseJson.
                    this.settingInfos = new Vector();
                    for(int i=0; i<jsonSettingInfos.length(); i++) {
                        SettingInfo settingInfo = new SettingInfo();
                        settingInfo.parseJson(jsonSettingInfos.getJSONObject(i));
                        this.settingInfos.addElement(settingInfo);
                    }
                }
            }
        }

    }

    /**
     * @param settingInfos
     *            the settingInfos to set
     */
    public void setSettingInfos(Vector settingInfos) {
        this.settingInfos = settingInfos;
    }

    @Override
    public String toString() {
        return "QuerySettingRsp [recordSum=" + recordSum + ", settingInfos=" + settingInfos + "]";
    }
    
}
