package com.huawei.musiclogic.service.download.memcache;

/**
 * Extra conditions of a cache query. A limit of 0 or less means no limit.
 */
public class OtherQueryConditions {
    public long limit;
}
