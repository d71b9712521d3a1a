/*
 * Holds one file entry (a code, a size, a file type and a quality type) and converts it to and
 * from JSON using the same four keys. ContentPresent builds these objects from its fileContents
 * array and calls packJson on each one when it writes its own JSON, so this class decides the
 * layout of each array element.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class FileContent extends BaseBean {

    private String fileCode;
    /**
     * The size is a long and is read with getLong, so sizes beyond the int range fit without
     * truncation.
     */
    private long fileSize;
    private int fileType;
    private int qualityType;

    public String getFileCode() {
        return this.fileCode;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getFileType() {
        return this.fileType;
    }

    public int getQualityType() {
        return this.qualityType;
    }

    /**
     * All four keys are written on every call, including 0 for numbers that were never set. A null
     * fileCode is passed to put unchanged.
     */
    public JSONObject packJson() throws JSONException {
        JSONObject jsonRet = new JSONObject();

        jsonRet.put("fileCode", this.fileCode);
        jsonRet.put("fileSize", this.fileSize);
        jsonRet.put("fileType", this.fileType);
        jsonRet.put("qualityType", this.qualityType);
        return jsonRet;
    }

    /**
     * A null object is ignored, and each key is read only when present, so numbers that are never
     * supplied stay 0 on a new instance. A JSONException from a typed getter propagates after the
     * earlier fields were set.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("fileCode")) {
            this.fileCode = jsonContent.getString("fileCode");
        }

        if (jsonContent.has("fileSize")) {
            this.fileSize = jsonContent.getLong("fileSize");
        }

        if (jsonContent.has("fileType")) {
            this.fileType = jsonContent.getInt("fileType");
        }

        if (jsonContent.has("qualityType")) {
            this.qualityType = jsonContent.getInt("qualityType");
        }
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }

    public String toString() {
        return "FileContent [fileCode=" + this.fileCode + ", fileSize=" + this.fileSize + ", fileType="
                + this.fileType + ", qualityType=" + this.qualityType + "]";
    }
}
