/*
 * Reads and writes DownloadItem rows through the inherited database facade, building SQL from
 * example items. Queries and updates both go through toContentValues, which keeps only non-null
 * fields, and buildWhere, which turns each such field into a "column = ?" clause joined with any
 * extra where text, collecting bound arguments in the same order. Queries select from the table
 * under the alias T1; get returns the first row of list; update without where text matches on the
 * id, or on the foreign key when the id is null.
 */
package com.huawei.softclient.common.download.proxy;

import android.content.ContentValues;
import android.database.Cursor;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.softclient.common.download.data.DownloadItem;
import com.huawei.softclient.common.proxy.DBProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DownloadItem表的访问代理
 */
public class DownloadItemProxy extends DBProxy<DownloadItem> {
    private static final String TAG = "DownloadItemProxy";

    private static final String TABLE_NAME = "DownloadItem";

    private static final String PK_NAME = "id";

    /**
     * Column prefix in SELECT where clauses; updates pass an empty prefix because the UPDATE
     * statement names the table without an alias.
     */
    private static final String TABLE_ALIAS = "T1.";

    public DownloadItemProxy() {
        super(TABLE_NAME);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getPKName() {
        return PK_NAME;
    }

    @Override
    public String getCreateTableSQL() {
        // extraData1, extraData2, userId and completeTime are added by the upgrade steps 1 to 4.
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "name TEXT, url TEXT, totalSize INTEGER, downloadedSize INTEGER, state INTEGER, "
                + "downloadPath TEXT, foreignKey TEXT, tempPath TEXT, lastUseTime INTEGER, downloadType INTEGER, "
                + "reserved1 TEXT, reserved2 TEXT)";
    }

    @Override
    public Cursor queryList(DownloadItem data, String whereSql, String orderSql, String[] whereArgs) {
        List<String> args = new ArrayList<String>();
        String sql = buildSelectSql(data, whereSql, orderSql, whereArgs, args);
        return mDBFacade.rawQuery(sql, args.toArray(new String[args.size()]));
    }

    @Override
    public List<DownloadItem> list(DownloadItem data, String whereSql, String orderSql, String[] whereArgs) {
        List<String> args = new ArrayList<String>();
        String sql = buildSelectSql(data, whereSql, orderSql, whereArgs, args);
        DownloadItem[] items = mDBFacade.rawQuery(DownloadItem.class, sql, args.toArray(new String[args.size()]));
        List<DownloadItem> result = new ArrayList<DownloadItem>();
        // A null array from the facade yields an empty list, so this method does not return null.
        if (items != null) {
            result.addAll(Arrays.asList(items));
        }
        return result;
    }

    public DownloadItem get(DownloadItem data, String whereSql, String orderSql, String[] whereArgs) {
        List<DownloadItem> items = list(data, whereSql, orderSql, whereArgs);
        // Returns null when nothing matches; with several matches the first in query order wins,
        // so pass orderSql to choose.
        return items.isEmpty() ? null : items.get(0);
    }

    @Override
    public boolean update(DownloadItem data, String whereSql, String[] whereArgs) {
        // Without where text the row is chosen by id, else by foreign key; an item with neither is
        // refused, since an empty condition would match every row.
        if (isEmpty(whereSql)) {
            DownloadItem condition = new DownloadItem();
            if (data != null && data.getId() != null) {
                condition.setId(data.getId());
            } else if (data != null && data.getForeignKey() != null) {
                condition.setForeignKey(data.getForeignKey());
            } else {
                Logger.w(TAG, "update without id or foreign key");
                return false;
            }
            return update(data, condition, null, null);
        }
        return update(data, null, whereSql, whereArgs);
    }

    public boolean update(DownloadItem newValues, DownloadItem condition, String whereSql, String[] whereArgs) {
        // The primary key is dropped so an update never rewrites the id; an item with only an id
        // set leaves nothing to write and returns false.
        ContentValues values = toContentValues(newValues);
        values.remove(PK_NAME);
        if (values.size() == 0) {
            return false;
        }
        List<String> args = new ArrayList<String>();
        // Example: values {state=5} with condition id 7 give the where text "id = ?" and arguments
        // ["7"].
        String where = buildWhere(condition, whereSql, whereArgs, args, "");
        int count = mDBFacade.update(TABLE_NAME, values, where, args.toArray(new String[args.size()]));
        return count > 0;
    }

    public boolean delete(DownloadItem data) {
        // Items without an id are not deleted; the row is removed by its id as a string through
        // the inherited delete.
        if (data == null || data.getId() == null) {
            return false;
        }
        return delete(String.valueOf(data.getId()));
    }

    private String buildSelectSql(DownloadItem data, String whereSql, String orderSql, String[] whereArgs,
            List<String> args) {
        StringBuilder sql = new StringBuilder("SELECT T1.* FROM ").append(TABLE_NAME).append(" T1");
        // Example: a condition item with only id 7 gives "SELECT T1.* FROM DownloadItem T1 WHERE
        // T1.id = ?" with argument "7".
        String where = buildWhere(data, whereSql, whereArgs, args, TABLE_ALIAS);
        if (!isEmpty(where)) {
            sql.append(" WHERE ").append(where);
        }
        if (!isEmpty(orderSql)) {
            sql.append(" ORDER BY ").append(orderSql);
        }
        return sql.toString();
    }

    private String buildWhere(DownloadItem data, String whereSql, String[] whereArgs, List<String> args,
            String alias) {
        StringBuilder where = new StringBuilder();
        if (data != null) {
            // Each non-null field becomes an equality test, so the condition item works as a query
            // by example; clauses and arguments come from the same loop and stay in step.
            ContentValues values = toContentValues(data);
            for (String key : values.keySet()) {
                if (where.length() > 0) {
                    where.append(AND_OPERATOR);
                }
                where.append(alias).append(key).append(" = ?");
                args.add(values.getAsString(key));
            }
        }
        // Caller where text goes after the field clauses and its arguments after theirs, keeping
        // placeholders and arguments aligned.
        if (!isEmpty(whereSql)) {
            if (where.length() > 0) {
                where.append(AND_OPERATOR);
            }
            where.append(whereSql);
            if (whereArgs != null) {
                args.addAll(Arrays.asList(whereArgs));
            }
        }
        return where.toString();
    }

    /**
     * Only non-null fields are put, so null means "leave unchanged" in updates and "do not match
     * on" in queries.
     */
    private ContentValues toContentValues(DownloadItem item) {
        ContentValues values = new ContentValues();
        if (item.getId() != null) {
            values.put(PK_NAME, item.getId());
        }
        putIfNotNull(values, "name", item.getName());
        putIfNotNull(values, "url", item.getUrl());
        if (item.getTotalSize() != null) {
            values.put("totalSize", item.getTotalSize());
        }
        if (item.getDownloadedSize() != null) {
            values.put("downloadedSize", item.getDownloadedSize());
        }
        if (item.getState() != null) {
            values.put("state", item.getState());
        }
        putIfNotNull(values, "downloadPath", item.getDownloadPath());
        putIfNotNull(values, "foreignKey", item.getForeignKey());
        putIfNotNull(values, "tempPath", item.getTempPath());
        if (item.getLastUseTime() != null) {
            values.put("lastUseTime", item.getLastUseTime());
        }
        if (item.getDownloadType() != null) {
            values.put("downloadType", item.getDownloadType());
        }
        putIfNotNull(values, "extraData1", item.getExtraData1());
        putIfNotNull(values, "extraData2", item.getExtraData2());
        putIfNotNull(values, "userId", item.getUserId());
        putIfNotNull(values, "completeTime", item.getCompleteTime());
        return values;
    }

    private static void putIfNotNull(ContentValues values, String key, String value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    private static boolean isEmpty(String s) {
        // Blank text counts as empty, so a whitespace-only where or order string adds no clause.
        return s == null || s.trim().length() == 0;
    }
}
