/*
 * Builds the request body for fetching the contents of several play lists at once. Callers set the
 * play list ID Vector and the inherited startNote and noteNo. genHttpBody packs them together with
 * the current user's ID. The reply is parsed into a BatchQueryPlayListContentRsp.
 */
package com.huawei.musicsdk.request.playlistmgr.batchqueryplaylistcontent;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class BatchQueryPlayListContentReq extends BaseRequest
{
    private static final String TAG = "BatchQueryPlayListContentReq";
    
    private Vector playListIDs;
    
    public BatchQueryPlayListContentReq(Object actInst, BaseCallback callback)
    {
        super(actInst, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new BatchQueryPlayListContentRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer strBuf = new StringBuffer();
        
        try
        {
            // Unlike the add and delete requests, the body starts from JsonPackUtil.packNote
            // rather than the user's role JSON. For the user, only a nested userID is added.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                json.put("userID", userID.packJson());
            }
            
            // 播放清单id
            if (null != playListIDs && !playListIDs.isEmpty())
            {
                // Reached only for a non-empty Vector, so a null or empty playListIDs leaves the
                // key out of the body.
                json.put("playListIDs", playListIDs);
            }
            
            strBuf.append(json.toString());
        }
        catch (Exception e)
        {
            // A packing exception is logged and an empty string is returned.
            Log.e(TAG,
                "genHttpBody, pack JSON body exception: ",
                e);
        }
        
        return strBuf.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/batchQueryPlayListContent";
    }
    
    public Vector getPlayListIDs()
    {
        return playListIDs;
    }
    
    public void setPlayListIDs(Vector playListIDs)
    {
        this.playListIDs = playListIDs;
    }
    
}
