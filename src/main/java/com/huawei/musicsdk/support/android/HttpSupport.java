package com.huawei.musicsdk.support.android;

import com.huawei.ability.encrypt.Sha256;
import com.huawei.ability.logger.Log;
import com.huawei.ability.urlencoder.URLEncoder;
import com.huawei.musicsdk.ability.runtime.ShareData;
import com.huawei.musicsdk.support.base.HttpSupportBase;
import com.huawei.tools.AES;

/**
 * Android side of the HTTP helpers: password and sid encryption, cache keys and the user agent.
 */
public class HttpSupport extends HttpSupportBase
{
    private static final String TAG = "HttpSupport";
    
    private static final String USER_AGENT = "huawei#4.0.1#10";
    
    /**
     * URL-encoded Base64 of AES/ECB/PKCS5 over the password, keyed with the shared secret of the
     * system config padded to 16 characters. Null or empty input is returned as given.
     */
    public String encryptPsw(String inStr)
    {
        if (inStr == null || inStr.length() == 0)
        {
            return inStr;
        }
        String secret = ShareData.getInstance().getString(ShareData.KEY_SHARED_SEC, true, false);
        if (secret == null)
        {
            secret = "";
        }
        String result = "";
        try
        {
            String encrypted = AES.encrypt(inStr, AES.get16String(secret));
            if (encrypted != null)
            {
                result = URLEncoder.encode(encrypted.trim());
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "encryptPsw, exception occurs ", e);
        }
        return result;
    }
    
    /**
     * Base64 of SHA-256 over the sid followed by the session text (timestamp + action name).
     */
    public String encryptSid(String userID, String sessionID)
    {
        return encrptBASE64SHA256(userID + sessionID);
    }
    
    public String getCacheKey(String cacheName)
    {
        return new Sha256().digest(cacheName.getBytes());
    }
    
    public String getUserAgent()
    {
        return USER_AGENT;
    }
}
