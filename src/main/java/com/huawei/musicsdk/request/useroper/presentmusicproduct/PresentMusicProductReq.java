/*
 * Builds the JSON body for the present music product action. It holds the role and userID of the
 * current user when there is one, then langInfo, productCode and the two caller-supplied Vectors
 * of recipients and their messages. checkCode and ssoCallbackURL are optional and are added only
 * when they have text, the check code after it is encrypted. A packing exception is logged and
 * yields an empty body.
 */
package com.huawei.musicsdk.request.useroper.presentmusicproduct;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * Request for the presentMusicProduct action: gives a product to the listed phone numbers, with
 * an optional message for each.
 */
public class PresentMusicProductReq extends BaseRequest {

    private static final String TAG = "PresentMusicProductReq";

    private String productCode;

    /**
     * Kept as the reference the caller passed; genHttpBody puts it into the JSON as is.
     */
    private Vector acceptUserIDs;

    /**
     * Messages for the recipients, also put into the JSON unchanged.
     */
    private Vector receiverSMContent;

    private String checkCode;

    private String ssoCallbackURL;

    public PresentMusicProductReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new PresentMusicProductRsp();
    }

    @Override
    protected String genHttpParam() {
        return null;
    }

    @Override
    protected String getActionName() {
        return HttpConstant.ActionNames.PRESENT_MUSIC_PRODUCT;
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            UserID user = getCurUserID();
            if (user != null) {
                // Replaces the empty object above, so without a user no roleCode or userID is
                // sent.
                json = user.packRoleJson();
                json.put("userID", user.packJson());
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());

            json.put("productCode", this.productCode);
            json.put("acceptUserIDs", this.acceptUserIDs);
            json.put("receiverSMContent", this.receiverSMContent);

            if (!StringProcess.isNullText(checkCode)) {
                // The check code goes through HttpHeadUtil's encryptPsw before it is put; when it
                // has no text the key is left out entirely.
                json.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(this.checkCode));
            }

            if (!StringProcess.isNullText(ssoCallbackURL)) {
                // Left out when it has no text, unlike productCode and the two Vectors, which are
                // put unconditionally.
                json.put("ssoCallbackURL", this.ssoCallbackURL);
            }

            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setAcceptUserIDs(Vector acceptUserIDs) {
        this.acceptUserIDs = acceptUserIDs;
    }

    public void setReceiverSMContent(Vector receiverSMContent) {
        this.receiverSMContent = receiverSMContent;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setSsoCallbackURL(String ssoCallbackURL) {
        this.ssoCallbackURL = ssoCallbackURL;
    }
}
