/*
 * Builds the delSetting call. The caller sets one setting ID. genHttpBody then packs the current
 * user, language info and that ID into a JSON body, getActionName gives the path, and
 * genActualResponse supplies a DelSettingRsp for the reply. Nothing is sent as URL parameters.
 */
package com.huawei.musicsdk.request.myrbt.delsetting;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Request class of action http://{host}:{port}/pe/restservices/saes_pe/RBTProductManage/delSetting
 */
public class DelSettingReq extends BaseRequest
{
    /**
     * SDK log ID
     */
    private static final String TAG = "DelSettingReq";
    
    /**
     * Setting ID
     */
    private String settingID;
    
    /**
     * Constructor.
     * 
     * @param clientContext context
     * @param clientCallback BaseCallback
     */
    public DelSettingReq(Object clientContext, BaseCallback clientCallback)
    {
        super(clientContext, clientCallback);
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    protected BaseResponse genActualResponse()
    {
        // Creates a fresh response object on each call, ready for its parseJson to fill.
        return new DelSettingRsp();
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    public String genHttpBody()
    {
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject json = new JSONObject();
            
            UserID user = getCurUserID();
            // Role keys and userID appear only when a current user exists; in that case the object
            // from packRoleJson becomes the body root in place of the empty one.
            if (user != null)
            {
                // role
                json = user.packRoleJson();
                
                // userID
                json.put("userID", user.packJson());
                
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // settingID
            json.put("settingID", this.settingID);
            
            // This line is reached only when every put has succeeded. On any exception the buffer
            // stays empty, the error is logged, and an empty string is returned rather than a
            // partial body.
            body.append(json.toString());
            
        }
        catch (Exception e)
        {
            Log.e(TAG, "genHttpBody, pack JSON body exception: ", e);
        }
        
        return body.toString();
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpParam()
     */
    protected String genHttpParam()
    {
        // All request data travels in the body built by genHttpBody.
        return null;
    }
    
    /**
     * Get action name
     *
     * @return the action name
     */
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RBTProductManage/delSetting";
    }
    
    /**
     * Get setting ID
     *
     * @return the setting ID
     */
    public String getSettingID()
    {
        return settingID;
    }
    
    /**
     * Set setting ID
     *
     * @param settingID
     */
    public void setSettingID(String settingID)
    {
        // The value is stored as given and is read only when genHttpBody runs, so it must be set
        // before the body is built.
        this.settingID = settingID;
    }
    
}
