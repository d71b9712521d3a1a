/*
 * A bean holding a code and a name, which packJson writes to and parseJson reads from the JSON
 * keys "code" and "name".
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * A code and its display name (artist, album, music style, sp account, brand).
 */
public class NamePair extends BaseBean {

    private String code;
    private String name;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public JSONObject packJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", this.code);
        json.put("name", this.name);
        return json;
    }

    /**
     * A null object is ignored, and only keys that are present overwrite fields, so absent keys
     * keep values set earlier.
     */
    public void parseJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }

        if (json.has("code")) {
            this.code = json.getString("code");
        }

        if (json.has("name")) {
            this.name = json.getString("name");
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return "NamePair [code=" + this.code + ", name=" + this.name + "]";
    }
}
