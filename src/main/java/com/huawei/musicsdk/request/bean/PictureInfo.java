/*
 * Holds a picture's name and eight image URLs for different sizes and terminals. parseJson fills
 * them from a JSON object and packJson writes every field back under the same keys, so the output
 * of packJson can be fed back into parseJson and gives the same values. Other beans in this
 * package, such as PlayListInfo and RbtColumnInfo, create a PictureInfo and pass it a nested JSON
 * object to parse.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

/**
 * 图片简要信息
 */
public class PictureInfo extends BaseBean {
    /**
     * 图片名称
     */
    private String pictureName;

    /**
     * PC端URL
     */
    private String webIconURL;

    /**
     * 72*72小图URL
     */
    private String smallWapIconURL;

    /**
     * 120*120中图URL
     */
    private String middleWapIconURL;

    /**
     * 160*160大图URL
     */
    private String largeWapIconURL;

    /**
     * 240*240大图URL
     */
    private String xlargeWapIconURL;

    /**
     * 无线大终端大图
     */
    private String softLargeTerminalIconURL;

    /**
     * 无线大终端小图URL
     */
    private String softTerminalIconURL;

    /**
     * The accessors cover six of the eight fields. softLargeTerminalIconURL and
     * softTerminalIconURL have no getter or setter here, so outside code sees them only through
     * packJson and toString.
     */
    public String getLargeWapIconURL() {
        return largeWapIconURL;
    }

    public String getMiddleWapIconURL() {
        return middleWapIconURL;
    }

    public String getPictureName() {
        return pictureName;
    }

    public String getSmallWapIconURL() {
        return smallWapIconURL;
    }

    public String getWebIconURL() {
        return webIconURL;
    }

    public String getxLargeWapIconURL() {
        return xlargeWapIconURL;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Every field is put under the key that parseJson reads, including fields that are still
        // null, so keys in the two methods must be changed together.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("pictureName", pictureName);
        jsonObject.put("webIconURL", webIconURL);
        jsonObject.put("smallWapIconURL", smallWapIconURL);
        jsonObject.put("middleWapIconURL", middleWapIconURL);
        jsonObject.put("largeWapIconURL", largeWapIconURL);
        jsonObject.put("xlargeWapIconURL", xlargeWapIconURL);
        jsonObject.put("softLargeTerminalIconURL", softLargeTerminalIconURL);
        jsonObject.put("softTerminalIconURL", softTerminalIconURL);
        return jsonObject;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        // A null nested object, for example when a parent bean passes a missing "picture", leaves
        // all fields unchanged and does not throw.
        if (null == jsonObject) {
            return;
        }

        // Fields are overwritten only for keys that are present, so parsing a partial object onto
        // a filled instance merges the two. For example, an input with only "webIconURL" changes
        // that one URL and keeps the other seven.
        if (jsonObject.has("pictureName")) {
            pictureName = jsonObject.getString("pictureName");
        }

        if (jsonObject.has("webIconURL")) {
            webIconURL = jsonObject.getString("webIconURL");
        }

        if (jsonObject.has("smallWapIconURL")) {
            smallWapIconURL = jsonObject.getString("smallWapIconURL");
        }

        if (jsonObject.has("middleWapIconURL")) {
            middleWapIconURL = jsonObject.getString("middleWapIconURL");
        }

        if (jsonObject.has("largeWapIconURL")) {
            largeWapIconURL = jsonObject.getString("largeWapIconURL");
        }

        if (jsonObject.has("xlargeWapIconURL")) {
            xlargeWapIconURL = jsonObject.getString("xlargeWapIconURL");
        }

        // The two soft terminal URLs are parsed like the others, but with no accessors, this
        // parsed data is visible only in packJson output and toString.
        if (jsonObject.has("softLargeTerminalIconURL")) {
            softLargeTerminalIconURL = jsonObject.getString("softLargeTerminalIconURL");
        }

        if (jsonObject.has("softTerminalIconURL")) {
            softTerminalIconURL = jsonObject.getString("softTerminalIconURL");
        }
    }

    public void setLargeWapIconURL(String largeWapIconURL) {
        this.largeWapIconURL = largeWapIconURL;
    }

    public void setMiddleWapIconURL(String middleWapIconURL) {
        this.middleWapIconURL = middleWapIconURL;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setSmallWapIconURL(String smallWapIconURL) {
        this.smallWapIconURL = smallWapIconURL;
    }

    public void setWebIconURL(String webIconURL) {
        this.webIconURL = webIconURL;
    }

    public void setxLargeWapIconURL(String xlargeWapIconURL) {
        this.xlargeWapIconURL = xlargeWapIconURL;
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order. StringBuilder.append writes a null String
        // as the text "null", so unset URLs show as "null" and not as empty.
        StringBuilder builder = new StringBuilder();

        builder.append("PictureInfo [");
        builder.append("pictureName=");
        builder.append(pictureName);
        builder.append(", webIconURL=");
        builder.append(webIconURL);
        builder.append(", smallWapIconURL=");
        builder.append(smallWapIconURL);
        builder.append(", middleWapIconURL=");
        builder.append(middleWapIconURL);
        builder.append(", largeWapIconURL=");
        builder.append(largeWapIconURL);
        builder.append(", xlargeWapIconURL=");
        builder.append(xlargeWapIconURL);
        builder.append(", softLargeTerminalIconURL=");
        builder.append(softLargeTerminalIconURL);
        builder.append(", softTerminalIconURL=");
        builder.append(softTerminalIconURL);
        builder.append("]");

        return builder.toString();
    }
}
