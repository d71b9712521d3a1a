/*
 * Parse-only pair of a result code and its message. ReturnObject creates one and fills it from a
 * nested "result" object. packJson returns null, and toString prints both values.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 业务处理结果
 */
public class Result extends BaseBean {

    /**
     * 结果码
     */
    private String resultCode;

    /**
     * 结果描述
     */
    private String resultMessage;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves both fields null, so callers reading getResultCode must allow for
        // null.
        if (null == jsonObject) {
            return;
        }

        // The code stays a string, so it must be compared as text. For example, "0" and "00"
        // differ here.
        if (jsonObject.has("resultCode")) {
            resultCode = jsonObject.getString("resultCode");
        }

        if (jsonObject.has("resultMessage")) {
            resultMessage = jsonObject.getString("resultMessage");
        }
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("Result [");
        builder.append("resultCode=");
        builder.append(resultCode);
        builder.append(", resultMessage=");
        builder.append(resultMessage);
        builder.append("]");

        return builder.toString();
    }
}
