/*
 * Holds a flat set of String and int fields plus two nested beans, UserID and MusicContent, and
 * converts them to and from a JSONObject. packJson builds a new object on each call. It writes
 * every int field unconditionally and each String or nested bean only when it is non-null, and
 * each nested bean is packed by its own packJson. parseJson works the other way: it sets only the
 * fields whose keys are present and builds new nested beans for those keys. Getters and setters
 * read and write the fields directly, with no checks.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * Overrides the packJson and parseJson of BaseBean. Getters return the stored nested beans
 * themselves, so changes made through them show up in this bean.
 */
public class MusicDownInfo extends BaseBean {

    /**
     * String and bean fields start as null and int fields start as 0. packJson treats a null as
     * absent, but it cannot tell an unset int from a real 0, so every int key is always written.
     */
    private String acceptUserAccount;
    private int acceptUserAccountType;
    private String downTime;
    private int limitTimes;
    private MusicContent musicContent;
    private int musicType;
    private int operateType;
    /**
     * The field and its JSON key share the spelling operatorAccout, and packJson and parseJson
     * both use it. Renaming only one of them would stop this value from surviving a pack and
     * parse.
     */
    private String operatorAccout;
    private int operatorType;
    private String productCode;
    private String productProvisionCode;
    private int productType;
    private String provisionCode;
    private String sendUserAccount;
    private int sendUserAccountType;
    private String transactionID;
    private UserID userID;
    private int validDownTimes;
    private String validTime;

    public String getAcceptUserAccount() {
        return acceptUserAccount;
    }

    public int getAcceptUserAccountType() {
        return acceptUserAccountType;
    }

    public String getDownTime() {
        return downTime;
    }

    public int getLimitTimes() {
        return limitTimes;
    }

    public MusicContent getMusicContent() {
        return musicContent;
    }

    public int getMusicType() {
        return musicType;
    }

    public int getOperateType() {
        return operateType;
    }

