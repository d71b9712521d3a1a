package com.huawei.musicsdk.request.sysconf.adduserauditionlog;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Add audition log request.
 */
public class AddUserAuditionLogReq extends BaseRequest {

    /**
     * Tag.
     */
    private static final String TAG = "AddUserAuditionLogReq";

    /**
     * accountType accountType.
     */
    private String accountType;

    /**
     * duration duration.
     */
    private String duration;

    /**
     * musicClubType musicClubType.
     */
    private String musicClubType;

    /**
     * musicCode musicCode.
     */
    private String musicCode;

    /**
     * musicName musicName.
     */
    private String musicName;

    /**
     * operator operator.
     */
    private String operator = "15600000103";

    /**
     * packageCode packageCode.
     */
    private String packageCode;

    /**
     * phoneNumber phoneNumber.
     */
    private String phoneNumber;

    /**
     * phoneUA phoneUA.
     */
    private String phoneUA;

    /**
     * playTime playTime.
     */
    private String playTime;

    /**
     * provisionCode provisionCode.
     */
    private String provisionCode;

    /**
     * provisionType provisionType.
     */
    private String provisionType;

    /**
     * sid sid.
     */
    private String sid;

    /**
     * streamingType streamingType.
     */
    private String streamingType;

    /**
     * subOperator subOperator.
     */
    private String subOperator;

    /**
     * tradeID tradeID.
     */
    private String tradeID;

    /**
     * urlType urlType.
     */
    private String urlType;

    /**
     * Instantiates a new adds the user audition log req.
     * 
     * @param ctx ctx
     * @param callback callback
     */
    public AddUserAuditionLogReq(Object ctx, BaseCallback callback) {
        super(ctx, callback);
    }

    /**
     * Gen actual response.
     * 
     * @return the base response
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new AddUserAuditionLogRsp();
    }

    /**
     * Gen http body.
     * 
     * @return the string
     */
    @Override
    public String genHttpBody() {
        StringBuffer body = new StringBuffer();

        try {
            JSONObject object = new JSONObject();

            UserID userID = getCurUserID();
            if (userID != null) {
                // With a current user, phoneNumber and accountType come from the UserID, not from
                // the fields set through setPhoneNumber and setAccountType.
                object.put("phoneNumber", userID.getId());
                object.put("accountType", userID.getType());
                // sid is sent only on this branch; without a user the body has no sid or
                // accountType key.
                object.put("sid", sid);
            } else {
                // Without a user, a fixed number is sent in place of a phone number.
                object.put("phoneNumber", "99999999999");
            }
            // These fields are sent whether or not a user is present; any field never set is still
            // null here.
            object.put("playTime", playTime);
            object.put("duration", duration);
            object.put("musicClubType", musicClubType);
            object.put("provisionCode", provisionCode);
            // operator holds the fixed value from its initializer unless setOperator has replaced
            // it.
            object.put("operator", operator);
            object.put("subOperator", subOperator);
            object.put("provisionType", provisionType);
            object.put("musicCode", musicCode);
            object.put("urlType", urlType);
            object.put("streamingType", streamingType);
            object.put("tradeID", tradeID);
            object.put("musicName", musicName);
            object.put("packageCode", packageCode);
            body.append(object.toString());
        } catch (Exception e) {
            // The append is the last step in the try, so any failure here yields an empty body
            // string, never a partial one.
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }

        return body.toString();
    }

    /**
     * Gen http param.
     * 
     * @return the string
     */
    @Override
    protected String genHttpParam() {
        // Null means no query parameters; all values travel in the body.
        return null;
    }

    /**
     * Gets the account type.
     * 
     * @return the account type
     */
    public String getAccountType() {
        // Returns only what setAccountType stored; the body takes the account type from the
        // current UserID instead.
        return accountType;
    }

