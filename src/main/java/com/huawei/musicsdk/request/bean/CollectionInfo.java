/*
 * Maps one favourites record from JSON: a key, an integer content type, the content ID and time,
 * plus up to four nested beans (album, artist, music content and song list). Each nested bean is
 * built only when its key is present. parseJson fills whichever keys arrive, independent of
 * contentType.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class CollectionInfo  extends BaseBean{

	/**
	 * 唯一标识该收藏记录的key
	 */
	private String keyID;
	/**
	 * 类型标识（0为歌手，1为专辑，2为专辑包含的所有歌曲，3为歌单，4为音乐包（可包含专辑、单曲），5为音乐单曲）
	 */
	private int contentType;
	/**
	 * 歌手、专辑、单曲、音乐包、歌单ID
	 */
	private String contentID;
	/**
	 * Date 收藏时间
	 */
	private String recordTime;
	/**
	 * 专辑信息
	 */
	private AlbumInfo albumInfo;
	/**
	 * 歌手信息
	 */
	private ArtistInfo artistInfo;
	/**
	 * 音乐内容
	 */
	private MusicContent musicContent;
	/**
	 * 歌单信息
	 */
	private ListResultInfo musicList;
	
	public AlbumInfo getAlbumInfo() {
		return albumInfo;
	}
	public ArtistInfo getArtistInfo() {
		return artistInfo;
	}
	public String getContentID() {
		return contentID;
	}
	/**
	 * Returns 0 both for a singer record and when the reply had no contentType, since the int
	 * field defaults to 0. Check the nested objects if the difference matters.
	 */
	public int getContentType() {
		return contentType;
	}
	public String getKeyID() {
		return keyID;
	}
	public MusicContent getMusicContent() {
		return musicContent;
	}
	public ListResultInfo getMusicList() {
		return musicList;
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
        if(json!=null){
        	if(json.has("keyID")){
        		keyID = json.getString("keyID");
        	}
        	if(json.has("contentType")){
        		// This field is read with getInt, unlike the string fields around it, so the key's
        		// value is taken as a number rather than as text.
        		contentType = json.getInt("contentType");
        	}
        	if(json.has("contentID")){
        		contentID = json.getString("contentID");
        	}
        	if(json.has("recordTime")){
        		recordTime = json.getString("recordTime");
        	}
        	// Each nested bean is parsed by its own parseJson. An absent key leaves the matching
        	// field null on a fresh object, or at its previous value on a reused one.
        	if(json.has("albumInfo")){
        		albumInfo = new AlbumInfo();
        		albumInfo.parseJson(json.getJSONObject("albumInfo"));
        	}          	
        	if(json.has("artistInfo")){
        		artistInfo = new ArtistInfo();
        		artistInfo.parseJson(json.getJSONObject("artistInfo"));
        	} 
        	if(json.has("musicContent")){
        		musicContent = new MusicContent();
        		musicContent.parseJson(json.getJSONObject("musicContent"));
        	}        	
        	// The song list is held as a ListResultInfo under the key "musicList".
        	if(json.has("musicList")){
        		musicList = new ListResultInfo();
        		musicList.parseJson(json.getJSONObject("musicList"));
        	} 
        }		
	}
	public void setAlbumInfo(AlbumInfo albumInfo) {
		this.albumInfo = albumInfo;
	}
	public void setArtistInfo(ArtistInfo artistInfo) {
		this.artistInfo = artistInfo;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}
	public void setMusicContent(MusicContent musicContent) {
		this.musicContent = musicContent;
	}
	public void setMusicList(ListResultInfo musicList) {
		this.musicList = musicList;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	@Override
	public String toString() {
		// Nested beans print through their own toString methods, or as null when their key never
		// arrived.
		return "CollectionInfo [keyID=" + keyID + ", contentType="
				+ contentType + ", contentID=" + contentID + ", recordTime="
				+ recordTime + ", albumInfo=" + albumInfo + ", artistInfo="
				+ artistInfo + ", musicContent=" + musicContent
				+ ", musicList=" + musicList + "]";
	}

}
