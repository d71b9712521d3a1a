/*
 * Generic data-access contract for one record type: insert one or many, delete all, list, and
 * update, optionally filtered by a SQL where clause with bound arguments and an order clause.
 */
package com.huawei.softclient.common.proxy.interfaces;

import java.util.List;

/**
 * 数据访问接口
 */
public interface IDAO<T> {
    long add(T data);

    long[] add(T[] datas);

    int deleteAll();

    List<T> list(T data);

    List<T> list(T data, String whereSql, String[] whereArgs);

    List<T> list(T data, String whereSql, String orderSql, String[] whereArgs);

    boolean update(T data);

    boolean update(T data, String whereSql, String[] whereArgs);
}
