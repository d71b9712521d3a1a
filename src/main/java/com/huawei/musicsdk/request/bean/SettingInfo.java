/*
 * Holds one ring-tone setting record as string fields filled from a JSON object. parseJson copies
 * each known key into its field and turns the toneCodes array into a Vector of strings. Getters
 * and setters read and replace the fields directly, and toString renders all of them in one line.
 * Every value is read with getString and kept as a String, so times, types and modes are never
 * converted or range-checked here.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

/**
 * Overrides BaseBean's packJson and parseJson; only parsing fills the object, and a fresh instance
 * has every field null until parseJson or a setter runs.
 */
public class SettingInfo extends BaseBean {
    private String callerName;// Option 彩铃显示名称
    private String callerNumber;// Option 客户的主电话号码回传时imsi
    private String description;// Option 说明
    /**
     * Held as a string of seconds; nothing here converts it or compares it with startTime, so an
     * end before the start is stored as given.
     */
    private String endTime;// Option 结束时间（秒，从0点开始）24*60*60即86400表示一天结束
    private String loopType;// Option 重复方式 0：不重复 1：每天  2：周一到周五，3：周末 4:每周一 5:每周二 6:每周三 7:每周四 8:每周五 9:每周六 10:每周日
    private String moodModeID;// Option 情景模式ID
    private String offset;// Option 资源在文件中的偏移量，从零开始
    private String operator;// Option 操作方式 1：增加 11：删除
    private String phoneState;// Option 设置铃音的电话状态20：正常铃音 60：来电显示
    private String resourceType;// Option 铃音资源类型 1：彩铃音乐 2：定制全曲 3：乐库彩铃
    private String setMode;// Option 个性化设置方式，0—按日期，1—按周，2—按情景
    private String setTime;// Option 设置铃音的开始日期时间
    private String setType;// Option 设置铃音的操作类型 0：来电个性化 1：通知个性化 2：系统铃音
    private String settingID;// Option 铃音配置ID
    private String startTime;// Option 开始时间（秒，从0点开始）
    private String status;// Option 状态
    private String timeType;// Option 时段类型
    private String toneBoxID;// Option 铃音盒ID
    /**
     * Raw Vector; when filled by parseJson its elements are the String entries of the toneCodes
     * array in array order, but setToneCodes accepts a Vector holding any element type.
     */
    private Vector toneCodes;// Option 铃音ID列表
    private String toneType;// Option 铃音类型

