/*
 * Holds a summary of one content item, filled from JSON: its ID, numeric type, name, description,
 * listen count, a picture, a music content and a list of preview entries. parseJson reads each key
 * only when present. It hands the nested pictureInfo and musicContent objects, and each
 * contentPreview element, to the parseJson of PictureInfo or MusicContent, so those classes decide
 * how the nested data is read. Values go in through parseJson or the setters and come back out
 * through the getters.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class ContentSimpleInfo extends BaseBean {

    private String contentID;
    private int contentType;
    private String contentName;
    private String contentDesc;
    private int listenTimes;
    private PictureInfo pictureInfo;
    private MusicContent musicContent;
    /**
     * Holds MusicContent elements built by parseJson, one per contentPreview array entry, in array
     * order.
     */
    private Vector contentPreview;

    public String getContentDesc() {
        return this.contentDesc;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getContentName() {
        return this.contentName;
    }

    public Vector getContentPreview() {
        return this.contentPreview;
    }

    public int getContentType() {
        return this.contentType;
    }

    public int getListenTimes() {
        return this.listenTimes;
    }

    public MusicContent getMusicContent() {
        return this.musicContent;
    }

    public PictureInfo getPictureInfo() {
        return this.pictureInfo;
    }

    public JSONObject packJson() throws JSONException {
        return null;
    }

    /**
     * A null argument is ignored, and a missing key keeps the current value. The int fields
     * therefore stay 0 on a new instance when their keys are absent. An exception from any getter
     * propagates after the earlier fields were set.
     */
    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("contentID")) {
            this.contentID = jsonContent.getString("contentID");
        }

        // This value is read with getInt. On a new instance, an absent key and an explicit 0 both
        // leave contentType at 0, and the two cases can't be told apart.
        if (jsonContent.has("contentType")) {
            this.contentType = jsonContent.getInt("contentType");
        }

        if (jsonContent.has("contentName")) {
            this.contentName = jsonContent.getString("contentName");
        }

        if (jsonContent.has("contentDesc")) {
            this.contentDesc = jsonContent.getString("contentDesc");
        }

        if (jsonContent.has("listenTimes")) {
            this.listenTimes = jsonContent.getInt("listenTimes");
        }

        // Whenever the key exists, a fresh PictureInfo replaces any earlier one rather than being
        // merged into it.
        if (jsonContent.has("pictureInfo")) {
            JSONObject jsonPictureInfo = jsonContent.getJSONObject("pictureInfo");
            this.pictureInfo = new PictureInfo();
            this.pictureInfo.parseJson(jsonPictureInfo);
        }

        if (jsonContent.has("musicContent")) {
            JSONObject jsonMusicContent = jsonContent.getJSONObject("musicContent");
            this.musicContent = new MusicContent();
            this.musicContent.parseJson(jsonMusicContent);
        }

        // These locals are declared before the preview block. The local musicContent shadows the
        // field, so the objects built in the loop go only into contentPreview and leave the
        // musicContent field read above unchanged.
        MusicContent musicContent;
        JSONArray jsonFileArray;
        if (jsonContent.has("contentPreview")) {
            jsonFileArray = jsonContent.getJSONArray("contentPreview");
            // An empty preview array returns at once. Because this is the last step, nothing else
            // is skipped, and contentPreview keeps its previous value.
            if ((jsonFileArray == null) || (jsonFileArray.length() <= 0)) {
                return;
            }
            this.contentPreview = new Vector();
            // For example, an array of 3 entries gives a Vector of 3 MusicContent objects in array
            // order.
            for (int i = 0; i < jsonFileArray.length(); i++) {
                JSONObject jsonContentPreview = jsonFileArray.getJSONObject(i);
                musicContent = new MusicContent();
                musicContent.parseJson(jsonContentPreview);
                this.contentPreview.addElement(musicContent);
            }
        }
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentPreview(Vector contentPreview) {
        this.contentPreview = contentPreview;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setListenTimes(int listenTimes) {
        this.listenTimes = listenTimes;
    }

    public void setMusicContent(MusicContent musicContent) {
        this.musicContent = musicContent;
    }

    public void setPictureInfo(PictureInfo pictureInfo) {
        this.pictureInfo = pictureInfo;
    }

    public String toString() {
        return "ContentSimpleInfo [contentID=" + this.contentID + ", contentType=" + this.contentType
                + ", contentName=" + this.contentName + ", contentDesc=" + this.contentDesc + ", listenTimes="
                + this.listenTimes + ", pictureInfo=" + this.pictureInfo + ", musicContent=" + this.musicContent + "]";
    }
}
