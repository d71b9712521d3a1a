/*
 * Runtime field annotation marking the key field; AnnotationORMapper counts it as a column as
 * well.
 */
package com.huawei.softclient.common.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 主键注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey
{
    /**
     * Empty means the field's own name is used, and a Column name on the same field takes
     * priority.
     */
    String name() default "";
}
