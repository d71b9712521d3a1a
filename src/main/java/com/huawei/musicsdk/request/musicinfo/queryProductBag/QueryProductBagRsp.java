/*
 * Holds the parsed reply to the subscription query. parseJson turns each object in the
 * musicProductInfoList array into a MusicProductInfo and keeps them, in array order, in a Vector
 * read through getMusicProductInfoList.
 */
package com.huawei.musicsdk.request.musicinfo.queryProductBag;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicProductInfo;

import java.util.Vector;

/**
 * 
 *订购关系查询响应
 *
 */
public class QueryProductBagRsp extends BaseResponse {
    
    // 订购关系列表
	private Vector musicProductInfoList;
	
	public Vector getMusicProductInfoList() {
		return musicProductInfoList;
	}

	/**
	 * 填充Json对象
	 */
	@Override
	public void parseJson(JSONObject para) throws JSONException {
		// A null object leaves the list unchanged.
		if (para == null) {
			return ;
		}
		
		if (para.has("musicProductInfoList")) {
			JSONArray array = para.getJSONArray("musicProductInfoList");
			// A missing or empty array leaves musicProductInfoList at its previous value, null on
			// a new instance, so callers must check for null.
			if (array != null && array.length() > 0) {
				// Assigned before the loop, so if an element throws, the field keeps the items
				// parsed before it.
				musicProductInfoList = new Vector();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					MusicProductInfo item = new MusicProductInfo();
					item.parseJson(obj);
					musicProductInfoList.addElement(item);
				}
			}
		}
	}

	public void setMusicProductInfoList(Vector musicProductInfoList) {
		this.musicProductInfoList = musicProductInfoList;
	}

	@Override
	public String toString() {
		return "QueryProductBagRsp [musicProductInfoList="
				+ musicProductInfoList + "]";
	}
	

}
