package com.huawei.musicsdk.request.myrbt.querysetting;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Request for the querySetting action. The body carries userID (when a current user exists),
 * langInfo, calledUserID, setType and timeType.
 */
public class QuerySettingReq extends BaseRequest {
    
    private static final String TAG = "QuerySettingReq";
    /**
     * <p>
     * 功能描述：本字段表示被观察手机号。
     * </p>
     */
    private String calledUserID;
    /**
     * <p>
     * 功能描述：本字段表示被观察号码 账号级别。
     * </p>
     */
    private String calledUserType;
    /**
     * <p>
     * 功能描述：表示当前手机状态。
     * </p>
     */
    private String phoneState;
    /**
 * <p>
 * 功能描述：SetMode
 * </p>
 * 详细描述：SetMode字段表示设置类型。
 */
    private String setMode;
    /**
 * <p>
 * 功能描述：SetType
 * </p>
 * 详细描述：SetType字段表示查询类型。
 */

    private String setType;
    /**
 * <p>
 * 功能描述：TimeType
 * </p>
 * 详细描述：TimeType字段表示显示时长类型。
 */

    private String timeType;
    /**
     * <p>
     * 功能描述：查询类型
     * </p>
     */
    private String toneType;

    public QuerySettingReq(Object forMsiSdk, BaseCallback callback) {
        super(forMsiSdk, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        // A new QuerySettingRsp is created on each call, so no parsed state is shared between
        // requests.
        return new QuerySettingRsp();
    }

    @Override
    protected String genHttpParam() {
        // Returns null because this request sends everything in genHttpBody.
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/querySetting";
    }

    @Override
    public String genHttpBody() {

        // sb gets the JSON text only after the whole object is built. If packing fails, the method
        // returns an empty string, never a partly built body.
        StringBuffer sb = new StringBuffer();

        try {
            JSONObject jsonBody = new JSONObject();
            UserID userID = this.getCurUserID();
            // With no current user the userID key is left out entirely rather than sent empty.
            if (null != userID) {
                jsonBody.put("userID", userID.packJson());
            }
            jsonBody.put("langInfo", JsonPackUtil.packLangInfo());

            jsonBody.put("calledUserID", this.calledUserID);
            jsonBody.put("setType", this.setType);
            jsonBody.put("timeType", this.timeType);

            sb.append(jsonBody.toString());

        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so callers see an empty body instead of an
            // error.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sb.toString();
    }

    /**
     * @return the calledUserID
     */
    public String getCalledUserID() {
        return calledUserID;
    }

    /**
     * @return the calledUserType
     */
    public String getCalledUserType() {
        return calledUserType;
    }

    /**
     * @return the phoneState
     */
    public String getPhoneState() {
        return phoneState;
    }

    /**
     * @return the setMode
     */
    public String getSetMode() {
        return setMode;
    }

    /**
     * @return the setType
     */
    public String getSetType() {
        return setType;
    }

    /**
     * @return the timeType
     */
    public String getTimeType() {
        return timeType;
    }

    /**
     * @return the toneType
     */
    public String getToneType() {
        return toneType;
    }

    /**
     * @param calledUserID
     *            the calledUserID to set
     */
    public void setCalledUserID(String calledUserID) {
        this.calledUserID = calledUserID;
    }

    /**
     * @param calledUserType
     *            the calledUserType to set
     */
    public void setCalledUserType(String calledUserType) {
        this.calledUserType = calledUserType;
    }

    /**
     * @param phoneState
     *            the phoneState to set
     */
    public void setPhoneState(String phoneState) {
        this.phoneState = phoneState;
    }

    /**
     * @param setMode
     *            the setMode to set
     */
    public void setSetMode(String setMode) {
        this.setMode = setMode;
    }

    /**
     * @param setType
     *            the setType to set
     */
    public void setSetType(String setType) {
        this.setType = setType;
    }

    /**
     * @param timeType
     *            the timeType to set
     */
    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    /**
     * @param toneType
     *            the toneType to set
     */
    public void setToneType(String toneType) {
        this.toneType = toneType;
    }

}
