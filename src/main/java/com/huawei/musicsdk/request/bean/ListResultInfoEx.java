/*
 * Holds a list page, filled from JSON: a total, the list's own result info, and two element lists,
 * one of ListContentInfo and one of MusicContent. parseJson reads total and list first, then
 * builds each Vector by passing every array element to the matching class's parseJson. The
 * contents array is read before musicContents, so each Vector is set when its array is present and
 * non-empty.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class ListResultInfoEx extends BaseBean {

    /**
     * total is taken directly from the JSON and is not checked against the sizes of the Vectors.
     */
    private int total;
    private ListResultInfo list;
    /**
     * Holds ListContentInfo elements from the contents array, in array order.
     */
    private Vector contents;
    /**
     * Holds MusicContent elements from the musicContents array, in array order.
     */
    private Vector musicContents;

    public Vector getContents() {
        return this.contents;
    }

    public ListResultInfo getList() {
        return this.list;
    }

    public Vector getMusicContents() {
        return this.musicContents;
    }

    public int getTotal() {
        return this.total;
    }

    public JSONObject packJson() throws JSONException {
        return null;
    }

    public void parseJson(JSONObject jsonContent) throws JSONException {
        if (jsonContent == null) {
            return;
        }

        if (jsonContent.has("total")) {
            this.total = jsonContent.getInt("total");
        }

        if (jsonContent.has("list")) {
            this.list = new ListResultInfo();
            JSONObject jsonPictureInfo = jsonContent.getJSONObject("list");
            this.list.parseJson(jsonPictureInfo);
        }

        // Both array loops below reuse these locals.
        JSONObject jsonContents;
        JSONArray jsonFileArray;
        int i;
        if (jsonContent.has("contents")) {
            jsonFileArray = jsonContent.getJSONArray("contents");
            // An empty contents array leaves contents as it was (null on a new instance), and
            // parsing moves on to musicContents. A non-empty array replaces the old list; for
            // example, 3 entries give a Vector of 3 ListContentInfo.
            if ((jsonFileArray != null) && (jsonFileArray.length() > 0)) {
                this.contents = new Vector();
                for (i = 0; i < jsonFileArray.length(); i++) {
                    jsonContents = jsonFileArray.getJSONObject(i);
                    ListContentInfo listContentInfo = new ListContentInfo();
                    listContentInfo.parseJson(jsonContents);
                    this.contents.addElement(listContentInfo);
                }
            }
        }

        if (jsonContent.has("musicContents")) {
            jsonFileArray = jsonContent.getJSONArray("musicContents");
            // Returning here skips nothing, because this is the last step. When the array is
            // empty, musicContents keeps its previous value.
            if ((jsonFileArray == null) || (jsonFileArray.length() <= 0)) {
                return;
            }
            this.musicContents = new Vector();
            for (i = 0; i < jsonFileArray.length(); i++) {
                jsonContents = jsonFileArray.getJSONObject(i);
                MusicContent musicContent = new MusicContent();
                musicContent.parseJson(jsonContents);
                this.musicContents.addElement(musicContent);
            }
        }
    }

    public void setContents(Vector contents) {
        this.contents = contents;
    }

    public void setList(ListResultInfo list) {
        this.list = list;
    }

    public void setMusicContents(Vector musicContents) {
        this.musicContents = musicContents;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String toString() {
        return "ListResultInfoEx [total=" + this.total + ", list=" + this.list + ", contents=" + this.contents
                + ", musicContents=" + this.musicContents + "]";
    }
}
