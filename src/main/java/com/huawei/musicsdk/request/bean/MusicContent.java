/*
 * Holds the metadata of one music item and converts it to and from JSON. parseJson reads known
 * keys from a JSONObject into the fields and hands nested objects and array elements to
 * PictureInfo, MusicUserInfo, NamePair, UserContentRelation, MusicProductInfo and ContentPresent,
 * whose own parseJson fill them in. packJson goes the other way into a fresh JSONObject by calling
 * packJson on those same nested types. Getters and setters read and write the fields directly with
 * no checks, and toString prints every field in one bracketed line.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class MusicContent extends BaseBean{
	private String musicCode;
	private String musicName;
	private String musicStyle;
	private String musicValidTime;
	private String musicExpireTime;
	private String orderTimes;
	private String collectionTimes;
	private String musicDesc;
	private PictureInfo pictureInfo;
	/**
	 * Carried under the JSON key "ugcUserInfo" but exposed through getUserInfo and setUserInfo
	 * rather than a getter named after the field.
	 */
	private MusicUserInfo ugcUserInfo;
	private String createDate;
	private String lyricAddress;
	private String duration;
	/**
	 * Set true by parseJson only when the incoming value is the string "1"; "0", an empty string
	 * or any other text gives false.
	 */
	private boolean hadRbtRing;
	/**
	 * This and the other int fields (commentNumber, musicType) are read with getInt rather than
	 * getString, so they stay 0 on a fresh object until a matching key is parsed.
	 */
	private int musicScore;
	private int commentNumber;
	private String songID;
	private boolean clubExclusiveFlag;
	private String listenTimes;
	private String appLyricAddress;
	private int musicType;
	/**
	 * Raw Vector whose elements must be NamePair, because packJson casts each element to that
	 * type; artistNamePair and musicStyleNamePair follow the same rule.
	 */
	private Vector albumInfos;
	private Vector artistNamePair;
	private Vector musicStyleNamePair;
	private NamePair spAcountNamePair;
	private UserContentRelation relation;
	/**
	 * Elements must be MusicProductInfo, matching the cast in packJson and the objects parseJson
	 * adds.
	 */
	private Vector musicProductInfos;
	/**
	 * Elements must be ContentPresent, matching the cast in packJson and the objects parseJson
	 * adds.
	 */
	private Vector contentPresentList;
	private String isAD;
	private String externURL;
	private String musicLabel;
	private String ugcUser;
	private String purchaseScore;

	/**
	 * Returns the field's own Vector, so a caller that adds or removes elements changes what this
	 * object later packs and prints.
	 */
	public Vector getAlbumInfos() {
		return albumInfos;
	}

	public String getAppLyricAddress() {
		return appLyricAddress;
	}

	public Vector getArtistNamePair() {
		return artistNamePair;
	}

	public String getCollectionTimes() {
		return collectionTimes;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public Vector getContentPresentList() {
		return contentPresentList;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getDuration() {
		return duration;
	}

	public String getExternURL() {
		return externURL;
	}

	public String getIsAD() {
		return isAD;
	}

	public String getListenTimes() {
		return listenTimes;
	}

	public String getLyricAddress() {
		return lyricAddress;
	}

	public String getMusicCode() {
		return musicCode;
	}

	public String getMusicDesc() {
		return musicDesc;
	}

	public String getMusicExpireTime() {
		return musicExpireTime;
	}

	public String getMusicLabel() {
		return musicLabel;
	}

	public String getMusicName() {
		return musicName;
	}

	public Vector getMusicProductInfos() {
		return musicProductInfos;
	}

	public int getMusicScore() {
		return musicScore;
	}

	public String getMusicStyle() {
		return musicStyle;
	}

	public Vector getMusicStyleNamePair() {
		return musicStyleNamePair;
	}

	public int getMusicType() {
		return musicType;
	}

	public String getMusicValidTime() {
		return musicValidTime;
	}

	public String getOrderTimes() {
		return orderTimes;
	}

	public PictureInfo getPictureInfo() {
		return pictureInfo;
	}

	public String getPurchaseScore() {
		return purchaseScore;
	}

	public UserContentRelation getRelation() {
		return relation;
	}

	public String getSongID() {
		return songID;
	}

	public NamePair getSpAcountNamePair() {
		return spAcountNamePair;
	}

	public String getUgcUser() {
		return ugcUser;
	}

	/**
	 * Named for user info but returns the ugcUserInfo field, which parseJson fills from the
	 * "ugcUserInfo" key.
	 */
	public MusicUserInfo getUserInfo() {
		return ugcUserInfo;
	}

	public boolean isClubExclusiveFlag() {
		return clubExclusiveFlag;
	}

	public boolean isHadRbtRing() {
		return hadRbtRing;
	}

	@Override
	public JSONObject packJson() throws JSONException {
		// Builds a new object on each call, so repeated calls give independent JSONObjects that
		// reflect the fields at that moment.
		JSONObject jv = new JSONObject();
		jv.put("musicCode", musicCode);
		jv.put("musicName", musicName);
		jv.put("musicStyle", musicStyle);
		jv.put("musicValidTime", musicValidTime);
		jv.put("musicExpireTime", musicExpireTime);
		jv.put("musicDesc", musicDesc);
		jv.put("collectionTimes", collectionTimes);
		// Nested objects are packed only when present; a null pictureInfo or ugcUserInfo adds no
		// key at all instead of failing on the packJson call.
		if(pictureInfo != null){
			jv.put("pictureInfo", pictureInfo.packJson());
		}
		if(ugcUserInfo != null){
			jv.put("ugcUserInfo", ugcUserInfo.packJson());
		}
		jv.put("lyricAddress", lyricAddress);
		jv.put("duration", duration);
		// Booleans and ints are put as their native JSON types here, while parseJson reads
		// hadRbtRing and clubExclusiveFlag as strings compared with "1".
		jv.put("hadRbtRing", hadRbtRing);
		jv.put("musicScore", musicScore);
		jv.put("commentNumber", commentNumber);
		jv.put("songID", songID);
		jv.put("clubExclusiveFlag", clubExclusiveFlag);
		jv.put("listenTimes", listenTimes);
		jv.put("musicType", musicType);
		jv.put("createDate", createDate);
		jv.put("ugcUser", ugcUser);
		// A list is written only when it is non-null and has at least one element, so an empty
		// Vector and a null one both leave the "albumInfos" key out; a Vector with two NamePair
		// objects becomes a two-element array in the same order.
		if(albumInfos != null && !albumInfos.isEmpty()){
			JSONArray jArray = new JSONArray();
			for(int i = 0;i < albumInfos.size();i++){
				// The cast fails with ClassCastException if a caller stored anything other than
				// NamePair through setAlbumInfos.
				jArray.put(((NamePair)albumInfos.elementAt(i)).packJson());
			}
			jv.put("albumInfos", jArray);
		}
		if(artistNamePair != null && !artistNamePair.isEmpty()){
			JSONArray jArray = new JSONArray();
			for(int i = 0;i < artistNamePair.size();i++){
				jArray.put(((NamePair)artistNamePair.elementAt(i)).packJson());
			}
			jv.put("artistNamePair", jArray);
		}
		if(musicStyleNamePair != null && !musicStyleNamePair.isEmpty()){
			JSONArray jArray = new JSONArray();
			for(int i = 0;i < musicStyleNamePair.size();i++){
				jArray.put(((NamePair)musicStyleNamePair.elementAt(i)).packJson());
			}
			jv.put("musicStyleNamePair", jArray);
		}
		// Packed as a single object, not an array, even though its type matches the array elements
		// above.
		if(spAcountNamePair != null){
			jv.put("spAcountNamePair", spAcountNamePair.packJson());
		}
		if(relation != null){
			jv.put("relation", relation.packJson());
		}
		if(musicProductInfos != null && !musicProductInfos.isEmpty()){
			JSONArray jArray = new JSONArray();
			for(int i = 0;i < musicProductInfos.size();i++){
				// Elements are cast to MusicProductInfo, so a mixed Vector fails here at pack
				// time, not when it was set.
				jArray.put(((MusicProductInfo)musicProductInfos.elementAt(i)).packJson());
			}
			jv.put("musicProductInfos", jArray);
		}
		if(contentPresentList != null && !contentPresentList.isEmpty()){
			JSONArray jArray = new JSONArray();
			for(int i = 0;i < contentPresentList.size();i++){
				// Elements are cast to ContentPresent, so the Vector passed to
				// setContentPresentList must hold only that type.
				jArray.put(((ContentPresent)contentPresentList.elementAt(i)).packJson());
			}
			jv.put("contentPresentList", jArray);
		}
		jv.put("appLyricAddress", appLyricAddress);
		jv.put("isAD", isAD);
		jv.put("externURL", externURL);
		jv.put("musicLabel", musicLabel);
		jv.put("purchaseScore", purchaseScore);
		return jv;
	}

	@Override
	public void parseJson(JSONObject jsonObject) throws JSONException {
		// A null input returns at once and leaves every field as it was.
		if(jsonObject == null )
			return;
		// Each key is read only when present, so fields whose keys are missing keep whatever value
		// they had; parsing twice into one object merges the two inputs.
		if(jsonObject.has("musicCode"))
			musicCode = jsonObject.getString("musicCode");
		if(jsonObject.has("musicName"))
			musicName = jsonObject.getString("musicName");
		if(jsonObject.has("musicStyle"))
			musicStyle = jsonObject.getString("musicStyle");
		if(jsonObject.has("musicValidTime"))
			musicValidTime = jsonObject.getString("musicValidTime");
		if(jsonObject.has("musicExpireTime"))
			musicExpireTime = jsonObject.getString("musicExpireTime");
		if(jsonObject.has("orderTimes"))
			orderTimes = jsonObject.getString("orderTimes");
		if(jsonObject.has("musicDesc"))
			musicDesc = jsonObject.getString("musicDesc");
		if(jsonObject.has("collectionTimes"))
			collectionTimes = jsonObject.getString("collectionTimes");
		// The new PictureInfo is assigned before the nested object is read, so if getJSONObject
		// throws, the old pictureInfo is already replaced by an empty one.
		if(jsonObject.has("pictureInfo")){
			pictureInfo = new PictureInfo();
			JSONObject jv = jsonObject.getJSONObject("pictureInfo");
			pictureInfo.parseJson(jv);
		}
		if(jsonObject.has("ugcUser"))
			ugcUser = jsonObject.getString("ugcUser");
		// Same order as pictureInfo: the field is replaced before the nested read, and any
		// exception leaves the fresh MusicUserInfo unfilled.
		if(jsonObject.has("ugcUserInfo")){
			ugcUserInfo = new MusicUserInfo();
			JSONObject jv = jsonObject.getJSONObject("ugcUserInfo");
			ugcUserInfo.parseJson(jv);
		}
		if(jsonObject.has("createDate"))
			createDate = jsonObject.getString("createDate");
		if(jsonObject.has("lyricAddress"))
			lyricAddress = jsonObject.getString("lyricAddress");
		if(jsonObject.has("duration"))
			duration = jsonObject.getString("duration");
		// Reads the value as a string and compares it with "1", so "1" gives true and "0" gives
		// false.
		if(jsonObject.has("hadRbtRing"))
			hadRbtRing = "1".equals(jsonObject.getString("hadRbtRing"));
		// Read with getInt; any JSONException it raises propagates out, and the fields assigned
		// above keep their new values.
		if(jsonObject.has("musicScore"))
			musicScore = jsonObject.getInt("musicScore");
		if(jsonObject.has("commentNumber"))
			commentNumber = jsonObject.getInt("commentNumber");
		if(jsonObject.has("songID"))
			songID = jsonObject.getString("songID");
		if(jsonObject.has("clubExclusiveFlag"))
			clubExclusiveFlag = "1".equals(jsonObject.getString("clubExclusiveFlag"));
		if(jsonObject.has("listenTimes"))
			listenTimes = jsonObject.getString("listenTimes");
		if(jsonObject.has("appLyricAddress"))
			appLyricAddress = jsonObject.getString("appLyricAddress");
		if(jsonObject.has("musicType"))
			musicType = jsonObject.getInt("musicType");
		// Only a non-empty array replaces the Vector; an empty array leaves albumInfos unchanged,
		// which is null on a fresh object.
		if(jsonObject.has("albumInfos")){
			JSONArray jArray = jsonObject.getJSONArray("albumInfos");
			if( jArray != null && jArray.length()>0 ){
				// A new Vector is made for each parse, so earlier elements are dropped rather than
				// appended to.
				albumInfos = new Vector();
				for(int i = 0;i < jArray.length();i++){
					// Each element must itself be a JSON object; the resulting NamePair objects
					// keep the array's order.
					JSONObject jv = jArray.getJSONObject(i);
					NamePair namePair = new NamePair();
					namePair.parseJson(jv);
					albumInfos.addElement(namePair);
				}
			}
		}
		if(jsonObject.has("artistNamePair")){
			JSONArray jArray = jsonObject.getJSONArray("artistNamePair");
			if( jArray != null && jArray.length()>0 ){
				artistNamePair = new Vector();
				for(int i = 0;i < jArray.length();i++){
					JSONObject jv = jArray.getJSONObject(i);
					NamePair namePair = new NamePair();
					namePair.parseJson(jv);
					artistNamePair.addElement(namePair);
				}
			}
		}
		if(jsonObject.has("musicStyleNamePair")){
			JSONArray jArray = jsonObject.getJSONArray("musicStyleNamePair");
			if( jArray != null && jArray.length()>0 ){
				musicStyleNamePair = new Vector();
				for(int i = 0;i < jArray.length();i++){
					JSONObject jv = jArray.getJSONObject(i);
					NamePair namePair = new NamePair();
					namePair.parseJson(jv);
					musicStyleNamePair.addElement(namePair);
				}
			}
		}
		// Unlike pictureInfo, the nested object is fetched before the field is replaced, so a
		// failed read leaves the previous spAcountNamePair in place.
		if(jsonObject.has("spAcountNamePair")){
			JSONObject jv = jsonObject.getJSONObject("spAcountNamePair");
			spAcountNamePair = new NamePair();
			spAcountNamePair.parseJson(jv);
		}
		// Same order as spAcountNamePair: relation changes only after the nested object has been
		// read.
		if(jsonObject.has("relation")){
			JSONObject jv = jsonObject.getJSONObject("relation");
			relation = new UserContentRelation();
			relation.parseJson(jv);
		}
		if(jsonObject.has("musicProductInfos")){
			JSONArray jArray = jsonObject.getJSONArray("musicProductInfos");
			if( jArray != null && jArray.length()>0 ){
				musicProductInfos = new Vector();
				for(int i = 0;i < jArray.length();i++){
					JSONObject jv = jArray.getJSONObject(i);
					MusicProductInfo productInfo = new MusicProductInfo();
					productInfo.parseJson(jv);
					musicProductInfos.addElement(productInfo);
				}
			}
		}
		if(jsonObject.has("contentPresentList")){
			JSONArray jArray = jsonObject.getJSONArray("contentPresentList");
			if( jArray != null && jArray.length()>0 ){
				contentPresentList = new Vector();
				for(int i = 0;i < jArray.length();i++){
					ContentPresent contentPresent = new ContentPresent();
					// The element is read and parsed in one step; the ContentPresent is added only
					// after its own parseJson returns.
					contentPresent.parseJson(jArray.getJSONObject(i));
					contentPresentList.addElement(contentPresent);
				}
			}
		}
		if(jsonObject.has("isAD"))
			isAD = jsonObject.getString("isAD");
		if(jsonObject.has("externURL"))
			externURL = jsonObject.getString("externURL");
		if(jsonObject.has("musicLabel"))
			musicLabel = jsonObject.getString("musicLabel");
		if(jsonObject.has("purchaseScore"))
			purchaseScore = jsonObject.getString("purchaseScore");
	}

	/**
	 * Stores the caller's Vector by reference; every element must be a NamePair or packJson will
	 * fail on it.
	 */
	public void setAlbumInfos(Vector albumInfos) {
		this.albumInfos = albumInfos;
	}

	public void setAppLyricAddress(String appLyricAddress) {
		this.appLyricAddress = appLyricAddress;
	}

	public void setArtistNamePair(Vector artistNamePair) {
		this.artistNamePair = artistNamePair;
	}

	public void setClubExclusiveFlag(boolean clubExclusiveFlag) {
		this.clubExclusiveFlag = clubExclusiveFlag;
	}

	public void setCollectionTimes(String collectionTimes) {
		this.collectionTimes = collectionTimes;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public void setContentPresentList(Vector contentPresentList) {
		this.contentPresentList = contentPresentList;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setExternURL(String externURL) {
		this.externURL = externURL;
	}

	public void setHadRbtRing(boolean hadRbtRing) {
		this.hadRbtRing = hadRbtRing;
	}

	public void setIsAD(String isAD) {
		this.isAD = isAD;
	}

	public void setListenTimes(String listenTimes) {
		this.listenTimes = listenTimes;
	}

	public void setLyricAddress(String lyricAddress) {
		this.lyricAddress = lyricAddress;
	}

	public void setMusicCode(String musicCode) {
		this.musicCode = musicCode;
	}

	public void setMusicDesc(String musicDesc) {
		this.musicDesc = musicDesc;
	}

	public void setMusicExpireTime(String musicExpireTime) {
		this.musicExpireTime = musicExpireTime;
	}

	public void setMusicLabel(String musicLabel) {
		this.musicLabel = musicLabel;
	}

	public void setMusicName(String musicName) {
		this.musicName = musicName;
	}

	/**
	 * Stores the given Vector by reference; its elements must be MusicProductInfo for packJson to
	 * succeed.
	 */
	public void setMusicProductInfos(Vector musicProductInfos) {
		this.musicProductInfos = musicProductInfos;
	}

	public void setMusicScore(int musicScore) {
		this.musicScore = musicScore;
	}

	public void setMusicStyle(String musicStyle) {
		this.musicStyle = musicStyle;
	}

	public void setMusicStyleNamePair(Vector musicStyleNamePair) {
		this.musicStyleNamePair = musicStyleNamePair;
	}

	public void setMusicType(int musicType) {
		this.musicType = musicType;
	}

	public void setMusicValidTime(String musicValidTime) {
		this.musicValidTime = musicValidTime;
	}

	public void setOrderTimes(String orderTimes) {
		this.orderTimes = orderTimes;
	}

	public void setPictureInfo(PictureInfo pictureInfo) {
		this.pictureInfo = pictureInfo;
	}

	public void setPurchaseScore(String purchaseScore) {
		this.purchaseScore = purchaseScore;
	}

	public void setRelation(UserContentRelation relation) {
		this.relation = relation;
	}

	public void setSongID(String songID) {
		this.songID = songID;
	}

	public void setSpAcountNamePair(NamePair spAcountNamePair) {
		this.spAcountNamePair = spAcountNamePair;
	}

	public void setUgcUser(String ugcUser) {
		this.ugcUser = ugcUser;
	}

	/**
	 * Writes the ugcUserInfo field, which packJson emits under the "ugcUserInfo" key when it is
	 * non-null.
	 */
	public void setUserInfo(MusicUserInfo ugcUserInfo) {
		this.ugcUserInfo = ugcUserInfo;
	}

	@Override
	public String toString() {
		// Appends each nested object and Vector through its own toString, so a null field prints
		// as "null" and a Vector prints its elements' text.
		final StringBuilder builder = new StringBuilder();
		builder.append("MusicContent [musicCode=");
		builder.append(musicCode);
		builder.append(", musicName=");
		builder.append(musicName);
		builder.append(", musicStyle=");
		builder.append(musicStyle);
		builder.append(", musicValidTime=");
		builder.append(musicValidTime);
		builder.append(", musicExpireTime=");
		builder.append(musicExpireTime);
		builder.append(", orderTimes=");
		builder.append(orderTimes);
		builder.append(", musicDesc=");
		builder.append(musicDesc);
		builder.append(", pictureInfo=");
		builder.append(pictureInfo);
		builder.append(", lyricAddress=");
		builder.append(lyricAddress);
		builder.append(", duration=");
		builder.append(duration);
		builder.append(", hadRbtRing=");
		builder.append(hadRbtRing);
		builder.append(", musicScore=");
		builder.append(musicScore);
		builder.append(", commentNumber=");
		builder.append(commentNumber);
		builder.append(", songID=");
		builder.append(songID);
		builder.append(", clubExclusiveFlag=");
		builder.append(clubExclusiveFlag);
		builder.append(", listenTimes=");
		builder.append(listenTimes);
		builder.append(", musicType=");
		builder.append(musicType);
		builder.append(", albumInfos=");
		builder.append(albumInfos);
		builder.append(", artistNamePair=");
		builder.append(artistNamePair);
		builder.append(", musicStyleNamePair=");
		builder.append(musicStyleNamePair);
		builder.append(", spAcountNamePair=");
		builder.append(spAcountNamePair);
		builder.append(", relation=");
		builder.append(relation);
		builder.append(", musicProductInfos=");
		builder.append(musicProductInfos);
		builder.append(", contentPresentList=");
		builder.append(contentPresentList);
		builder.append(", appLyricAddress=");
		builder.append(appLyricAddress);
		builder.append(", isAD=");
		builder.append(isAD);
		builder.append(", externURL=");
		builder.append(externURL);
		builder.append(", musicLabel=");
		builder.append(musicLabel);
		builder.append(", purchaseScore=");
		builder.append(purchaseScore);
		builder.append(", ugcUserInfo=");
		builder.append(ugcUserInfo);
		builder.append(", createDate=");
		builder.append(createDate);
		builder.append(", collectionTimes=");
		builder.append(collectionTimes);
		builder.append(", ugcUser=");
		builder.append(ugcUser);
		builder.append("]");
		return builder.toString();
	}
	
	
}
