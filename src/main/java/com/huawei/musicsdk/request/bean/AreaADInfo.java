/*
 * Holds the fields of one area ad entry: IDs, name, picture, link, target content, order,
 * description, platform and provider. The bean is filled from a JSON object. parseJson reads only
 * the keys that are present, all as strings except pictureInfo, which becomes a nested PictureInfo
 * that parses its own sub-object. Getters and setters read and write the fields directly, and
 * toString lists every field.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class AreaADInfo extends BaseBean
{
    
    private String areaADID;
    
    /**
     * adContentID and contentID are separate fields read from separate keys.
     */
    private String adContentID;
    
    private String adName;
    
    /**
     * There are two picture sources: this string and the nested pictureInfo. parseJson fills each
     * from its own key, and nothing links the two.
     */
    private String adPicture;
    
    private String adURL;
    
    private String contentType;
    
    private String contentID;
    
    /**
     * Stays null until parseJson meets a pictureInfo key or setPictureInfo is called.
     */
    private PictureInfo pictureInfo;
    
    private String orderID;
    
    private String description;
    
    private String platform;
    
    private String adProvider;
    
    /**
     * Getters return fields as stored, which is null where no key was parsed.
     */
    public String getAdContentID()
    {
        return adContentID;
    }
    
    public String getAdName()
    {
        return adName;
    }
    
    public String getAdPicture()
    {
        return adPicture;
    }
    
    public String getAdProvider()
    {
        return adProvider;
    }
    
    public String getAdURL()
    {
        return adURL;
    }
    
    public String getAreaADID()
    {
        return areaADID;
    }
    
    public String getContentID()
    {
        return contentID;
    }
    
    public String getContentType()
    {
        return contentType;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getOrderID()
    {
        return orderID;
    }
    
    public PictureInfo getPictureInfo()
    {
        return pictureInfo;
    }
    
    public String getPlatform()
    {
        return platform;
    }
    
    @Override
    public JSONObject packJson() throws JSONException
    {
        return null;
    }
    
    @Override
    public void parseJson(JSONObject json) throws JSONException
    {
        // A null input is ignored and leaves all fields as they were.
        if (json != null)
        {
            // Missing keys keep earlier values, so parsing into a reused instance can blend two
            // entries.
            if (json.has("areaADID"))
            {
                areaADID = json.getString("areaADID");
            }
            if (json.has("adContentID"))
            {
                adContentID = json.getString("adContentID");
            }
            if (json.has("adName"))
            {
                adName = json.getString("adName");
            }
            if (json.has("adPicture"))
            {
                adPicture = json.getString("adPicture");
            }
            if (json.has("adURL"))
            {
                adURL = json.getString("adURL");
            }
            // contentType is kept as raw text and is not checked against any set of values.
            if (json.has("contentType"))
            {
                contentType = json.getString("contentType");
            }
            if (json.has("contentID"))
            {
                contentID = json.getString("contentID");
            }
            if (json.has("pictureInfo"))
            {
                // The new PictureInfo is assigned before getJSONObject runs. If that read throws,
                // the field holds an empty PictureInfo and the exception propagates.
                pictureInfo = new PictureInfo();
                JSONObject pictureInfoJson = json.getJSONObject("pictureInfo");
                pictureInfo.parseJson(pictureInfoJson);
            }
            // A JSONException stops parsing at that key, and the fields before it stay set.
            if (json.has("orderID"))
            {
                orderID = json.getString("orderID");
            }
            if (json.has("description"))
            {
                description = json.getString("description");
            }
            if (json.has("platform"))
            {
                platform = json.getString("platform");
            }
            if (json.has("adProvider"))
            {
                adProvider = json.getString("adProvider");
            }
        }
    }
    
    /**
     * Setters accept any value, including null, without checks.
     */
    public void setAdContentID(String adContentID)
    {
        this.adContentID = adContentID;
    }
    
    public void setAdName(String adName)
    {
        this.adName = adName;
    }
    
    public void setAdPicture(String adPicture)
    {
        this.adPicture = adPicture;
    }
    
    public void setAdProvider(String adProvider)
    {
        this.adProvider = adProvider;
    }
    
    public void setAdURL(String adURL)
    {
        this.adURL = adURL;
    }
    
    public void setAreaADID(String areaADID)
    {
        this.areaADID = areaADID;
    }
    
    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }
    
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setOrderID(String orderID)
    {
        this.orderID = orderID;
    }
    
    public void setPictureInfo(PictureInfo pictureInfo)
    {
        this.pictureInfo = pictureInfo;
    }
    
    public void setPlatform(String platform)
    {
        this.platform = platform;
    }
    
    @Override
    public String toString()
    {
        // pictureInfo prints through its own toString, or as null.
        return "AreaADInfo [areaADID=" + areaADID + ", adContentID=" + adContentID + ", adName=" + adName
                + ", adPicture=" + adPicture + ", adURL=" + adURL + ", contentType=" + contentType + ", contentID="
                + contentID + ", pictureInfo=" + pictureInfo + ", orderID=" + orderID + ", description=" + description
                + ", platform=" + platform + ", adProvider=" + adProvider + "]";
    }
}
