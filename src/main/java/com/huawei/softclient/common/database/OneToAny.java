/*
 * Runtime field annotation marking a one-to-many relation; AnnotationORMapper keeps such fields
 * out of the column list.
 */
package com.huawei.softclient.common.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 一对多关系注解，targetField为子对象中保存父对象主键的属性
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface OneToAny
{
    /**
     * Has no default, so every use must name the target field.
     */
    String targetField();
}
