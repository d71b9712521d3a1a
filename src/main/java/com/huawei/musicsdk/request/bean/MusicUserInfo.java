/*
 * Holds a user's profile: text fields, the avatar image as raw bytes, a bind flag, and nested
 * NamePair and UserTotalScoreInfo objects. genRequestBody sends only the editable profile fields,
 * with the avatar Base64-encoded. packJson writes a wider set that adds phone number, score,
 * streaming time, role and brand. parseJson reads keys back one by one, decoding the avatar from
 * Base64 text and building nested objects through their own parseJson, and it leaves any field
 * whose key is absent unchanged. The Facebook bind flag is reachable only through its setter,
 * getter and toString.
 */
package com.huawei.musicsdk.request.bean;

import com.huawei.ability.json.JSONException;
import com.huawei.ability.json.JSONObject;
import com.huawei.tools.Base64;

/**
 * 用户信息。
 * 
 */
public class MusicUserInfo extends BaseBean {
    /** 推荐信息 */
    private String acceptPromoInfo;

    /** 生日 */
    private String birthday;

    /** 品牌信息 */
    private NamePair brandNamePair;

    /** email */
    private String email;

    /** 头像数据 */
    private byte[] headFigure;

    /** 头像数据类型（gif,...） */
    private String headFigureFileType;

    /** 头像URL */
    private String headFigureURL;

    /** 是否绑定facebook成功，绑定成功则保存为true ，否则为fasle */
    private boolean isBindFacebook;

    /** 昵称 */
    private String nickName;

    /** 在线收听时长 */
    private String onlineStreamingTimes;

    /** 手机号 */
    private String phoneNum;

    /** 用户积分信息 */
    private UserTotalScoreInfo scoreInfo;

    /** 性别 */
    private String sex;

    /** 签名 */
    private String signature;

    /** 用户角色级别 */
    private String userRole;

    /** 用户总的积分 */
    private String userScore;

    /**
     * 获取平台请求报文体。
     * 
     * @return body
     * @throws JSONException
     */
    public JSONObject genRequestBody() throws JSONException {
        // Only the editable profile fields go into this body; phoneNum, userScore,
        // onlineStreamingTimes, userRole and brandNamePair are left out even when set.
        JSONObject json = new JSONObject();
        json.put("nickName", nickName);
        json.put("headFigureURL", headFigureURL);
        // The avatar key is added only when bytes exist, and then as Base64 text, which is the
        // form parseJson turns back into bytes with Base64.decode.
        if (headFigure != null) {
            json.put("headFigure", Base64.encode(headFigure));
        }
        json.put("headFigureFileType", headFigureFileType);
        json.put("sex", sex);
        json.put("signature", signature);
        json.put("email", email);
        json.put("birthday", birthday);
        json.put("acceptPromoInfo", acceptPromoInfo);
        // When present, the score object is nested as its own packJson output; otherwise the key
        // is put with a null value, whereas packJson skips the key entirely in that case.
        json.put("scoreInfo", null != scoreInfo ? scoreInfo.packJson() : null);
        return json;
    }

    /**
     * @return the acceptPromoInfo
     */
    public String getAcceptPromoInfo() {
        return acceptPromoInfo;
    }

    /**
     * @return the birthday
     */
    public String getBirthday() {
        return birthday;
    }

