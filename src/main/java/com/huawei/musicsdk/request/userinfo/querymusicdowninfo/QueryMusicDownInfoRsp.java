/*
 * Parses the server's reply to the download-record query into a record count and two Vectors, one
 * of MusicDownInfo entries and one of AlbumDownInfo entries. Each entry reads its own JSON object
 * through its parseJson. parseJson is what fills the fields; the getters return what it stored,
 * and the setters can replace either list directly.
 */
package com.huawei.musicsdk.request.userinfo.querymusicdowninfo;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.AlbumDownInfo;
import com.huawei.musicsdk.request.bean.MusicDownInfo;

import java.util.Vector;

/**
 * 查询下载了的内容Rsp
 * */
public class QueryMusicDownInfoRsp extends BaseResponse
{
    
    /**
     * 音乐下载信息
     * */
	private Vector musicdownInfoList; 
    
    /**
     * 音乐专辑下载信息
     * */
    private Vector albumDownInfoList;
    
    /**
     * 音乐专辑下载信息
     * @return  音乐专辑下载信息
     */
    public Vector getAlbumDownInfoList()
    {
        return albumDownInfoList;
    }
    
    /**
     * 音乐下载信息
     * @return  音乐下载信息
     */
    public Vector getMusicdownInfoList()
    {
        return musicdownInfoList;
    }
    
    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException
    {
        // A null object leaves every field as it was.
        if (null != jsonObject)
        {
            if (jsonObject.has("recordSum"))
            {
                // recordSum is inherited, and it is overwritten only when the key is present.
                this.recordSum = jsonObject.getInt("recordSum");
            }
            
            if (jsonObject.has("musicdownInfoList"))
            {
            	JSONArray musicdownJsonArray = jsonObject.getJSONArray("musicdownInfoList");
                
                // An absent, null or empty array leaves the list null rather than empty, so
                // callers must check for null before iterating; for example "musicdownInfoList":
                // [] gives getMusicdownInfoList() == null.
                if (null != musicdownJsonArray && musicdownJsonArray.length() > 0)
                {
                	// The field is assigned before the loop, so if element i throws a
                	// JSONException out of parseJson, the list keeps elements 0 to i-1.
                	musicdownInfoList = new Vector();
                    for (int i = 0; i < musicdownJsonArray.length(); i++)
                    {
                    	MusicDownInfo musicdownInfo = new MusicDownInfo();
                    	musicdownInfo.parseJson(musicdownJsonArray.getJSONObject(i));
                    	musicdownInfoList.addElement(musicdownInfo);
                    }
                }
            }
            
            if (jsonObject.has("albumDownInfoList"))
            {
            	// Album entries follow the same rules as the music list: absent or empty leaves
            	// albumDownInfoList null, and each entry fills itself through
            	// AlbumDownInfo.parseJson.
            	JSONArray albumDownInfoJsonArray = jsonObject.getJSONArray("albumDownInfoList");
                
                if (null != albumDownInfoJsonArray && albumDownInfoJsonArray.length() > 0)
                {
                	albumDownInfoList = new Vector();
                    for (int i = 0; i < albumDownInfoJsonArray.length(); i++)
                    {
                    	AlbumDownInfo albumDownInfo = new AlbumDownInfo();
                    	albumDownInfo.parseJson(albumDownInfoJsonArray.getJSONObject(i));
                    	albumDownInfoList.addElement(albumDownInfo);
                    }
                }
            }
            
        }
    }
    
    /**
     * 音乐专辑下载信息
     * @param albumDownInfoList  音乐专辑下载信息
     */
    public void setAlbumDownInfoList(Vector albumDownInfoList)
    {
        this.albumDownInfoList = albumDownInfoList;
    }
    
    /**
     * 音乐下载信息
     * @param musicdownInfoList  音乐下载信息
     */
    public void setMusicdownInfoList(Vector musicdownInfoList)
    {
        this.musicdownInfoList = musicdownInfoList;
    }
    
    @Override
    public String toString()
    {
        // The Vectors print through their own toString, and a list that was never filled prints as
        // null.
        return "QueryMusicDownInfoRsp [recordSum=" + recordSum + ", musicdownInfoList=" + musicdownInfoList
            + ", albumDownInfoList=" + albumDownInfoList + "]";
    }
    
}
