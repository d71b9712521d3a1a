/*
 * Holds a tone box record as 22 string fields copied from a JSON object. parseJson checks each key
 * with has and stores its value with getString, so missing keys leave fields untouched, and no
 * value is converted, range-checked or compared with another. Getters return the stored strings,
 * setters replace them, and toString prints all 22 fields in parse order.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ToneBoxInfo extends BaseBean {
    /**
     * canSplit, canUpdate and isMixMusicBox are flags kept as strings; whatever text arrives is
     * stored, and nothing here turns them into booleans.
     */
    private String canSplit;// Option 能否单独下载或赠送
    private String canUpdate;// Option 能否添加或删除歌曲
    private String catalogID;// Option 乐库分类ID
    /**
     * Stored as the raw string; the pattern noted on this field implies 14 characters, but no
     * length or format check is done, so a malformed value passes through.
     */
    private String downTime;// Option 终端下载时间（yyyyMMddhhmmss）
    private String feeType;// Option 付费方式：0:免费\r\n1:按次
    private String isMixMusicBox;// Option 是否为乐库铃音盒
    private String languageID;// Option 语种
    /**
     * Kept as a string code; nothing in this class chooses a play order from it.
     */
    private String loopToneType;// Option 循环铃音播放类型：1：顺序播放2：随机播放3：顺序循环4：随机循环
    private String ownerID;// Option 所有者ID
    private String ownerType;// Option 所有者类型
    private String personToneBoxID;// Option 个人铃音盒ID
    /**
     * price stays a String, so no number format or currency is applied, and comparing or summing
     * prices means parsing it elsewhere.
     */
    private String price;// Option 价格
    private String reOrderMode;// Option 重排方式
    private String setTime;// Option 最近一次设置时间
    private String status;// Option 铃音盒状态



    /**
     * toneBoxCode, toneBoxID and personToneBoxID are read from three separate keys and never
     * copied into one another, so one may be set while the others stay null.
     */
    private String toneBoxCode;// Option 铃音盒ID
    private String toneBoxDescription;// Option 铃音盒描述信息
    private String toneBoxID;// Option 个人铃音盒ID
    private String toneBoxName;// Option 铃音盒名称



    private String updateTime;// Option 最近一次更新时间
    private String uploadType;// Option 铃音盒属性判别位

    /**
     * validDay is a string count; no date arithmetic with setTime or updateTime happens here.
     */
    private String validDay;// Option 有效天数


    public String getCanSplit() {
        return canSplit;
    }

    public String getCanUpdate() {
        return canUpdate;
    }

    public String getCatalogID() {
        return catalogID;
    }

    public String getDownTime() {
        return downTime;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getIsMixMusicBox() {
        return isMixMusicBox;
    }

    public String getLanguageID() {
        return languageID;
    }

    public String getLoopToneType() {
        return loopToneType;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getPersonToneBoxID() {
        return personToneBoxID;
    }

    public String getPrice() {
        return price;
    }

    public String getReOrderMode() {
        return reOrderMode;
    }

    public String getSetTime() {
        return setTime;
    }

    public String getStatus() {
        return status;
    }

    public String getToneBoxCode() {
        return toneBoxCode;
    }

    public String getToneBoxDescription() {
        return toneBoxDescription;
    }

    public String getToneBoxID() {
        return toneBoxID;
    }

    public String getToneBoxName() {
        return toneBoxName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUploadType() {
        return uploadType;
    }

    public String getValidDay() {
        return validDay;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }


    /**
     * Null input leaves the bean unchanged. Each present key overwrites only its own field:
     * parsing {"price":"5"} into a bean that already has a toneBoxName keeps that name and sets
     * price to "5". If a read throws, fields assigned before it keep their new values.
     */
    @Override
    public void parseJson(JSONObject jsonResult) throws JSONException {
        if (null != jsonResult) {
            if (jsonResult.has("toneBoxCode")) {
                toneBoxCode = jsonResult.getString("toneBoxCode");
            }
            if (jsonResult.has("toneBoxName")) {
                toneBoxName = jsonResult.getString("toneBoxName");
            }
            if (jsonResult.has("toneBoxID")) {
                toneBoxID = jsonResult.getString("toneBoxID");
            }
            if (jsonResult.has("ownerType")) {
                ownerType = jsonResult.getString("ownerType");
            }
            if (jsonResult.has("ownerID")) {
                ownerID = jsonResult.getString("ownerID");
            }
            if (jsonResult.has("price")) {
                price = jsonResult.getString("price");
            }
            if (jsonResult.has("status")) {
                status = jsonResult.getString("status");
            }
            if (jsonResult.has("setTime")) {
                setTime = jsonResult.getString("setTime");
            }
            if (jsonResult.has("validDay")) {
                validDay = jsonResult.getString("validDay");
            }
            if (jsonResult.has("updateTime")) {
                updateTime = jsonResult.getString("updateTime");
            }
            if (jsonResult.has("feeType")) {
                feeType = jsonResult.getString("feeType");
            }
            if (jsonResult.has("canSplit")) {
                canSplit = jsonResult.getString("canSplit");
            }
            if (jsonResult.has("canUpdate")) {
                canUpdate = jsonResult.getString("canUpdate");
            }
            if (jsonResult.has("isMixMusicBox")) {
                isMixMusicBox = jsonResult.getString("isMixMusicBox");
            }
            if (jsonResult.has("toneBoxDescription")) {
                toneBoxDescription = jsonResult.getString("toneBoxDescription");
            }
            if (jsonResult.has("personToneBoxID")) {
                personToneBoxID = jsonResult.getString("personToneBoxID");
            }
            // downTime is stored exactly as sent, with no parsing into a date.
            if (jsonResult.has("downTime")) {
                downTime = jsonResult.getString("downTime");
            }
            if (jsonResult.has("loopToneType")) {
                loopToneType = jsonResult.getString("loopToneType");
            }
            if (jsonResult.has("reOrderMode")) {
                reOrderMode = jsonResult.getString("reOrderMode");
            }
            if (jsonResult.has("catalogID")) {
                catalogID = jsonResult.getString("catalogID");
            }
            if (jsonResult.has("languageID")) {
                languageID = jsonResult.getString("languageID");
            }
            if (jsonResult.has("uploadType")) {
                uploadType = jsonResult.getString("uploadType");
            }
        }

    }

    /**
     * Setters replace a single field with no checks; passing null clears it, and toString then
     * prints null for that field.
     */
    public void setCanSplit(String canSplit) {
        this.canSplit = canSplit;
    }

    public void setCanUpdate(String canUpdate) {
        this.canUpdate = canUpdate;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setIsMixMusicBox(String isMixMusicBox) {
        this.isMixMusicBox = isMixMusicBox;
    }

    public void setLanguageID(String languageID) {
        this.languageID = languageID;
    }

    public void setLoopToneType(String loopToneType) {
        this.loopToneType = loopToneType;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setPersonToneBoxID(String personToneBoxID) {
        this.personToneBoxID = personToneBoxID;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReOrderMode(String reOrderMode) {
        this.reOrderMode = reOrderMode;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToneBoxCode(String toneBoxCode) {
        this.toneBoxCode = toneBoxCode;
    }

    public void setToneBoxDescription(String toneBoxDescription) {
        this.toneBoxDescription = toneBoxDescription;
    }

    public void setToneBoxID(String toneBoxID) {
        this.toneBoxID = toneBoxID;
    }

    public void setToneBoxName(String toneBoxName) {
        this.toneBoxName = toneBoxName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    public void setValidDay(String validDay) {
        this.validDay = validDay;
    }

    /**
     * Prints fields in parse order starting with toneBoxCode, not in declaration order, which
     * starts with canSplit; null fields appear as null.
     */
    @Override
    public String toString() {
        return "ToneBoxInfo [toneBoxCode=" + toneBoxCode + ", toneBoxName=" + toneBoxName + ", toneBoxID=" + toneBoxID + ", ownerType=" + ownerType
                + ", ownerID=" + ownerID + ", price=" + price + ", status=" + status + ", setTime=" + setTime + ", validDay=" + validDay
                + ", updateTime=" + updateTime + ", feeType=" + feeType + ", canSplit=" + canSplit + ", canUpdate=" + canUpdate + ", isMixMusicBox="
                + isMixMusicBox + ", toneBoxDescription=" + toneBoxDescription + ", personToneBoxID=" + personToneBoxID + ", downTime=" + downTime
                + ", loopToneType=" + loopToneType + ", reOrderMode=" + reOrderMode + ", catalogID=" + catalogID + ", languageID=" + languageID
                + ", uploadType=" + uploadType + "]";
    }
}
