/*
 * Singleton that reads and writes offline catalogue rows (OfflineDbItem) through a
 * MusicDatabaseFacade obtained lazily from the SDK context, scoping rows to the signed-in account.
 * Every public method first checks that a facade can be had and does nothing, or returns null,
 * when it cannot. All queries and all deletes except deleteAll add a clause matching userId to the
 * encrypted phone number or the internal user id, while inserts and the update stamp only the
 * internal user id. insertOrUpdate inserts only rows whose foreign key is not yet stored for that
 * catalogue, then rewrites the catalogue's name and picture when either changed.
 */
package com.huawei.musiclogic.service.download.offline.db;

import android.content.Context;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musiclogic.schedule.center.LogicCenter;
import com.huawei.musiclogic.service.account.IAccountLogic;
import com.huawei.musiclogic.service.download.offline.bean.OfflineDbItem;
import com.huawei.musiclogic.tools.database.MusicDatabaseMgr;
import com.huawei.musiclogic.tools.database.base.MusicDatabaseFacade;
import com.huawei.musicsdk.ability.init.SDKInit;
import com.huawei.softclient.common.database.SQLObject;
import com.huawei.softclient.common.database.sqlite.QueryAidParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Responsible for managing offline the database operation<br>
 */
public final class OfflineDbMgr {

    private static final String TAG = "OfflineDbMgr";

    /**
     * Created eagerly, so the constructor and its account-logic lookup run when the class is first
     * loaded.
     */
    private static final OfflineDbMgr mInstance = new OfflineDbMgr();

    /**
     * Null until getDbFacade finds a context; cached from then on.
     */
    private MusicDatabaseFacade mDbFacade;

    /**
     * Captured once at construction and used by addUserInfo, whereas genUserInfoCondition looks
     * the account logic up again on each call.
     */
    private IAccountLogic mAccountLogic;

    private OfflineDbMgr() {
        mAccountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(LogicCenter.LogicType.AccountLogic);
    }

    public static OfflineDbMgr getInstance() {
        return mInstance;
    }

    /**
     * Expects every item to share one type and catalogue: only the first item's type and catelogid
     * pick which stored rows are compared and which rows get their name and picture updated.
     */
    public void insertOrUpdate(List<OfflineDbItem> offlineDbItemList) {
        if (isDbInvalid()) {
            Logger.w(TAG, "insertOrUpdate, db is invalid.");
            return;
        }

        // Check the parameter
        if (offlineDbItemList == null || offlineDbItemList.isEmpty()) {
            Logger.w(TAG, "insertOrUpdate, offlineDbItemList is null or empty.");
            return;
        }

        OfflineDbItem newOfflineBaseInfo = offlineDbItemList.get(0);
        int offlineType = newOfflineBaseInfo.getOfflineTypeInt();
        String catelogId = newOfflineBaseInfo.getCatelogid();

        // Null when the catalogue id is empty; isContain then returns false for every item, so all
        // of them are inserted.
        List<OfflineDbItem> existOfflineDbItemList = query(offlineType, catelogId);

        List<OfflineDbItem> insertValueList = new ArrayList<OfflineDbItem>();
        for (OfflineDbItem offlineDbItem : offlineDbItemList) {
            // Stamps the internal user id before insertion so new rows belong to the current
            // account.
            addUserInfo(offlineDbItem);
            // Dedupes by foreign key against stored rows only: with stored keys {a, b} and new
            // keys {b, c}, only c is inserted; items with a null key, or repeated within the new
            // list, are all inserted.
            if (!isContain(existOfflineDbItemList, offlineDbItem)) {
                insertValueList.add(offlineDbItem);
            }
        }

        // Save the list data to the database
        SQLObject[] batchInsertSql = mDbFacade.buildInsertSql(insertValueList
                .toArray(new OfflineDbItem[insertValueList.size()]));
        // When every item already existed, no insert SQL is run.
        if (batchInsertSql != null && batchInsertSql.length > 0) {
            mDbFacade.execSQL(batchInsertSql);
        }

        // Whether the need to update offline list of basic information
        if (existOfflineDbItemList == null || existOfflineDbItemList.isEmpty()) {
            return;
        }

        OfflineDbItem existOfflineBaseInfo = existOfflineDbItemList.get(0);
        String existPictureInfo = existOfflineBaseInfo.getPictureInfo();
        String existName = existOfflineBaseInfo.getName();
        // The update is skipped only when the stored picture and name are both non-null and equal
        // to the new ones; a null stored value always leads to an update.
        if (existPictureInfo != null
                && existPictureInfo.equals(newOfflineBaseInfo.getPictureInfo())
                && existName != null
                && existName.equals(newOfflineBaseInfo.getName())) {
            return;
        }

        // New values come from the first new item: its picture and name.
        OfflineDbItem newValue = new OfflineDbItem();
        newValue.setPictureInfo(newOfflineBaseInfo.getPictureInfo());
        newValue.setName(newOfflineBaseInfo.getName());

        // Targets the rows of this type and catalogue whose userId equals the internal user id;
        // rows stored under the phone number are not matched here.
        OfflineDbItem condition = new OfflineDbItem();
        condition.setCatelogid(catelogId);
        condition.setOfflineType(offlineType);
        addUserInfo(condition);

        mDbFacade.update(newValue, condition);
    }

