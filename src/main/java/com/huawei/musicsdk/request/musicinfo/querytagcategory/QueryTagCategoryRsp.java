/*
 * Turns a tag category reply into the inherited recordSum and a Vector of TagCategoryInfo objects,
 * one for each element of tagCategoryInfos, in array order.
 */
package com.huawei.musicsdk.request.musicinfo.querytagcategory;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TagCategoryInfo;

import java.util.Vector;

public class QueryTagCategoryRsp extends BaseResponse {

    /**
     * Null until a reply with a non-empty tagCategoryInfos array is parsed; an empty array also
     * leaves it null.
     */
    private Vector tagCategoryInfos;

    @Override
    public void parseJson(JSONObject jsonBody) throws JSONException {

        // Expects a non-null jsonBody, since has is called on it directly.
        if (jsonBody.has("recordSum")) {
            this.recordSum = jsonBody.getInt("recordSum");
        }

        if (jsonBody.has("tagCategoryInfos")) {
            JSONArray tagCategoryInfos = jsonBody.getJSONArray("tagCategoryInfos");
            if (tagCategoryInfos != null && tagCategoryInfos.length() > 0) {
                this.tagCategoryInfos = new Vector();
                for (int i = 0; i < tagCategoryInfos.length(); i++) {
                    JSONObject tagCategoryInfo = tagCategoryInfos.getJSONObject(i);
                    // Each element is parsed by TagCategoryInfo.parseJson before it is appended; a
                    // JSONException from any element propagates out of parseJson.
                    TagCategoryInfo loginLog = new TagCategoryInfo();
                    loginLog.parseJson(tagCategoryInfo);
                    this.tagCategoryInfos.addElement(loginLog);
                }
            }
        }

    }

    /**
     * @return 返回  tagCategoryInfos
     */
    public Vector getTagCategoryInfos() {
        return tagCategoryInfos;
    }

    /**
     * @param 对 tagCategoryInfos 进行赋值
     */
    public void setTagCategoryInfos(Vector tagCategoryInfos) {
        this.tagCategoryInfos = tagCategoryInfos;
    }


    @Override
    public String toString() {
        // Shows only the list, not recordSum.
        return "QueryTagCategoryRsp [" +
                "tagCategoryInfos=" + tagCategoryInfos +
                "]";
    }


}
