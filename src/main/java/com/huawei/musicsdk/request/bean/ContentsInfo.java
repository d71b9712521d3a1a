/*
 * Holds a keyword and its count, both kept as strings, and fills them from a JSON object in which
 * the keyWord and keyCount keys are each read only when present.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ContentsInfo extends BaseBean {

    private String keyWord;
    private String keyCount;

    public String getKeyCount() {
        return this.keyCount;
    }

    public String getKeyWord() {
        return this.keyWord;
    }

    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * A null object is ignored, and a missing key keeps the current value. keyCount stays a
     * String, so callers that need a number must parse it themselves.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("keyWord")) {
            this.keyWord = jsonContent.getString("keyWord");
        }

        if (jsonContent.has("keyCount")) {
            this.keyCount = jsonContent.getString("keyCount");
        }
    }

    public void setKeyCount(String keyCount) {
        this.keyCount = keyCount;
    }

    public void setKeyWord(String keyName) {
        this.keyWord = keyName;
    }

    public String toString() {
        return "ContentsInfo [keyWord=" + this.keyWord + ", keyCount=" + this.keyCount + "]";
    }
}
