package com.huawei.musicsdk.request.myrbt.ordermusicproductex;

import com.huawei.ability.json.JSONObject;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.musicsdk.ability.http.data.BaseCallback;
import com.huawei.musicsdk.ability.http.data.BaseRequest;
import com.huawei.musicsdk.ability.http.data.BaseResponse;
import com.huawei.musicsdk.ability.util.HttpHeadUtil;
import com.huawei.musicsdk.ability.util.JsonPackUtil;
import com.huawei.musicsdk.request.bean.UserID;

/**
 * Request class of action http://{host}:{port}/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx
 */
public class OrderMusicProductExReq extends BaseRequest
{
    /**
     * SDK log ID
     */
    private static final String TAG = "OrderMusicProductExReq";
    
    /**
     * Access token.
     */
    private String accessToken;
    
    /**
     * check code, optional
     */
    private String checkCode;
    
    /**
     * credit ID, optional
     */
    private String creditID;
    
    /**
     * Invitation code
     */
    private String invitationCode;
    
    /**
     * isFreeOrder, "1" by default
     */
    private String isFreeOrder = "1";
    
    /**
     * phone UA
     */
    private String phoneUA;
    
    /**
     * product code
     */
    private String productCode;
    
    /**
     * service ID
     */
    private String serviceID;
    
    /**
     * setTone, "1" by default
     */
    private String setTone = "1";
    
    /**
     * SSO called back URL, optional
     */
    private String ssoCallbackURL;
    
    /**
     * Token type.
     */
    private String tokenType;
    
    /**
     * Tone Code
     */
    private String toneCode;
    
