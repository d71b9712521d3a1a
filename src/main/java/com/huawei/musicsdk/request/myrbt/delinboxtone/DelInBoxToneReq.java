/*
 * Builds the delInboxTone call. The caller stores a list of person IDs with setPersonIDList.
 * genHttpBody then packs the current user, language info and that list into one JSON body,
 * getActionName supplies the path, and genActualResponse hands back a DelInBoxToneRsp to parse the
 * reply. No URL parameters are built here.
 */
package com.huawei.musicsdk.request.myrbt.delinboxtone;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

import java.util.Vector;

/**
 * Request class of action http://{host}:{port}/pe/restservices/saes_pe/RBTProductManage/delInboxTone
 */
public class DelInBoxToneReq extends BaseRequest
{
    /**
     * SDK log ID
     */
    private static final String TAG = "DelInBoxToneReq";
    
    /**
     * Person ID list
     */
    private Vector personIDList;
    
    /**
     * Constructor.
     * 
     * @param clientContext context
     * @param clientCallback BaseCallback
     */
    public DelInBoxToneReq(Object clientContext, BaseCallback clientCallback)
    {
        super(clientContext, clientCallback);
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    protected BaseResponse genActualResponse()
    {
        // Creates a new, empty response object on each call, which its parseJson then fills from
        // the reply.
        return new DelInBoxToneRsp();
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
            // With no current user the body simply lacks role and userID. When a user exists, the
            // object returned by packRoleJson replaces the fresh one, so its keys sit at the top
            // level beside userID.
            if (user != null)
            {
                // role
                json = user.packRoleJson();
                
                // userID
                json.put("userID", user.packJson());
                
            }
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // personIDList
            json.put("personIDList", this.personIDList);
            
            // Appending is the last step of the try block, so any exception above leaves the
            // buffer empty and the method returns an empty string after logging.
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
        return null;
    }
    
    /**
     * Get action name
     *
     * @return the action name
     */
    protected String getActionName()
    {
        return "/pe/restservices/saes_pe/RBTProductManage/delInboxTone";
    }
    
    /**
     * Get person ID list
     *
     * @return the person ID list
     */
    public Vector getPersonIDList()
    {
        return personIDList;
    }
    
    /**
     * Set person ID list
     *
     * @param personIDList
     */
    public void setPersonIDList(Vector personIDList)
    {
        // The vector is stored as given, not copied, so changes the caller makes later show up in
        // the next body that is built.
        this.personIDList = personIDList;
    }
    
}
