package com.huawei.musicsdk.request.sysconf.checkupdate;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * Check update response.
 */
public class CheckUpdateRsp extends BaseResponse {
    /**
     * description description.
     */
    private String description;

    /**
     * latestType latestType.
     */
    private int latestType;

    /**
     * path path.
     */
    private String path;

    /**
     * upgradeType upgradeType.
     */
    private int upgradeType;

    /**
     * version version.
     */
    private String version;

    /**
     * Gets the description.
     * 
     * @return the description
     */
    public String getDescription() {
        // Null unless the reply carried a description or setDescription was called.
        return description;
    }

    /**
     * Gets the latest type.
     * 
     * @return the latest type
     */
    public int getLatestType() {
        return latestType;
    }

    /**
     * Gets the path.
     * 
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * Gets the upgrade type.
     * 
     * @return the upgrade type
     */
    public int getUpgradeType() {
        return upgradeType;
    }

    /**
     * Gets the version.
     * 
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Pack json.
     * 
     * @return the JSON object
     * @throws JSONException the JSON exception
     */
    public JSONObject packJson() throws JSONException {
        // Uses the same five keys that parseJson reads, so on a fresh instance parseJson restores
        // the values packJson wrote.
        JSONObject object = new JSONObject();

        object.put("upgradeType", upgradeType);
        object.put("version", version);
        object.put("path", path);
        object.put("latestType", latestType);
        object.put("description", description);

        return object;
    }

    /**
     * Parses the json.
     * 
     * @param json json
     * @throws JSONException the JSON exception
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (json != null) {
            if (json.has("upgradeType")) {
                // Keys are read in this order, and an exception from one getter leaves the later
                // fields unread.
                upgradeType = json.getInt("upgradeType");
            }
            if (json.has("version")) {
                // Absent string keys leave version, path and description unchanged, which is null
                // on a fresh instance.
                version = json.getString("version");
            }
            if (json.has("path")) {
                path = json.getString("path");
            }
            if (json.has("latestType")) {
                // On a fresh instance, upgradeType and latestType stay 0 when their keys are
                // absent, so a sent 0 cannot be told apart from a missing key.
                latestType = json.getInt("latestType");
            }
            if (json.has("description")) {
                description = json.getString("description");
            }
        }
    }

    /**
     * Sets the description.
     * 
     * @param description the new description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the latest type.
     * 
     * @param latestType the new latest type
     */
    public void setLatestType(int latestType) {
        this.latestType = latestType;
    }

    /**
     * Sets the path.
     * 
     * @param path the new path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets the upgrade type.
     * 
     * @param upgradeType the new upgrade type
     */
    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    /**
     * Sets the version.
     * 
     * @param version the new version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * To string.
     * 
     * @return the string
     */
    @Override
    public String toString() {
        // Shows the same five fields that packJson writes.
        return "CheckUpdateRsp [upgradeType=" + upgradeType + ", version=" + version + ", path=" + path
                + ", latestType=" + latestType + ", description=" + description + "]";
    }

}
