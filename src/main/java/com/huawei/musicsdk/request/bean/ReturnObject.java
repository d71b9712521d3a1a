/*
 * Parse-only wrapper that pairs a key, naming which operation produced a reply, with that
 * operation's Result. parseJson reads the key as a string and hands the nested "result" object to
 * a new Result. packJson returns null.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 返回结果的业务处理结果
 */
public class ReturnObject extends BaseBean {
    /**
     * 返回的结果标识 <br/>
     * 开通渠道彩铃用户(创建彩铃专辑)：CreateRBTUserCountRet<br/>
     * 彩铃管理：ManageRBTResult<br />
     * 彩铃下载计费：DownloadRBTinfo<br />
     * 随机彩铃配置：ChangeRBTInfoList<br />
     * 彩铃复制：RBTCopyResultObject<br />
     * 歌曲彩铃/歌曲下载：PresentMusicProductResult<br />
     * 刮刮卡赠送业务：ScratchPresentResultObject<br />
     * 他人付费免费设置：FreeConfigBySubscriberResult<br />
     */
    private String key;

    /**
     * 业务处理结果
     */
    private Result result;

    public String getKey() {
        return key;
    }

    public Result getResult() {
        return result;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return;
        }

        // The key is stored as given, and nothing here checks it against the documented names, so
        // an unknown key is accepted without error.
        if (jsonObject.has("key")) {
            key = jsonObject.getString("key");
        }

        // A present key always replaces the earlier Result. If getJSONObject yields null,
        // Result.parseJson returns early and both of its fields stay null.
        if (jsonObject.has("result")) {
            JSONObject obj = jsonObject.getJSONObject("result");
            result = new Result();
            result.parseJson(obj);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("ReturnObject [");
        builder.append("key=");
        builder.append(key);
        builder.append(", result=");
        builder.append(result);
        builder.append("]");

        return builder.toString();
    }

}
