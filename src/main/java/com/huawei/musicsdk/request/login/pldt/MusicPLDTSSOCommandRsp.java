/*
 * Holds the reply to the PLDT SSO command. parseJson keeps forwardURL and body when they are
 * present and leaves either one null otherwise. toString also prints the result fields inherited
 * from BaseResponse.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 获取forwardURL
 */

public class MusicPLDTSSOCommandRsp  extends BaseResponse{
	
	private String forwardURL;
	/**
	 * Kept as raw text; nothing here parses its content.
	 */
	private String body;
	
	public String getBody() {
		return body;
	}
	public String getForwardURL() {
		return forwardURL;
	}
	
	@Override
	public void parseJson(JSONObject json) throws JSONException {
		 if (json.has("forwardURL")) {
	            this.forwardURL = json.getString("forwardURL");
	        }
		 if (json.has("body")) {
	            this.body = json.getString("body");
	        }
	}
	
	@Override
		public String toString() {
			return "MusicPLTDSSOCommandRsp [forwardURL=" + forwardURL + ", body="
					+ body + ", httpCode=" + httpCode + ", resultCode="
					+ resultCode + ", resultMessage=" + resultMessage
					+ ", resultHeads=" + resultHeads + ", recordSum=" + recordSum
					+ "]";
		}
	
}
