/*
 * Holds the parsed reply to the category query. parseJson turns each object in the catalogInfoList
 * array into a CategoryInfo and keeps them, in array order, in a Vector read through
 * getCatalogInfoList.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategory;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.CategoryInfo;

import java.util.Vector;

/**
 * 
 * 分类查询响应
 *
 */
public class QueryCategoryRsp extends BaseResponse {
	
    // 作品大分类信息列表
	private Vector catalogInfoList;
    
	public Vector getCatalogInfoList() {
		return catalogInfoList;
	}

	/**
	 * 填充Json对象
	 */
	@Override
	public void parseJson(JSONObject para) throws JSONException {
	    // If the key is missing or the array is empty, catalogInfoList keeps its previous value,
	    // which is null on a new instance, so callers get null rather than an empty Vector.
	    if (para.has("catalogInfoList")) {
            JSONArray array = para.getJSONArray("catalogInfoList");
            if (array != null && array.length() > 0) {
                // The Vector is assigned before the loop, so if an element fails and its
                // JSONException propagates, the field keeps the items parsed before it.
                catalogInfoList = new Vector();
                for (int i = 0; i < array.length(); i++) {
                    CategoryInfo item = new CategoryInfo();
                    item.parseJson(array.getJSONObject(i));
                    catalogInfoList.addElement(item);
                }
            }
        }
    }

	public void setCatalogInfoList(Vector catalogInfoList) {
		this.catalogInfoList = catalogInfoList;
	}

	@Override
	public String toString() {
		return "QueryCategoryRsp [catalogInfoList=" + catalogInfoList + "]";
	}
}