    /**
     * Getters return fields exactly as stored, giving null for any key that has not been parsed or
     * set.
     */
    public String getCallerName() {
        return callerName;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLoopType() {
        return loopType;
    }

    public String getMoodModeID() {
        return moodModeID;
    }

    public String getOffset() {
        return offset;
    }

    public String getOperator() {
        return operator;
    }

    public String getPhoneState() {
        return phoneState;
    }

    public String getResourceType() {
        return resourceType;
    }

    public String getSetMode() {
        return setMode;
    }

    public String getSetTime() {
        return setTime;
    }

    public String getSetType() {
        return setType;
    }

    public String getSettingID() {
        return settingID;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getToneBoxID() {
        return toneBoxID;
    }

    /**
     * Returns the stored Vector itself, so a caller's changes to it show up in this object and in
     * toString.
     */
    public Vector getToneCodes() {
        return toneCodes;
    }

    public String getToneType() {
        return toneType;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * A null argument does nothing. Each field is assigned only when its key is present, so keys
     * missing from the JSON leave earlier values in place, and calling this twice on one instance
     * merges the two objects, with the second call winning on shared keys. If any read throws, the
     * exception propagates and fields set before it keep their new values.
     */
    @Override
    public void parseJson(JSONObject jsonResult) throws JSONException {
        if (null != jsonResult) {
            // The checks can run in any order with the same result, because each key writes a
            // different field.
            if (jsonResult.has("settingID")) {
                settingID = jsonResult.getString("settingID");
            }
            if (jsonResult.has("setType")) {
                setType = jsonResult.getString("setType");
            }
            if (jsonResult.has("callerNumber")) {
                callerNumber = jsonResult.getString("callerNumber");
            }
            if (jsonResult.has("callerName")) {
                callerName = jsonResult.getString("callerName");
            }
            if (jsonResult.has("loopType")) {
                loopType = jsonResult.getString("loopType");
            }
            if (jsonResult.has("timeType")) {
                timeType = jsonResult.getString("timeType");
            }
            if (jsonResult.has("startTime")) {
                startTime = jsonResult.getString("startTime");
            }

            if (jsonResult.has("endTime")) {
                endTime = jsonResult.getString("endTime");
            }
            if (jsonResult.has("offset")) {
                offset = jsonResult.getString("offset");
            }
            if (jsonResult.has("resourceType")) {
                resourceType = jsonResult.getString("resourceType");
            }
            if (jsonResult.has("toneBoxID")) {
                toneBoxID = jsonResult.getString("toneBoxID");
            }
            if (jsonResult.has("setTime")) {
                setTime = jsonResult.getString("setTime");
            }
            if (jsonResult.has("status")) {
                status = jsonResult.getString("status");
            }
            if (jsonResult.has("toneType")) {
                toneType = jsonResult.getString("toneType");
            }
            if (jsonResult.has("setMode")) {
                setMode = jsonResult.getString("setMode");
            }
            if (jsonResult.has("description")) {
                description = jsonResult.getString("description");
            }
            if (jsonResult.has("moodModeID")) {
                moodModeID = jsonResult.getString("moodModeID");
            }
            if (jsonResult.has("phoneState")) {
                phoneState = jsonResult.getString("phoneState");
            }
            if (jsonResult.has("operator")) {
                operator = jsonResult.getString("operator");
            }
            // toneCodes is replaced only for a non-empty array: for ["a","b"] a new Vector holding
            // "a" then "b" is built, while an empty array keeps the previous Vector, which stays
            // null on a fresh instance.
            if (jsonResult.has("toneCodes")) {
                JSONArray toneCodesObj = jsonResult.getJSONArray("toneCodes");
                if ((null != toneCodesObj) && (toneCodesObj.length() > 0)) {
                    // A new Vector is created on each parse rather than appending, so codes from
                    // an earlier parse are dropped, not merged.
                    toneCodes = new Vector();
                    for (int i = 0; i < toneCodesObj.length(); i++) {
                        toneCodes.addElement(toneCodesObj.getString(i));
                    }
                }
            }

        }

    }

    /**
     * Setters store values with no validation; null is accepted and later prints as null in
     * toString.
     */
    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLoopType(String loopType) {
        this.loopType = loopType;
    }

    public void setMoodModeID(String moodModeID) {
        this.moodModeID = moodModeID;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPhoneState(String phoneState) {
        this.phoneState = phoneState;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setSetMode(String setMode) {
        this.setMode = setMode;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public void setSettingID(String settingID) {
        this.settingID = settingID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setToneBoxID(String toneBoxID) {
        this.toneBoxID = toneBoxID;
    }

    /**
     * Stores the caller's Vector reference, so later edits to that Vector change this object's
     * toneCodes.
     */
    public void setToneCodes(Vector toneCodes) {
        this.toneCodes = toneCodes;
    }

    public void setToneType(String toneType) {
        this.toneType = toneType;
    }

    /**
     * Lists fields in parse order with settingID and toneCodes first, not in declaration order;
     * null fields print as null and toneCodes prints through Vector's own toString, for example
     * [a, b].
     */
    @Override
    public String toString() {
        return "SettingInfo [settingID=" + settingID + ", toneCodes=" + toneCodes + ", setType=" + setType + ", callerNumber=" + callerNumber
                + ", callerName=" + callerName + ", loopType=" + loopType + ", timeType=" + timeType + ", startTime=" + startTime + ", endTime="
                + endTime + ", offset=" + offset + ", resourceType=" + resourceType + ", toneBoxID=" + toneBoxID + ", setTime=" + setTime
                + ", status=" + status + ", toneType=" + toneType + ", setMode=" + setMode + ", description=" + description + ", moodModeID="
                + moodModeID + ", phoneState=" + phoneState + ", operator=" + operator + "]";
    }

}
