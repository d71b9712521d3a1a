/*
 * Request type for the invitation code query; every hook it overrides returns null, so it supplies
 * no response object, JSON body, parameter string or action name of its own.
 */
package com.huawei.musicsdk.request.market.queryinvitationcodeinfo;

import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class QueryInvitationCodeInfoReq extends BaseRequest{

	public QueryInvitationCodeInfoReq(Object tag, BaseCallback listener) {
		super(tag, listener);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return null;
	}

	@Override
	public String genHttpBody() {
		return null;
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	protected String getActionName() {
		return null;
	}

}
