/*
 * Holds one ordered service: order count, expiry status, voucher code, begin and end times, a
 * package order ID, a list of rule entries and a nested music service record. packJson always
 * writes the six string fields but writes the list and nested record only when present, delegating
 * each rule to UserOrderServiceRuleInfo.packJson and the record to MusicServiceInfo.packJson.
 * parseJson reverses this through the same classes' parseJson. Keys are spelled like the fields,
 * so pack and parse must be edited together.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

/**
 * 用户订购服务信息
 */
public class UserOrderServiceInfo extends BaseBean {
    private String orderTimes;

    private String expiredStatus;

    private String voucherCode;

    /**
     * beginTime and endTime are plain strings; nothing here compares them or checks that begin
     * comes before end.
     */
    private String beginTime;

    private String endTime;

    /**
     * Holds UserOrderServiceRuleInfo objects, since packJson casts each element to that type.
     */
    private Vector userOrderServiceRuleList;

    private MusicServiceInfo musicServiceInfo;

    private String packageOrderID;

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExpiredStatus() {
        return expiredStatus;
    }

    public MusicServiceInfo getMusicServiceInfo() {
        return musicServiceInfo;
    }

    public String getOrderTimes() {
        return orderTimes;
    }

    public String getPackageOrderID() {
        return packageOrderID;
    }

    /**
     * Returns the stored list itself, not a copy. It is null until it is set or until a non-empty
     * userOrderServiceRuleList array is parsed.
     */
    public Vector<UserOrderServiceRuleInfo> getUserOrderServiceRuleList() {
        return userOrderServiceRuleList;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // These five strings and packageOrderID below are put unconditionally, whereas the list
        // and musicServiceInfo are skipped when absent.
        jsonObject.put("orderTimes", this.orderTimes);
        jsonObject.put("expiredStatus", this.expiredStatus);
        jsonObject.put("voucherCode", this.voucherCode);
        jsonObject.put("beginTime", this.beginTime);
        jsonObject.put("endTime", this.endTime);
        // A null or empty list adds no key. For two rules the output array holds two objects in
        // the same order. Any element that is not a UserOrderServiceRuleInfo throws
        // ClassCastException.
        if ((this.userOrderServiceRuleList != null) && (!this.userOrderServiceRuleList.isEmpty())) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < this.userOrderServiceRuleList.size(); i++) {
                jsonArray.put(((UserOrderServiceRuleInfo) this.userOrderServiceRuleList.elementAt(i)).packJson());
            }
            jsonObject.put("userOrderServiceRuleList", jsonArray);
        }
        if (this.musicServiceInfo != null) {
            jsonObject.put("musicServiceInfo", this.musicServiceInfo.packJson());
        }
        jsonObject.put("packageOrderID", this.packageOrderID);

        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // Merges into the current state: a null argument changes nothing, and absent keys keep
        // their earlier values.
        if (jsonObject != null) {
            if (jsonObject.has("orderTimes")) {
                this.orderTimes = jsonObject.getString("orderTimes");
            }
            if (jsonObject.has("expiredStatus")) {
                this.expiredStatus = jsonObject.getString("expiredStatus");
            }
            if (jsonObject.has("voucherCode")) {
                this.voucherCode = jsonObject.getString("voucherCode");
            }
            if (jsonObject.has("beginTime")) {
                this.beginTime = jsonObject.getString("beginTime");
            }
            if (jsonObject.has("endTime")) {
                this.endTime = jsonObject.getString("endTime");
            }
            if (jsonObject.has("userOrderServiceRuleList")) {
                JSONArray jsonArray = jsonObject.getJSONArray("userOrderServiceRuleList");

                // An empty array leaves the previous list in place; otherwise a new Vector
                // replaces it, so rules from an earlier parse are not kept.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    this.userOrderServiceRuleList = new Vector();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserOrderServiceRuleInfo userOrderServiceRuleInfo = new UserOrderServiceRuleInfo();
                        userOrderServiceRuleInfo.parseJson(jsonArray.getJSONObject(i));
                        this.userOrderServiceRuleList.addElement(userOrderServiceRuleInfo);
                    }
                }
            }
            if (jsonObject.has("musicServiceInfo")) {
                JSONObject temp = jsonObject.getJSONObject("musicServiceInfo");
                // A fresh MusicServiceInfo replaces any earlier one before parsing, so its fields
                // come only from this sub-object.
                this.musicServiceInfo = new MusicServiceInfo();
                this.musicServiceInfo.parseJson(temp);
            }

            if (jsonObject.has("packageOrderID")) {
                packageOrderID = jsonObject.getString("packageOrderID");
            }
        }
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExpiredStatus(String expiredStatus) {
        this.expiredStatus = expiredStatus;
    }

    public void setMusicServiceInfo(MusicServiceInfo musicServiceInfo) {
        this.musicServiceInfo = musicServiceInfo;
    }

    public void setOrderTimes(String orderTimes) {
        this.orderTimes = orderTimes;
    }

    public void setPackageOrderID(String packageOrderID) {
        this.packageOrderID = packageOrderID;
    }

    /**
     * Stored by reference; packJson requires every element to be a UserOrderServiceRuleInfo.
     */
    public void setUserOrderServiceRuleList(Vector userOrderServiceRuleList) {
        this.userOrderServiceRuleList = userOrderServiceRuleList;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    @Override
    public String toString() {
        return "UserOrderServiceInfo [orderTimes=" + orderTimes + ", expiredStatus=" + expiredStatus + ", voucherCode="
                + voucherCode + ", beginTime=" + beginTime + ", endTime=" + endTime + ", userOrderServiceRuleList="
                + userOrderServiceRuleList + ", musicServiceInfo=" + musicServiceInfo + ", packageOrderID = "
                + packageOrderID + "]";
    }

}
