/*
 * Holds one album's descriptive data and converts it to and from JSON. packJson writes string and
 * nested fields only when they are non-null, and lists only when they are non-empty. It always
 * writes musicCount, albumScore, commentCount and referPrice. parseJson reads each key only when
 * present: albumKeyword becomes a Vector of strings, albumSingerInfos becomes a Vector of NamePair
 * beans, and pictureInfo and relation are handed to their own beans. An empty array is skipped on
 * parsing, so on a fresh instance that Vector stays null.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

public class AlbumInfo extends BaseBean
{
    private String albumCode;
    
    private String albumName;
    
    private String albumStatus;
    
    /**
     * A raw Vector of keyword strings after parsing. packJson puts each element into the JSON
     * array unconverted, so any element type a caller stores is passed through.
     */
    private Vector albumKeyword;
    
    private String validTime;
    
    private String expireTime;
    
    private String publishDate;
    
    /**
     * packJson casts every element to NamePair, so storing any other type through
     * setAlbumSingerInfos makes packJson throw ClassCastException.
     */
    private Vector albumSingerInfos;
    
    private PictureInfo pictureInfo;
    
    /**
     * musicCount, albumScore and commentCount default to 0 and are always written by packJson, so
     * an unset count is sent as 0.
     */
    private int musicCount;
    
    private String albumDesc;
    
    private int albumScore;
    
    private int commentCount;
    
    /**
     * packJson writes this field with no null check, unlike the other string fields.
     */
    private String referPrice;
    
    private String listenTimes;
    
    /**
     * A nested bean that packJson and parseJson hand its own sub-object to.
     */
    private UserContentRelation relation;
    
    public String getAlbumCode()
    {
        return albumCode;
    }
    
    public String getAlbumDesc()
    {
        return albumDesc;
    }
    
    /**
     * Returns the stored Vector itself, so a caller's changes show up in this bean and in the next
     * packJson.
     */
    public Vector getAlbumKeyword()
    {
        return albumKeyword;
    }
    
    public String getAlbumName()
    {
        return albumName;
    }
    
    public int getAlbumScore()
    {
        return albumScore;
    }
    
    public Vector getAlbumSingerInfos()
    {
        return albumSingerInfos;
    }
    
    public String getAlbumStatus()
    {
        return albumStatus;
    }
    
    public int getCommentCount()
    {
        return commentCount;
    }
    
    public String getExpireTime()
    {
        return expireTime;
    }
    
    public String getListenTimes()
    {
        return listenTimes;
    }
    
    public int getMusicCount()
    {
        return musicCount;
    }
    
    public PictureInfo getPictureInfo()
    {
        return pictureInfo;
    }
    
    public String getPublishDate()
    {
        return publishDate;
    }
    
    public String getReferPrice()
    {
        return referPrice;
    }
    
    public UserContentRelation getRelation()
    {
        return relation;
    }
    
    public String getValidTime()
    {
        return validTime;
    }
    
    public JSONObject packJson() throws JSONException
    {
        JSONObject album = new JSONObject();
        if (null != albumCode)
        {
            album.put("albumCode", albumCode);
        }
        if (null != albumName)
        {
            album.put("albumName", albumName);
        }
        if (null != albumStatus)
        {
            album.put("albumStatus", albumStatus);
        }
        // An empty keyword Vector is left out entirely rather than sent as [].
        if (null != albumKeyword && !albumKeyword.isEmpty())
        {
            JSONArray albumKeywordArr = new JSONArray();
            
            for (int i = 0; i < albumKeyword.size(); i++)
            {
                // With string elements, ["pop","live"] comes back unchanged through parseJson.
                Object tmpObj = albumKeyword.elementAt(i);
                albumKeywordArr.put(tmpObj);
            }
            album.put("albumKeyword", albumKeywordArr);
        }
        if (null != validTime)
        {
            album.put("validTime", validTime);
        }
        if (null != expireTime)
        {
            album.put("expireTime", expireTime);
        }
        if (null != publishDate)
        {
            album.put("publishDate", publishDate);
        }
        
        // The singer list follows the same rule as keywords: when it is empty, it is left out.
        if (null != albumSingerInfos && !albumSingerInfos.isEmpty())
        {
            JSONArray albumArr = new JSONArray();
            
            for (int i = 0; i < albumSingerInfos.size(); i++)
            {
                // Each singer is packed through NamePair.packJson, so the array holds objects, not
                // strings.
                NamePair tmpObj = (NamePair)albumSingerInfos.elementAt(i);
                albumArr.put(tmpObj.packJson());
            }
            album.put("albumSingerInfos", albumArr);
        }
        
        // The picture is packed through its own packJson; when it is null, the key is left out.
        if (null != pictureInfo)
        {
            album.put("pictureInfo", pictureInfo.packJson());
        }
        
        album.put("musicCount", musicCount);
        
        if (null != albumDesc)
        {
            album.put("albumDesc", albumDesc);
        }
        
        album.put("albumScore", albumScore);
        
        album.put("commentCount", commentCount);
        
        album.put("referPrice", referPrice);
        
        if (null != listenTimes)
        {
            album.put("listenTimes", listenTimes);
        }
        
        if (null != relation)
        {
            album.put("relation", relation.packJson());
        }
        // Each call returns a new JSONObject, and this bean keeps no reference to it.
        return album;
    }
    
    public void parseJson(JSONObject json) throws JSONException
    {
        // A null argument is ignored. Absent keys keep their current values, so reusing an
        // instance can mix data from two albums.
        if (json != null)
        {
            // A JSONException from any read, nested ones included, ends parsing and keeps the
            // fields read so far.
            if (json.has("albumCode"))
            {
                albumCode = json.getString("albumCode");
            }
            
            if (json.has("albumName"))
            {
                albumName = json.getString("albumName");
            }
            
            if (json.has("albumStatus"))
            {
                albumStatus = json.getString("albumStatus");
            }
            
            if (json.has("albumKeyword"))
            {
                JSONArray albumKeywordArr = json.getJSONArray("albumKeyword");
                // An empty array leaves albumKeyword untouched rather than resetting it to an
                // empty Vector.
                if (albumKeywordArr != null && albumKeywordArr.length() > 0)
                {
                    // A non-empty array replaces the whole Vector, dropping earlier keywords.
                    albumKeyword = new Vector();
                    
                    for (int i = 0; i < albumKeywordArr.length(); i++)
                    {
                        // Entries are read with getString, so after parsing the Vector holds only
                        // strings.
                        String tmpObj = albumKeywordArr.getString(i);
                        albumKeyword.addElement(tmpObj);
                    }
                }
            }
            
            if (json.has("validTime"))
            {
                validTime = json.getString("validTime");
            }
            
            if (json.has("expireTime"))
            {
                expireTime = json.getString("expireTime");
            }
            
            if (json.has("publishDate"))
            {
                publishDate = json.getString("publishDate");
            }
            
            if (json.has("albumSingerInfos"))
            {
                JSONArray albumSingerInfosArr = json.getJSONArray("albumSingerInfos");
                if (albumSingerInfosArr != null && albumSingerInfosArr.length() > 0)
                {
                    albumSingerInfos = new Vector();
                    JSONObject tmpObj;
                    for (int i = 0; i < albumSingerInfosArr.length(); i++)
                    {
                        // Indexes run from 0 to length - 1 in order, so the Vector's order matches
                        // the array's order. Each entry must be an object, which matches what
                        // packJson writes.
                        tmpObj = albumSingerInfosArr.getJSONObject(i);
                        NamePair albumSingerInfo = new NamePair();
                        albumSingerInfo.parseJson(tmpObj);
                        albumSingerInfos.addElement(albumSingerInfo);
                    }
                }
            }
            
            if (json.has("pictureInfo"))
            {
                JSONObject pictureInfoJson = json.getJSONObject("pictureInfo");
                
                // A fresh PictureInfo replaces any previous one before its sub-object is parsed.
                pictureInfo = new PictureInfo();
                pictureInfo.parseJson(pictureInfoJson);
            }
            
            if (json.has("musicCount"))
            {
                // The counts are read with getInt, while listenTimes and referPrice below are read
                // as strings.
                musicCount = json.getInt("musicCount");
            }
            
            if (json.has("albumDesc"))
            {
                albumDesc = json.getString("albumDesc");
            }
            
            if (json.has("albumScore"))
            {
                albumScore = json.getInt("albumScore");
            }
            
            if (json.has("commentCount"))
            {
                commentCount = json.getInt("commentCount");
            }
            
            if (json.has("listenTimes"))
            {
                listenTimes = json.getString("listenTimes");
            }
            
            if (json.has("referPrice"))
            {
                referPrice = json.getString("referPrice");
            }
            
            if (json.has("relation"))
            {
                JSONObject relationJson = json.getJSONObject("relation");
                // Uses the same replace-then-parse pattern as pictureInfo.
                relation = new UserContentRelation();
                relation.parseJson(relationJson);
            }
        }
    }
    
    /**
     * Setters store the values as given, with no copy and no checks.
     */
    public void setAlbumCode(String albumCode)
    {
        this.albumCode = albumCode;
    }
    
    public void setAlbumDesc(String albumDesc)
    {
        this.albumDesc = albumDesc;
    }
    
    public void setAlbumKeyword(Vector albumKeyword)
    {
        this.albumKeyword = albumKeyword;
    }
    
    public void setAlbumName(String albumName)
    {
        this.albumName = albumName;
    }
    
    public void setAlbumScore(int albumScore)
    {
        this.albumScore = albumScore;
    }
    
    public void setAlbumSingerInfos(Vector albumSingerInfos)
    {
        this.albumSingerInfos = albumSingerInfos;
    }
    
    public void setAlbumStatus(String albumStatus)
    {
        this.albumStatus = albumStatus;
    }
    
    public void setCommentCount(int commentCount)
    {
        this.commentCount = commentCount;
    }
    
    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }
    
    public void setListenTimes(String listenTimes)
    {
        this.listenTimes = listenTimes;
    }
    
    public void setMusicCount(int musicCount)
    {
        this.musicCount = musicCount;
    }
    
    public void setPictureInfo(PictureInfo pictureInfo)
    {
        this.pictureInfo = pictureInfo;
    }
    
    public void setPublishDate(String publishDate)
    {
        this.publishDate = publishDate;
    }
    
    public void setReferPrice(String referPrice)
    {
        this.referPrice = referPrice;
    }
    
    public void setRelation(UserContentRelation relation)
    {
        this.relation = relation;
    }
    
    public void setValidTime(String validTime)
    {
        this.validTime = validTime;
    }
    
    @Override
    public String toString()
    {
        // The Vectors print through Vector.toString, which lists each element's own toString.
        return "AlbumInfo [albumCode=" + albumCode + ", albumName=" + albumName + ", albumStatus=" + albumStatus
                + ", albumKeyword=" + albumKeyword + ", validTime=" + validTime + ", expireTime=" + expireTime
                + ", publishDate=" + publishDate + ", albumSingerInfos=" + albumSingerInfos + ", pictureInfo="
                + pictureInfo + ", musicCount=" + musicCount + ", albumDesc=" + albumDesc + ", albumScore=" + albumScore
                + ", commentCount=" + commentCount + ", referPrice=" + referPrice + ", listenTimes=" + listenTimes
                + ", relation=" + relation + "]";
    }
}
