/*
 * Holds the three strings a queryAppDynamicValidCode reply carries: a valid code, a random code
 * used for comparison and a phone number. parseJson fills them from the reply's JSON object and
 * the getters hand them to callers, while the setters and toString let the values be set by hand
 * or printed.
 */
package com.huawei.musicsdk.request.login.queryappdynamicvalidcode;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 查询app获取动态验证码比对的相关标识
 * 
 */
public class QueryAppDynamicValidCodeRsp extends BaseResponse
{
    /**
     * 验证码
     */
    private String validCode;
    
    /**
     * 比对用的随机码
     */
    private String randomCode;
    
    /**
     * 手机号
     */
    private String phoneNumber;
    
    /**
     * 
     * 获取phoneNumber
     * 
     * @return phoneNumber
     */
    public String getPhoneNumber()
    {
        return phoneNumber;
    }
    
    /**
     * 
     * 获取randomCode
     * 
     * @return randomCode
     */
    public String getRandomCode()
    {
        return randomCode;
    }
    
    /**
     * 
     * 获取validCode
     * 
     * @return validCode
     */
    public String getValidCode()
    {
        return validCode;
    }
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
        // A null object leaves every field untouched instead of throwing.
        if (jsonObject != null)
        {
            // Each key is read only when present, so a missing key keeps the field's previous
            // value, null on a new instance; parsing a second reply into the same object can
            // therefore mix old and new values.
            if (jsonObject.has("validCode"))
            {
                validCode = jsonObject.getString("validCode");
            }
            if (jsonObject.has("randomCode"))
            {
                randomCode = jsonObject.getString("randomCode");
            }
            if (jsonObject.has("phoneNumber"))
            {
                phoneNumber = jsonObject.getString("phoneNumber");
            }
        }
    }
    
    /**
     * 
     * 设置phoneNumber
     * 
     * @param phoneNumber
     *            要设置的phoneNumber
     */
    public void setPhoneNumber(String phoneNumber)
    {
        this.phoneNumber = phoneNumber;
    }
    
    /**
     * 
     * 设置randomCode
     * 
     * @param randomCode
     *            要设置的randomCode
     */
    public void setRandomCode(String randomCode)
    {
        this.randomCode = randomCode;
    }
    
    /**
     * 
     * 设置validCode
     * 
     * @param validCode
     *            要设置的validCode
     */
    public void setValidCode(String validCode)
    {
        this.validCode = validCode;
    }
    
    @Override
    public String toString()
    {
        return "QueryAppDynamicValidCodeRsp [validCode=" + validCode + ", randomCode=" + randomCode + ", phoneNumber="
            + phoneNumber + "]";
    }
    
}
