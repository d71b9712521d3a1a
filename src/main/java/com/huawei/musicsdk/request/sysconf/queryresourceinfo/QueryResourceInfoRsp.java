/*
 * Turns the resourceInfos array of a queryResourceInfo reply into a Hashtable of key to value,
 * which getConfigInfo returns.
 */
package com.huawei.musicsdk.request.sysconf.queryresourceinfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

import java.util.Hashtable;

/**
 * <br>
 * Description: Query resource information response to obtain the terminal
 * resources.
 */

public class QueryResourceInfoRsp extends BaseResponse {

    private Hashtable resourceInfos;

    public Hashtable getConfigInfo() {
        return resourceInfos;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            // Without this key the table keeps its previous value, which is null on a fresh
            // instance. With the key, a new table replaces the old one.
            if (json.has("resourceInfos")) {
                resourceInfos = new Hashtable();
                // The field is read as a string, and that text is then parsed again as a JSON
                // array.
                String resourceInfosStr = json.getString("resourceInfos");
                JSONArray itemArray = new JSONArray(resourceInfosStr);
                for (int i = 0; i < itemArray.length(); i++) {
                    JSONObject configItem = itemArray.getJSONObject(i);
                    // Each element supplies one entry. For example,
                    // [{key:a,value:1},{key:a,value:2}] leaves a mapped to 2, because a later
                    // duplicate key overwrites the earlier one.
                    resourceInfos.put(configItem.get("key"), configItem.get("value"));
                }
            }
        }
    }

    public void setConfigInfo(Hashtable configInfo) {
        this.resourceInfos = configInfo;
    }

    @Override
    public String toString() {
        return "QueryResourceInfoRsp [resourceInfos=" + resourceInfos + "]";
    }

}
