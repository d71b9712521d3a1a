/*
 * Bundles a column with its content: a total count, a ColumnInfo and a Vector of ContentSimpleInfo
 * items. parseJson fills each from JSON by delegating to the nested beans' own parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class ColumnInfoEx extends BaseBean {
	
	/** 指定ID的内容数量
	 * 若设置“columnID”参数，则该字段返回栏目对应内容的总数；
	 * 否则返回内容源对应内容的总数
	 */
	private int totalContentCount;
	
	/** 栏目信息 */
	private ColumnInfo columnInfo;
	
	/** 栏目对应内容信息记录数组 */
	private Vector contentSimpleInfos;
	
	public ColumnInfo getColumnInfo() {
		return columnInfo;
	}

	public Vector getContentSimpleInfos() {
		return contentSimpleInfos;
	}

	public int getTotalContentCount() {
		return totalContentCount;
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json != null) {
			// Per the field's note, this total counts the column's content when a columnID was
			// given, and otherwise the whole content source. It is read as sent, not computed from
			// the array.
			if (json.has("totalContentCount")) {
				this.totalContentCount = json.getInt("totalContentCount");
			}
			if (json.has("columnInfo")) {
				JSONObject objTmp = json.getJSONObject("columnInfo");
				// A fresh ColumnInfo is created for each reply carrying the key, so earlier column
				// data is replaced rather than merged.
				this.columnInfo =new ColumnInfo();
				columnInfo.parseJson(objTmp);
			}
			if (json.has("contentSimpleInfos")) {
				JSONArray jaTmp = json.getJSONArray("contentSimpleInfos");
				// An empty or missing array leaves contentSimpleInfos null on a fresh object, so
				// callers must test for null before iterating.
				if (jaTmp != null && jaTmp.length() > 0) {
					contentSimpleInfos = new Vector();
					for (int i = 0; i < jaTmp.length(); i++) {
						JSONObject objTmp = jaTmp.getJSONObject(i);
						// Each array element becomes its own ContentSimpleInfo, added in array
						// order.
						ContentSimpleInfo objInfo = new ContentSimpleInfo();
						objInfo.parseJson(objTmp);
						contentSimpleInfos.addElement(objInfo);
					}
				}
			}
		}
	}

	public void setColumnInfo(ColumnInfo columnInfo) {
		this.columnInfo = columnInfo;
	}

	public void setContentSimpleInfos(Vector contentSimpleInfos) {
		this.contentSimpleInfos = contentSimpleInfos;
	}

	public void setTotalContentCount(int totalContentCount) {
		this.totalContentCount = totalContentCount;
	}

	@Override
	public String toString() {
		return "ColumnInfoEx [totalContentCount=" + totalContentCount
				+ ", columnInfo=" + columnInfo + ", contentSimpleInfos="
				+ contentSimpleInfos + "]";
	}
}
