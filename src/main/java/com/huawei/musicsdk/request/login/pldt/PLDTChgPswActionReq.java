/*
 * Password-change request sent to a URL the caller supplies, with no parameters and no body. It
 * uses the same action path and reply type, PLDTActionRsp, as MusicUserSSOProfileReq.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 重设密码
 */
public class PLDTChgPswActionReq extends BaseRequest {

	public PLDTChgPswActionReq(Object p_caller, String p_url, BaseCallback p_callback) {
		super(p_caller, p_callback);
		// Assigned after super runs, so the caller's URL overrides anything the base constructor
		// set in httpUrl.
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
