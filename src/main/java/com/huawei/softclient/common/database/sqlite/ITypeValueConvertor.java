package com.huawei.softclient.common.database.sqlite;

import android.database.Cursor;

/**
 * Java类型与SQLite类型之间的转换器
 */
public interface ITypeValueConvertor
{
    /**
     * 属性类型对应的列类型
     */
    String getColumnType(Class<?> type);
    
    /**
     * 属性值转换为绑定值(Long/Double/String/byte[]/null)
     */
    Object toBindValue(Object value);
    
    /**
     * 从游标读取属性值，列为空时返回null
     */
    Object readValue(Cursor cursor, int index, Class<?> type);
}
