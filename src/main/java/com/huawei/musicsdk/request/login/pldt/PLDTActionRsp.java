/*
 * Reply type shared by the PLDT profile, login, registration and password-change requests.
 * parseJson reads the id and type from a nested userID value. It then reads up to five top-level
 * service and session strings, each only when its key is present.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class PLDTActionRsp extends BaseResponse {
	
	private String userId;
	/**
	 * Stays 0 when the userID object has no type key.
	 */
	private int userType;
	private String validServiceID;
	private String validServiceName;
	private String validServiceDesc;
	private String SID;
	private String internalUserID;
	
	public PLDTActionRsp() {
        super();
    }
	
	public String getInternalUserID() {
		return internalUserID;
	}
	
	public String getSID() {
		return SID;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public int getUserType() {
		return userType;
	}
	
	public String getValidServiceDesc() {
		return validServiceDesc;
	}
	
	public String getValidServiceID() {
		return validServiceID;
	}
	
	public String getValidServiceName() {
		return validServiceName;
	}
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		if (json.has("userID")) {
			// 获取JSON对象的json字符串
			String userInfo = json.getString("userID");
			// The userID text is parsed again into its own JSONObject, so it must form a JSON
			// object. If that parse throws, the service and session fields below are left unset.
			JSONObject object = new JSONObject(userInfo);
			if (object.has("id")) {
				this.userId = object.getString("id");
			}
			if (object.has("type")) {
				this.userType = object.getInt("type");
			}
		}
		
		if (json.has("validServiceID")) {
			this.validServiceID = json.getString("validServiceID");
		}
		if (json.has("validServiceName")) {
			this.validServiceName = json.getString("validServiceName");
		}
		if (json.has("validServiceDesc")) {
			this.validServiceDesc = json.getString("validServiceDesc");
		}
		if (json.has("SID")) {
			this.SID = json.getString("SID");
		}
		if (json.has("internalUserID")) {
			this.internalUserID = json.getString("internalUserID");
		}
	}
	

}
