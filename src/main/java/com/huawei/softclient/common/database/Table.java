/*
 * Runtime-visible annotation that gives an entity class its table names; when several are listed,
 * the first is the default.
 */
package com.huawei.softclient.common.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表映射注解，name[0]为缺省表名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table
{
    String[] name() default {};
}
