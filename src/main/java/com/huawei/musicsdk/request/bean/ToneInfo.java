/*
 * Holds one tone's descriptive, pricing and status values as 23 String fields, and converts them
 * to and from a JSONObject through the packJson and parseJson overrides of BaseBean. packJson
 * writes every field under a key spelled exactly like the field, and parseJson reads the same keys
 * back, so the two methods must be edited together whenever a field is added or renamed. Getters
 * and setters only read and assign the fields, with no checks. toString lists every field for
 * logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 著信信息
 * 
 */
public class ToneInfo extends BaseBean {

    /**
     * 著信代码
     */
    protected String toneCode;

    /**
     * 著信ID
     */
    protected String toneID;

    /**
     * 著信分类
     */
    protected String category;

    /**
     * 著信分类 ------ 付费、免费、赠送、爱心、个性
     */
    protected String categoryName;

    /**
     * 单个著信扣费信息
     */
    protected String price;

    /**
     * 著信试听地址
     */
    protected String tonePreListenAddress;

    /**
     * 著信路径 【手机上播听地址】
     */
    protected String tonePath;

    /**
     * 著信存放路径
     */
    protected String tonePreListenPath;

    /**
     * 铃音图片地址
     */
    protected String toneNamePath;

    /**
     * 著信名
     */
    protected String toneName;

    /**
     * 歌手名
     */
    protected String singerName;

    /**
     * 简介
     */
    protected String info;

    /**
     * 设置状态 ---- 设置中、取消中
     */
    protected String status;

    /**
     * 操作人信息
     */
    protected String personID;

    /**
     * 相对时间
     */
    protected String relativeTime;

    /**
     * 生效日期
     */
    protected String enabledDate;

    /**
     * 下载时效
     */
    protected String downTime;

    /**
     * 金包银会员资费
     */
    protected String clubPrice;

    /**
     * 金包银会员下载时效
     */
    protected String clubRelativeTime;

    /**
     * 累计次数
     */
    protected String recurrentAmount;

    /**
     * 专辑名
     */
    protected String album;

    /**
     * 有效期
     */
    protected String availableDateTime;

    /**
     * 订购次数
     */
    protected String orderTimes;

    /**
     * @return album
     */
    public String getAlbum() {
        // Like every getter here, returns the field as stored: null until a setter assigns it or
        // parseJson finds its key.
        return album;
    }

    /**
     * @return availableDateTime
     */
    public String getAvailableDateTime() {
        return availableDateTime;
    }

    /**
     * @return category
     */
    public String getCategory() {
        // category and categoryName are independent strings; nothing here keeps them consistent,
        // so a setter or a parsed value can change one without the other.
        return category;
    }

    /**
     * @return categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @return clubPrice
     */
    public String getClubPrice() {
        // clubPrice is kept as text, like price; this class does no numeric parsing or validation,
        // so a caller doing arithmetic must convert the value and handle malformed input itself.
        return clubPrice;
    }

    /**
     * @return clubRelativeTime
     */
    public String getClubRelativeTime() {
        return clubRelativeTime;
    }

    /**
     * @return downTime
     */
    public String getDownTime() {
        // downTime, enabledDate, relativeTime and availableDateTime are all opaque strings; no
        // date or duration format is checked or converted anywhere in this class.
        return downTime;
    }

    /**
     * @return enabledDate
     */
    public String getEnabledDate() {
        return enabledDate;
    }

    /**
     * @return info
     */
    public String getInfo() {
        return info;
    }

    /**
     * @return orderTimes
     */
    public String getOrderTimes() {
        // orderTimes is a String even though it reads as a count, so a value such as "5" can only
        // be compared or summed after the caller converts it.
        return orderTimes;
    }

    /**
     * @return personID
     */
    public String getPersonID() {
        return personID;
    }

    /**
     * @return price
     */
    public String getPrice() {
        return price;
    }

    /**
     * @return recurrentAmount
     */
    public String getRecurrentAmount() {
        return recurrentAmount;
    }

    /**
     * @return relativeTime
     */
    public String getRelativeTime() {
        return relativeTime;
    }

    /**
     * @return singerName
     */
    public String getSingerName() {
        return singerName;
    }

    /**
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * @return toneCode
     */
    public String getToneCode() {
        return toneCode;
    }

    /**
     * @return toneID
     */
    public String getToneID() {
        return toneID;
    }

    /**
     * @return toneName
     */
    public String getToneName() {
        return toneName;
    }

    /**
     * @return toneNamePath
     */
    public String getToneNamePath() {
        return toneNamePath;
    }

