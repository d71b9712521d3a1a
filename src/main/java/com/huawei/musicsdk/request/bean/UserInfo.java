/*
 * Aggregates a user's phone number, internal user ID, a single UserID, a list of UserID objects
 * and three optional per-service user records, and converts them to and from a JSONObject.
 * packJson and parseJson delegate each nested object to that object's own packJson or parseJson,
 * so the JSON tree mirrors the bean tree key for key. Nested beans, the list and phoneNumber are
 * written only when present, while internalUserID is written every time.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

/**
 * 用户信息，包含多种用户类型
 */
public class UserInfo extends BaseBean {
    private ClubUserInfo clubUserInfo;

    private RbtUserInfo rbtUserInfo;

    private MusicUserInfo musicUserInfo;

    private String phoneNumber;

    /**
     * userID holds one identifier and userIDs a separate list; this class neither fills one from
     * the other nor keeps them consistent.
     */
    private UserID userID;

    private Vector userIDs;

    private String internalUserID;

    public ClubUserInfo getClubUserInfo() {
        return clubUserInfo;
    }

    public String getInternalUserID() {
        return internalUserID;
    }

    public MusicUserInfo getMusicUserInfo() {
        return musicUserInfo;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public RbtUserInfo getRbtUserInfo() {
        return rbtUserInfo;
    }

    public UserID getUserID() {
        return userID;
    }

    /**
     * Returns the stored Vector itself; its elements must be UserID objects because packJson casts
     * each one.
     */
    public Vector getUserIDs() {
        return userIDs;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // Each nested bean is packed only when non-null, so a missing object produces no key at
        // all.
        if (this.clubUserInfo != null) {
            jsonObject.put("clubUserInfo", this.clubUserInfo.packJson());
        }
        if (this.rbtUserInfo != null) {
            jsonObject.put("rbtUserInfo", this.rbtUserInfo.packJson());
        }
        if (this.musicUserInfo != null) {
            jsonObject.put("musicUserInfo", this.musicUserInfo.packJson());
        }

        if (this.phoneNumber != null) {
            jsonObject.put("phoneNumber", this.phoneNumber);
        }

        if (this.userID != null) {
            jsonObject.put("userID", this.userID.packJson());
        }

        // A null or empty list writes no userIDs key. Each element is cast to UserID, so an
        // element of any other type throws ClassCastException here.
        if ((this.userIDs != null) && (!this.userIDs.isEmpty())) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < this.userIDs.size(); i++) {
                jsonArray.put(((UserID) this.userIDs.elementAt(i)).packJson());
            }
            jsonObject.put("userIDs", jsonArray);
        }

        // Written without the null check used for phoneNumber, so how a null internalUserID is
        // handled depends on the JSON library's put.
        jsonObject.put("internalUserID", this.internalUserID);

        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // For each nested key, a new object replaces any previous one and parses only its own
            // sub-object, so values from an earlier nested object are never merged into the new
            // one.
            if (jsonObject.has("clubUserInfo")) {
                JSONObject temp = jsonObject.getJSONObject("clubUserInfo");
                this.clubUserInfo = new ClubUserInfo();
                this.clubUserInfo.parseJson(temp);
            }
            if (jsonObject.has("rbtUserInfo")) {
                JSONObject temp = jsonObject.getJSONObject("rbtUserInfo");
                this.rbtUserInfo = new RbtUserInfo();
                this.rbtUserInfo.parseJson(temp);
            }
            if (jsonObject.has("musicUserInfo")) {
                JSONObject temp = jsonObject.getJSONObject("musicUserInfo");
                this.musicUserInfo = new MusicUserInfo();
                this.musicUserInfo.parseJson(temp);
            }
            if (jsonObject.has("phoneNumber")) {
                this.phoneNumber = jsonObject.getString("phoneNumber");
            }

            if (jsonObject.has("userID")) {
                JSONObject temp = jsonObject.getJSONObject("userID");
                this.userID = new UserID();
                this.userID.parseJson(temp);
            }

            if (jsonObject.has("userIDs")) {
                JSONArray jsonArray = jsonObject.getJSONArray("userIDs");
                // An empty array leaves userIDs unchanged. A non-empty one replaces it with a new
                // Vector holding one UserID per element, in array order.
                if ((jsonArray != null) && (jsonArray.length() > 0)) {
                    this.userIDs = new Vector();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserID userID = new UserID();
                        userID.parseJson(jsonArray.getJSONObject(i));
                        this.userIDs.addElement(userID);
                    }
                }
            }
            if (jsonObject.has("internalUserID")) {
                this.internalUserID = jsonObject.getString("internalUserID");
            }
        }
    }

    public void setClubUserInfo(ClubUserInfo clubUserInfo) {
        this.clubUserInfo = clubUserInfo;
    }

    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    public void setMusicUserInfo(MusicUserInfo musicUserInfo) {
        this.musicUserInfo = musicUserInfo;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRbtUserInfo(RbtUserInfo rbtUserInfo) {
        this.rbtUserInfo = rbtUserInfo;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    /**
     * Stored by reference with no element check; packJson later casts each element to UserID.
     */
    public void setUserIDs(Vector userIDs) {
        this.userIDs = userIDs;
    }

    @Override
    public String toString() {
        return "UserInfo [clubUserInfo=" + clubUserInfo + ", rbtUserInfo=" + rbtUserInfo + ", musicUserInfo="
                + musicUserInfo + ", phoneNumber=" + phoneNumber + ", userID=" + userID + ", userIDs=" + userIDs
                + "internalUserID=" + internalUserID + "]";
    }
}
