/*
 * Holds the result of an account binding call, filled by parseJson from the response JSON: a
 * service ID, name and description, an internal user ID, a replacement SID and a nested UserID.
 * Each value is taken only when its key is present. Fields for missing keys therefore stay null on
 * a fresh instance, or keep earlier values on a reused one. BoundUserAccountReq creates an
 * instance of this class as its response, and the getters return the parsed values.
 */
package com.huawei.musicsdk.request.login.bounduseraccount;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

public class BoundUserAccountRsp extends BaseResponse {

    /** logcat打印字符 */
    private static final String TAG = "BoundUserAccountRsp";

    /** 接入服务ID */
    private String validServiceID;
    /** 接入服务名称 */
    private String validServiceName;
    /** 接入服务描述 */
    private String validServiceDesc;
    /** 业务平台用户ID */
    private String internalUserID;
    /** 替换的SID */
    private String replaceSID;
    /** 用户标识 */
    private UserID userID;

    
    /** 
     * getInternalUserID
     * @return 返回 业务平台用户ID.
     */
    public String getInternalUserID() {
        return internalUserID;
    }

    /**
     * 功能描述: getReplaceSID
     * @return 返回替换的SID.
     */
    public String getReplaceSID() {
        return replaceSID;
    }

    
    /**
     * 功能描述: getUserID
     * @return 返回用户标识.
     */
    public UserID getUserID() {
        return userID;
    }

    /**
     * 功能描述: getValidServiceDesc
     * @return 返回接入服务描述.
     */
    public String getValidServiceDesc() {
        return validServiceDesc;
    }

    /**
     * 功能描述: getValidServiceID
     * @return 返回接入服务ID.
     */
    public String getValidServiceID() {
        return validServiceID;
    }

    /**
     * 功能描述: getValidServiceName
     * @return 返回接入服务名称.
     */
    public String getValidServiceName() {
        return validServiceName;
    }

    @Override
    public void parseJson(JSONObject obj) throws JSONException {
        // A null obj is skipped entirely, leaving every field as it was.
        if (obj != null) {
            if (obj.has("validServiceID")) {
                this.validServiceID = obj.getString("validServiceID");
            }

            if (obj.has("validServiceName")) {
                this.validServiceName = obj.getString("validServiceName");
            }

            if (obj.has("validServiceDesc")) {
                this.validServiceDesc = obj.getString("validServiceDesc");
            }
            
            // Unlike the other keys, userID is read with getJSONObject and passed to a new UserID,
            // which replaces any earlier one. A payload with only replaceSID would leave userID
            // untouched.
            if (obj.has("userID")) {
                //userID节点按JSON对象处理.
                JSONObject uid = obj.getJSONObject("userID");
                this.userID = new UserID();
                this.userID.parseJson(uid);
            }


            // replaceSID and internalUserID are plain strings, and the order of these reads
            // relative to userID has no effect because each key is read on its own.
            if (obj.has("replaceSID")) {
                this.replaceSID = obj.getString("replaceSID");
            }
            
            if (obj.has("internalUserID")) {
                this.internalUserID = obj.getString("internalUserID");
            }
        }
    }

    
    /**
     * 功能描述: setInternalUserID
     * @param internalUserID - 业务平台用户ID.
     */
    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }

    /**
     * 功能描述: setReplaceSID
     * @param replaceSID - 替换的SID.
     */
    public void setReplaceSID(String replaceSID) {
        this.replaceSID = replaceSID;
    }

    /**
     * 功能描述: setUserID
     * @param userID - 用户标识.
     */
    public void setUserID(UserID userID) {
        // This only replaces the reference. parseJson also replaces it with a new UserID whenever
        // the key is present, discarding any value set here.
        this.userID = userID;
    }

    /**
     * 功能描述: setValidServiceDesc
     * @param validServiceDesc - 接入服务描述.
     */
    public void setValidServiceDesc(String validServiceDesc) {
        this.validServiceDesc = validServiceDesc;
    }

    /**
     * 功能描述: setValidServiceID
     * @param validServiceID - 接入服务ID.
     */
    public void setValidServiceID(String validServiceID) {
        this.validServiceID = validServiceID;
    }

    /**
     * 功能描述: setValidServiceName
     * @param validServiceName - 接入服务名称.
     */
    public void setValidServiceName(String validServiceName) {
        this.validServiceName = validServiceName;
    }

    @Override
    public String toString() {
        // Prints every field, including the nested UserID through its own toString; null fields
        // appear as the word null.
        return "BoundUserAccountRsp [validServiceID=" + validServiceID
                + ", validServiceName=" + validServiceName + ", validServiceDesc="
                + validServiceDesc + ", internalUserID=" + internalUserID + ", replaceSID="
                + replaceSID + ", userID=" + userID + "]";
    }



}
