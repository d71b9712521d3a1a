/*
 * Unchecked exception for database access failures, so callers need not declare it; the second
 * constructor keeps the underlying cause.
 */
package com.huawei.softclient.common.database;

/**
 * 数据库访问异常
 */
public class DBAccessException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    
    public DBAccessException(String message)
    {
        super(message);
    }
    
    public DBAccessException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
