/*
 * Maps one column record from JSON: string IDs, names, times and order, five integer codes (type,
 * navigation, view style, count and status) and a PictureInfo. parseJson fills fields only for
 * keys that are present, which leaves int fields at 0 otherwise. toString prints every field.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ColumnInfo extends BaseBean {
	
	/** 栏目ID */
	private String columnID;
	
	/** 栏目名称 */
	private String columnName;
	
	/** 栏目描述 */
	private String columnDesc;
	
	/** 栏目分类
	 *  0：单品
	 *  1：专辑
	 *  2：排行榜
	 *  3：歌手
	 *  4：歌单
	 *  5：音乐包
	 *  6：主播
	 *  7：电台
	 *  8：栏目
	 */
	private int columnType;

	/** 导航类型
	 * 0：首页
	 * 2：节目
	 * 3：分类
	 * 4：电台
	 */	
	private int navigationType;

	/** 栏目图片显示方式
	 * 0：大图
	 * 1：小图
	 */	
	private int viewType;
	
	/** 显示内容总数 */
	private int viewCount;
	
	/** 栏目创建时间 */
	private String createTime;
	
	/** 栏目修改时间 */
	private String updateTime;
	
	/** 栏目排列序号 */
	private String orderID;
	
	/** 栏目状态
	 * 0：生效
	 * 	  失效
	 */
	private int status;
	
	/** 栏目图片信息 */
	private PictureInfo pictureInfo;
	
	public String getColumnDesc() {
		return columnDesc;
	}

	public String getColumnID() {
		return columnID;
	}

	public String getColumnName() {
		return columnName;
	}

	/**
	 * Codes run 0 to 8 per the field's note. 0 is both the single-item type and the value left
	 * when the key was missing.
	 */
	public int getColumnType() {
		return columnType;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getNavigationType() {
		return navigationType;
	}

	public String getOrderID() {
		return orderID;
	}

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	/**
	 * Per the field's note, 0 means active, so a reply without a status key reads as active on a
	 * fresh object.
	 */
	public int getStatus() {
		return status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public int getViewCount() {
		return viewCount;
	}

	public int getViewType() {
		return viewType;
	}

	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}

	@Override
	public void parseJson(JSONObject json) throws JSONException {
		// With a null json, nothing changes. On a fresh object, string fields for absent keys stay
		// null and int fields stay 0.
		if (json != null) {
			if (json.has("columnID")) {
				this.columnID = json.getString("columnID");
			}
			if (json.has("columnName")) {
				this.columnName = json.getString("columnName");
			}
			if (json.has("columnDesc")) {
				this.columnDesc = json.getString("columnDesc");
			}
			// The five codes are read as ints, while orderID stays a string. Compared as strings,
			// "10" sorts before "9", so convert orderID before ordering columns by it.
			if (json.has("columnType")) {
				this.columnType = json.getInt("columnType");
			}
			if (json.has("navigationType")) {
				this.navigationType = json.getInt("navigationType");
			}
			if (json.has("viewType")) {
				this.viewType = json.getInt("viewType");
			}
			if (json.has("viewCount")) {
				this.viewCount = json.getInt("viewCount");
			}
			if (json.has("createTime")) {
				this.createTime = json.getString("createTime");
			}
			if (json.has("updateTime")) {
				this.updateTime = json.getString("updateTime");
			}
			if (json.has("orderID")) {
				this.orderID = json.getString("orderID");
			}
			if (json.has("status")) {
				this.status = json.getInt("status");
			}
			// The picture comes from the key "picture", not "pictureInfo" as in CategoryInfo.
			// Replies must use this name for the image to be parsed.
			if (json.has("picture")) {
				this.pictureInfo = new PictureInfo();
				JSONObject objTmp = json.getJSONObject("picture");
				pictureInfo.parseJson(objTmp);
			}
		}
	}

	public void setColumnDesc(String columnDesc) {
		this.columnDesc = columnDesc;
	}

	public void setColumnID(String columnID) {
		this.columnID = columnID;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setColumnType(int columnType) {
		this.columnType = columnType;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setNavigationType(int navigationType) {
		this.navigationType = navigationType;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	@Override
	public String toString() {
		// Prints every field, with int codes as numbers and the picture through PictureInfo's
		// toString.
		return "ColumnInfo [columnID=" + columnID + ", columnName="
				+ columnName + ", columnDesc=" + columnDesc + ", columnType="
				+ columnType + ", navigationType=" + navigationType
				+ ", viewType=" + viewType + ", viewCount=" + viewCount
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", orderID=" + orderID + ", status=" + status
				+ ", pictureInfo=" + pictureInfo + "]";
	}
	
	
}
