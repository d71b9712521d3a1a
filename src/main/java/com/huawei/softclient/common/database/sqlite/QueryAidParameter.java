package com.huawei.softclient.common.database.sqlite;

/**
 * 查询辅助参数：附加的where条件及参数、分组、排序、数量限制
 */
public class QueryAidParameter
{
    private String extraWherePart;
    
    private String[] extraArgValues;
    
    private String groupBy;
    
    private String having;
    
    private String orderBy;
    
    private String limit;
    
    public String getExtraWherePart()
    {
        return extraWherePart;
    }
    
    public void setExtraWherePart(String extraWherePart)
    {
        this.extraWherePart = extraWherePart;
    }
    
    public String[] getExtraArgValues()
    {
        return extraArgValues;
    }
    
    public void setExtraArgValues(String[] extraArgValues)
    {
        this.extraArgValues = extraArgValues;
    }
    
    public String getGroupBy()
    {
        return groupBy;
    }
    
    public void setGroupBy(String groupBy)
    {
        this.groupBy = groupBy;
    }
    
    public String getHaving()
    {
        return having;
    }
    
    public void setHaving(String having)
    {
        this.having = having;
    }
    
    public String getOrderBy()
    {
        return orderBy;
    }
    
    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }
    
    public String getLimit()
    {
        return limit;
    }
    
    public void setLimit(String limit)
    {
        this.limit = limit;
    }
}
