package com.huawei.musicsdk.request.myrbt.addsetting;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * Response class of action http://{host}:{port}/pe/restservices/saes_pe/RBTProductManage/addSetting.
 * 
 */
public class AddSettingRsp extends BaseResponse {
    
    /** The setting id. */
    private String settingId;
    
    /**
     * Get setting id.
     * 
     * @return the setting id
     */
    public String getSettingId() {
        return settingId;
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    public void parseJson(JSONObject json) throws JSONException {
        // A null object leaves settingId as it was, which is null on a fresh response.
        if (json != null) {
            if (json.has("settingId")) {
                // When the key is absent, the earlier value is kept rather than cleared.
                setSettingId(json.getString("settingId"));
            }
            
        }
    }
    
    /**
     * Set setting id.
     * 
     * @param settingId the setting id
     */
    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Used for logging, so it prints only the one parsed field.
        final String msg = "AddSettingRsp [settingId=" + settingId + "]";
        return msg;
    }
    
}
