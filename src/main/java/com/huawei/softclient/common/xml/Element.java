/*
 * Runtime field annotation that XmlObjectParser reads to map an XML element name to a field; an
 * empty name falls back to the field name.
 */
package com.huawei.softclient.common.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * XML元素名注解，name为空时使用属性名（区分大小写）
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Element {
    String name() default "";
}
