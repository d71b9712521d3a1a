/*
 * Pairs SQL text with its bind arguments, storing both as given with no setters; toString returns
 * only the SQL, so printing one shows no argument values.
 */
package com.huawei.softclient.common.database;

/**
 * SQL语句及其绑定参数
 */
public class SQLObject
{
    private String sql;
    
    private Object[] bindArgs;
    
    public SQLObject(String sql, Object[] bindArgs)
    {
        this.sql = sql;
        this.bindArgs = bindArgs;
    }
    
    public String getSql()
    {
        return sql;
    }
    
    public Object[] getBindArgs()
    {
        return bindArgs;
    }
    
    @Override
    public String toString()
    {
        return sql;
    }
}
