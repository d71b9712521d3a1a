/*
 * Builds the JSON body for the product charge price query. It holds the role and userID of the
 * current user when present, then langInfo, productCode, operateType and serviceID. A packing
 * exception is logged and yields an empty body; QueryProductChargePriceRsp parses the reply.
 */
package com.huawei.musicsdk.request.useroper.queryproductchargeprice;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.http.data.HttpConstant;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Request for the queryProductChargePrice action: the price of a product for a purchase (1) or a
 * present (2).
 */
public class QueryProductChargePriceReq extends BaseRequest {

    private static final String TAG = "QueryProductChargePriceReq";

    private String productCode;

    /**
     * Kept as an int and sent as its decimal string; if it is never set it stays 0 and the body
     * carries "0".
     */
    private int operateType;

    private String serviceID;

    public QueryProductChargePriceReq(Object o, BaseCallback callback) {
        super(o, callback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new QueryProductChargePriceRsp();
    }

    @Override
    protected String genHttpParam() {
        // No HTTP parameter string is produced for this action.
        return null;
    }

    @Override
    protected String getActionName() {
        return HttpConstant.ActionNames.QUERY_PRODUCT_CHARGE_PRICE;
    }

    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            JSONObject json = new JSONObject();
            UserID user = getCurUserID();
            if (user != null) {
                // Replaces the empty object above, so without a user neither roleCode nor userID
                // is sent.
                json = user.packRoleJson();
                json.put("userID", user.packJson());
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());

            json.put("productCode", this.productCode);
            // Example: setOperateType(2) makes the body hold "operateType":"2".
            json.put("operateType", String.valueOf(this.operateType));
            json.put("serviceID", this.serviceID);

            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