    /**
     * Constructor.
     * 
     * @param clientContext context
     * @param clientCallback BaseCallback
     */
    public OrderMusicProductExReq(Object clientContext, BaseCallback clientCallback)
    {
        super(clientContext, clientCallback);
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genActualResponse()
     */
    protected BaseResponse genActualResponse()
    {
        return new OrderMusicProductExRsp();
    }
    
    /*
     * (non-Javadoc)
     * @see com.huawei.musicsdk.ability.http.data.BaseRequest#genHttpBody()
     */
    public String genHttpBody()
    {
        // Any exception while packing, including from encryptPsw, is logged and an empty body is
        // returned, because nothing is appended before the last put.
        StringBuffer body = new StringBuffer();
        try
        {
            JSONObject json = new JSONObject();
            
            UserID user = getCurUserID();
            // With no current user, the role and userID fields are left out and the order goes out
            // with only the product fields.
            if (user != null)
            {
                // role
                json = user.packRoleJson();
                
                // userID
                json.put("userID", user.packJson());
                
            }
            // langInfo, productCode, serviceID, toneCode and setTone are put with no emptiness
            // check, whatever they hold. The optional fields below are added only when
            // StringProcess.isNullText reports false.
            json.put("langInfo", JsonPackUtil.packLangInfo());
            
            // productCode
            json.put("productCode", this.productCode);
            
            // serviceID
            json.put("serviceID", this.serviceID);
            
            // toneCode
            json.put("toneCode", this.toneCode);
            
            // setTone
            json.put("setTone", this.setTone);
            
            // checkCode
            if (!StringProcess.isNullText(checkCode))
            {
                // The check code is passed through HttpHeadUtil's encryptPsw each time the body is
                // built. The field keeps the value exactly as it was set.
                json.put("checkCode", HttpHeadUtil.getInstance().encryptPsw(this.checkCode));
            }
            
            // ssoCallbackURL
            if (!StringProcess.isNullText(ssoCallbackURL))
            {
                // When isNullText reports true for the URL, the key is left out instead of being
                // sent with that value.
                json.put("ssoCallbackURL", this.ssoCallbackURL);
            }
            
            // creditID
            if (!StringProcess.isNullText(creditID))
            {
                // When isNullText reports true for the credit ID, the key is left out.
                json.put("creditID", this.creditID);
            }
            
            // isFreeOrder
            if (!StringProcess.isNullText(isFreeOrder))
            {
                // With the "1" default this key is sent unless setIsFreeOrder gives a value that
                // isNullText rejects. In that case the key is dropped.
                json.put("isFreeOrder", this.isFreeOrder);
            }
            
            // This is appended only after every put and the encryption have succeeded.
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
        // Null means no HTTP parameters; all order data goes in the JSON body.
        return null;
    }
    
    /**
     * Get access token.
     *
     * @return access token
     */
    public String getAccessToken()
    {
        return accessToken;
    }
    
    /**
     * Get action name
     *
     * @return the action name
     */
    protected String getActionName()
    {
        return "/pe/restservices/saes_BaseOrder/MusicOrder/orderMusicProductEx";
    }
    
    /**
     * Get check code.
     *
     * @return check code
     */
    public String getCheckCode()
    {
        return checkCode;
    }
    
    /**
     * get credit ID.
     *
     * @return credit ID
     */
    public String getCreditID()
    {
        return creditID;
    }
    
    /**
     *Get invitation code
     *
     * @return the invitation code
     */
    public String getInvitationCode()
    {
        return invitationCode;
    }
    
    /**
     * get is free order
     *
     * @return free order flag
     */
    public String getIsFreeOrder()
    {
        return isFreeOrder;
    }
    
    /**
     *Get Phone UA
     *
     * @return Phone UA
     */
    public String getPhoneUA()
    {
        return phoneUA;
    }
    
    /**
     * Get Product code
     *
     * @return Product code
     */
    public String getProductCode()
    {
        return productCode;
    }
    
    /**
     * Get Service ID
     *
     * @return the Service ID
     */
    public String getServiceID()
    {
        return serviceID;
    }
    
    /**
     * get set tone flag.
     *
     * @return set tone flag
     */
    public String getSetTone()
    {
        return setTone;
    }
    
    /**
     * Get SSO call back URL.
     *
     * @return SSO call back URL
     */
    public String getSsoCallbackURL()
    {
        return ssoCallbackURL;
    }
    
    /**
     * Get token type.
     *
     * @return token type
     */
    public String getTokenType()
    {
        return tokenType;
    }
    
    /**
     * Get ToneCode
     *
     * @return ToneCode
     */
    public String getToneCode()
    {
        return toneCode;
    }
    
    /**
     * Set access token.
     *
     * @param accessToken
     */
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }
    
    /**
     * set check code.
     *
     * @param checkCode
     */
    public void setCheckCode(String checkCode)
    {
        // The value is stored as given; it is passed through encryptPsw only when the body is
        // generated.
        this.checkCode = checkCode;
    }
    
    /**
     * Set credit ID.
     *
     * @param creditID
     */
    public void setCreditID(String creditID)
    {
        this.creditID = creditID;
    }
    
    /**
     *Set Invitation code
     *
     * @param invitationCode
     */
    public void setInvitationCode(String invitationCode)
    {
        this.invitationCode = invitationCode;
    }
    
    /**
     *Set Is free order
     *
     * @param isFreeOrder
     */
    public void setIsFreeOrder(String isFreeOrder)
    {
        // A value that isNullText rejects removes isFreeOrder from the request body instead of
        // sending it.
        this.isFreeOrder = isFreeOrder;
    }
    
    /**
     *set Phone UA
     *
     * @param phoneUA
     */
    public void setPhoneUA(String phoneUA)
    {
        this.phoneUA = phoneUA;
    }
    
    /**
     * Set Product code
     *
     * @param productCode
     */
    public void setProductCode(String productCode)
    {
        this.productCode = productCode;
    }
    
    /**
     * Set Service ID
     *
     * @param serviceID
     */
    public void setServiceID(String serviceID)
    {
        this.serviceID = serviceID;
    }
    
    /**
     * Set set tone flag.
     *
     * @param setTone
     */
    public void setSetTone(String setTone)
    {
        // Unlike isFreeOrder, setTone is always put into the body, even when this is given null or
        // blank text.
        this.setTone = setTone;
    }
    
    /**
     * Set SSO callback URL.
     *
     * @param ssoCallbackURL
     */
    public void setSsoCallbackURL(String ssoCallbackURL)
    {
        this.ssoCallbackURL = ssoCallbackURL;
    }
    
    /**
     * Set token type.
     *
     * @param tokenType
     */
    public void setTokenType(String tokenType)
    {
        this.tokenType = tokenType;
    }
    
    /**
     * Set ToneCode
     *
     * @param toneCode
     */
    public void setToneCode(String toneCode)
    {
        this.toneCode = toneCode;
    }
    
}