    /**
     * Returns the account's rows with the newest offlineTime first, or null when the database is
     * unavailable or the facade returns null; Arrays.asList gives a fixed-size list, so add and
     * remove throw UnsupportedOperationException.
     */
    public List<OfflineDbItem> queryAll() {
        Logger.d(TAG, "queryAll");
        if (isDbInvalid()) {
            Logger.w(TAG, "queryAll, db is invalid.");
            return null;
        }
        // query data and return
        OfflineDbItem condition = new OfflineDbItem();
        QueryAidParameter queryAidParameter = genUserInfoCondition();
        queryAidParameter.setOrderBy("offlineTime desc");
        OfflineDbItem[] offlineList = mDbFacade.query(false, condition,
                OfflineDbItem.class, null, queryAidParameter);
        if (offlineList != null) {
            return Arrays.asList(offlineList);
        } else {
            return null;
        }
    }

    public List<OfflineDbItem> query(int offlineType, String catelogId) {
        Logger.d(TAG, "query, offlineType: " + offlineType + ", catelogId: " + catelogId);
        if (isDbInvalid()) {
            Logger.w(TAG, "query, db is invalid.");
            return null;
        }
        // An empty catalogue id returns null, not an empty list.
        if (StringUtil.isNullOrEmpty(catelogId)) {
            Logger.w(TAG, "query, catelogId is null.");
            return null;
        }
        // Query data and return
        OfflineDbItem condition = new OfflineDbItem();
        condition.setOfflineType(offlineType);
        condition.setCatelogid(catelogId);
        QueryAidParameter queryAidParameter = genUserInfoCondition();
        queryAidParameter.setOrderBy("offlineTime desc");
        OfflineDbItem[] offlineList = mDbFacade.query(false, condition,
                OfflineDbItem.class, null, queryAidParameter);
        if (offlineList != null) {
            return Arrays.asList(offlineList);
        } else {
            return null;
        }
    }

    /**
     * Looks up one song row; no order is set, so with several matches the facade's first one is
     * returned.
     */
    public OfflineDbItem query(int offlineType, String catelogId, String foreignKey) {
        Logger.d(TAG, "query, offlineType: " + offlineType + ", catelogId: " + catelogId
                + ", foreignKey: " + foreignKey);
        if (isDbInvalid()) {
            Logger.w(TAG, "query, db is invalid.");
            return null;
        }
        if (StringUtil.isNullOrEmpty(catelogId) || StringUtil.isNullOrEmpty(foreignKey)) {
            Logger.w(TAG, "query, catelogId or foreignKey is null.");
            return null;
        }
        // Query data and return
        OfflineDbItem condition = new OfflineDbItem();
        condition.setOfflineType(offlineType);
        condition.setCatelogid(catelogId);
        condition.setForeignKey(foreignKey);
        QueryAidParameter queryAidParameter = genUserInfoCondition();
        OfflineDbItem[] offlineList = mDbFacade.query(false, condition,
                OfflineDbItem.class, null, queryAidParameter);
        if (offlineList != null && offlineList.length > 0) {
            return offlineList[0];
        } else {
            return null;
        }
    }

    /**
     * The related generation of user information - condition<br>
     *
     * @return
     */
    private QueryAidParameter genUserInfoCondition() {
        // Builds the account filter: with both ids set the clause is "(userId = ? or userId = ?)"
        // with args [phone, id]; with one set it is "(userId = ?)"; with neither no clause is
        // added, so results are not limited to any account.
        QueryAidParameter queryAidParameter = new QueryAidParameter();
        IAccountLogic accountLogic = (IAccountLogic) LogicCenter.getInstance().getLogic(
                LogicCenter.LogicType.AccountLogic);

        String encryptedPhoneNumber = accountLogic.getEncryptedPhoneNumber();
        String userId = accountLogic.getInteralUserId();

        StringBuilder pExtraWherePart = new StringBuilder();
        List<String> pExtraArgValueList = new ArrayList<String>();

        if (encryptedPhoneNumber != null) { // Look for data based on the phone number
            pExtraWherePart.append("userId = ?");
            pExtraArgValueList.add(encryptedPhoneNumber);
        }
        if (userId != null) { // Or find data based on userId
            // The " or " is added only when the phone-number term came first.
            pExtraWherePart.append(pExtraWherePart.length() == 0 ? "" : " or ");
            pExtraWherePart.append("userId = ?");
            pExtraArgValueList.add(userId);
        }

        if (!pExtraArgValueList.isEmpty()) {
            queryAidParameter.setExtraArgValues(pExtraArgValueList.toArray(new String[pExtraArgValueList.size()]));
            // The parentheses keep the or-ed pair together as one term if other conditions are
            // joined to it.
            queryAidParameter.setExtraWherePart("(" + pExtraWherePart.append(")").toString());
        }

        return queryAidParameter;
    }

