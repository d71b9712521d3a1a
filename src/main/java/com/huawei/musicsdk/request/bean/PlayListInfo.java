/*
 * Represents one playlist from a server reply. parseJson copies the scalar fields, converts the
 * shareFlag string into a boolean, and hands the nested "picture" and "relation" objects to new
 * PictureInfo and UserContentRelation instances, which parse themselves. packJson returns null, so
 * the bean is parse-only. toString embeds the nested beans through their own toString.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 歌单信息
 */
public class PlayListInfo extends BaseBean {
    /**
     * 歌单标识
     */
    private String playListID;

    /**
     * 歌单名称
     */
    private String playListName;

    /**
     * 歌单容量
     */
    private int contentCount;

    /**
     * 歌单收听次数
     */
    private int listenTimes;

    /**
     * 歌单是否共享
     */
    private boolean shareFlag;

    /**
     * 列表所有者昵称
     */
    private String ownerNick;

    /**
     * 图片信息
     */
    private PictureInfo picture;

    /**
     * 收藏，分享和点赞关系
     */
    private UserContentRelation relation;

    /**
     * 子歌单类型
     */
    private String subListType;

    /**
     * contentCount and listenTimes are primitives that stay 0 when their keys are absent, so a 0
     * here cannot tell a missing value from a real zero.
     */
    public int getContentCount() {
        return contentCount;
    }

    public int getListenTimes() {
        return listenTimes;
    }

    public String getOwnerNick() {
        return ownerNick;
    }

    public PictureInfo getPicture() {
        return picture;
    }

    public String getPlayListID() {
        return playListID;
    }

    public String getPlayListName() {
        return playListName;
    }

    public UserContentRelation getRelation() {
        return relation;
    }

    public String getSubListType() {
        return subListType;
    }

    public boolean isShareFlag() {
        return shareFlag;
    }

    @Override
    public JSONObject packJson() throws JSONException {

        // Returns null, not JSON, so callers must not pack a playlist without checking the result.
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null input returns at once, leaving all fields, including the nested beans, unchanged.
        if (null == jsonObject) {
            return;
        }

        if (jsonObject.has("playListID")) {
            playListID = jsonObject.getString("playListID");
        }

        if (jsonObject.has("playListName")) {
            playListName = jsonObject.getString("playListName");
        }

        // Both counts are read with getInt. A JSONException here stops the parse, and the keys
        // after it stay unset.
        if (jsonObject.has("contentCount")) {
            contentCount = jsonObject.getInt("contentCount");
        }

        if (jsonObject.has("listenTimes")) {
            listenTimes = jsonObject.getInt("listenTimes");
        }

        if (jsonObject.has("shareFlag")) {
            // The flag is true only for the exact string "1". For example, "1" gives true, while
            // "0", "true" or " 1" give false. A present key always overwrites an earlier value,
            // including a true set by the setter.
            shareFlag = "1".equals(jsonObject.getString("shareFlag"));
        }

        if (jsonObject.has("ownerNick")) {
            ownerNick = jsonObject.getString("ownerNick");
        }

        // A new PictureInfo replaces any earlier one whenever the key exists. If getJSONObject
        // yields null, PictureInfo.parseJson returns early and leaves a non-null bean whose fields
        // are all null.
        if (jsonObject.has("picture")) {
            picture = new PictureInfo();
            picture.parseJson(jsonObject.getJSONObject("picture"));
        }

        // As with picture, a present key always creates a fresh UserContentRelation and discards
        // the previous one before it parses the nested object.
        if (jsonObject.has("relation")) {
            relation = new UserContentRelation();
            relation.parseJson(jsonObject.getJSONObject("relation"));
        }

        if (jsonObject.has("subListType")) {
            subListType = jsonObject.getString("subListType");
        }
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public void setOwnerNick(String ownerNick) {
        this.ownerNick = ownerNick;
    }

    public void setPicture(PictureInfo picture) {
        this.picture = picture;
    }

    public void setPlayListID(String playListID) {
        this.playListID = playListID;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setRelation(UserContentRelation relation) {
        this.relation = relation;
    }

    public void setShareFlag(boolean shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setSubListType(String subListType) {
        this.subListType = subListType;
    }

    @Override
    public String toString() {
        // Nested picture and relation are appended through their own toString, or as "null" when
        // they were never parsed or set.
        StringBuilder builder = new StringBuilder();

        builder.append("PlayListInfo [");
        builder.append("playListID=");
        builder.append(playListID);
        builder.append(", playListName=");
        builder.append(playListName);
        builder.append(", contentCount=");
        builder.append(contentCount);
        builder.append(", listenTimes=");
        builder.append(listenTimes);
        builder.append(", shareFlag=");
        builder.append(shareFlag);
        builder.append(", ownerNick=");
        builder.append(ownerNick);
        builder.append(", picture=");
        builder.append(picture);
        builder.append(", relation=");
        builder.append(relation);
        builder.append(", subListType=");
        builder.append(subListType);
        builder.append("]");

        return builder.toString();
    }

}
