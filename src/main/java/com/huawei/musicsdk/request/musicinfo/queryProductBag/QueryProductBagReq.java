/*
 * Builds the JSON request for the subscription query, filtered by product type, work, batch,
 * album, validity and expiry time ranges, price range and alias. Each filter is a caller-set
 * string that genHttpBody copies into the body unchanged. The paging note, the current user and
 * the language info from JsonPackUtil go into the same body. Its BaseRequest overrides also supply
 * the action path and a new QueryProductBagRsp for the reply.
 */
package com.huawei.musicsdk.request.musicinfo.queryProductBag;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 
 * 订购关系查询请求
 *
 */
public class QueryProductBagReq extends BaseRequest {
    // 类标签
    private static final String TAG = "QueryProductBagReq";
    
    // 作品产品类型
    private String productType;

    // 作品编码
    private String musicCode;

    // 批次编码
    private String provisionCode;

    // 专辑ID
    private String albumCode;

    // 生效时间起始时间
    private String beginValidTime;
    
    // 生效时间截止时间
    private String endValidTime;
    
    // 失效时间起始时间
    private String beginExpireTime;
    
    // 失效时间截止时间
    private String endExpireTime;
    
    // 最大价格
    private String maxPrice;

    // 最小价格
    private String minPrice;
    
    // 别称
    private String alias;
    

    /**
     * 构造函数
     */
    public QueryProductBagReq(Object context, BaseCallback callback) {
        // Only hands context and callback to BaseRequest; every filter field stays null until its
        // setter is called.
        super(context, callback);
    }

    /**
     * 返回请求消息真正的响应类
     */
    @Override
    protected BaseResponse genActualResponse() {
        // Returns a new QueryProductBagRsp on every call, so no list from an earlier reply carries
        // over.
        return new QueryProductBagRsp();
    }

    /**
     * 消息Http体
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();
        try {
            // The paging object from packNote is the root that every key below is added to.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            UserID userID = super.getCurUserID();
            // The userID key is added only when a current user exists.
            if (userID != null) {
                json.put("userID", userID.packJson());
            }
            
            // Unlike the userID, langInfo is added on every call, whatever packLangInfo returns.
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // All eleven filters are read at call time and passed as given; ones never set go to
            // put as null.
            json.put("productType", productType);
            json.put("musicCode", musicCode);
            json.put("provisionCode", provisionCode);
            json.put("albumCode", albumCode);
            // The time bounds are plain strings that the code neither parses nor compares, so a
            // begin later than its end is sent as is.
            json.put("beginValidTime", beginValidTime);
            json.put("endValidTime", endValidTime);
            json.put("beginExpireTime", beginExpireTime);
            json.put("endExpireTime", endExpireTime);
            // The prices are strings too, and minPrice is not checked against maxPrice.
            json.put("maxPrice", maxPrice);
            json.put("minPrice", minPrice);
            json.put("alias", alias);
            
            // Appended last, so an exception in any step above leaves the buffer empty and the
            // method returns an empty string after logging.
            body.append(json.toString());
        } catch (Exception e) {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return body.toString();
    }

    /**
     * 请求的http参数
     */
    @Override
    protected String genHttpParam() {
        // Null here; all filters travel in the JSON body.
        return null;
    }

    /**
     * 获取服务器URL路径去掉baseUrl剩下的后面的路径
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_pe/MusicProductManage/queryProductBag";
    }

    /**
     * The accessors below only read and write the fields with no validation; a change is seen the
     * next time genHttpBody runs.
     */
    public String getAlbumCode() {
        return albumCode;
    }

    public String getAlias() {
        return alias;
    }

    public String getBeginExpireTime() {
        return beginExpireTime;
    }

    public String getBeginValidTime() {
        return beginValidTime;
    }

    public String getEndExpireTime() {
        return endExpireTime;
    }

    public String getEndValidTime() {
        return endValidTime;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMusicCode() {
        return musicCode;
    }

    public String getProductType() {
        return productType;
    }

    public String getProvisionCode() {
        return provisionCode;
    }

    public void setAlbumCode(String albumCode) {
        this.albumCode = albumCode;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBeginExpireTime(String beginExpireTime) {
        this.beginExpireTime = beginExpireTime;
    }

    public void setBeginValidTime(String beginValidTime) {
        this.beginValidTime = beginValidTime;
    }

    public void setEndExpireTime(String endExpireTime) {
        this.endExpireTime = endExpireTime;
    }

    public void setEndValidTime(String endValidTime) {
        this.endValidTime = endValidTime;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

}
