/*
 * Holds a club member's score, level, join/leave status and two times, and converts them both
 * ways. packJson writes the five fields to JSON under the same keys that parseJson reads, so
 * packJson's output can be fed back to parseJson.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ClubUserInfo extends BaseBean{

	/**
	 * 用户积分
	 */
	private String memScore;
	/**
	 * 用户级别
	 */
	private String memLevel;
	/**
	 * 加入或退出会员标识（加入：0，退出：1）
	 */
	private String status;
	/**
	 * 记录加入或退出会员标识的时间
	 */
	private String oprTime;
	/**
	 * 同步后的更新时间，含义同微服务层
	 */
	private String updateTime;
	public String getMemLevel() {
		return memLevel;
	}
	public String getMemScore() {
		return memScore;
	}
	public String getOprTime() {
		return oprTime;
	}
	public String getStatus() {
		return status;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	@Override
	public JSONObject packJson() throws JSONException {
        // A new JSONObject is built on each call, so later changes to it do not reach this bean.
        // The key names here must match those in parseJson for the round trip to hold.
        JSONObject json = new JSONObject();
        json.put("memScore", memScore);
        json.put("memLevel", memLevel);
        json.put("status", status);
        json.put("oprTime", oprTime);
        json.put("updateTime", updateTime);
		return json;
	}
	@Override
	public void parseJson(JSONObject json) throws JSONException {
        // Each of the five keys is copied only when present, so a partial reply updates only those
        // fields. A null json changes nothing.
        if(json!=null){
        	if(json.has("memScore")){
        		memScore = json.getString("memScore");
        	}
        	if(json.has("memLevel")){
        		memLevel = json.getString("memLevel");
        	}
        	// status holds "0" for joining and "1" for leaving, as text. Nothing here checks the
        	// value.
        	if(json.has("status")){
        		status = json.getString("status");
        	}
        	if(json.has("oprTime")){
        		oprTime = json.getString("oprTime");
        	}
        	if(json.has("updateTime")){
        		updateTime = json.getString("updateTime");
        	}
        }
	}
	public void setMemLevel(String memLevel) {
		this.memLevel = memLevel;
	}
	public void setMemScore(String memScore) {
		this.memScore = memScore;
	}
	public void setOprTime(String oprTime) {
		this.oprTime = oprTime;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	@Override
	public String toString() {
		return "ClubUserInfo [memScore=" + memScore + ", memLevel=" + memLevel
				+ ", status=" + status + ", oprTime=" + oprTime
				+ ", updateTime=" + updateTime + "]";
	}
	
}