    /**
     * Gets the action name.
     * 
     * @return the action name
     */
    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/LogManage/addUserAuditionLog";
    }

    /**
     * Gets the duration.
     * 
     * @return the duration
     */
    public String getDuration() {
        return duration;
    }



    
    /**
     * Gets the music club type.
     * 
     * @return the music club type
     */
    public String getMusicClubType() {
        return musicClubType;
    }

    /**
     * Gets the music code.
     * 
     * @return the music code
     */
    public String getMusicCode() {
        return musicCode;
    }

    /**
     * Gets the music name.
     * 
     * @return the music name
     */
    public String getMusicName() {
        return musicName;
    }

    /**
     * Gets the operator.
     * 
     * @return the operator
     */
    public String getOperator() {
        // Returns the initializer value until setOperator is called.
        return operator;
    }

    /**
     * Gets the package code.
     * 
     * @return the package code
     */
    public String getPackageCode() {
        return packageCode;
    }



    /**
     * Gets the phone number.
     * 
     * @return the phone number
     */
    public String getPhoneNumber() {
        // Returns only what setPhoneNumber stored; the body takes the number from the current
        // UserID or the fixed fallback.
        return phoneNumber;
    }

    /**
     * Gets the phone ua.
     * 
     * @return the phone ua
     */
    public String getPhoneUA() {
        return phoneUA;
    }

    /**
     * Gets the play time.
     * 
     * @return the play time
     */
    public String getPlayTime() {
        return playTime;
    }



    /**
     * Gets the provision code.
     * 
     * @return the provision code
     */
    public String getProvisionCode() {
        return provisionCode;
    }

    /**
     * Gets the provision type.
     * 
     * @return the provision type
     */
    public String getProvisionType() {
        return provisionType;
    }

    /**
     * Gets the sid.
     * 
     * @return the sid
     */
    public String getSid() {
        return sid;
    }

    /**
     * Gets the streaming type.
     * 
     * @return the streaming type
     */
    public String getStreamingType() {
        return streamingType;
    }

    /**
     * Gets the sub operator.
     * 
     * @return the sub operator
     */
    public String getSubOperator() {
        return subOperator;
    }

    /**
     * Gets the trade id.
     * 
     * @return the trade id
     */
    public String getTradeID() {
        return tradeID;
    }

    /**
     * Gets the url type.
     * 
     * @return the url type
     */
    public String getUrlType() {
        return urlType;
    }

    /**
     * Sets the account type.
     * 
     * @param accountType the new account type
     */
    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * Sets the duration.
     * 
     * @param duration the new duration
     */
    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Sets the music club type.
     * 
     * @param musicClubType the new music club type
     */
    public void setMusicClubType(String musicClubType) {
        this.musicClubType = musicClubType;
    }

    /**
     * Sets the music code.
     * 
     * @param musicCode the new music code
     */
    public void setMusicCode(String musicCode) {
        this.musicCode = musicCode;
    }

    /**
     * Sets the music name.
     * 
     * @param musicName the new music name
     */
    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    /**
     * Sets the operator.
     * 
     * @param operator the new operator
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Sets the package code.
     * 
     * @param packageCode the new package code
     */
    public void setPackageCode(String packageCode) {
        this.packageCode = packageCode;
    }

    /**
     * Sets the phone number.
     * 
     * @param phoneNumber the new phone number
     */
    @Override
    public void setPhoneNumber(String phoneNumber) {
        // This overrides the base request's setter without calling it, so the base implementation
        // never runs for this request and the value stays in this class's field.
        this.phoneNumber = phoneNumber;
    }

    /**
     * Sets the phone ua.
     * 
     * @param phoneUA the new phone ua
     */
    public void setPhoneUA(String phoneUA) {
        this.phoneUA = phoneUA;
    }

    /**
     * Sets the play time.
     * 
     * @param playTime the new play time
     */
    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    /**
     * Sets the provision code.
     * 
     * @param provisionCode the new provision code
     */
    public void setProvisionCode(String provisionCode) {
        this.provisionCode = provisionCode;
    }

    /**
     * Sets the provision type.
     * 
     * @param provisionType the new provision type
     */
    public void setProvisionType(String provisionType) {
        this.provisionType = provisionType;
    }

    /**
     * Sets the streaming type.
     * 
     * @param streamingType the new streaming type
     */
    public void setStreamingType(String streamingType) {
        this.streamingType = streamingType;
    }

    /**
     * Sets the sub operator.
     * 
     * @param subOperator the new sub operator
     */
    public void setSubOperator(String subOperator) {
        this.subOperator = subOperator;
    }

    /**
     * Sets the trade id.
     * 
     * @param tradeID the new trade id
     */
    public void setTradeID(String tradeID) {
        this.tradeID = tradeID;
    }

    /**
     * Sets the url type.
     * 
     * @param urlType the new url type
     */
    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    /**
     * Sets the sid.
     * 
     * @param sid the new sid
     */
    @Override
    public void setSid(String sid) {
        // This overrides the base setter without calling it; the stored sid reaches the body only
        // when a current user exists.
        this.sid = sid;
    }

}
