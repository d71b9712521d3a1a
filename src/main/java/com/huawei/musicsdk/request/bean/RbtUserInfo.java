/*
 * Holds a user's ring-back tone membership flag, tone count and status code, all kept as strings.
 * parseJson and packJson use the same three keys, so the output of packJson re-parses to equal
 * fields. toString prints the three values for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 用户彩铃信息
 */
public class RbtUserInfo extends BaseBean {
    /**
     * 是否彩铃用户
     */
    private String isRbtUser;

    /**
     * 彩铃数量
     */
    private String rbtCount;

    /**
     * 状态
     * 
     * <br />
     * 0为已设置彩铃 <br />
     * 1为已设置单曲铃声 <br />
     * 2为未设置铃音
     */
    private String status;

    public String getIsRbtUser() {
        return isRbtUser;
    }

    public String getRbtCount() {
        return rbtCount;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Values go out exactly as stored. For example, rbtCount is written as the string "3", not
        // the number 3, and a field never set is written as null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isRbtUser", isRbtUser);
        jsonObject.put("rbtCount", rbtCount);
        jsonObject.put("status", status);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves all three fields as they were.
        if (null == jsonObject) {
            return;
        }

        if (jsonObject.has("isRbtUser")) {
            isRbtUser = jsonObject.getString("isRbtUser");
        }

        if (jsonObject.has("rbtCount")) {
            rbtCount = jsonObject.getString("rbtCount");
        }

        // status is kept as the raw code string, so checks against the documented codes must
        // compare strings such as "2", not integers.
        if (jsonObject.has("status")) {
            status = jsonObject.getString("status");
        }
    }

    public void setIsRbtUser(String isRbtUser) {
        this.isRbtUser = isRbtUser;
    }

    public void setRbtCount(String rbtCount) {
        this.rbtCount = rbtCount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("RbtUserInfo [");
        builder.append("isRbtUser=");
        builder.append(isRbtUser);
        builder.append(", rbtCount=");
        builder.append(rbtCount);
        builder.append(", status=");
        builder.append(status);
        builder.append("]");

        return builder.toString();
    }
}
