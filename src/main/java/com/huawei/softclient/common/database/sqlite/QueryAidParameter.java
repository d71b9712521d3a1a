/*
 * Holds the optional extras for a query or delete: a raw WHERE fragment with its string arguments
 * and a raw ORDER BY clause. SqliteDbDelegator joins the fragment to the example-based conditions
 * with AND and sends the clause to SQLite unchanged.
 */
package com.huawei.softclient.common.database.sqlite;

/**
 * 查询辅助参数：附加的where条件及参数、排序
 */
public class QueryAidParameter
{
    private String extraWherePart;
    
    /**
     * The values bind in order to the ? placeholders in extraWherePart, after the arguments taken
     * from the example object. They are only added when the fragment is non-empty.
     */
    private String[] extraArgValues;
    
    private String orderBy;
    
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
    
    public String getOrderBy()
    {
        return orderBy;
    }
    
    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }
}
