/*
 * Requests the SSO profile from a URL the caller supplies, with no parameters and no body, and
 * parses the reply into PLDTActionRsp.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class MusicUserSSOProfileReq extends BaseRequest {
	
	public MusicUserSSOProfileReq(Object p_caller, String p_url, BaseCallback p_callback) {
        super(p_caller, p_callback);
        // Assigned after the base constructor has run, so p_url overrides anything that
        // constructor set in httpUrl.
        this.httpUrl = p_url;
    }

	@Override
	protected BaseResponse genActualResponse() {
		 return new PLDTActionRsp();
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/musicUserSSOProfile";
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	public String genHttpBody() {
		return null;
	}

}
