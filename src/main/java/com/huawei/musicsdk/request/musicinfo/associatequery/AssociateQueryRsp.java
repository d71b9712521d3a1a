/*
 * Parses the keyword association reply into the inherited recordSum count and a Vector of
 * ContentsInfo objects, one for each element of contentsInfoList, kept in array order.
 */
package com.huawei.musicsdk.request.musicinfo.associatequery;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.ContentsInfo;

import java.util.Vector;

/**
 * 关键字联想查询<br>
 * 
 */
public class AssociateQueryRsp extends BaseResponse {

    private Vector contentsInfoList;

    /**
     * 构造方法<br>
     * 
     */
    public AssociateQueryRsp() {
        // The list is created up front, so getContentsInfoList returns an empty Vector, not null,
        // when the reply has no contentsInfoList.
        contentsInfoList = new Vector();
    }

    /**
     * 信息列表<br>
     * 
     * @return 信息列表
     */
    public Vector getContentsInfoList() {
        return contentsInfoList;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void parseJson(JSONObject jOb) throws JSONException {
        if (jOb.has("recordSum")) {
            recordSum = jOb.getInt("recordSum");
        }
        if (jOb.has("contentsInfoList")) {
            // The value is cast directly, so a non-array value under this key raises
            // ClassCastException rather than JSONException.
            JSONArray contentsInfoArray = (JSONArray) jOb.get("contentsInfoList");
            if (null != contentsInfoArray && contentsInfoArray.length() > 0) {
                for (int i = 0; i < contentsInfoArray.length(); i++) {
                    ContentsInfo ci = new ContentsInfo();
                    JSONObject oi = contentsInfoArray.getJSONObject(i);
                    ci.parseJson(oi);
                    // Elements are appended to the existing Vector, so parsing twice on one
                    // instance accumulates the items of both replies.
                    contentsInfoList.addElement(ci);
                }
            }
        }
    }

    /**
     * 根据需要设置列表<br>
     *
     */
    public void setContentsInfoList(Vector contentsInfoList) {
        this.contentsInfoList = contentsInfoList;
    }

    @Override
    public String toString() {
        return "AssociateQueryRsp [recordSum=" + recordSum + ", contentsInfoList=" + contentsInfoList + "]";
    }

}
