/*
 * Holds the parsed reply of orderMusicProductEx. parseJson reads an optional url string and an
 * optional transaction object, handing the transaction to TransactionInfo for its own parsing. The
 * getters and toString expose both fields.
 */
package com.huawei.musicsdk.request.myrbt.ordermusicproductex;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.TransactionInfo;

/**
 * Response class of action http://{host}:{port}/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx.
 */
public class OrderMusicProductExRsp extends BaseResponse
{
    /**
     * transaction
     */
    private TransactionInfo transaction;
    
    /**
     * url
     */
    private String url;
    
    /**
     * Get transaction
     *
     * @return the transaction
     */
    public TransactionInfo getTransaction()
    {
        return transaction;
    }
    
    /**
     * Get url
     *
     * @return the url
     */
    public String getUrl()
    {
        return url;
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseResponse#parseJson(com.huawei.ability.json.JSONObject)
     */
    public void parseJson(JSONObject json) throws JSONException
    {
        if (json != null)
        {
            // Each key is handled on its own, and an absent key leaves that field as it was; for
            // example, a reply with only url keeps transaction null.
            if (json.has("url"))
            {
                final String urlKey = "url";
                setUrl(json.getString(urlKey));
            }
            if (json.has("transaction"))
            {
                JSONObject transactionJson = json.getJSONObject("transaction");
                // A new TransactionInfo replaces any earlier one before the nested object is
                // parsed into it, so values from a previous parse do not carry over.
                this.transaction = new TransactionInfo();
                this.transaction.parseJson(transactionJson);
            }
        }
    }
    
    /**
     * Set transaction
     *
     * @param transaction
     */
    public void setTransaction(TransactionInfo transaction)
    {
        this.transaction = transaction;
    }
    
    /**
     * Set url
     *
     * @param url
     */
    public void setUrl(String url)
    {
        this.url = url;
    }
    
    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Absent fields print as null, and transaction shows whatever its own toString returns.
        final String msg = "OrderMusicProductExRsp [url=" + url + ", transaction=" + transaction + "]";
        return msg;
    }
    
}
