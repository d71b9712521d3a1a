/*
 * Builds the request that asks the server for the current user's download records within a start
 * and end time, and names QueryMusicDownInfoRsp as the type that parses the reply. Callers set the
 * fields through the setters before the request is sent, because genHttpBody reads them only when
 * it builds the body. The body starts from the paging object that JsonPackUtil.packNote makes from
 * the inherited startNote and noteNo, and the user and filter keys are added to that object.
 * Nothing is sent as URL parameters.
 */
package com.huawei.musicsdk.request.userinfo.querymusicdowninfo;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 查询下载了的内容Req
 * */
public class QueryMusicDownInfoReq extends BaseRequest
{
    private static final String TAG = "QueryMusicDownInfoReq";
    
    /**
     * 开始时间
     * */
    private String startTime;
    
    /**
     * 结束时间
     * */
    private String endTime;
    
    /**
     * 请求类型
     * */
    private int queryType = 0; 
    
    /**
     * 音乐类型
     * */
    private String musicType = "152"; 
    
    /**
     * 运营类型
     * */
    private int operateType = 1; 
    
    /**
     * 请求信息构造方法.
     * 
     * @param context 执行请求的上下文
     * @param callback 请求的回调函数
     */
    public QueryMusicDownInfoReq(Object context, BaseCallback callback)
    {
        super(context, callback);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        // Each request makes a fresh QueryMusicDownInfoRsp, so the reply is parsed into its music
        // and album download lists.
        return new QueryMusicDownInfoRsp();
        
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer tmpStr = new StringBuffer();
        
        try
        {
            // The paging keys come first, and every key added below goes into this same object.
            JSONObject jsonObject = JsonPackUtil.packNote(startNote, noteNo);

            UserID userID = getCurUserID();
            // With no current user the body leaves out the userID key and is still sent.
            if (null != userID)
            {
                jsonObject.put("userID", userID.packJson());
            }
            
            // queryType and operateType are ints but are sent as strings, so with the defaults the
            // body holds "0" and "1", and musicType holds the string "152".
            jsonObject.put("queryType", String.valueOf(this.queryType));
            jsonObject.put("musicType", musicType);
            jsonObject.put("operateType", String.valueOf(operateType));
            jsonObject.put("startTime", this.startTime);
            jsonObject.put("endTime", this.endTime);
            // The text is appended only after every put has succeeded, so a failure anywhere above
            // leaves the buffer empty.
            tmpStr.append(jsonObject.toString());
        }
        catch (Exception e)
        {
            // The exception is logged and not rethrown, so the caller gets an empty string
            // instead.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        return tmpStr.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
    	
        // null means the request adds no query-string parameters, and all data travels in the
        // body.
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/OperationManage/queryMusicDownInfo";
    }
    
    /**
     * @return the endTime
     */
    public String getEndTime()
    {
        return endTime;
    }
    
    /**
     * @return the musicType
     */
    public String getMusicType()
    {
        return musicType;
    }
    
    /**
     * @return the operateType
     */
    public int getOperateType()
    {
        return operateType;
    }
    
    /**
     * @return the queryType
     */
    public int getQueryType()
    {
        return queryType;
    }
    
    /**
     * @return the startTime
     */
    public String getStartTime()
    {
        return startTime;
    }
    
    /**
     * @param endTime the endTime to set
     */
    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }
    
    /**
     * @param musicType the musicType to set
     */
    public void setMusicType(String musicType)
    {
        this.musicType = musicType;
    }
    
    /**
     * @param operateType the operateType to set
     */
    public void setOperateType(int operateType)
    {
        this.operateType = operateType;
    }
    
    /**
     * @param queryType the queryType to set
     */
    public void setQueryType(int queryType)
    {
        this.queryType = queryType;
    }
    
    /**
     * @param startTime the startTime to set
     */
    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }
}
