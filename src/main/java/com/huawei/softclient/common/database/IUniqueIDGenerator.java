/*
 * Single-method interface whose implementations return a unique ID as a String.
 */
package com.huawei.softclient.common.database;

/**
 * 唯一ID生成器
 */
public interface IUniqueIDGenerator
{
    String generateUID();
}
