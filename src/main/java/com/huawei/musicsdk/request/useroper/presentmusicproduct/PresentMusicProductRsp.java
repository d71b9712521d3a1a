/*
 * Holds the reply to a request that presents music products. It turns the JSON array under
 * presentMusicProductResultList into a Vector of PresentMusicProductResult beans, kept in array
 * order. After parseJson has run on the decoded reply, callers read the list through the getter;
 * the setter lets code supply a list directly instead of parsing one.
 */
package com.huawei.musicsdk.request.useroper.presentmusicproduct;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.PresentMusicProductResult;

import java.util.Vector;

public class PresentMusicProductRsp extends BaseResponse {
    /**
     * The results of presenting music products.
     */
    private Vector presentMusicProductResultList;
    
    public PresentMusicProductRsp() {
        super();
    }

    /**
     * @return the presentMusicProductResultList
     */
    public Vector getPresentMusicProductResultList() {
        return presentMusicProductResultList;
    }

    /* (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    @Override
    public void parseJson(JSONObject rspJson) throws JSONException {
        // A null reply leaves the list as it was instead of throwing, so on a fresh object the
        // list stays null.
        if (null == rspJson)
            return;
        
        //parse remaining fields
        if (rspJson.has("presentMusicProductResultList")) {
            JSONArray array = rspJson.getJSONArray("presentMusicProductResultList");
            // The Vector is created only when the array has at least one element. An absent key
            // and an empty array therefore both leave the getter returning null, so callers must
            // test for null, not for size zero.
            if (null != array && array.length() > 0) {
                presentMusicProductResultList = new Vector();
                for(int i = 0; i < array.length(); i++)
                {
                    PresentMusicProductResult item = new PresentMusicProductResult();
                    item.parseJson(array.getJSONObject(i));
                    presentMusicProductResultList.addElement(item);
                }
            }
        }
    }

    /**
     * @param presentMusicProductResultList the presentMusicProductResultList to set
     */
    public void setPresentMusicProductResultList(Vector presentMusicProductResultList) {
        this.presentMusicProductResultList = presentMusicProductResultList;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "PresentMusicProductRsp [presentMusicProductResultList=" + presentMusicProductResultList +  "]";
    }    
}