    /**
     * @return the brandNamePair
     */
    public NamePair getBrandNamePair() {
        return brandNamePair;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @return the headFigure
     */
    public byte[] getHeadFigure() {
        // Returns the stored array itself, so writing into it changes this object's avatar.
        return headFigure;
    }

    /**
     * @return the headFigureFileType
     */
    public String getHeadFigureFileType() {
        return headFigureFileType;
    }

    /**
     * @return the headFigureURL
     */
    public String getHeadFigureURL() {
        return headFigureURL;
    }

    /**
     * @return the nickName
     */
    public String getNickName() {
        return nickName;
    }

    /**
     * @return the onlineStreamingTimes
     */
    public String getOnlineStreamingTimes() {
        return onlineStreamingTimes;
    }

    /**
     * @return the phoneNum
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * @return the scoreInfo
     */
    public UserTotalScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    /**
     * @return the sex
     */
    public String getSex() {
        return sex;
    }

    /**
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * @return the userRole
     */
    public String getUserRole() {
        return userRole;
    }

    /**
     * @return the userScore
     */
    public String getUserScore() {
        return userScore;
    }

    /**
     * The flag is false until setBindFacebook is called; none of the JSON methods reads or writes
     * it.
     */
    public boolean isBindFacebook() {
        return isBindFacebook;
    }

    @Override
    public JSONObject packJson() throws JSONException {
        // Unlike genRequestBody, this writes phone number, score, streaming time and role, and
        // puts the avatar byte array object itself under "headFigure" with no null check.
        JSONObject json = new JSONObject();
        json.put("phoneNum", phoneNum);
        json.put("nickName", nickName);
        json.put("headFigureURL", headFigureURL);
        json.put("headFigure", headFigure);
        json.put("headFigureFileType", headFigureFileType);
        json.put("userScore", userScore);
        json.put("sex", sex);
        json.put("signature", signature);
        json.put("email", email);
        json.put("birthday", birthday);
        json.put("acceptPromoInfo", acceptPromoInfo);
        json.put("onlineStreamingTimes", onlineStreamingTimes);
        json.put("userRole", userRole);

        // Nested objects are packed only when present, so a null brand or score leaves its key out
        // of the result.
        if (null != brandNamePair) {
            json.put("brandNamePair", brandNamePair.packJson());
        }
        if (null != scoreInfo) {
            json.put("scoreInfo", scoreInfo.packJson());
        }
        return json;
    }

    /**
     * Merges a payload into this object: a null argument does nothing, and each absent key keeps
     * the current value of its field.
     */
    @Override
    public void parseJson(JSONObject json) throws JSONException {
        if (null != json) {
            if (json.has("phoneNum")) {
                phoneNum = json.getString("phoneNum");
            }
            if (json.has("nickName")) {
                nickName = json.getString("nickName");
            }
            if (json.has("headFigureURL")) {
                headFigureURL = json.getString("headFigureURL");
            }
            if (json.has("headFigure")) {
                // The avatar arrives as Base64 text and is decoded into a new byte array; a null
                // string skips decoding and keeps the previous bytes.
                String pic = json.getString("headFigure");
                if (pic != null) {
                    headFigure = Base64.decode(pic);
                }
            }
            if (json.has("headFigureFileType")) {
                headFigureFileType = json.getString("headFigureFileType");
            }
            if (json.has("userScore")) {
                userScore = json.getString("userScore");
            }
            if (json.has("sex")) {
                sex = json.getString("sex");
            }
            if (json.has("signature")) {
                signature = json.getString("signature");
            }
            if (json.has("email")) {
                email = json.getString("email");
            }
            if (json.has("birthday")) {
                birthday = json.getString("birthday");
            }
            if (json.has("acceptPromoInfo")) {
                acceptPromoInfo = json.getString("acceptPromoInfo");
            }
            if (json.has("brandNamePair")) {
                // A present key always gets a new NamePair filled by its own parseJson, replacing
                // any earlier instance rather than merging into it.
                JSONObject tmp = json.getJSONObject("brandNamePair");
                brandNamePair = new NamePair();
                brandNamePair.parseJson(tmp);
            }
            if (json.has("onlineStreamingTimes")) {
                onlineStreamingTimes = json.getString("onlineStreamingTimes");
            }
            if (json.has("userRole")) {
                userRole = json.getString("userRole");
            }
            if (json.has("scoreInfo")) {
                JSONObject tmp = json.getJSONObject("scoreInfo");
                // As with the brand, a present key replaces the score object with a freshly parsed
                // UserTotalScoreInfo instead of updating the old one.
                scoreInfo = new UserTotalScoreInfo();
                scoreInfo.parseJson(tmp);
            }
        }
    }

    /**
     * @param acceptPromoInfo
     *            the acceptPromoInfo to set
     */
    public void setAcceptPromoInfo(String acceptPromoInfo) {
        this.acceptPromoInfo = acceptPromoInfo;
    }

    /**
     * @param isBindFacebook
     *            the isBindFacebook to set
     */
    public void setBindFacebook(boolean isBindFacebook) {
        // The only way to change the bind flag; no payload sets it.
        this.isBindFacebook = isBindFacebook;
    }

    /**
     * @param birthday
     *            the birthday to set
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * @param brandNamePair
     *            the brandNamePair to set
     */
    public void setBrandNamePair(NamePair brandNamePair) {
        this.brandNamePair = brandNamePair;
    }

    /**
     * @param email
     *            the email to set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param pic
     *            the headFigure to set
     */
    public void setHeadFigure(byte[] pic) {
        // Stores the caller's array itself, not a copy, so later writes by the caller into that
        // array change this avatar.
        this.headFigure = pic;
    }

    /**
     * @param headFigureFileType
     *            the headFigureFileType to set
     */
    public void setHeadFigureFileType(String headFigureFileType) {
        this.headFigureFileType = headFigureFileType;
    }

    /**
     * @param headFigureURL
     *            the headFigureURL to set
     */
    public void setHeadFigureURL(String headFigureURL) {
        this.headFigureURL = headFigureURL;
    }

    /**
     * @param nickName
     *            the nickName to set
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * @param onlineStreamingTimes
     *            the onlineStreamingTimes to set
     */
    public void setOnlineStreamingTimes(String onlineStreamingTimes) {
        this.onlineStreamingTimes = onlineStreamingTimes;
    }

    /**
     * @param phoneNum
     *            the phoneNum to set
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * @param scoreInfo
     *            the scoreInfo to set
     */
    public void setScoreInfo(UserTotalScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    /**
     * @param sex
     *            the sex to set
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * @param signature
     *            the signature to set
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * @param userRole
     *            the userRole to set
     */
    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    /**
     * @param userScore
     *            the userScore to set
     */
    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    @Override
    public String toString() {
        // Shows only some of the fields. headFigure prints through the array's default toString,
        // which gives its type and identity hash rather than the bytes, and scoreInfo prints
        // through its own toString.
        return "MusicUserInfo [phoneNum=" + phoneNum + ", nickName="
                + nickName + ", headFigureURL=" + headFigureURL
                + ", headFigure=" + headFigure + ", headFigureFileType="
                + headFigureFileType + ", isBindFacebook=" + isBindFacebook + ",userScore="
                + userScore + ", scoreInfo = " + scoreInfo + "]";
    }

}
