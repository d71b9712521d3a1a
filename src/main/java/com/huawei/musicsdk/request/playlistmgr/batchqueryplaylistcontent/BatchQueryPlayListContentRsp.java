/*
 * Parses the reply to a batch play-list-content query. Each element of the playListContents array
 * becomes a SinglePlayListContent, kept in the same order.
 */
package com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SinglePlayListContent;

import java.util.Vector;

public class BatchQueryPlayListContentRsp extends BaseResponse
{
    private Vector playListContents;
    
    public Vector getPlayListContents()
    {
        return playListContents;
    }
    
    @Override
    public void parseJson(JSONObject json)
        throws JSONException
    {
        if (null == json)
        {
            return;
        }
        
        // A missing key or an empty array leaves playListContents unchanged, which is null on a
        // fresh instance. Callers must therefore check for null rather than for an empty Vector.
        if (json.has("playListContents"))
        {
            JSONArray jArr = json.getJSONArray("playListContents");
            if (null != jArr && jArr.length() > 0)
            {
                playListContents = new Vector();
                
                for (int i = 0; i < jArr.length(); i++)
                {
                    SinglePlayListContent content =
                        new SinglePlayListContent();
                    content.parseJson(jArr.getJSONObject(i));
                    playListContents.addElement(content);
                }
            }
        }
    }
    
    public void setPlayListContents(Vector playListContents)
    {
        this.playListContents = playListContents;
    }
    
    @Override
    public String toString()
    {
        // Prints the Vector through its own toString, which lists each SinglePlayListContent's
        // toString in order.
        return "BatchQueryPlayListContentRsp [playListContents="
            + playListContents + "]";
    }
    
}
