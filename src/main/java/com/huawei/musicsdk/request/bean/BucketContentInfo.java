/*
 * Maps one basket entry from a JSON reply onto six fields: five strings copied as they are and a
 * nested MusicContent parsed by its own parseJson. The object is filled by parseJson or by the
 * setters and read through the getters. toString prints every field for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class BucketContentInfo extends BaseBean{

	/**
	 * 自动记录的篮子内容Key
	 */
	private String bucketContentID;
	/**
	 * 类型标识（可用值为Package/Album/Music）
	 */
	private String contentType;
	/**
	 * 产品编号（对单品和专辑是batchID，对音乐包是reserveID
	 * 当“contentType”为Package或Album时，该值与 “contentID”相同）
	 */
	private String productCode;
	/**
	 * 产品内容标识（产品/专辑/音乐标识）
	 */
	private String contentID;
	/**
	 * 自动填被的记录时间，用于排序
	 */
	private String recordTime;
	/**
	 * 音乐包/专辑/音乐内容信息（当调用接口时，设置“isGetContentDetail”=Y时有此返回值）
	 */
	private MusicContent musicContent;
	
	public String getBucketContentID() {
		return bucketContentID;
	}
	public String getContentID() {
		return contentID;
	}
	public String getContentType() {
		return contentType;
	}
	public MusicContent getMusicContent() {
		return musicContent;
	}
	public String getProductCode() {
		return productCode;
	}
	public String getRecordTime() {
		return recordTime;
	}
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
        // Each key is copied only when present. Parsing into a reused object therefore keeps old
        // values for any key the new reply omits, and a null json leaves the object untouched.
        if(json!=null){
        	if(json.has("bucketContentID")){
        		bucketContentID = json.getString("bucketContentID");
        	}
        	if(json.has("contentType")){
        		contentType = json.getString("contentType");
        	}
        	if(json.has("productCode")){
        		// Per the field's note, for Package or Album this value equals contentID, so code
        		// that tells items apart should compare contentType as well.
        		productCode = json.getString("productCode");
        	}
        	if(json.has("contentID")){
        		contentID = json.getString("contentID");
        	}
        	if(json.has("recordTime")){
        		recordTime = json.getString("recordTime");
        	}        	
        	// musicContent stays null unless the reply carries this key. Per the field's note, the
        	// key comes back only when content detail was requested. A fresh MusicContent replaces
        	// any earlier one.
        	if(json.has("musicContent")){
        		musicContent = new MusicContent();
        		JSONObject object_json = json.getJSONObject("musicContent");
        		musicContent.parseJson(object_json);
        	}        	      	
        }
	}
	 
	public void setBucketContentID(String bucketContentID) {
		this.bucketContentID = bucketContentID;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	@Override
	public String toString() {
		// musicContent is printed through its own toString, or as "null" when it was never parsed.
		return "BucketContentInfo [bucketContentID=" + bucketContentID
				+ ", contentType=" + contentType + ", productCode="
				+ productCode + ", contentID=" + contentID + ", recordTime="
				+ recordTime + ",musicContent=" + musicContent +"]";
	}
}
