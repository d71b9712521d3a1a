/*
 * Holds what the queryCurrentSalesPromotionTasks reply returns: a default flag, a name, a picture
 * link and the task content. parseJson copies each key that is present, turning the numeric
 * defaultFlag into a boolean and handing the nested salesPromotionContent object to a new
 * SalesPromotionContent that parses itself. The getters then expose the results, and the setters
 * and toString allow manual setting and printing.
 */
package com.huawei.musicsdk.request.market.querycurrentsalespromotiontasks;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.SalesPromotionContent;

/**
 * 查询当前发布的营销任务内容
 * 
 */
public class QueryCurrentSalesPromotionTasksRsp extends BaseResponse
{
    
    /**
     * defaultFlag为1时为true
     */
    private boolean isDefaultFlag;
    
    /**
     * 名称
     */
    private String name;
    
    /**
     * 图片链接
     */
    private String picutureURL;
    
    /**
     * 营销任务内容
     */
    private SalesPromotionContent salesPromotionContent;
    
    /**
     * 
     * 获取name
     * 
     * @return name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * 
     * 获取picutureURL
     * 
     * @return picutureURL
     */
    public String getPicutureURL()
    {
        return picutureURL;
    }
    
    /**
     * 
     * 获取salesPromotionContent
     * 
     * @return salesPromotionContent
     */
    public SalesPromotionContent getSalesPromotionContent()
    {
        return salesPromotionContent;
    }
    
    /**
     * 
     * 获取isDefaultFlag
     * 
     * @return isDefaultFlag
     */
    public boolean isDefaultFlag()
    {
        return isDefaultFlag;
    }
    
    @Override
    public void parseJson(JSONObject jsonObject)
        throws JSONException
    {
        // A null object leaves every field as it was, and so does a missing key, so on a new
        // instance the fields keep their defaults of false, null, null and null.
        if (jsonObject != null)
        {
            if (jsonObject.has("defaultFlag"))
            {
                // Only the exact value 1 gives true: a defaultFlag of 1 sets the field true, while
                // 0, 2 or -1 all set it false.
                isDefaultFlag = (1 == jsonObject.getInt("defaultFlag"));
            }
            if (jsonObject.has("name"))
            {
                name = jsonObject.getString("name");
            }
            if (jsonObject.has("picutureURL"))
            {
                picutureURL = jsonObject.getString("picutureURL");
            }
            if (jsonObject.has("salesPromotionContent"))
            {
                // A new SalesPromotionContent replaces any earlier one on each parse; it is
                // assigned before its nested object is read, so if getJSONObject throws, the field
                // already points at an empty instance.
                salesPromotionContent = new SalesPromotionContent();
                salesPromotionContent.parseJson(jsonObject.getJSONObject("salesPromotionContent"));
            }
        }
    }
    
    /**
     * 
     * 设置isDefaultFlag
     * 
     * @param isDefaultFlag
     *            要设置的isDefaultFlag
     */
    public void setDefaultFlag(boolean isDefaultFlag)
    {
        this.isDefaultFlag = isDefaultFlag;
    }
    
    /**
     * 
     * 设置name
     * 
     * @param name
     *            要设置的name
     */
    public void setName(String name)
    {
        this.name = name;
    }
    
    /**
     * 
     * 设置picutureURL
     * 
     * @param picutureURL
     *            要设置的picutureURL
     */
    public void setPicutureURL(String picutureURL)
    {
        this.picutureURL = picutureURL;
    }
    
    /**
     * 
     * 设置salesPromotionContent
     * 
     * @param salesPromotionContent
     *            要设置的salesPromotionContent
     */
    public void setSalesPromotionContent(SalesPromotionContent salesPromotionContent)
    {
        this.salesPromotionContent = salesPromotionContent;
    }
    
    @Override
    public String toString()
    {
        // The content is shown through SalesPromotionContent's own toString.
        return "QueryCurrentSalesPromotionTasksRsp [isDefaultFlag=" + isDefaultFlag + ", name=" + name
            + ", picutureURL=" + picutureURL + ", salesPromotionContent=" + salesPromotionContent + "]";
    }
    
}
