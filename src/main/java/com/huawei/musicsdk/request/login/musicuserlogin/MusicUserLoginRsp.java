/*
 * Holds the login reply: parseJson copies the service id, name and description, SID, phoneNumber
 * and internalUserID strings, and builds a nested UserID from the userID object. Getters and
 * setters expose each value, and toString prints every field but userID.
 */
package com.huawei.musicsdk.request.login.musicuserlogin;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * 用户登录账号
 */
public class MusicUserLoginRsp extends BaseResponse{
    /**
     * 业务Id
     */
    private String validServiceID;
    
    /**
     * 业务name
     */
    private String validServiceName;
    
    /**
     * 业务描述
     */
    private String validServiceDesc;
    /**
     * SID
     */
    private String SID;
    /**
     * 内部UserID
     */
    private String internalUserID;
    /**
     * 该终端发号码
     */
    private String phoneNumber;
    /**
     * 用户描述信息
     */
    private UserID userID;
    /**
     * @return the validServiceID
     */
    public String getValidServiceID() {
        return validServiceID;
    }
    /**
     * @param validServiceID the validServiceID to set
     */
    public void setValidServiceID(String validServiceID) {
        this.validServiceID = validServiceID;
    }
    /**
     * @return the validServiceName
     */
    public String getValidServiceName() {
        return validServiceName;
    }
    /**
     * @param validServiceName the validServiceName to set
     */
    public void setValidServiceName(String validServiceName) {
        this.validServiceName = validServiceName;
    }
    /**
     * @return the validServiceDesc
     */
    public String getValidServiceDesc() {
        return validServiceDesc;
    }
    /**
     * @param validServiceDesc the validServiceDesc to set
     */
    public void setValidServiceDesc(String validServiceDesc) {
        this.validServiceDesc = validServiceDesc;
    }
    /**
     * @return the sID
     */
    public String getSID() {
        return SID;
    }
    /**
     * @param sID the sID to set
     */
    public void setSID(String sID) {
        SID = sID;
    }
    /**
     * @return the internalUserID
     */
    public String getInternalUserID() {
        return internalUserID;
    }
    /**
     * @param internalUserID the internalUserID to set
     */
    public void setInternalUserID(String internalUserID) {
        this.internalUserID = internalUserID;
    }
    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }
    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    
    @Override
    public String toString() {
        // userID is not included, so a logged reply does not show the nested user description.
        return "MusicUserLoginRsp [validServiceID=" + validServiceID
                + ", validServiceName=" + validServiceName
                + ", validServiceDesc=" + validServiceDesc + ", SID=" + SID
                + ", internalUserID=" + internalUserID + ", phoneNumber="
                + phoneNumber + "]";
    }
    @Override
    public void parseJson(JSONObject jo) throws JSONException {
        // A null jo is skipped without error and leaves every field as it was.
        if(null != jo){
            // Each key is optional and read on its own; a key that is absent keeps the field's
            // earlier value, so parsing twice into the same instance can mix data from both
            // replies.
            if(jo.has("validServiceID")){
                this.validServiceID = jo.getString("validServiceID");
            }
            if(jo.has("validServiceName")){
                this.validServiceName = jo.getString("validServiceName");
            }
            if(jo.has("validServiceDesc")){
                this.validServiceDesc = jo.getString("validServiceDesc");
            }
            if(jo.has("SID")){
                this.SID = jo.getString("SID");
            }
            if(jo.has("phoneNumber")){
                this.phoneNumber = jo.getString("phoneNumber");
            }
            // A new UserID is made for each userID object found and fills itself through its own
            // parseJson, replacing any UserID held before.
            if(jo.has("userID")){
                JSONObject userIdJo=jo.getJSONObject("userID");
                userID=new UserID();
                userID.parseJson(userIdJo);
            }
            if(jo.has("internalUserID")){
                this.internalUserID = jo.getString("internalUserID");
            }
        }
    }
    /**
     * @return the userID
     */
    public UserID getUserID() {
        return userID;
    }
    /**
     * @param userID the userID to set
     */
    public void setUserID(UserID userID) {
        this.userID = userID;
    }
}
