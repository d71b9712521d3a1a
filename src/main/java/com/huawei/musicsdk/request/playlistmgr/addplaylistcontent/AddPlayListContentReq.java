/*
 * Builds the JSON body for adding content to a play list and names the matching response type.
 * Callers set the play list ID and the content Vector before the request is sent. genHttpBody
 * reads both fields and merges them into the current user's role JSON when a user is present. The
 * server reply is then parsed into an AddPlayListContentRsp.
 */
package com.huawei.musicsdk.request.playlistmgr.addplaylistcontent;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class AddPlayListContentReq extends BaseRequest
{
    private static final String TAG = "AddPlayListContentReq";
    
    private String playListID;
    
    private Vector playListContents;
    
    public AddPlayListContentReq(Object actInst, BaseCallback callback)
    {
        super(actInst, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new AddPlayListContentRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer strBuf = new StringBuffer();
        
        try
        {
            JSONObject json = new JSONObject();
            
            UserID userID = getCurUserID();
            // Without a current user the body holds only the two play list fields. With one, the
            // object from packRoleJson replaces the empty one and also gains a nested userID.
            if (null != userID)
            {
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            
            // 播放清单ID
            json.put("playListID", playListID);
            
            // 播放清单内容信息
            json.put("playListContents", playListContents);
            
            strBuf.append(json.toString());
        }
        catch (Exception e)
        {
            // If packing throws, the error is logged and the method returns an empty string
            // instead of propagating it.
            Log.e(TAG,
                "genHttpBody, pack JSON body exception: ",
                e);
        }
        
        return strBuf.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        // Returns null, because all of this request's data travels in genHttpBody.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/addPlayListContent";
    }
    
    public Vector getPlayListContents()
    {
        return playListContents;
    }
    
    public String getPlayListID()
    {
        return playListID;
    }
    
    public void setPlayListContents(Vector playListContents)
    {
        this.playListContents = playListContents;
    }
    
    public void setPlayListID(String playListID)
    {
        this.playListID = playListID;
    }
    
}
