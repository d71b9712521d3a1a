/*
 * Extends ToneInfo with a carrier type, a column type code, an update time and a picture.
 * parseJson fills these four fields and also assigns a long run of inherited tone fields directly
 * by key, with the nested "pictureInfo" handed to PictureInfo. packJson returns null, so the bean
 * is parse-only. toString prints only the four fields declared here.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 彩铃列表类
 */
public class RbtColumnInfo extends ToneInfo {

    /**
     * 运营商标识
     */
    private String carrierType;

    /**
     * 彩铃专辑内容类型
     * 
     * <br />
     * 0首要人物 <br />
     * 1个人区 <br />
     * 2分享区 <br />
     * 3乐库-流行歌曲 <br />
     * 4音乐-最新铃声 <br />
     * 5音乐-舞曲 <br />
     * 6乐库-推荐 <br />
     * 7乐库-最新发布 <br />
     * 8乐库-最热排行 <br />
     * 9分类管理 <br />
     * A首要人物 <br />
     * B个人区 <br />
     * C分享区
     */
    private String columnType;

    /**
     * 彩铃更新时间
     */
    private String updateTime;

    /**
     * 关联图片信息
     */
    private PictureInfo pictureInfo;

    public String getCarrierType() {
        return carrierType;
    }

    public String getColumnType() {
        return columnType;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public JSONObject packJson() throws JSONException {

        // Returns null without calling super.packJson, so nothing from ToneInfo's own packing is
        // used for this class.
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves both this class's fields and the inherited tone fields unchanged.
        if (null == jsonObject) {
            return;
        }

        if (jsonObject.has("carrierType")) {
            carrierType = jsonObject.getString("carrierType");
        }
        if (jsonObject.has("columnType")) {
            columnType = jsonObject.getString("columnType");
        }
        if (jsonObject.has("updateTime")) {
            updateTime = jsonObject.getString("updateTime");
        }
        // A present key always creates a new PictureInfo. If getJSONObject yields null, the new
        // bean stays with all fields null instead of throwing.
        if (jsonObject.has("pictureInfo")) {
            JSONObject obj = jsonObject.getJSONObject("pictureInfo");
            pictureInfo = new PictureInfo();
            pictureInfo.parseJson(obj);
        }

        // The inherited ToneInfo fields are assigned here one key at a time, without calling
        // super.parseJson. Whatever ToneInfo.parseJson does therefore does not run for this class,
        // and a field added to ToneInfo is read here only if a matching block is added below.
        if (jsonObject.has("toneCode")) {
            toneCode = jsonObject.getString("toneCode");
        }

        if (jsonObject.has("toneID")) {
            toneID = jsonObject.getString("toneID");
        }

        if (jsonObject.has("category")) {
            category = jsonObject.getString("category");
        }

        if (jsonObject.has("categoryName")) {
            categoryName = jsonObject.getString("categoryName");
        }

        // Price, like every inherited value in this run, is read with getString and kept as text,
        // so no numeric conversion or rounding happens while parsing.
        if (jsonObject.has("price")) {
            price = jsonObject.getString("price");
        }

        if (jsonObject.has("tonePreListenAddress")) {
            tonePreListenAddress = jsonObject.getString("tonePreListenAddress");
        }

        if (jsonObject.has("tonePath")) {
            tonePath = jsonObject.getString("tonePath");
        }

        if (jsonObject.has("tonePreListenPath")) {
            tonePreListenPath = jsonObject.getString("tonePreListenPath");
        }

        if (jsonObject.has("toneNamePath")) {
            toneNamePath = jsonObject.getString("toneNamePath");
        }

        if (jsonObject.has("toneName")) {
            toneName = jsonObject.getString("toneName");
        }

        if (jsonObject.has("singerName")) {
            singerName = jsonObject.getString("singerName");
        }

        if (jsonObject.has("info")) {
            info = jsonObject.getString("info");
        }

        if (jsonObject.has("status")) {
            status = jsonObject.getString("status");
        }

        if (jsonObject.has("personID")) {
            personID = jsonObject.getString("personID");
        }

        if (jsonObject.has("relativeTime")) {
            relativeTime = jsonObject.getString("relativeTime");
        }

        if (jsonObject.has("enabledDate")) {
            enabledDate = jsonObject.getString("enabledDate");
        }

        if (jsonObject.has("downTime")) {
            downTime = jsonObject.getString("downTime");
        }

        if (jsonObject.has("clubPrice")) {
            clubPrice = jsonObject.getString("clubPrice");
        }

        if (jsonObject.has("clubRelativeTime")) {
            clubRelativeTime = jsonObject.getString("clubRelativeTime");
        }

        if (jsonObject.has("recurrentAmount")) {
            recurrentAmount = jsonObject.getString("recurrentAmount");
        }

        if (jsonObject.has("album")) {
            album = jsonObject.getString("album");
        }

        if (jsonObject.has("availableDateTime")) {
            availableDateTime = jsonObject.getString("availableDateTime");
        }

        // orderTimes is also kept as a string. Callers that need a number must convert it and
        // handle a null when the key was absent.
        if (jsonObject.has("orderTimes")) {
            orderTimes = jsonObject.getString("orderTimes");
        }
    }

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        // Only carrierType, columnType, pictureInfo and updateTime are printed, so tone fields
        // such as toneName or price never appear in this log text.
        StringBuilder builder = new StringBuilder();

        builder.append("RbtColumnInfo [");
        builder.append("carrierType=");
        builder.append(carrierType);
        builder.append(", columnType=");
        builder.append(columnType);
        builder.append(", pictureInfo=");
        builder.append(pictureInfo);
        builder.append(", updateTime=");
        builder.append(updateTime);
        builder.append("]");

        return builder.toString();
    }

}