    /**
     * @return tonePath
     */
    public String getTonePath() {
        // tonePath, tonePreListenAddress and tonePreListenPath are separate strings; none is
        // derived from another, so each must be set or parsed on its own.
        return tonePath;
    }

    /**
     * @return tonePreListenAddress
     */
    public String getTonePreListenAddress() {
        return tonePreListenAddress;
    }

    /**
     * @return tonePreListenPath
     */
    public String getTonePreListenPath() {
        return tonePreListenPath;
    }

    /**
     * Builds a fresh JSONObject on every call, so results never share state with earlier calls.
     * Unlike the classes that hold nested beans, no field is skipped when null; what put does with
     * a null value is up to the JSON library.
     */
    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Keys are literal strings equal to the field names and must match those read in
        // parseJson, otherwise a packed object would not parse back into the same values.
        jsonObject.put("toneCode", toneCode);
        jsonObject.put("toneID", toneID);
        jsonObject.put("category", category);
        jsonObject.put("categoryName", categoryName);
        jsonObject.put("price", price);
        jsonObject.put("tonePreListenAddress", tonePreListenAddress);
        jsonObject.put("tonePath", tonePath);
        jsonObject.put("tonePreListenPath", tonePreListenPath);
        jsonObject.put("toneNamePath", toneNamePath);
        jsonObject.put("toneName", toneName);
        jsonObject.put("singerName", singerName);
        jsonObject.put("info", info);
        jsonObject.put("status", status);
        jsonObject.put("personID", personID);
        jsonObject.put("relativeTime", relativeTime);
        jsonObject.put("enabledDate", enabledDate);
        jsonObject.put("downTime", downTime);
        jsonObject.put("clubPrice", clubPrice);
        jsonObject.put("clubRelativeTime", clubRelativeTime);
        jsonObject.put("recurrentAmount", recurrentAmount);
        jsonObject.put("album", album);
        jsonObject.put("availableDateTime", availableDateTime);
        jsonObject.put("orderTimes", orderTimes);

