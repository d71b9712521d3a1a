/*
 * Parses the package profile reply. Each object in the packageProfiles array becomes a
 * PackageProfile bean, and the beans are collected in order in a Vector that callers read through
 * getPackageProfiles.
 */
package com.huawei.musicsdk.request.useroper.querypackageprofiles;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PackageProfile;

import java.util.Vector;

public class QueryPackageProfilesRsp extends BaseResponse {
    /**
     *  The list of package profiles.
     */
    private Vector packageProfiles;
    
    public QueryPackageProfilesRsp() {
        super();
    }

    /**
     * @return the packageProfiles
     */
    public Vector getPackageProfiles() {
        return packageProfiles;
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject rspJson) throws JSONException {
        // A null reply returns without any change, so a fresh response still reports null
        // profiles.
        if (null == rspJson)
            return;
        //parse remaining fields
        if (rspJson.has("packageProfiles")) {
            JSONArray array = rspJson.getJSONArray("packageProfiles");
            // Only a non-empty array creates the Vector; a missing key or an empty array leaves
            // the getter returning null.
            if (null != array && array.length() > 0) {
                packageProfiles = new Vector();
                for(int i = 0; i < array.length(); i++)
                {
                    PackageProfile item = new PackageProfile();
                    // Each element is handed to the bean's own parseJson. A JSONException escapes
                    // this method with the profiles parsed before it already added.
                    item.parseJson(array.getJSONObject(i));
                    packageProfiles.addElement(item);
                }
            }
        }
    }

    /**
     * @param packageProfiles the packageProfiles to set
     */
    public void setPackageProfiles(Vector packageProfiles) {
        this.packageProfiles = packageProfiles;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "QuerySysConfigInfoRsp [packageProfiles=" + packageProfiles +  "]";
    }
}
