/*
 * Builds the body for deleting collection entries from the content type and the Vector of content
 * IDs set by the caller. These are merged into the current user's role JSON when a user is
 * present. The reply is parsed into a DelCollectionInfoRsp, and genHttpParam returns null.
 */
package com.huawei.musicsdk.request.playlistmgr.delcollectioninfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class DelCollectionInfoReq extends BaseRequest
{
    private static final String TAG = "DelCollectionInfoReq";
    
    
    /**
     * Stays 0 until setContentType is called, and 0 is then sent as the content type.
     */
    private int contentType;
    
    private Vector contentIDs;
    
    public DelCollectionInfoReq(Object actInst, BaseCallback callback)
    {
        super(actInst, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new DelCollectionInfoRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer strBuf = new StringBuffer();
        
        try
        {
            JSONObject json = new JSONObject();
            
            UserID userID = getCurUserID();
            // With a current user, the empty object is dropped in favour of packRoleJson's result
            // plus a nested userID. Without one, the body holds only contentType and contentIDs.
            if (null != userID)
            {
                json = userID.packRoleJson();
                json.put("userID", userID.packJson());
            }
            
            // 收藏类型
            json.put("contentType", contentType);
            
            // 收藏ID
            json.put("contentIDs", contentIDs);
            
            strBuf.append(json.toString());
        }
        catch (Exception e)
        {
            // A packing exception is logged and an empty string is returned instead of being
            // thrown.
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
        return "/pe/restservices/saes_pe/OperationManage/delCollectionInfo";
    }
    
    
    public Vector getContentIDs()
    {
        return contentIDs;
    }
    
    public int getContentType()
    {
        return contentType;
    }

    public void setContentIDs(Vector contentIDs)
    {
        this.contentIDs = contentIDs;
    }
    
    
    public void setContentType(int contentType)
    {
        this.contentType = contentType;
    }
    
}
