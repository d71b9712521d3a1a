package com.huawei.musicsdk.request.sysconf.checkupdate;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;

/**
 * Check update request.
 */
public class CheckUpdateReq extends BaseRequest {
    /**
     * Tag.
     */
    private static final String TAG = "CheckUpdateReq";

    /**
     * module module.
     */
    private String module;

    /**
     * ua ua.
     */
    private String ua;

    /**
     * version version.
     */
    private String version;

    /**
     * Instantiates a new check update req.
     * 
     * @param ctx ctx
     * @param callback callback
     */
    public CheckUpdateReq(Object ctx, BaseCallback callback) {
        super(ctx, callback);
    }

    /**
     * Gen actual response.
     * 
     * @return the base response
     */
    @Override
    protected BaseResponse genActualResponse() {
        return new CheckUpdateRsp();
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

            // No user ID is sent; the body holds only version, ua and module as the caller set
            // them, and any unset value is still null.
            object.put("version", version);
            object.put("ua", ua);
            object.put("module", module);
            body.append(object.toString());
        } catch (Exception e) {
            // The append is the last step in the try, so any failure here yields an empty body,
            // not a partial one.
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
        // Null means no query parameters; all three values travel in the body.
        return null;
    }

    /**
     * Gets the action name.
     * 
     * @return the action name
     */
    @Override
    protected String getActionName() {
        // This path is under saes_appserver, not saes_pe.
        return "/pe/restservices/saes_appserver/SoftwareManage/checkUpdate";
    }

    /**
     * Gets the module.
     * 
     * @return the module
     */
    public String getModule() {
        return module;
    }

    /**
     * Gets the ua.
     * 
     * @return the ua
     */
    public String getUa() {
        return ua;
    }

    /**
     * Gets the version.
     * 
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the module.
     * 
     * @param module the new module
     */
    public void setModule(String module) {
        this.module = module;
    }

    /**
     * Sets the ua.
     * 
     * @param ua the new ua
     */
    public void setUa(String ua) {
        this.ua = ua;
    }

    /**
     * Sets the version.
     * 
     * @param version the new version
     */
    public void setVersion(String version) {
        this.version = version;
    }

}
