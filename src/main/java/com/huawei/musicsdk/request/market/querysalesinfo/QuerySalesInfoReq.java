/*
 * Builds the request that queries sales promotion information. Callers set the promotion type and
 * the user start and end times through the setters, and genHttpBody packs them with the language
 * info into one JSON object for the querySalesInfo action. genActualResponse hands back a fresh
 * QuerySalesInfoRsp, which pairs this request with the parser for its reply. The three fields are
 * plain mutable state that is read only when the body is generated, so they need to be set before
 * that.
 */
package com.huawei.musicsdk.request.market.querysalesinfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;

/**
 * 查询活动优惠信息请求<br>
 * 
 */
public class QuerySalesInfoReq extends BaseRequest {
    private static final String TAG = "QuerySalesInfoReq";

    private String promotionType;

    private String userEndTime;

    private String userStartTime;

    /**
     * 构造方法<br>
     * 
     * @param tag
     * @param listener
     */
    public QuerySalesInfoReq(Object tag, BaseCallback listener) {
        super(tag, listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new QuerySalesInfoRsp();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String genHttpBody() {
        StringBuffer sBody = new StringBuffer();
        // Any exception while packing is logged and swallowed; because nothing has been appended
        // yet, the method then returns an empty string rather than partial JSON.
        try {
            JSONObject document = new JSONObject();
            document.put("langInfo", JsonPackUtil.packLangInfo());
            // Values are written as set, with no check for null or empty strings and no check that
            // the start time comes before the end time.
            document.put("promotionType", promotionType);
            document.put("userStartTime", userStartTime);
            document.put("userEndTime", userEndTime);
            sBody.append(document.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return sBody.toString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String genHttpParam() {
        // Returns null: all request data is carried in the JSON body built above.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/SalesManage/querySalesInfo";
    }

    /**
     * 促销类型<br>
     * 
     * @return 促销类型
     */
    public String getPromotionType() {
        return promotionType;
    }

    /**
     * 终端用户截止时间<br>
     * 
     * @return 终端用户截止时间
     */
    public String getUserEndTime() {
        return userEndTime;
    }

    /**
     * 终端用户起始时间<br>
     * 
     * @return 终端用户起始时间
     */
    public String getUserStartTime() {
        return userStartTime;
    }

    /**
     * 促销类型<br>
     * 
     * @param promotionType
     *            促销类型
     */
    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    /**
     * 终端用户截止时间<br>
     * 
     * @param userEndTime
     *            终端用户截止时间
     */
    public void setUserEndTime(String userEndTime) {
        this.userEndTime = userEndTime;
    }

    /**
     * 终端用户起始时间<br>
     * 
     * @param userStartTime
     *            终端用户起始时间
     */
    public void setUserStartTime(String userStartTime) {
        this.userStartTime = userStartTime;
    }

}
