/*
 * Sends a PLDT SSO command whose body holds only the integer cmdType, and parses the reply into
 * MusicPLDTSSOCommandRsp, which carries a forward URL and a body.
 */
package com.huawei.musicsdk.request.login.pldt;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * PLDT 单点登录命令请求，请求体只包含 cmdType。
 */
public class MusicPLDTSSOCommandReq  extends BaseRequest{
	
	private static final String TAG = "MusicPLTDSSOCommandReq";

	/**
	 * Stays 0 unless setCmdType is called before genHttpBody, and that 0 is then sent as the
	 * command type.
	 */
	private int cmdType;
	
	public MusicPLDTSSOCommandReq(Object p_caller, BaseCallback p_callback) {
        super(p_caller, p_callback);
    }
    
    @Override
    protected BaseResponse genActualResponse() {
        return new MusicPLDTSSOCommandRsp();
    }

	@Override
	protected String getActionName() {
		return "/pe/restservices/saes_pe/UserManage/musicPLDTSSOCommand";
	}

	@Override
	protected String genHttpParam() {
		return null;
	}

	@Override
	public String genHttpBody() {
		StringBuffer buffer = new StringBuffer();

		JSONObject reqBody = new JSONObject();
		try {
			// cmdType is sent as a JSON number; for example, setCmdType(2) gives {"cmdType":2}.
			reqBody.put("cmdType", cmdType);
			buffer.append(reqBody.toString());
		} catch (JSONException e) {
			// Only JSONException is caught; when it occurs the buffer is still empty and an empty
			// string is returned.
			Log.e(TAG, "genHttpBody, pack JSON body exception: " + e.getMessage(), e);
		}

		return buffer.toString();
	}

	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}
    
}