    public String getOperatorAccout() {
        return operatorAccout;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductProvisionCode() {
        return productProvisionCode;
    }

    public int getProductType() {
        return productType;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public String getSendUserAccount() {
        return sendUserAccount;
    }

    public int getSendUserAccountType() {
        return sendUserAccountType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public UserID getUserID() {
        return userID;
    }

    public int getValidDownTimes() {
        return validDownTimes;
    }

    public String getValidTime() {
        return validTime;
    }

    /**
     * Example: a new bean with only provisionCode set to "A" packs to operateType, musicType,
     * validDownTimes, operatorType, acceptUserAccountType, sendUserAccountType, productType and
     * limitTimes, all 0, plus provisionCode "A". It has no userID, musicContent or other String
     * keys.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonobject = new JSONObject();
        // The nested UserID is packed into its own JSONObject and stored under userID. A null
        // userID leaves the key out rather than writing a null value.
        if (null != userID) {
            JSONObject userIDJson = userID.packJson();
            jsonobject.put("userID", userIDJson);
        }
        // Int fields are written with no guard, so a field that was never set goes out as 0.
        jsonobject.put("operateType", operateType);
        jsonobject.put("musicType", musicType);
        // Each String is put only when non-null, so a missing key means null. An empty string is
        // not null and is still written.
        if (null != provisionCode) {
            jsonobject.put("provisionCode", provisionCode);
        }
        if (null != downTime) {
            jsonobject.put("downTime", downTime);
        }
        if (null != transactionID) {
            jsonobject.put("transactionID", transactionID);
        }
        if (null != validTime) {
            jsonobject.put("validTime", validTime);
        }
        jsonobject.put("validDownTimes", validDownTimes);
        jsonobject.put("operatorType", operatorType);
        if (null != operatorAccout) {
            jsonobject.put("operatorAccout", operatorAccout);
        }
        if (null != acceptUserAccount) {
            jsonobject.put("acceptUserAccount", acceptUserAccount);
        }
        jsonobject.put("acceptUserAccountType", acceptUserAccountType);
        if (null != sendUserAccount) {
            jsonobject.put("sendUserAccount", sendUserAccount);
        }
        jsonobject.put("sendUserAccountType", sendUserAccountType);
        if (null != productCode) {
            jsonobject.put("productCode", productCode);
        }
        jsonobject.put("productType", productType);
        jsonobject.put("limitTimes", limitTimes);
        if (null != productProvisionCode) {
            jsonobject.put("productProvisionCode", productProvisionCode);
        }
        // MusicContent is packed last, through its own packJson. A JSONException thrown there
        // escapes this method, and the partly built object is not returned.
        if (null != musicContent) {
            JSONObject musicContentJson = musicContent.packJson();
            jsonobject.put("musicContent", musicContentJson);
        }
        return jsonobject;
    }

    /**
     * Fills this bean in place and merges rather than resets. A key missing from the input leaves
     * its field with the value it already had, so parsing several inputs into one instance can mix
     * values from different inputs.
     */
    @Override
    public void parseJson(JSONObject jsonobject) throws JSONException {
        // A null argument is accepted and leaves every field unchanged.
        if (null != jsonobject) {
            if (jsonobject.has("userID")) {
                // A new UserID replaces any existing one before parsing, so the old nested object
                // is never updated in place.
                userID = new UserID();
                JSONObject musicInfoJson = jsonobject.getJSONObject("userID");
                userID.parseJson(musicInfoJson);
            }
            if (jsonobject.has("operateType")) {
                // Each key is read with the same type that packJson writes for it: getInt for the
                // int fields and getString for the String fields.
                operateType = jsonobject.getInt("operateType");
            }
            if (jsonobject.has("musicType")) {
                musicType = jsonobject.getInt("musicType");
            }
            if (jsonobject.has("provisionCode")) {
                provisionCode = jsonobject.getString("provisionCode");
            }
            if (jsonobject.has("downTime")) {
                downTime = jsonobject.getString("downTime");
            }
            if (jsonobject.has("transactionID")) {
                transactionID = jsonobject.getString("transactionID");
            }
            if (jsonobject.has("validTime")) {
                validTime = jsonobject.getString("validTime");
            }
            if (jsonobject.has("validDownTimes")) {
                validDownTimes = jsonobject.getInt("validDownTimes");
            }
            if (jsonobject.has("operatorType")) {
                operatorType = jsonobject.getInt("operatorType");
            }
            if (jsonobject.has("operatorAccout")) {
                operatorAccout = jsonobject.getString("operatorAccout");
            }
            if (jsonobject.has("acceptUserAccount")) {
                acceptUserAccount = jsonobject.getString("acceptUserAccount");
            }
            if (jsonobject.has("acceptUserAccountType")) {
                acceptUserAccountType = jsonobject.getInt("acceptUserAccountType");
            }
            if (jsonobject.has("sendUserAccount")) {
                sendUserAccount = jsonobject.getString("sendUserAccount");
            }
            if (jsonobject.has("sendUserAccountType")) {
                sendUserAccountType = jsonobject.getInt("sendUserAccountType");
            }
            if (jsonobject.has("productCode")) {
                productCode = jsonobject.getString("productCode");
            }
            if (jsonobject.has("productType")) {
                productType = jsonobject.getInt("productType");
            }
            if (jsonobject.has("limitTimes")) {
                limitTimes = jsonobject.getInt("limitTimes");
            }
            if (jsonobject.has("productProvisionCode")) {
                productProvisionCode = jsonobject.getString("productProvisionCode");
            }
            if (jsonobject.has("musicContent")) {
                // Like userID, musicContent is rebuilt from a new MusicContent whenever its key is
                // present.
                musicContent = new MusicContent();
                JSONObject musicInfoJson = jsonobject.getJSONObject("musicContent");
                musicContent.parseJson(musicInfoJson);
            }
        }
    }

    /**
     * Setters store the value as given, with no checks. Passing null to a String or bean setter
     * makes packJson leave that key out.
     */
    public void setAcceptUserAccount(String acceptUserAccount) {
        this.acceptUserAccount = acceptUserAccount;
    }

    public void setAcceptUserAccountType(int acceptUserAccountType) {
        this.acceptUserAccountType = acceptUserAccountType;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public void setLimitTimes(int limitTimes) {
        this.limitTimes = limitTimes;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setOperatorAccout(String operatorAccout) {
        this.operatorAccout = operatorAccout;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductProvisionCode(String productProvisionCode) {
        this.productProvisionCode = productProvisionCode;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public void setSendUserAccount(String sendUserAccount) {
        this.sendUserAccount = sendUserAccount;
    }

    public void setSendUserAccountType(int sendUserAccountType) {
        this.sendUserAccountType = sendUserAccountType;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    public void setValidDownTimes(int validDownTimes) {
        this.validDownTimes = validDownTimes;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    /**
     * userID and musicContent appear through their own toString. Strings or beans that were never
     * set print as null.
     */
    @Override
    public String toString() {
        return "MusicDownInfo [userID=" + userID + ", operateType=" + operateType + ", musicType=" + musicType
                + ", provisionCode=" + provisionCode + ", downTime=" + downTime + ", transactionID=" + transactionID
                + ", validTime=" + validTime + ", validDownTimes=" + validDownTimes + ", operatorType=" + operatorType
                + ", operatorAccout=" + operatorAccout + ", acceptUserAccount=" + acceptUserAccount
                + ", acceptUserAccountType=" + acceptUserAccountType + ", sendUserAccount=" + sendUserAccount
                + ", sendUserAccountType=" + sendUserAccountType + ", productCode=" + productCode + ", productType="
                + productType + ", limitTimes=" + limitTimes + ", productProvisionCode=" + productProvisionCode
                + ", musicContent=" + musicContent + "]";
    }

}
