package com.huawei.musicsdk.request.myrbt.addsetting;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * Request class of action http://{host}:{port}/pe/restservices/saes_pe/RBTProductManage/addSetting
 */
public class AddSettingReq extends BaseRequest
{
    /**
     * SDK log ID
     */
    private static final String TAG = "AddSettingReq";
    
    /**
     * description
     */
    private String description;
    
    /**
     * overlayFlag, "1" by default
     */
    private String overlayFlag = "1";
    
    /**
     * Tone box ID
     */
    private String toneBoxID;
    
    /**
     * Tone code list
     */
    private Vector toneCodes;
    
    /**
     * Constructor.
     * 
     * @param clientContext context
     * @param clientCallback BaseCallback
     */
    public AddSettingReq(Object clientContext, BaseCallback clientCallback)
    {
        super(clientContext, clientCallback);
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    protected BaseResponse genActualResponse()
    {
        return new AddSettingRsp();
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    public String genHttpBody()
    {
        // Any exception while packing is logged and an empty body is returned, because nothing is
        // appended until the whole object is built.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject json = new JSONObject();
            
            UserID user = getCurUserID();
            // With no current user, the request goes out without role or userID fields.
            if (user != null)
            {
                // role
                json = user.packRoleJson();
                
                // userID
                json.put("userID", user.packJson());
                
            }
            // This runs after the user block so langInfo lands on whichever object is in use.
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // toneCodes
            json.put("toneCodes", this.toneCodes);
            
            // This is appended only after every put has succeeded, so a partly built object never
            // reaches the body.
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
        // Null means this action sends no HTTP parameters; its data travels in the JSON body.
        return null;
    }
    
    /**
     * Get action name
     *
     * @return the action name
     */
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RBTProductManage/addSetting";
    }
    
    /**
     * Get description
     *
     * @return the description
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Get overlay flag
     *
     * @return the overlay flag
     */
    public String getOverlayFlag()
    {
        return overlayFlag;
    }
    
    /**
     * Get tone box ID
     *
     * @return the tone box ID
     */
    public String getToneBoxID()
    {
        return toneBoxID;
    }
    
    /**
     * Get tone codes
     *
     * @return the tone codes
     */
    public Vector getToneCodes()
    {
        // Returns the stored vector itself, not a copy.
        return toneCodes;
    }
    
    /**
     * Set description
     *
     * @param desc description
     */
    public void setDescription(String desc)
    {
        this.description = desc;
    }
    
    /**
     * Set overlay flag
     *
     * @param overlayFlag the overlay flag
     */
    public void setOverlayFlag(String overlayFlag)
    {
        this.overlayFlag = overlayFlag;
    }
    
    /**
     * Set tone box ID
     *
     * @param toneBoxID tone box ID
     */
    public void setToneBoxID(String toneBoxID)
    {
        this.toneBoxID = toneBoxID;
    }
    
    /**
     * Set tone codes
     *
     * @param toneCodes tone codes
     */
    public void setToneCodes(Vector toneCodes)
    {
        // Only the reference is kept, so changes to the vector after this call show up in the next
        // generated body.
        this.toneCodes = toneCodes;
    }
    
}
