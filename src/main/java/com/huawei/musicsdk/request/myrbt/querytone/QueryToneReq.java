/*
 * Builds the request for the queryTone action. The setters store a tone code, tone name and singer
 * name. genHttpBody packs them into one JSON string with the language info and, when a current
 * user exists, that user's packed ID and its ID as phoneNumber. genActualResponse pairs the
 * request with a new QueryToneRsp, and genHttpParam returns null, so the fields travel only in the
 * body.
 */
package com.huawei.musicsdk.request.myrbt.querytone;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

public class QueryToneReq extends BaseRequest {
    
    private static final String TAG = "QueryToneReq";
    /**
 * <p>
 * 功能描述：SingerName
 * </p>
 * 详细描述：SingerName字段表示演唱者名称。
 */
    private String singerName;
    /**
 * <p>
 * 功能描述：ToneCode
 * </p>
 * 详细描述：ToneCode字段表示音乐编码。
 */
    private String toneCode;
    /**
 * <p>
 * 功能描述：ToneName
 * </p>
 * 详细描述：ToneName字段表示音乐名称。
 */
    private String toneName;

    public QueryToneReq(Object forMsiSdk, BaseCallback callback) {
        super(forMsiSdk, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryToneRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/RBTProductManage/queryTone";
    }

    @Override
    public String genHttpBody() {
        // The buffer receives the JSON only after every put succeeds. Any exception while packing
        // leaves it empty, and the method returns an empty string after logging.
        StringBuffer sb = new StringBuffer();
        try {
            // 接口JSON参数
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("langInfo", JsonPackUtil.packLangInfo());
            UserID userID = this.getCurUserID();
            // Without a current user, both userID and phoneNumber are left out of the body, but
            // the tone fields are still added.
            if (userID != null) {
                jsonObject.put("userID", userID.packJson());
                // 业务参数
                jsonObject.put("phoneNumber", userID.getId());
            }

            // These three are written whether or not their setters were called, so unset fields
            // pass null to put.
            jsonObject.put("toneCode", toneCode);
            jsonObject.put("toneName", toneName);
            jsonObject.put("singerName", singerName);

            // 转为字符流
            sb.append(jsonObject.toString());

        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    /**
     * @return the singerName
     */
    public String getSingerName() {
        return singerName;
    }

    /**
     * @return the toneCode
     */
    public String getToneCode() {
        return toneCode;
    }

    /**
     * @return the toneName
     */
    public String getToneName() {
        return toneName;
    }

    /**
     * @param singerName
     *            the singerName to set
     */
    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    /**
     * @param toneCode
     *            the toneCode to set
     */
    public void setToneCode(String toneCode) {
        this.toneCode = toneCode;
    }

    /**
     * @param toneName
     *            the toneName to set
     */
    public void setToneName(String toneName) {
        this.toneName = toneName;
    }

}