    /**
     * Uses an empty condition and no account clause, unlike the other deletes.
     */
    public void deleteAll() {
        if (isDbInvalid()) {
            Logger.w(TAG, "deleteAll, db is invalid.");
            return;
        }

        // Delete data
        OfflineDbItem condition = new OfflineDbItem();
        int count = mDbFacade.delete(condition, OfflineDbItem.class);

        Logger.d(TAG, "deleteAll, count = " + count);
    }

    /**
     * Removes every row of one catalogue for the current account, naming the table explicitly.
     */
    public void delete(int offlineType, String catelogId) {
        Logger.d(TAG, "delete, offlineType: " + offlineType + ", catelogId: " + catelogId);
        if (isDbInvalid()) {
            Logger.w(TAG, "delete, db is invalid.");
            return;
        }
        if (StringUtil.isNullOrEmpty(catelogId)) {
            Logger.w(TAG, "delete, catelogId is null.");
            return;
        }
        // Delete data
        OfflineDbItem condition = new OfflineDbItem();
        condition.setOfflineType(offlineType);
        condition.setCatelogid(catelogId);
        QueryAidParameter queryAidParameter = genUserInfoCondition();
        int count = mDbFacade.delete(condition, OfflineDbItem.class,
                queryAidParameter, "offlineCategoryTable");

        Logger.d(TAG, "delete, count = " + count);
    }

    public void delete(int offlineType, String catelogId, String foreignKey) {
        Logger.d(TAG, "delete, offlineType: " + offlineType + ", catelogId: " + catelogId
                + ", foreignKey: " + foreignKey);
        if (isDbInvalid()) {
            Logger.w(TAG, "delete, db is invalid.");
            return;
        }
        if (StringUtil.isNullOrEmpty(catelogId) || StringUtil.isNullOrEmpty(foreignKey)) {
            Logger.w(TAG, "delete, catelogId or foreignKey is null.");
            return;
        }
        // Delete data
        OfflineDbItem condition = new OfflineDbItem();
        condition.setOfflineType(offlineType);
        condition.setCatelogid(catelogId);
        condition.setForeignKey(foreignKey);
        QueryAidParameter queryAidParameter = genUserInfoCondition();
        int count = mDbFacade.delete(condition, OfflineDbItem.class,
                queryAidParameter, "offlineCategoryTable");

        Logger.d(TAG, "delete, count = " + count);
    }

    /**
     * Removes rows with this foreign key across every type and catalogue of the current account.
     */
    public void delete(String foreignKey) {
        Logger.d(TAG, "delete, foreignKey: " + foreignKey);
        if (isDbInvalid()) {
            Logger.w(TAG, "delete, db is invalid.");
            return;
        }
        if (StringUtil.isNullOrEmpty(foreignKey)) {
            Logger.w(TAG, "delete, catelogId or foreignKey is null.");
            return;
        }
        // Delete data
        OfflineDbItem condition = new OfflineDbItem();
        condition.setForeignKey(foreignKey);
        QueryAidParameter queryAidParameter = genUserInfoCondition();
        int count = mDbFacade.delete(condition, OfflineDbItem.class,
                queryAidParameter, "offlineCategoryTable");

        Logger.d(TAG, "delete, count = " + count);
    }

    /**
     * Uses only the internal user id, not the phone number; the id stays null if the account has
     * none.
     */
    private void addUserInfo(OfflineDbItem offlineDbItem) {
        if (offlineDbItem != null) {
            offlineDbItem.setUserId(mAccountLogic.getInteralUserId());
        }
    }

    /**
     * Matches by foreign key; a null list, null item or null key always yields false.
     */
    private boolean isContain(List<OfflineDbItem> offlineDbItemList, OfflineDbItem offlineDbItem) {
        boolean contain = false;
        if (offlineDbItemList == null) {
            return contain;
        }

        for (OfflineDbItem existOfflineDbItem : offlineDbItemList) {
            if (offlineDbItem != null
                    && offlineDbItem.getForeignKey() != null
                    && offlineDbItem.getForeignKey().equals(existOfflineDbItem.getForeignKey())) {
                contain = true;
                break;
            }
        }

        return contain;
    }

    private boolean isDbInvalid() {
        // The database is invalid while no facade can be obtained
        if (getDbFacade() == null) {
            return true;
        }

        return false;
    }

    /**
     * If no context is available yet, the facade stays null and the next call tries again.
     */
    private MusicDatabaseFacade getDbFacade() {
        if (mDbFacade == null) {
            Context context = (Context) SDKInit.getInstance().getContext();
            if (context != null) {
                mDbFacade = MusicDatabaseMgr.getInstance().getMusicDatabaseFacade(context);
            }
        }
        return mDbFacade;
    }
}
