package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * User identity: the account id and its type (0 phone, 10 pseudo, 12 PLDT, 13 Facebook, 14 TrueID).
 */
public class UserID extends BaseBean {

    private String id;
    private String type;

    public String getId() {
        return this.id;
    }

    public String getType() {
        return this.type;
    }

    public JSONObject packJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("type", this.type);
        return json;
    }

    /**
     * A new object that holds the role of this identity; request bodies start from it.
     */
    public JSONObject packRoleJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("roleCode", this.id);
        return json;
    }

    public void parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        if (json.has("id")) {
            this.id = json.getString("id");
        }

        if (json.has("type")) {
            this.type = json.getString("type");
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String toString() {
        return "UserID [id=" + this.id + ", type=" + this.type + "]";
    }
}
