/*
 * Parse-only result of a gift operation: parseJson hands the "userID" object to a new UserID and
 * builds a Vector with one TransactionInfo per element of the "transactionList" array. packJson
 * returns null, and toString shows both parts for logging.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;

import java.util.Vector;

/**
 * 刮刮卡赠送产品业务
 */
public class PresentMusicProductResult extends BaseBean {
    /**
     * 用户标识
     */
    private UserID userID;

    /**
     * 业务费用信息列表
     */
    private Vector transactionList;

    /**
     * Returns a raw Vector whose elements are TransactionInfo when parseJson filled it. It is
     * null, not empty, when the reply had no list or an empty one.
     */
    public Vector getTransactionList() {
        return transactionList;
    }

    public UserID getUserID() {
        return userID;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        if (null == jsonObject) {
            return;
        }

        if (jsonObject.has("userID")) {
            userID = new UserID();
            userID.parseJson(jsonObject.getJSONObject("userID"));
        }

        if (jsonObject.has("transactionList")) {
            JSONArray array = jsonObject.getJSONArray("transactionList");
            // An empty array leaves transactionList null instead of creating an empty Vector. For
            // example, [] leaves it null, while an array of two objects gives a Vector of size 2
            // in array order.
            if (null != array && array.length() > 0) {
                transactionList = new Vector();
                for (int i = 0; i < array.length(); i++) {
                    TransactionInfo info = new TransactionInfo();
                    // Each element is parsed into a fresh TransactionInfo, so entries in the
                    // Vector never share state.
                    info.parseJson(array.getJSONObject(i));
                    transactionList.addElement(info);
                }
            }
        }
    }

    public void setTransactionList(Vector transactionList) {
        this.transactionList = transactionList;
    }

    public void setUserID(UserID userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        builder.append("PresentMusicProductResult [");
        builder.append("userID=");
        builder.append(userID);
        builder.append(", transactionList=");
        builder.append(transactionList);
        builder.append("]");

        return builder.toString();
    }
}
