/*
 * Builds the request that opens a music account and parses the reply into OpenMusicAccountRsp.
 * Callers set the phone number, the two flags, the password and the validation code through
 * setters. genHttpBody reads these fields only when it runs, so every setter must be called before
 * the body is generated.
 */
package com.huawei.musicsdk.request.login.openmusicaccount;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 开通音乐账户
 * 
 * 请求体包含 userID、langInfo、isOpenClub、isAutoLogin、accountPassword（经 HttpHeadUtil 加密）和 validateCode。
 */
public class OpenMusicAccountReq extends BaseRequest {

	private static final String TAG = "OpenMusicAccountReq";

	private String phoneNum;
	private boolean isOpenClub;
	private boolean isAutoLogin;
	private String accountPassword;
	private String validateCode;

	public OpenMusicAccountReq(Object p_caller, BaseCallback p_callback) {
		super(p_caller, p_callback);
	}

	@Override
	protected BaseResponse genActualResponse() {
		return new OpenMusicAccountRsp();
	}

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/openMusicAccount";
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	public String genHttpBody() {
		StringBuffer buffer = new StringBuffer();

		try {
			// A fresh UserID is built from phoneNum rather than from the current session user, so
			// the account is keyed only by the phone number set on this request.
			UserID userID = new UserID();
			userID.setId(phoneNum);

			JSONObject reqBody = userID.packRoleJson();
			JSONObject useridJson = userID.packJson();
			reqBody.put("userID", useridJson);

			JSONObject langInfo = JsonPackUtil.packLangInfo();
			reqBody.put("langInfo", langInfo);

			// The flags go out as strings, not booleans: setOpenClub(true) and setAutoLogin(false)
			// give "isOpenClub":"1" and "isAutoLogin":"0".
			reqBody.put("isOpenClub", isOpenClub ? "1" : "0");
			reqBody.put("isAutoLogin", isAutoLogin ? "1" : "0");
			// The body carries the output of HttpHeadUtil's encryptPsw, not the stored value;
			// getAccountPassword still returns the value exactly as it was set.
			reqBody.put("accountPassword", HttpHeadUtil.getInstance().encryptPsw(accountPassword));
			reqBody.put("validateCode", validateCode);

			buffer.append(reqBody.toString());
		} catch (Exception e) {
			// If packing fails, nothing has been appended yet, so the method returns an empty
			// string rather than partial JSON.
			Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
		}

		return buffer.toString();
	}

	public String getAccountPassword() {
		return accountPassword;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}

	public boolean isOpenClub() {
		return isOpenClub;
	}

	public void setAccountPassword(String accountPassword) {
		this.accountPassword = accountPassword;
	}

	public void setAutoLogin(boolean isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	public void setOpenClub(boolean isOpenClub) {
		this.isOpenClub = isOpenClub;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}

}
