/*
 * Holds the reply to a voucher activation: a service ID read from the server's JSON, plus package
 * style and service name fields that callers can read and set.
 */
package com.huawei.musicsdk.request.useroper.activatevoucher;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/** 
 *  激活代金券
 *  
 */
public class ActivateVoucherRsp extends BaseResponse
{
    
    /**
     * 产品包
     * */
    private String serviceID; 
    
    private String packageStyle; 
    private String serviceName; 
    
    /**
     * 产品包类型
     * @return  产品包类型
     */
    public String getPackageStyle()
    {
        return packageStyle;
    }
    /**
     * 产品包
     * @return  产品包
     */
    public String getServiceID()
    {
        return serviceID;
    }
    
    /**
     * 产品包名称
     * @return  产品包名称
     */
    public String getServiceName()
    {
        return serviceName;
    }
    
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        if (null != jsonObject)
        {
            // Only serviceID is taken from the JSON, and an absent key leaves it unchanged;
            // packageStyle and serviceName get values only through their setters.
            if (jsonObject.has("serviceID"))
            {
                this.serviceID = jsonObject.getString("serviceID");
            }

        }
    }
    
    /**
     * 产品包类型
     * @param packageStyle  产品包类型
     */
    public void setPackageStyle(String packageStyle)
    {
        this.packageStyle = packageStyle;
    }
    /**
     * 产品包
     * @param serviceID  产品包
     */
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    
    /**
     * 产品包名称
     * @param serviceName  产品包名称
     */
    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }
    
    @Override
    public String toString()
    {
        // Fields that were never set print as null.
        return "ActivateVoucherRsp [serviceID=" + serviceID + ",packageStyle = " + packageStyle + ",serviceName=" + serviceName + "]";
    }
    
}
