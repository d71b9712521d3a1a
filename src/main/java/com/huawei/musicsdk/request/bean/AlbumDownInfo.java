/*
 * Holds a record that combines a user, an album code, times, an order, a product and a sending and
 * a receiving account, plus a nested album. parseJson copies each known key into its field only
 * when the key is present. It also builds nested UserID and AlbumInfo beans that parse their own
 * sub-objects. Getters and setters read and write the fields directly with no checks, and toString
 * prints every field.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class AlbumDownInfo extends BaseBean
{
    /**
     * Stays null unless parseJson finds a userID key or setUserID is called.
     */
    private UserID userID;
    
    private String albumCode;
    
    private String downTime;
    
    private String validTime;
    
    private String orderID;
    
    private String productCode;
    
    /**
     * The int fields default to 0 when their key never appears on a fresh instance.
     */
    private int productType;
    
    private int operateType;
    
    /**
     * Each account string has its own int type field. The two are read and set separately, so
     * nothing keeps them in step.
     */
    private int acceptUserAccountType;
    
    private String acceptUserAccount;
    
    private int sendUserAccountType;
    
    private String sendUserAccount;
    
    /**
     * Parsed into a new AlbumInfo, so that class's rules for keyword and singer arrays apply to
     * this nested object.
     */
    private AlbumInfo albumInfo;
    
    public String getAcceptUserAccount()
    {
        return acceptUserAccount;
    }
    
    public int getAcceptUserAccountType()
    {
        return acceptUserAccountType;
    }
    
    public String getAlbumCode()
    {
        return albumCode;
    }
    
    public AlbumInfo getAlbumInfo()
    {
        return albumInfo;
    }
    
    public String getDownTime()
    {
        return downTime;
    }
    
    public int getOperateType()
    {
        return operateType;
    }
    
    public String getOrderID()
    {
        return orderID;
    }
    
    public String getProductCode()
    {
        return productCode;
    }
    
    public int getProductType()
    {
        return productType;
    }
    
    public String getSendUserAccount()
    {
        return sendUserAccount;
    }
    
    public int getSendUserAccountType()
    {
        return sendUserAccountType;
    }
    
    public UserID getUserID()
    {
        return userID;
    }
    
    public String getValidTime()
    {
        return validTime;
    }
    
    @Override
    public JSONObject packJson() throws JSONException
    {
        return null;
    }
    
    @Override
    public void parseJson(JSONObject json) throws JSONException
    {
        // A null argument leaves every field unchanged instead of throwing.
        if (json != null)
        {
            // An absent key keeps the field's current value, so parsing into a reused instance can
            // mix values from two JSON objects.
            if (json.has("userID"))
            {
                // The new UserID is assigned before getJSONObject runs. If that read or the nested
                // parse throws, the field keeps the partly filled object and the exception leaves
                // parseJson.
                userID = new UserID();
                userID.parseJson(json.getJSONObject("userID"));
            }
            if (json.has("albumCode"))
            {
                albumCode = json.getString("albumCode");
            }
            if (json.has("downTime"))
            {
                downTime = json.getString("downTime");
            }
            if (json.has("operateType"))
            {
                // A JSONException from any read here propagates, and fields assigned above stay
                // set.
                operateType = json.getInt("operateType");
            }
            if (json.has("validTime"))
            {
                validTime = json.getString("validTime");
            }
            if (json.has("orderID"))
            {
                orderID = json.getString("orderID");
            }
            if (json.has("productCode"))
            {
                productCode = json.getString("productCode");
            }
            if (json.has("productType"))
            {
                productType = json.getInt("productType");
            }
            if (json.has("acceptUserAccountType"))
            {
                acceptUserAccountType = json.getInt("acceptUserAccountType");
            }
            if (json.has("acceptUserAccount"))
            {
                acceptUserAccount = json.getString("acceptUserAccount");
            }
            if (json.has("sendUserAccountType"))
            {
                sendUserAccountType = json.getInt("sendUserAccountType");
            }
            if (json.has("sendUserAccount"))
            {
                sendUserAccount = json.getString("sendUserAccount");
            }
            if (json.has("albumInfo"))
            {
                // Uses the same assign-then-parse order as userID above.
                albumInfo = new AlbumInfo();
                // Nested keyword and singer arrays are parsed inside this call, so an error in
                // them also ends this parse.
                albumInfo.parseJson(json.getJSONObject("albumInfo"));
            }
        }
    }
    
    public void setAcceptUserAccount(String acceptUserAccount)
    {
        this.acceptUserAccount = acceptUserAccount;
    }
    
    public void setAcceptUserAccountType(int acceptUserAccountType)
    {
        this.acceptUserAccountType = acceptUserAccountType;
    }
    
    public void setAlbumCode(String albumCode)
    {
        this.albumCode = albumCode;
    }
    
    public void setAlbumInfo(AlbumInfo albumInfo)
    {
        this.albumInfo = albumInfo;
    }
    
    public void setDownTime(String downTime)
    {
        this.downTime = downTime;
    }
    
    public void setOperateType(int operateType)
    {
        this.operateType = operateType;
    }
    
    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }
    
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }
    
    public void setProductType(int productType)
    {
        this.productType = productType;
    }
    
    public void setSendUserAccount(String sendUserAccount)
    {
        this.sendUserAccount = sendUserAccount;
    }
    
    public void setSendUserAccountType(int sendUserAccountType)
    {
        this.sendUserAccountType = sendUserAccountType;
    }
    
    public void setUserID(UserID userID)
    {
        this.userID = userID;
    }
    
    public void setValidTime(String validTime)
    {
        this.validTime = validTime;
    }
    
    @Override
    public String toString()
    {
        // Nested beans print through their own toString; a null one prints as null.
        return "AlbumDownInfo [userID=" + userID + ", albumCode=" + albumCode + ", downTime=" + downTime
                + ", validTime=" + validTime + ", orderID=" + orderID + ", productCode=" + productCode + ", productType="
                + productType + ", operateType=" + operateType + ", acceptUserAccountType=" + acceptUserAccountType
                + ", acceptUserAccount=" + acceptUserAccount + ", sendUserAccountType=" + sendUserAccountType
                + ", sendUserAccount=" + sendUserAccount + ", albumInfo=" + albumInfo + "]";
    }
}
