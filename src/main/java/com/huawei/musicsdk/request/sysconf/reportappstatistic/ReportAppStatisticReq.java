/*
 * Builds the reportAppStatistic request, which posts one JSON body describing an app launch. The
 * body holds the client UUID, data key and launch time, the current user when one is known, and a
 * set of device and app details. The setters only store strings, and genHttpBody reads every field
 * when it runs, so all setters must be called before the body is generated. ReportAppStatisticRsp
 * is named as the object for the reply.
 */
package com.huawei.musicsdk.request.sysconf.reportappstatistic;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ambp.ability.utils.string.StringUtil;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Description: Report app statistic request. Reports app launch and device
 * information.
 */

public class ReportAppStatisticReq extends BaseRequest {

    private static final String TAG = "ReportAppStatisticReq";

    /**
     * Sent under the JSON key clientUUID, not uuid.
     */
    private String uuid;
    private String dataKey;
    private String appLaunchTime;
    /**
     * Sent under the keys IMEI and IMSI, which match the field names, and only when non-empty.
     */
    private String IMEI;
    private String IMSI;

    /**
     * The fields from osType to sessionDuration are optional: genHttpBody includes each one only
     * when it is neither null nor empty.
     */
    private String osType;
    private String osVersion;
    private String appVersion;
    private String deviceVersion;
    private String packageName;
    private String brandName;
    private String sessionDuration;

    public ReportAppStatisticReq(Object owner, BaseCallback baseCallback) {
        super(owner, baseCallback);
    }

    @Override
    protected BaseResponse genActualResponse() {
        return new ReportAppStatisticRsp();
    }

    @Override
    protected String getActionName() {
        return "/pe/restservices/saes_appserver/LogManage/reportAppStatistic";
    }

    @Override
    public String genHttpBody() {
        StringBuffer strBuf = new StringBuffer();
        try {
            JSONObject bodyJson = new JSONObject();
            // These three keys are written every time, whatever the fields hold. The optional
            // fields below are checked first instead.
            bodyJson.put("clientUUID", uuid);
            bodyJson.put("dataKey", dataKey);
            bodyJson.put("appLaunchTime", appLaunchTime);

            // getCurUserID is inherited rather than defined here. When it returns a user, the
            // output of packJson is nested under userID; otherwise the key is absent.
            UserID userID = getCurUserID();
            if (userID != null) {
                bodyJson.put("userID", userID.packJson());
            }

            // For example, an osType of "" or null leaves the key out, while "android" adds osType
            // with that value. The same test applies to each optional field below.
            if (!StringUtil.isNullOrEmpty(osType)) {
                bodyJson.put("osType", osType);
            }
            if (!StringUtil.isNullOrEmpty(osVersion)) {
                bodyJson.put("osVersion", osVersion);
            }
            if (!StringUtil.isNullOrEmpty(appVersion)) {
                bodyJson.put("appVersion", appVersion);
            }
            if (!StringUtil.isNullOrEmpty(deviceVersion)) {
                bodyJson.put("deviceVersion", deviceVersion);
            }
            if (!StringUtil.isNullOrEmpty(packageName)) {
                bodyJson.put("packageName", packageName);
            }
            if (!StringUtil.isNullOrEmpty(brandName)) {
                bodyJson.put("brandName", brandName);
            }
            if (!StringUtil.isNullOrEmpty(sessionDuration)) {
                bodyJson.put("sessionDuration", sessionDuration);
            }
            if (!StringUtil.isNullOrEmpty(IMEI)) {
                bodyJson.put("IMEI", IMEI);
            }
            if (!StringUtil.isNullOrEmpty(IMSI)) {
                bodyJson.put("IMSI", IMSI);
            }
            // The buffer is filled only after every key is in place. Any exception above therefore
            // leaves the body as an empty string, never as a partial JSON object.
            strBuf.append(bodyJson.toString());
        }
        catch (Exception e) {
          Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);   
        }
        return strBuf.toString();
    }

    @Override
    protected String genHttpParam() {
        // Returns null rather than a parameter string; all data goes in the body.
        return null;
    }

    public String getAppLaunchTime() {
        return appLaunchTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getIMEI() {
        return IMEI;
    }

    public String getIMSI() {
        return IMSI;
    }

    public String getOsType() {
        return osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAppLaunchTime(String appLaunchTime) {
        this.appLaunchTime = appLaunchTime;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * Assigns the field directly; the parameter name differs from the field only in case.
     */
    public void setIMEI(String iMEI) {
        IMEI = iMEI;
    }

    public void setIMSI(String iMSI) {
        IMSI = iMSI;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
