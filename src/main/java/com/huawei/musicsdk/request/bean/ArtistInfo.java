/*
 * Holds one artist's ID, name, description, picture, recommend flag and relation, and converts it
 * to and from JSON. packJson writes strings and nested beans only when they are non-null, but it
 * always writes the recommend flag. parseJson reads each key only when present and lets
 * PictureInfo and UserContentRelation parse their own sub-objects.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

public class ArtistInfo extends BaseBean
{
    
    private String artistID;
    
    private String artistName;
    
    private String artistDesc;
    
    private PictureInfo pictureInfo;
    
    /**
     * Kept as a boolean but carried in JSON as a string: "0" means true and "1" means false.
     */
    private boolean isRecommend;
    
    private UserContentRelation relation;
    
    public String getArtistDesc()
    {
        return artistDesc;
    }
    
    public String getArtistID()
    {
        return artistID;
    }
    
    public String getArtistName()
    {
        return artistName;
    }
    
    public PictureInfo getPictureInfo()
    {
        return pictureInfo;
    }
    
    public UserContentRelation getRelation()
    {
        return relation;
    }
    
    public boolean isRecommend()
    {
        return isRecommend;
    }
    
    public JSONObject packJson() throws JSONException
    {
        // Each call builds a new object. A bean with no fields set still yields isRecommend "1".
        JSONObject artistInfo = new JSONObject();
        if (null != artistID)
        {
            artistInfo.put("artistID", artistID);
        }
        if (null != artistName)
        {
            artistInfo.put("artistName", artistName);
        }
        if (null != artistDesc)
        {
            artistInfo.put("artistDesc", artistDesc);
        }
        
        if (null != pictureInfo)
        {
            artistInfo.put("pictureInfo", pictureInfo.packJson());
        }
        // true is written as "0" and false as "1", the same mapping parseJson reads back, so a
        // round trip keeps the flag.
        artistInfo.put("isRecommend", isRecommend ? "0" : "1");
        if (null != relation)
        {
            artistInfo.put("relation", relation.packJson());
        }
        return artistInfo;
    }
    
    public void parseJson(JSONObject json) throws JSONException
    {
        // A null input is ignored, and missing keys keep their current values.
        if (json != null)
        {
            if (json.has("artistID"))
            {
                artistID = json.getString("artistID");
            }
            if (json.has("artistName"))
            {
                artistName = json.getString("artistName");
            }
            if (json.has("artistDesc"))
            {
                artistDesc = json.getString("artistDesc");
            }
            if (json.has("pictureInfo"))
            {
                JSONObject pictureInfoJson = json.getJSONObject("pictureInfo");
                // A new PictureInfo replaces any earlier one before its sub-object is parsed.
                pictureInfo = new PictureInfo();
                pictureInfo.parseJson(pictureInfoJson);
            }
            if (json.has("isRecommend"))
            {
                // Only the exact string "0" gives true; "1" or any other text gives false.
                isRecommend = "0".equals(json.getString("isRecommend"));
            }
            if (json.has("relation"))
            {
                JSONObject relationJson = json.getJSONObject("relation");
                // Likewise, a fresh UserContentRelation replaces the old one.
                relation = new UserContentRelation();
                relation.parseJson(relationJson);
            }
        }
    }
    
    public void setArtistDesc(String artistDesc)
    {
        this.artistDesc = artistDesc;
    }
    
    public void setArtistID(String artistID)
    {
        this.artistID = artistID;
    }
    
    public void setArtistName(String artistName)
    {
        this.artistName = artistName;
    }
    
    public void setPictureInfo(PictureInfo pictureInfo)
    {
        this.pictureInfo = pictureInfo;
    }
    
    public void setRecommend(boolean isRecommend)
    {
        this.isRecommend = isRecommend;
    }
    
    public void setRelation(UserContentRelation relation)
    {
        this.relation = relation;
    }
    
    @Override
    public String toString()
    {
        // isRecommend prints as true or false here, not in the "0"/"1" form used in JSON.
        return "ArtistInfo [artistID=" + artistID + ", artistName=" + artistName + ", artistDesc=" + artistDesc
                + ", pictureInfo=" + pictureInfo + ", isRecommend=" + isRecommend + ", relation=" + relation + "]";
    }
}
