/*
 * Builds the value of an HTTP Authorization header from a key and a session ID, and passes
 * password encryption through to the HTTP support object that SupportController returns. One
 * lazily created instance is shared through getInstance, and it keeps no state between calls.
 */
package com.huawei.musicsdk.ability.util;

import com.huawei.ability.logger.Log;
import com.huawei.ability.urlencoder.URLEncoder;
import com.huawei.ability.utils.TimeFormat;
import com.huawei.musicsdk.support.base.SupportController;

public class HttpHeadUtil
{
    private static final String TAG = "HeadRequestUtil";
    
    private static final String version = "1.0";
    
    /**
     * Created by the first getInstance call and reused after that; the synchronized getter keeps
     * two threads from each creating one.
     */
    private static HttpHeadUtil instance = null;
    
    private HttpHeadUtil()
    {
        
    }
    
    public static synchronized HttpHeadUtil getInstance()
    {
        if (instance == null)
        {
            instance = new HttpHeadUtil();
        }
        return instance;
    }
    
    public String encryptPsw(String password)
    {
        return SupportController.getHttpSupport().encryptPsw(password);
    }
    
    public String getHeadOfAuthorization(String key, String sessionID)
    {
        String authenticatorSource = "";
        // Stays empty if anything in the try block throws, so the method then returns the encoding
        // of an empty string.
        StringBuffer sb = new StringBuffer();
        try
        {
            String sTimeStamp = TimeFormat.getUTCTime(0);
            if (key == null)
            {
                key = "";
            }
            // The timestamp is read once and used both in the encrypted input and in the header
            // text, so the two always match. A null sessionID shows up here as the text null, by
            // Java string concatenation.
            String keySrc = sTimeStamp + sessionID;
            // the session id is not logged
            Log.d(TAG, "getHeadOfAuthorization, timeStamp=" + sTimeStamp);
            authenticatorSource = SupportController.getHttpSupport().encryptSid(key, keySrc);
            sb.append("Modp version=\"")
                    .append(version)
                    .append("\", authenticatorSource=\"")
                    .append(authenticatorSource)
                    .append("\", ").append("timeStamp=\"")
                    .append(sTimeStamp)
                    .append("\"");
        }
        catch (Exception e)
        {
            Log.e(TAG, "getHeadOfAuthorization exception,", e);
        }
        Log.d(TAG, "getHeadOfAuthorization, authValue length = " + sb.length());
        // Before encoding, the value reads Modp version="1.0", authenticatorSource="…",
        // timeStamp="…".
        return URLEncoder.encode(sb.toString());
    }
}
