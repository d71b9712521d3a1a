/*
 * Holds a transaction's identifiers, offer code and type, relative validity, remaining download
 * count and list of downloadable files, and fills them from a JSONObject in parseJson. The
 * downloadFiles array is turned into FileContent objects, each parsing its own element, so nested
 * data flows from this method into FileContent.parseJson in array order. Getters return the stored
 * values directly, including the Vector itself.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

/**
 * 交易信息类
 *
 */
public class TransactionInfo extends BaseBean {
    /**
     * 交易订单接入号
     */
    private String transactionID;

    /**
     * 提供优惠码
     */
    private String provisionCode;

    /**
     * 提供优惠分类
     */
    private String provisionType;

    /**
     * 相对时效
     */
    private String relativeValidate;

    /**
     * 下载文件列表
     */
    private Vector downloadFiles;

    /**
     * 剩余下载次数
     */
    private int remainTimes;

    /**
     * 交易订单接入号
     *
     * @return 交易订单接入号
     */
    public String getTransactionID() {
        return transactionID;
    }

    /**
     * 提供优惠码
     *
     * @return 提供优惠码
     */
    public String getProvisionCode() {
        return provisionCode;
    }

    /**
     * 提供优惠分类
     *
     * @return 提供优惠分类
     */
    public String getProvisionType() {
        return provisionType;
    }

    /**
     * 相对时效
     *
     * @return 相对时效
     */
    public String getRelativeValidate() {
        return relativeValidate;
    }

    /**
     * 下载文件列表（FileContent）
     *
     * @return 下载文件列表
     */
    public Vector getDownloadFiles() {
        // Returns the stored Vector itself, not a copy, so changes made by the caller are seen by
        // this bean. It is null until it is set or until a non-empty downloadFiles array is
        // parsed.
        return downloadFiles;
    }

    /**
     * 剩余下载次数
     *
     * @return 剩余下载次数
     */
    public int getRemainTimes() {
        // Defaults to 0 when neither set nor parsed, so a 0 here cannot be told apart from a
        // missing remainTimes key.
        return remainTimes;
    }

    /**
     * 构造报文
     *
     * @return 交易信息类报文json对象
     * @throws JSONException JSON解析异常
     */
    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * 解析报文
     *
     * @param jsonObject 报文json对象
     * @throws JSONException JSON解析异常
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null jsonObject leaves every field unchanged; otherwise only keys that are present
        // overwrite fields, and absent ones keep their earlier values.
        if (jsonObject != null) {
            if (jsonObject.has("transactionID")) {
                this.transactionID = jsonObject.getString("transactionID");
            }
            if (jsonObject.has("provisionCode")) {
                this.provisionCode = jsonObject.getString("provisionCode");
            }
            if (jsonObject.has("provisionType")) {
                this.provisionType = jsonObject.getString("provisionType");
            }
            if (jsonObject.has("relativeValidate")) {
                this.relativeValidate = jsonObject.getString("relativeValidate");
            }
            if (jsonObject.has("remainTimes")) {
                // Read with getInt, so the value must be one the library accepts as an integer.
                // Otherwise JSONException ends parsing with the earlier fields already assigned
                // and downloadFiles not yet read.
                this.remainTimes = jsonObject.getInt("remainTimes");
            }
            if (jsonObject.has("downloadFiles")) {
                JSONArray jsonArray = jsonObject.getJSONArray("downloadFiles");
                // An empty array leaves downloadFiles as it was, whether null or a list from an
                // earlier parse, rather than replacing it with an empty Vector.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    // A fresh Vector replaces any previous list, so entries never accumulate
                    // across calls; for a three-element array the result holds three FileContent
                    // objects in array order.
                    this.downloadFiles = new Vector();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        FileContent fileContent = new FileContent();
                        fileContent.parseJson(jsonArray.getJSONObject(i));
                        this.downloadFiles.addElement(fileContent);
                    }
                }
            }
        }
    }

    /**
     * 下载文件列表
     *
     * @param DownloadFiles 下载文件列表
     */
    public void setDownloadFiles(Vector DownloadFiles) {
        // Stored by reference. parseJson fills this list only with FileContent objects, but this
        // setter does not check element types.
        this.downloadFiles = DownloadFiles;
    }

    /**
     * 提供优惠码
     *
     * @param provisionCode 提供优惠码
     */
    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    /**
     * 提供优惠分类
     *
     * @param provisionType 提供优惠分类
     */
    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    /**
     * 相对时效
     *
     * @param relativeValidate 相对时效
     */
    public void setRelativeValidate(String relativeValidate) {
        this.relativeValidate = relativeValidate;
    }

    /**
     * 剩余下载次数
     *
     * @param remainTimes 剩余下载次数
     */
    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    /**
     * 交易订单接入号
     *
     * @param transactionID 交易订单接入号
     */
    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    @Override
    public String toString() {
        return "TransactionInfo [transactionID=" + transactionID + ", provisionCode=" + provisionCode
                + ", provisionType=" + provisionType + ", relativeValidate=" + relativeValidate + ", downloadFiles="
                + downloadFiles + ", remainTimes=" + remainTimes + "]";
    }
}
