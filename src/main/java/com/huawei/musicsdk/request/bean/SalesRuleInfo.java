/*
 * Parse-only rule of a promotion: start and end times, a price, a discounted price and a song
 * limit, all kept as the strings the server sent. parseJson copies each key that is present,
 * packJson returns null, and toString lists the five values for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 营销活动规则信息
 */
public class SalesRuleInfo extends BaseBean {
    /**
     * 活动有效开始时间
     */
    private String userStartTime;

    /**
     * 活动有效结束时间
     */
    private String userEndTime;

    /**
     * 规则参加价格
     */
    private String uniPrice;

    /**
     * 规则参加折扣价格
     */
    private String discount;

    /**
     * 营销活动订购上限歌曲数量
     */
    private String songNumber;

    /**
     * Every getter returns raw text or null when the key was absent. Callers must parse numbers
     * and times themselves and handle null.
     */
    public String getDiscount() {
        return discount;
    }

    public String getSongNumber() {
        return songNumber;
    }

    public String getUniPrice() {
        return uniPrice;
    }

    public String getUserEndTime() {
        return userEndTime;
    }

    public String getUserStartTime() {
        return userStartTime;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Returns null, so this rule cannot be packed into a request as it stands.
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input leaves every field as it was.
        if (null == jsonObject) {
            return;
        }

        // Start and end times are stored unparsed, so no format or ordering between them is
        // checked. An end earlier than the start is accepted as given.
        if (jsonObject.has("userStartTime")) {
            userStartTime = jsonObject.getString("userStartTime");
        }

        if (jsonObject.has("userEndTime")) {
            userEndTime = jsonObject.getString("userEndTime");
        }

        // Prices stay text, so no rounding or reformatting happens. For example, "1.50" stays
        // "1.50" and is not turned into 1.5.
        if (jsonObject.has("uniPrice")) {
            uniPrice = jsonObject.getString("uniPrice");
        }

        if (jsonObject.has("discount")) {
            discount = jsonObject.getString("discount");
        }

        // songNumber is also text. A caller that needs a limit must convert it, for example with
        // Integer.parseInt, and handle null and non-numeric values.
        if (jsonObject.has("songNumber")) {
            songNumber = jsonObject.getString("songNumber");
        }
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setSongNumber(String songNumber) {
        this.songNumber = songNumber;
    }

    public void setUniPrice(String uniPrice) {
        this.uniPrice = uniPrice;
    }

    public void setUserEndTime(String userEndTime) {
        this.userEndTime = userEndTime;
    }

    public void setUserStartTime(String userStartTime) {
        this.userStartTime = userStartTime;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order, with unset ones shown as the text "null".
        StringBuilder builder = new StringBuilder();

        builder.append("SalesRuleInfo [");
        builder.append("userStartTime=");
        builder.append(userStartTime);
        builder.append(", userEndTime=");
        builder.append(userEndTime);
        builder.append(", uniPrice=");
        builder.append(uniPrice);
        builder.append(", discount=");
        builder.append(discount);
        builder.append(", songNumber=");
        builder.append(songNumber);
        builder.append("]");

        return builder.toString();
    }

}
