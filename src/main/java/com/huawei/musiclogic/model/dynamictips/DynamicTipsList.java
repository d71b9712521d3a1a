/*
 * Turns a JSON reply into two lists of tip entries and looks up a message for an action name and a
 * result code. parseJson reads each element of the "rc" array into a TipsInfo. An entry whose
 * action name is "Common" goes into the common list, and every other entry goes into the action
 * list. getTips first searches the action list for an entry matching both name and code, then
 * falls back to the common list, matched on code alone.
 */
package com.huawei.musiclogic.model.dynamictips;

import android.text.TextUtils;

import com.huawei.ability.json.JSONArray;
import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.ambp.ability.log.Logger;
import com.huawei.musicsdk.request.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicTipsList extends BaseBean {

    private static final String TAG = "DynamicTipsList";

    /**
     * Entries whose action name is exactly "Common"; getTips matches these by result code only.
     */
    private List<TipsInfo> commonTipsList;

    /**
     * All other entries, including those with no action name; getTips matches these on action name
     * and result code together.
     */
    private List<TipsInfo> actionTipsList;

    @Override
    public JSONObject packJson() throws JSONException {
        return null;
    }

    @Override
    public void parseJson(JSONObject jsonObject) throws JSONException {
        Logger.i(TAG, "parseJson(), jsonObject = " + jsonObject);
        if (jsonObject == null) {
            return;
        }

        // Without an "rc" array the lists keep their earlier values, so after a first parse of
        // such an object they stay null. With one, both lists are replaced rather than added to.
        if (jsonObject.has("rc")) {
            JSONArray tipsInfoJA = jsonObject.getJSONArray("rc");
            commonTipsList = new ArrayList<TipsInfo>();
            actionTipsList = new ArrayList<TipsInfo>();
            for (int i = 0; i < tipsInfoJA.length(); i++) {
                JSONObject tipsInfoJO = tipsInfoJA.getJSONObject(i);
                TipsInfo tInfo = new TipsInfo();
                tInfo.parseJson(tipsInfoJO);
                // Exact, case-sensitive match; an entry with a null action name lands in the
                // action list.
                if ("Common".equals(tInfo.actionName))
                    commonTipsList.add(tInfo);
                else
                    actionTipsList.add(tInfo);
            }
            Logger.d(TAG, "commonTipsList.size = " + commonTipsList.size() + ", actionTipsList,size = " + actionTipsList.size());
        }

    }

    public String getTips(String actionName, String resultCode) {
        Logger.d(TAG, "getTips(), actionName = " + actionName + ", resultCode = " + resultCode);
        String tips = null;

        // At least one list and a non-empty code are needed; otherwise null is returned.
        if ((commonTipsList != null || actionTipsList != null) && !TextUtils.isEmpty(resultCode)) {

            // Action-specific entries take priority over common ones, and the first match in array
            // order wins. Both sides are trimmed: for action "play" and code " 100 ", an entry
            // with "if" "play" and "rc" "100" matches, even if the common list also holds code
            // "100".
            if (!TextUtils.isEmpty(actionName) && actionTipsList != null)
                for (TipsInfo actionTipInfo : actionTipsList)
                    if (actionTipInfo.getActionName() != null && actionTipInfo.resultCode != null
                            && actionName.trim().equals(actionTipInfo.getActionName().trim())
                            && resultCode.trim().equals(actionTipInfo.resultCode.trim())) {
                        Logger.d(TAG, "actionTipInfo, resultCode = " + resultCode + ", actionName = " + actionName + ", resultMsg = "
                                + actionTipInfo.getResultMsg());
                        // Returns the message as parsed, which is null if the matched entry had no
                        // "dc" key.
                        return actionTipInfo.getResultMsg();
                    }

            if (commonTipsList != null)
                for (TipsInfo commonTipInfo : commonTipsList)
                    if (commonTipInfo.resultCode != null && resultCode.trim().equals(commonTipInfo.resultCode.trim())) {
                        Logger.d(TAG, "commonTipInfo, resultCode = " + resultCode + ", resultMsg = " + commonTipInfo.getResultMsg());
                        return commonTipInfo.getResultMsg();
                    }


            Logger.w(TAG, "getTips(), tips is null.");

        } else {
            Logger.w(TAG, "tips list is or resultCode is null.");
        }

        return tips;
    }

    /**
     * Each field stays null when its key is absent from the element.
     */
    public class TipsInfo extends BaseBean {
        private String actionName;
        private String resultCode;
        private String resultMsg;

        @Override
        public JSONObject packJson() throws JSONException {
            return null;
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws JSONException {
            if (jsonObject == null)
                return;

            if (jsonObject.has("if"))
                actionName = jsonObject.getString("if");

            if (jsonObject.has("rc"))
                resultCode = jsonObject.getString("rc");

            if (jsonObject.has("dc"))
                resultMsg = jsonObject.getString("dc");
        }

        public String getActionName() {
            return actionName;
        }

        public String getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }

}