        // The caller owns the returned object; a later setter call only reassigns a field of this
        // bean and does not change what was already put.
        return jsonObject;

    }

    /**
     * Merges values from jsonObject into this bean rather than resetting it: each key that is
     * present overwrites its field, and each absent key leaves the earlier value, so reusing an
     * instance can mix old and new data. A null jsonObject changes nothing.
     */
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // has() guards each read so a missing key is skipped rather than passed to getString.
            // If a read throws JSONException, the exception leaves the method, and fields assigned
            // above that point keep their new values.
            if (jsonObject.has("toneCode")) {
                this.toneCode = jsonObject.getString("toneCode");
            }
            if (jsonObject.has("toneID")) {
                this.toneID = jsonObject.getString("toneID");
            }
            if (jsonObject.has("category")) {
                this.category = jsonObject.getString("category");
            }
            if (jsonObject.has("categoryName")) {
                this.categoryName = jsonObject.getString("categoryName");
            }
            // For input {"price":"200","toneName":"x"} only price and toneName change; the other
            // 21 fields keep whatever they held before.
            if (jsonObject.has("price")) {
                this.price = jsonObject.getString("price");
            }
            if (jsonObject.has("tonePreListenAddress")) {
                this.tonePreListenAddress = jsonObject.getString("tonePreListenAddress");
            }
            if (jsonObject.has("tonePath")) {
                this.tonePath = jsonObject.getString("tonePath");
            }
            if (jsonObject.has("tonePreListenPath")) {
                this.tonePreListenPath = jsonObject.getString("tonePreListenPath");
            }
            if (jsonObject.has("toneNamePath")) {
                this.toneNamePath = jsonObject.getString("toneNamePath");
            }
            if (jsonObject.has("toneName")) {
                this.toneName = jsonObject.getString("toneName");
            }
            if (jsonObject.has("singerName")) {
                this.singerName = jsonObject.getString("singerName");
            }
            if (jsonObject.has("info")) {
                this.info = jsonObject.getString("info");
            }
            // status is copied as text; the values listed on the field are not checked, so any
            // string is accepted.
            if (jsonObject.has("status")) {
                this.status = jsonObject.getString("status");
            }
            if (jsonObject.has("personID")) {
                this.personID = jsonObject.getString("personID");
            }
            if (jsonObject.has("relativeTime")) {
                this.relativeTime = jsonObject.getString("relativeTime");
            }
            if (jsonObject.has("enabledDate")) {
                this.enabledDate = jsonObject.getString("enabledDate");
            }
            if (jsonObject.has("downTime")) {
                this.downTime = jsonObject.getString("downTime");
            }
            if (jsonObject.has("clubPrice")) {
                this.clubPrice = jsonObject.getString("clubPrice");
            }
            if (jsonObject.has("clubRelativeTime")) {
                this.clubRelativeTime = jsonObject.getString("clubRelativeTime");
            }
            if (jsonObject.has("recurrentAmount")) {
                this.recurrentAmount = jsonObject.getString("recurrentAmount");
            }
            if (jsonObject.has("album")) {
                this.album = jsonObject.getString("album");
            }
            if (jsonObject.has("availableDateTime")) {
                this.availableDateTime = jsonObject.getString("availableDateTime");
            }
            // orderTimes is read last; the reads do not depend on each other, so their order only
            // decides which fields are already set when an exception stops the method.
            if (jsonObject.has("orderTimes")) {
                this.orderTimes = jsonObject.getString("orderTimes");
            }
        }
    }

    /**
     * @param album
     */
    public void setAlbum(String album) {
        // Each setter assigns without validation; null is accepted and is then passed to put for
        // that key by packJson.
        this.album = album;
    }

    /**
     * @param availableDateTime
     */
    public void setAvailableDateTime(String availableDateTime) {
        this.availableDateTime = availableDateTime;
    }

    /**
     * @param category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * @param categoryName
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @param clubPrice
     */
    public void setClubPrice(String clubPrice) {
        this.clubPrice = clubPrice;
    }

    /**
     * @param clubRelativeTime
     */
    public void setClubRelativeTime(String clubRelativeTime) {
        this.clubRelativeTime = clubRelativeTime;
    }

    /**
     * @param downTime
     */
    public void setDownTime(String downTime) {
        this.downTime = downTime;
    }

    /**
     * @param enabledDate
     */
    public void setEnabledDate(String enabledDate) {
        this.enabledDate = enabledDate;
    }

    /**
     * @param info
     */
    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * @param orderTimes
     */
    public void setOrderTimes(String orderTimes) {
        this.orderTimes = orderTimes;
    }

    /**
     * @param personID
     */
    public void setPersonID(String personID) {
        this.personID = personID;
    }

    /**
     * @param price
     */
    public void setPrice(String price) {
        // Accepts any text, including non-numeric values, because the field is stored and sent as
        // a String.
        this.price = price;
    }

    /**
     * @param recurrentAmount
     */
    public void setRecurrentAmount(String recurrentAmount) {
        this.recurrentAmount = recurrentAmount;
    }

    /**
     * @param relativeTime
     */
    public void setRelativeTime(String relativeTime) {
        this.relativeTime = relativeTime;
    }

    /**
     * @param singerName
     */
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * @param status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @param toneCode
     */
    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    /**
     * @param toneID
     */
    public void setToneID(String toneID) {
        this.toneID = toneID;
    }

    /**
     * @param toneName
     */
    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

    /**
     * @param toneNamePath
     */
    public void setToneNamePath(String toneNamePath) {
        this.toneNamePath = toneNamePath;
    }

    /**
     * @param tonePath
     */
    public void setTonePath(String tonePath) {
        this.tonePath = tonePath;
    }

    /**
     * @param tonePreListenAddress
     */
    public void setTonePreListenAddress(String tonePreListenAddress) {
        this.tonePreListenAddress = tonePreListenAddress;
    }

    /**
     * @param tonePreListenPath
     */
    public void setTonePreListenPath(String tonePreListenPath) {
        this.tonePreListenPath = tonePreListenPath;
    }

    /**
     * Concatenates all 23 fields in declaration order, and a null field appears as the text null.
     * No field is hidden, so logged output includes values such as personID.
     */
    @Override
    public String toString() {
        return "ToneInfo [toneCode=" + toneCode + ", toneID=" + toneID + ", category=" + category + ", categoryName="
                + categoryName + ", price=" + price + ", tonePreListenAddress=" + tonePreListenAddress + ", tonePath="
                + tonePath + ", tonePreListenPath=" + tonePreListenPath + ", toneNamePath=" + toneNamePath
                + ", toneName=" + toneName + ", singerName=" + singerName + ", info=" + info + ", status=" + status
                + ", personID=" + personID + ", relativeTime=" + relativeTime + ", enabledDate=" + enabledDate
                + ", downTime=" + downTime + ", clubPrice=" + clubPrice + ", clubRelativeTime=" + clubRelativeTime
                + ", recurrentAmount=" + recurrentAmount + ", album=" + album + ", availableDateTime="
                + availableDateTime + ", orderTimes=" + orderTimes + "]";
    }

}
