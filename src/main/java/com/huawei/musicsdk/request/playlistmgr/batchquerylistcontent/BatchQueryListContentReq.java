/*
 * Builds the request body for fetching the contents of one or more lists in a single call. Callers
 * set the list codes, the list type, the two order values and the inherited startNote and noteNo.
 * genHttpBody packs these with the current user's ID and language info. The reply is parsed into a
 * BatchQueryListContentRsp.
 */
package com.huawei.musicsdk.request.playlistmgr.batchquerylistcontent;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

public class BatchQueryListContentReq extends BaseRequest
{
    private static final String TAG = "BatchQueryListContentReq";
    
    private Vector listCode;
    
    /**
     * listType, orderBy and orderType are ints that stay 0 until set, and 0 is then what the body
     * carries.
     */
    private int listType;
    
    private int orderBy;
    
    private int orderType;
    
    public BatchQueryListContentReq(Object actInst, BaseCallback callback)
    {
        super(actInst, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new BatchQueryListContentRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer strBuf = new StringBuffer();
        
        try
        {
            // The body starts from the object JsonPackUtil.packNote builds from startNote and
            // noteNo, and the fields below are added onto it.
            JSONObject json = JsonPackUtil.packNote(startNote, noteNo);
            
            UserID userID = getCurUserID();
            if (null != userID)
            {
                json.put("userID", userID.packJson());
            }
            
            // 语言信息
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // 榜单code
            if (null != listCode && !listCode.isEmpty())
            {
                // Reached only for a non-empty Vector, so a null or empty listCode leaves the key
                // out of the body.
                json.put("listCode", listCode);
            }
            
            // 榜单类型
            json.put("listType", String.valueOf(listType));
            
            // 排序字段
            json.put("orderBy", orderBy);
            
            // 排序类型
            json.put("orderType", orderType);
            
            // By this point listType has been put as a string, e.g. 3 as "3", while orderBy and
            // orderType went in as numbers.
            strBuf.append(json.toString());
        }
        catch (Exception e)
        {
            // A packing exception is logged and the method returns an empty string.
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
        return "/pe/restservices/saes_pe/MusicListManage/batchQueryListContent";
    }
    
    public Vector getListCode()
    {
        return listCode;
    }
    
    public int getListType()
    {
        return listType;
    }
    
    public int getOrderBy()
    {
        return orderBy;
    }
    
    public int getOrderType()
    {
        return orderType;
    }
    
    public void setListCode(Vector listCode)
    {
        this.listCode = listCode;
    }
    
    public void setListType(int listType)
    {
        this.listType = listType;
    }
    
    public void setOrderBy(int orderBy)
    {
        this.orderBy = orderBy;
    }
    
    public void setOrderType(int orderType)
    {
        this.orderType = orderType;
    }
    
}
