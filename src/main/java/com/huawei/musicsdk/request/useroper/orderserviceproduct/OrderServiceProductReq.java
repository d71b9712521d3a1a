/*
 * Packs the JSON body for the orderServiceProduct call, which orders a service for the current
 * user. Unlike the two query requests, the body does not start from the paging note. When a user
 * is known, it starts from that user's role JSON, with the user's own JSON added under userID.
 * Then come the language info, serviceID and acceptDefRBT. checkCode is added in encrypted form
 * and ssoCallbackURL as given, each only when it has text. genActualResponse pairs the request
 * with OrderServiceProductRsp, whose parser reads nothing.
 */
package com.huawei.musicsdk.request.useroper.orderserviceproduct;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 业务订购请求。
 */
public class OrderServiceProductReq extends BaseRequest {

    public OrderServiceProductReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    /**
     * 业务ID。
     */
    private String serviceID;

    /**
     * 默认为0。
     */
    private String acceptDefRBT = "0";

    /**
     * 手机的信息。
     */
    private String phoneUA;

    /**
     * 认证后的accessToken值。
     */
    private String accessToken;

    /**
     * 是否需要发送短信验证码
     */
    private String needSendSm;

    /**
     * 校验码，发送前加密。
     */
    private String checkCode;

    /**
     * SSO回调URL，为空时不发送。
     */
    private String ssoCallbackURL;

    private static final String TAG = "OrderServiceProductReq";

    @Override
    public String genHttpBody() {
        StringBuffer sb = new StringBuffer();
        try {
            // This empty object is the base only when there is no current user. Otherwise it is
            // replaced below.
            JSONObject jo = new JSONObject();

            UserID userID = getCurUserID();
            if (userID != null) {
                // The role JSON replaces the base object. This must happen before the later puts,
                // or the keys they add would be lost with the discarded object.
                jo = userID.packRoleJson();

                jo.put("userID", userID.packJson());
            }

            jo.put("langInfo", JsonPackUtil.packLangInfo());

            jo.put("serviceID", serviceID);
            jo.put("acceptDefRBT", acceptDefRBT);

            // The code is encrypted through the HttpHeadUtil singleton before it is put. It is
            // added only when StringProcess.isNullText says it has text, so the key is otherwise
            // absent.
            if (!StringProcess.isNullText(checkCode)) {
                jo.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(checkCode));
            }

            // Like checkCode, this key appears only when the URL has text.
            if (!StringProcess.isNullText(ssoCallbackURL)) {
                jo.put("ssoCallbackURL", ssoCallbackURL);
            }

            sb.append(jo.toString());
        } catch (Exception e) {
            // On failure the buffer is still empty, so the returned body is "".
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return sb.toString();
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new OrderServiceProductRsp();
    }

    @Override
    protected String genHttpParam() {
        // All order fields go in the body, so no HTTP parameter string is built.
        return null;
    }

    public String getAcceptDefRBT() {
        return acceptDefRBT;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/OperationManage/orderServiceProduct";
    }

    public String getCheckCode() {
        return checkCode;
    }

    public String getNeedSendSm() {
        return needSendSm;
    }

    public String getPhoneUA() {
        return phoneUA;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getSsoCallbackURL() {
        return ssoCallbackURL;
    }

    public void setAcceptDefRBT(String acceptDefRBT) {
        this.acceptDefRBT = acceptDefRBT;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setNeedSendSm(String needSendSm) {
        this.needSendSm = needSendSm;
    }

    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setSsoCallbackURL(String ssoCallbackURL) {
        this.ssoCallbackURL = ssoCallbackURL;
    }

}
