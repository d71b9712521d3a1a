/*
 * Holds one music item's provision code and name, music code and type, spCode and a list of
 * FileContent entries, and converts them to and from JSON. parseJson reads each key only when it
 * is present and passes each element of the fileContents array to FileContent.parseJson. packJson
 * writes the same keys back and asks each FileContent for its own JSON. Both methods work on the
 * same fields, so packJson after parseJson gives back the keys that were read, except for a
 * missing or empty file list.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class ContentPresent extends BaseBean {

    private String provisionCode;
    private String musicType;
    private String provisionName;
    /**
     * Every element must be a FileContent, because packJson casts each one; any other element type
     * throws a ClassCastException there.
     */
    private Vector fileContents;
    private String musicCode;
    private String spCode;

    public Vector getFileContents() {
        return this.fileContents;
    }

    public String getMusicCode() {
        return this.musicCode;
    }

    public String getMusicType() {
        return this.musicType;
    }

    public String getProvisionCode() {
        return this.provisionCode;
    }

    public String getProvisionName() {
        return this.provisionName;
    }

    public String getSpCode() {
        return this.spCode;
    }

    public JSONObject packJson() throws JSONException {
        JSONObject jsonRet = new JSONObject();
        jsonRet.put("provisionCode", this.provisionCode);
        jsonRet.put("musicType", this.musicType);
        jsonRet.put("provisionName", this.provisionName);

        // A null or empty list leaves the fileContents key out instead of writing an empty array,
        // so parsing that output keeps whatever list the target already had.
        if ((this.fileContents != null) && (!this.fileContents.isEmpty())) {
            JSONArray jsonFileContentsArray = new JSONArray();
            // Elements are packed in Vector index order, so the array order matches the list
            // order.
            for (int nLoop = 0; nLoop < this.fileContents.size(); nLoop++) {
                jsonFileContentsArray.put(((FileContent) this.fileContents.elementAt(nLoop)).packJson());
            }
            jsonRet.put("fileContents", jsonFileContentsArray);
        }

        jsonRet.put("musicCode", this.musicCode);
        jsonRet.put("spCode", this.spCode);
        return jsonRet;
    }

    /**
     * A null argument is ignored, and a missing key keeps the current value, so calling this twice
     * on one instance merges the two objects. A JSONException from any getter propagates, and the
     * fields read before it stay set.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("provisionCode")) {
            this.provisionCode = jsonContent.getString("provisionCode");
        }

        if (jsonContent.has("musicType")) {
            this.musicType = jsonContent.getString("musicType");
        }

        if (jsonContent.has("provisionName")) {
            this.provisionName = jsonContent.getString("provisionName");
        }

        if (jsonContent.has("fileContents")) {
            JSONArray jsonFileArray = jsonContent.getJSONArray("fileContents");
            // An empty array is skipped, so fileContents keeps its previous value (null on a new
            // instance) instead of becoming an empty Vector. A non-empty array replaces any
            // earlier list. For example, an array of 2 objects gives a Vector of 2 FileContent in
            // array order.
            if ((jsonFileArray != null) && (jsonFileArray.length() > 0)) {
                this.fileContents = new Vector();
                for (int i = 0; i < jsonFileArray.length(); i++) {
                    FileContent fileContent = new FileContent();
                    fileContent.parseJson(jsonFileArray.getJSONObject(i));
                    this.fileContents.addElement(fileContent);
                }
            }
        }

        if (jsonContent.has("musicCode")) {
            this.musicCode = jsonContent.getString("musicCode");
        }

        if (jsonContent.has("spCode")) {
            this.spCode = jsonContent.getString("spCode");
        }
    }

    public void setFileContents(Vector fileContents) {
        this.fileContents = fileContents;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public void setMusicType(String musicType) {
        this.musicType = musicType;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setProvisionName(String provisionName) {
        this.provisionName = provisionName;
    }

    public void setSpCode(String spCode) {
        this.spCode = spCode;
    }

    public String toString() {
        return "ContentPresent [provisionCode=" + this.provisionCode + ", musicType=" + this.musicType
                + ", provisionName=" + this.provisionName + ", fileContents=" + this.fileContents + ", musicCode="
                + this.musicCode + ", spCode=" + this.spCode + "]";
    }
}
