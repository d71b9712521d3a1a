/*
 * Contract for turning classes and their fields into table names, column names, a primary key
 * field and one-to-many relation fields; AnnotationORMapper implements it from annotations.
 */
package com.huawei.softclient.common.database;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 对象关系映射器
 */
public interface IORMapper
{
    /**
     * 类映射的所有表名，第一个为缺省表名
     */
    String[] getTableNames(Class<?> clazz);
    
    /**
     * 类映射的缺省表名
     */
    String getTableName(Class<?> clazz);
    
    /**
     * 持久化的属性（含主键）
     */
    List<Field> getColumnFields(Class<?> clazz);
    
    /**
     * Column name for one persistent field.
     */
    String getColumnName(Field field);
    
    /**
     * In AnnotationORMapper this is null when the class has no PrimaryKey field.
     */
    Field getPrimaryKeyField(Class<?> clazz);
    
    /**
     * 一对多关系属性
     */
    List<Field> getRelationFields(Class<?> clazz);
    
    /**
     * Name of the child field that holds the parent key for a relation field.
     */
    String getRelationTargetField(Field field);
    
    /**
     * 按属性名查找属性（含父类）
     */
    Field getField(Class<?> clazz, String fieldName);
}
