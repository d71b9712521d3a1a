/*
 * Holds the reply to an add-play-list-content request. parseJson copies the optional recordNum and
 * realAddedCnt strings out of the server JSON, and the getters expose them afterwards.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylistcontent;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

public class AddPlayListContentRsp extends BaseResponse
{
    private static final String TAG = "AddPlayListContentRsp";
    
    private String recordNum;
    
    private String realAddedCnt;
    
    public String getRealAddedCnt()
    {
        return realAddedCnt;
    }
    
    public String getRecordNum()
    {
        return recordNum;
    }
    
    @Override
    public void parseJson(JSONObject json)
        throws JSONException
    {
        // A null object leaves both fields as they were. Each key is read only when present, so a
        // missing key keeps its previous value, which is null on a fresh instance.
        if (null == json)
        {
            return;
        }
        
        if (json.has("recordNum"))
        {
            recordNum = json.getString("recordNum");
        }
        
        if (json.has("realAddedCnt"))
        {
            realAddedCnt = json.getString("realAddedCnt");
        }
    }
    
    public void setRealAddedCnt(String realAddedCnt)
    {
        this.realAddedCnt = realAddedCnt;
    }
    
    public void setRecordNum(String recordNum)
    {
        this.recordNum = recordNum;
    }
    
    @Override
    public String toString()
    {
        return "AddPlayListContentRsp [recordNum=" + recordNum
            + ", realAddedCnt=" + realAddedCnt + "]";
    }
    
}
