/*
 * Supplies unique IDs as random UUID strings, which SQLBuilder writes into empty String primary
 * keys before an insert.
 */
package com.huawei.softclient.common.database;

import java.util.UUID;

/**
 * UUID生成器
 */
public class UUIDGenerator implements IUniqueIDGenerator
{
    @Override
    public String generateUID()
    {
        // Each call returns a new random UUID in its 36-character text form, so no counter or
        // shared state is kept.
        return UUID.randomUUID().toString();
    }
}
