/*
 * Parses the configInfo array of a querySysConfigInfo reply into a Hashtable of key to string
 * value, which getConfigInfo returns. One key, shareclienttext, is handled specially: its value is
 * itself JSON text, and only its android member is stored.
 */
package com.huawei.musicsdk.request.sysconf.querysysconfiginfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Hashtable;

/**
 * <br>
 * Description: Query system configuration response to obtain the system
 * configuration.
 */

public class QuerySysConfigInfoRsp extends BaseResponse {

    private Hashtable configInfo;

    public Hashtable getConfigInfo() {
        return configInfo;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // Without configInfo the table is left as it was, which is null on a fresh instance. With
        // it, a new table replaces the old one.
        if (json.has("configInfo")) {

            configInfo = new Hashtable();
            String configInfoStr = json.getString("configInfo");
            JSONArray itemArray = new JSONArray(configInfoStr);
            for (int i = 0; i < itemArray.length(); i++) {
                JSONObject configItem = itemArray.getJSONObject(i);
                // For example, a value of {"android":"Share me"} stores shareclienttext mapped to
                // Share me. If the inner object lacks android, no entry is made for that key.
                if (configItem.getString("key").equals("shareclienttext")) {
                    if (configItem.getString("value") != null) {
                        JSONObject shareClientText = new JSONObject(configItem.getString("value").toString());
                        if (shareClientText.has("android")) {
                            String android = shareClientText.getString("android");
                            configInfo.put(configItem.getString("key"), android);
                        }
                    }
                }
                else {
                    // All other keys are stored with their value as read, and a repeated key keeps
                    // the last value.
                    configInfo.put(configItem.getString("key"), configItem.getString("value"));
                }
            }
        }
    }

    public void setConfigInfo(Hashtable configInfo) {
        this.configInfo = configInfo;
    }

    @Override
    public String toString() {
        return "QuerySysConfigInfoRsp [configInfo=" + configInfo + "]";
    }

}
