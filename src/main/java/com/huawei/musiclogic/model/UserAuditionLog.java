/*
 * Holds one record of fifteen string fields describing a playback and its account, operator and
 * network context, and converts it to and from a JSON object whose keys are identical to the field
 * names. As a BaseBean subclass it overrides packJson and parseJson, which hold all of its logic;
 * getters and setters store and return values as given, so the format of values such as playTime
 * or duration is never checked here.
 */
package com.huawei.musiclogic.model;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.request.bean.BaseBean;

public class UserAuditionLog extends BaseBean {

    /**
     * Every field is a String, including time, duration and type values, so no numeric or enum
     * conversion happens on set, pack or parse.
     */
    private String playTime;
    private String duration;
    private String musicClubType;
    private String packageCode;
    private String provisionCode;
    private String operator;
    private String subOperator;
    private String provisionType;
    private String musicCode;
    private String phoneUA;
    /**
     * Unlike DownloadTask's urlType, this one is a free-form String rather than a UrlType code.
     */
    private String urlType;
    private String streamingType;
    /**
     * Serialized under the key tradeID with a capital ID, not tradeId as in DownloadTask, so
     * values do not carry across by key between the two.
     */
    private String tradeID;
    private String musicName;
    private String accountType;

    /**
     * Setters and getters below keep values exactly as passed, without trimming, defaulting or
     * validation.
     */
    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setMusicClubType(String musicClubType) {
        this.musicClubType = musicClubType;
    }

    public String getMusicClubType() {
        return musicClubType;
    }

    public String getPackageCode() {
        return packageCode;
    }

    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }

    public void setSubOperator(String subOperator) {
        this.subOperator = subOperator;
    }

    public String getSubOperator() {
        return subOperator;
    }

    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    public String getProvisionType() {
        return provisionType;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    public String getPhoneUA() {
        return phoneUA;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setStreamingType(String streamingType) {
        this.streamingType = streamingType;
    }

    public String getStreamingType() {
        return streamingType;
    }

    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    public String getTradeID() {
        return tradeID;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // All fifteen keys are put unconditionally, in declaration order, whatever their values.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("playTime", playTime);
        jsonObject.put("duration", duration);
        jsonObject.put("musicClubType", musicClubType);
        jsonObject.put("packageCode", packageCode);
        jsonObject.put("provisionCode", provisionCode);
        jsonObject.put("operator", operator);
        jsonObject.put("subOperator", subOperator);
        jsonObject.put("provisionType", provisionType);
        jsonObject.put("musicCode", musicCode);
        jsonObject.put("phoneUA", phoneUA);
        jsonObject.put("urlType", urlType);
        jsonObject.put("streamingType", streamingType);
        jsonObject.put("tradeID", tradeID);
        jsonObject.put("musicName", musicName);
        jsonObject.put("accountType", accountType);
        // A new object is built on each call, so later changes to it do not affect this log.
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject json) throws JSONException {
        // A null object leaves the log unchanged; otherwise each present key overwrites its field
        // and absent keys keep prior values, so parsing into a reused instance can mix old and new
        // data.
        if (json != null) {
        // Fields are assigned one at a time, so if any get call throws, the fields read before it
        // stay overwritten.
        if (json.has("playTime")) {
            playTime = json.getString("playTime");
        }
        if (json.has("duration")) {
            this.duration = json.getString("duration");
        }
        if (json.has("musicClubType")) {
            this.musicClubType = json.getString("musicClubType");
        }
        if (json.has("packageCode")) {
            this.packageCode = json.getString("packageCode");
        }
        if (json.has("provisionCode")) {
            this.provisionCode = json.getString("provisionCode");
        }
        if (json.has("operator")) {
            this.operator = json.getString("operator");
        }
        if (json.has("subOperator")) {
            this.subOperator = json.getString("subOperator");
        }
        if (json.has("provisionType")) {
            this.provisionType = json.getString("provisionType");
        }
        if (json.has("musicCode")) {
            this.musicCode = json.getString("musicCode");
        }
        if (json.has("phoneUA")) {
            this.phoneUA = json.getString("phoneUA");
        }
        if (json.has("urlType")) {
            this.urlType = json.getString("urlType");
        }
        if (json.has("streamingType")) {
            this.streamingType = json.getString("streamingType");
        }
        if (json.has("tradeID")) {
            // This key must match packJson's tradeID spelling exactly for the value to round-trip.
            this.tradeID = json.getString("tradeID");
        }
        if (json.has("musicName")) {
            this.musicName = json.getString("musicName");
        }
        if (json.has("accountType")) {
            this.accountType = json.getString("accountType");
        }
        }
    }
}
