/*
 * Builds the JSON body of the queryCurrentSalesPromotionTasks request from a client type and an
 * image length and width set by the caller, and names QueryCurrentSalesPromotionTasksRsp as the
 * reply's parsed form. Unlike the user requests beside it, the body carries no UserID, only these
 * three values, and no query parameters are sent.
 */
package com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * 查询当前发布的营销任务内容
 * 
 */
public class QueryCurrentSalesPromotionTasksReq extends BaseRequest
{
    /**
     * 日志标签
     */
    private static final String TAG = "QueryCurrentSalesPromotionTasksReq";
    
    /**
     * 客户端类型，为空时不传
     */
    private String clientType;
    
    /**
     * 图片尺寸：高
     */
    private int length;
    
    /**
     * 图片尺寸：宽
     */
    private int width;
    
    /**
     * 传递构造参数
     *
     * @param param      [请阅读BaseRequest说明]
     * @param callbacks       [请阅读BaseRequest说明]
     */
    public QueryCurrentSalesPromotionTasksReq(Object param, BaseCallback callbacks)
    {
        super(param, callbacks);
    }
    
    @Override
    protected BaseResponse genActualResponse()
    {
        return new QueryCurrentSalesPromotionTasksRsp();
    }
    
    @Override
    public String genHttpBody()
    {
        StringBuffer srsJson = new StringBuffer();
        try
        {
            JSONObject requestObj = new JSONObject();
            // clientType is left out of the body when StringUtil.isNullOrEmpty reports it null or
            // empty, so a caller who never sets it sends only length and width.
            if (!StringUtil.isNullOrEmpty(clientType))
            {
                requestObj.put("clientType", clientType);
            }
            // Both sizes are always sent as decimal strings; for length 320 and width 480 the body
            // gets "length":"320" and "width":"480", and sizes that were never set go out as "0".
            requestObj.put("length", String.valueOf(length));
            requestObj.put("width", String.valueOf(width));
            
            srsJson.append(requestObj.toString());
        }
        catch (Exception e)
        {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        // An exception while packing is only logged, and the still-empty buffer makes the method
        // return an empty string.
        return srsJson.toString();
    }
    
    @Override
    protected String genHttpParam()
    {
        return null;
    }
    
    @Override
    protected String getActionName()
    {
        return "/pe/restservices/bms/SalesManage/queryCurrentSalesPromotionTasks";
    }
    
    /**
     * 
     * 获取clientType
     * 
     * @return clientType
     */
    public String getClientType()
    {
        return clientType;
    }
    
    /**
     * 
     * 获取length
     * 
     * @return length
     */
    public int getLength()
    {
        return length;
    }
    
    /**
     * 
     * 获取width
     * 
     * @return width
     */
    public int getWidth()
    {
        return width;
    }
    
    /**
     * 
     * 设置clientType
     * 
     * @param clientType
     *            要设置的clientType
     */
    public void setClientType(String clientType)
    {
        this.clientType = clientType;
    }
    
    /**
     * 
     * 设置length
     * 
     * @param length
     *            要设置的length
     */
    public void setLength(int length)
    {
        this.length = length;
    }
    
    /**
     * 
     * 设置width
     * 
     * @param width
     *            要设置的width
     */
    public void setWidth(int width)
    {
        this.width = width;
    }
    
}
