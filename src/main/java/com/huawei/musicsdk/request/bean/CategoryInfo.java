/*
 * Carries one catalogue category from a JSON reply: eleven string fields copied verbatim and a
 * nested PictureInfo. parseJson fills the object key by key, the getters and setters expose each
 * field, and toString dumps them all. Counts, scores and times stay strings, so callers convert
 * them themselves.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class CategoryInfo extends BaseBean{

	/**
	 * 分类ID
	 */
	private String catalogID;
	/**
	 * 父ID，此属性为空时表示父ID为0
	 */
	private String fatherID;
	/**
	 * 分类名称
	 */
	private String categoryName;
	/**
	 * 分类下是否有音乐包，Y代表有，N代表没有
	 */
	private String isLeaf;
	/**
	 * 内容类型，0代表单品，1代表歌手，2代表专辑，3代表排行榜
	 */
	private String categoryContentType;
	/**
	 * 创建时间
	 */
	private String createTime;
	/**
	 * 更新时间
	 */
	private String updateTime;
	/**
	 * 分类描述
	 */
	private String categoryDesc;
	/**
	 * 分类的分数
	 */
	private String categoryScore;
	/**
	 * 听播次数
	 */
	private String listenTimes;
	/**
	 * 总内容数
	 */
	private String contentCount;
	/**
	 * 分类图片
	 */
	private PictureInfo pictureInfo;
	public String getCatalogID() {
		return catalogID;
	}
	public String getCategoryContentType() {
		return categoryContentType;
	}
	public String getCategoryDesc() {
		return categoryDesc;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public String getCategoryScore() {
		return categoryScore;
	}
	public String getContentCount() {
		return contentCount;
	}
	public String getCreateTime() {
		return createTime;
	}
	/**
	 * Returns the raw value. Per the field's note, an empty value means the parent is 0; this
	 * getter does not translate that. A key missing from the reply gives null instead.
	 */
	public String getFatherID() {
		return fatherID;
	}
	/**
	 * Returns "Y" or "N" as sent. The string is not checked, so compare it with equals and do not
	 * assume it is one of the two.
	 */
	public String getIsLeaf() {
		return isLeaf;
	}
	public String getListenTimes() {
		return listenTimes;
	}
	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
        // With a null json, every field stays as it was. Keys that are present overwrite their
        // fields, and absent keys keep their previous values.
        if(json!=null){
        	if(json.has("catalogID")){
        		catalogID = json.getString("catalogID");
        	}
        	if(json.has("fatherID")){
        		fatherID = json.getString("fatherID");
        	}  
        	if(json.has("categoryName")){
        		categoryName = json.getString("categoryName");
        	}  
        	// The picture is read from the key "pictureInfo". A fresh PictureInfo is created each
        	// time the key appears, replacing any earlier one.
        	if(json.has("pictureInfo")){
        		JSONObject object_json = json.getJSONObject("pictureInfo");
        		pictureInfo = new PictureInfo();
        		pictureInfo.parseJson(object_json);
        	}
        	if(json.has("isLeaf")){
        		isLeaf = json.getString("isLeaf");
        	}           	
        	if(json.has("categoryContentType")){
        		// The type is kept as text ("0" to "3" per the field's note) and is not used to
        		// choose which fields are read.
        		categoryContentType = json.getString("categoryContentType");
        	}  
        	if(json.has("createTime")){
        		createTime = json.getString("createTime");
        	} 
        	if(json.has("updateTime")){
        		updateTime = json.getString("updateTime");
        	}  
        	if(json.has("categoryDesc")){
        		categoryDesc = json.getString("categoryDesc");
        	} 
        	if(json.has("categoryScore")){
        		categoryScore = json.getString("categoryScore");
        	}
        	if(json.has("listenTimes")){
        		listenTimes = json.getString("listenTimes");
        	}
        	// contentCount and listenTimes are kept as text. Parse them as numbers before doing
        	// arithmetic, and guard against null when the key was absent.
        	if(json.has("contentCount")){
        		contentCount = json.getString("contentCount");
        	}
        }		
	}
	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}
	public void setCategoryContentType(String categoryContentType) {
		this.categoryContentType = categoryContentType;
	}
	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public void setCategoryScore(String categoryScore) {
		this.categoryScore = categoryScore;
	}
	public void setContentCount(String contentCount) {
		this.contentCount = contentCount;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setFatherID(String fatherID) {
		this.fatherID = fatherID;
	}
	public void setIsLeaf(String isLeaf) {
		this.isLeaf = isLeaf;
	}
	public void setListenTimes(String listenTimes) {
		this.listenTimes = listenTimes;
	}
	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	@Override
	public String toString() {
		// pictureInfo is printed via its own toString, so that method shapes part of this output.
		// Fields never set print as null.
		return "CategoryInfo [catalogID=" + catalogID + ", fatherID="
				+ fatherID + ", categoryName=" + categoryName + ", isLeaf="
				+ isLeaf + ", categoryContentType=" + categoryContentType
				+ ", createTime=" + createTime + ", updateTime=" + updateTime
				+ ", categoryDesc=" + categoryDesc + ", categoryScore="
				+ categoryScore + ", listenTimes=" + listenTimes
				+ ", contentCount=" + contentCount + ", pictureInfo="
				+ pictureInfo + "]";
	}
	
}
