/*
 * Holds one user comment read from JSON: IDs, text, time, score and nickname as strings, plus a
 * nested UserID parsed by its own parseJson. Keys missing from the reply leave their fields
 * unchanged. toString prints every field.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class CommentInfo extends BaseBean{
	/**
	 * 评论ID
	 */
	private String commentID;
	/**
	 * 评论类型（Album、Artist、Music、KaraokeScore）
	 */
	private String contentType;
	/**
	 * 评论内容ID
	 */
	private String contentID;
	/**
	 * 提交的评论内容
	 */
	private String commentContent;
	/**
	 * 评论提交时间
	 */
	private String recordTime;
	/**
	 * 用户ID
	 */
	private UserID userID; 
	/**
	 * 评论分数（范围1 ~ 5）
	 */
	private String commentScore;
	/**
	 * 用户昵称
	 */
	private String nickName;
	public String getCommentContent() {
		return commentContent;
	}
	public String getCommentID() {
		return commentID;
	}
	/**
	 * The score is kept as text. The field's note gives a range of 1 to 5, which nothing here
	 * enforces, so parse and range-check it before use.
	 */
	public String getCommentScore() {
		return commentScore;
	}
	public String getContentID() {
		return contentID;
	}
	/**
	 * Returns the type name as sent (for example "Album" or "Music" per the field's note). Compare
	 * it with equals, since nothing normalises it.
	 */
	public String getContentType() {
		return contentType;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRecordTime() {
		return recordTime;
	}
	/**
	 * Null unless the reply carried a userID object or setUserID was called.
	 */
	public UserID getUserID() {
		return userID;
	}
	@Override
	public JSONObject packJson() throws JSONException {
		return null;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
	      // Keys are read independently. The order of the checks does not matter, since no field
	      // depends on another, and a null json changes nothing.
	      if(json!=null){
	    	  if(json.has("commentID")){
	    		  commentID = json.getString("commentID");
	    	  }
	    	  if(json.has("contentType")){
	    		  contentType = json.getString("contentType");
	    	  }
	    	  if(json.has("contentID")){
	    		  contentID = json.getString("contentID");
	    	  }
	    	  if(json.has("commentContent")){
	    		  commentContent = json.getString("commentContent");
	    	  } 	    
	    	  // A new UserID replaces any earlier one whenever the key is present.
	    	  if(json.has("userID")){
	    		  userID = new UserID();
	    		  userID.parseJson(json.getJSONObject("userID"));
	    	  }
	    	  if(json.has("recordTime")){
	    		  recordTime = json.getString("recordTime");
	    	  }					
	    	  if(json.has("commentScore")){
	    		  commentScore = json.getString("commentScore");
	    	  }		
	    	  if(json.has("nickName")){
	    		  nickName = json.getString("nickName");
	    	  }
	    	
	      }
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}
	public void setCommentScore(String commentScore) {
		this.commentScore = commentScore;
	}
	public void setContentID(String contentID) {
		this.contentID = contentID;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}
	public void setUserID(UserID userID) {
		this.userID = userID;
	}
	@Override
	public String toString() {
		// userID prints via UserID's toString, and unset fields print as null.
		return "CommentInfo [commentID=" + commentID + ", contentType="
				+ contentType + ", contentID=" + contentID
				+ ", commentContent=" + commentContent + ", recordTime="
				+ recordTime + ", userID=" + userID + ", commentScore="
				+ commentScore + ", nickName=" + nickName + "]";
	}
	

}
