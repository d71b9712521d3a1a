/*
 * Holds the parsed reply to the category works query: the total record count and one MusicContent
 * per object in the musicContents array, kept in array order. parseJson fills both, and the
 * setters let callers replace either value.
 */
package com.huawei.musicsdk.request.musicinfo.queryCategoryMusic;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.MusicContent;

import java.util.Vector;

/**
 * 
 *分类作品查询响应
 *
 */
public class QueryCategoryMusicRsp extends BaseResponse {
    // 类标签
	private static final String TAG = "QueryCategoryMusicRsp";
    // 作品列表
	private Vector musicContents;

	public Vector getMusicContents() {
		return musicContents;
	}

	@Override
	public int getRecordSum() {
		// recordSum is inherited from BaseResponse and is set only by parseJson or setRecordSum.
		return recordSum;
	}

	/**
	 * 填充Json对象
	 */
	@Override
	public void parseJson(JSONObject para) throws JSONException {
		// A null object leaves both recordSum and musicContents unchanged.
		if (para == null) {
			return ;
		}
		
		// recordSum is overwritten only when the key is present, so it keeps its earlier value
		// otherwise.
		if (para.has("recordSum")) {
			recordSum = para.getInt("recordSum");
		}
		
		if (para.has("musicContents")) {
			JSONArray array = para.getJSONArray("musicContents");
			// A missing or empty array leaves musicContents at its previous value, null on a new
			// instance.
			if (array != null && array.length() > 0) {
				// Assigned before the loop, so if a later element throws, the field keeps the
				// items parsed so far.
				musicContents = new Vector();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					MusicContent item = new MusicContent();
					item.parseJson(obj);
					musicContents.addElement(item);
				}
			}
		}
	}

	public void setMusicContents(Vector musicContents) {
		this.musicContents = musicContents;
	}

	public void setRecordSum(int recordSum) {
		this.recordSum = recordSum;
	}

	@Override
	public String toString() {
		return "QueryCategoryMusicRsp [musicContents=" + musicContents + "]";
	}
	


}
