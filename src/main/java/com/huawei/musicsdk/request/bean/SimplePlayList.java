/*
 * Holds a play list summary parsed from JSON. parseJson copies the string keys, reads totalNumbers
 * and playTimes with getInt, and hands the nested pictureInfo object to a new PictureInfo to parse
 * itself. Getters and setters read and replace the fields directly, and toString shows them all,
 * including the nested picture.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class SimplePlayList extends BaseBean {
    private String ownerNickName;// Option 所有者昵称
    private PictureInfo pictureInfo;// Option 图片信息
    private String playListID;// Option 歌单ID
    private String playListName;// Option 歌单名称
    private String playListType;// Option 歌单类型
    /**
     * Primitive int, so when the playTimes key is absent a fresh instance reports 0, and a missing
     * count cannot be told apart from zero.
     */
    private int playTimes;// Option 播放次数
    private String subListType;// Option 订阅歌单类型
    /**
     * The same default of 0 applies when totalNumbers is absent.
     */
    private int totalNumbers;// Option 歌单中歌曲的总数

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public PictureInfo getPictureInfo() {
        return pictureInfo;
    }

    public String getPlayListID() {
        return playListID;
    }

    public String getPlayListName() {
        return playListName;
    }

    public String getPlayListType() {
        return playListType;
    }

    public int getPlayTimes() {
        return playTimes;
    }

    public String getSubListType() {
        return subListType;
    }

    public int getTotalNumbers() {
        return totalNumbers;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * Null input is ignored and only present keys are written, so a second call merges over the
     * first.
     */
    @Override
    public void parseJson(JSONObject jsonResult) throws JSONException {
        if (null != jsonResult) {
            if (jsonResult.has("playListID")) {
                playListID = jsonResult.getString("playListID");
            }
            if (jsonResult.has("playListName")) {
                playListName = jsonResult.getString("playListName");
            }
            if (jsonResult.has("playListType")) {
                playListType = jsonResult.getString("playListType");
            }
            if (jsonResult.has("totalNumbers")) {
                // Read with getInt, unlike the string fields, so the value is held as a number:
                // totalNumbers 12 in the JSON makes getTotalNumbers() return 12.
                totalNumbers = jsonResult.getInt("totalNumbers");
            }
            if (jsonResult.has("playTimes")) {
                playTimes = jsonResult.getInt("playTimes");
            }
            if (jsonResult.has("ownerNickName")) {
                ownerNickName = jsonResult.getString("ownerNickName");
            }
            // When the key is present, a new PictureInfo replaces any earlier one and parses the
            // nested object itself; the result depends on PictureInfo.parseJson.
            if (jsonResult.has("pictureInfo")) {
                JSONObject pictureInfoJsonObj = jsonResult.getJSONObject("pictureInfo");
                pictureInfo = new PictureInfo();
                pictureInfo.parseJson(pictureInfoJsonObj);
            }
            if (jsonResult.has("subListType")) {
                subListType = jsonResult.getString("subListType");
            }
        }
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setSubListType(String subListType) {
        this.subListType = subListType;
    }

    public void setTotalNumbers(int totalNumbers) {
        this.totalNumbers = totalNumbers;
    }

    /**
     * pictureInfo is inserted through its own toString, or as null when it was never parsed or
     * set.
     */
    @Override
    public String toString() {
        return "SimplePlayList [playListID=" + playListID + ", playListName=" + playListName + ", playListType=" + playListType + ", totalNumbers="
                + totalNumbers + ", playTimes=" + playTimes + ", ownerNickName=" + ownerNickName + ", pictureInfo=" + pictureInfo + ", subListType="
                + subListType + "]";
    }
}
