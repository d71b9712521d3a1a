/*
 * Holds the fields of the open-account reply. parseJson copies each of five string keys only when
 * that key is present. A key missing from the reply keeps the field's earlier value, which is null
 * on a new instance. The setters fill the same fields by hand, and toString prints all five.
 */
package com.huawei.musicsdk.request.login.openmusicaccount;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 开通音乐账户应答
 */
public class OpenMusicAccountRsp extends BaseResponse {

	private String validServiceID;
	private String validServiceName;
	private String validServiceDesc;
	/**
	 * The field name equals the JSON key "SID"; setSID writes it without this because its
	 * parameter, sID, differs in case.
	 */
	private String SID;
	private String internalUserID;

	public String getInternalUserID() {
		return internalUserID;
	}

	public String getSID() {
		return SID;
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
		// Each key is checked with has first, so an absent key is skipped instead of raising
		// JSONException from getString.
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

	public void setInternalUserID(String internalUserID) {
		this.internalUserID = internalUserID;
	}

	public void setSID(String sID) {
		SID = sID;
	}

	public void setValidServiceDesc(String validServiceDesc) {
		this.validServiceDesc = validServiceDesc;
	}

	public void setValidServiceID(String validServiceID) {
		this.validServiceID = validServiceID;
	}

	public void setValidServiceName(String validServiceName) {
		this.validServiceName = validServiceName;
	}

	@Override
	public String toString() {
		return "OpenMusicAccountRsp [validServiceID=" + validServiceID + ", validServiceName=" + validServiceName + ", validServiceDesc=" + validServiceDesc + ", SID=" + SID + ", internalUserID=" + internalUserID + "]";
	}

}
