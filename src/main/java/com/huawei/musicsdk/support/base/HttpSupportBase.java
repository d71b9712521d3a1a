/*
 * Holds hashing and header helpers for the HTTP layer, and leaves password and session-ID
 * encoding, cache-key naming and the User-Agent text to a concrete subclass, which
 * SupportController creates once and shares. The two concrete methods stand alone: one turns a
 * string into the Base64 text of its SHA-256 digest, and the other joins the values stored under
 * one header name.
 */
package com.huawei.musicsdk.support.base;

import com.huawei.ability.encrypt.Sha256;
import com.huawei.ability.logger.Log;
import com.huawei.ability.utils.StringProcess;
import com.huawei.tools.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public abstract class HttpSupportBase
{
    private static final String TAG = "HttpSupportBase";
    
    /**
     * 密码加密
     * 
     * @param inStr
     * @return String
     */
    public abstract String encryptPsw(String inStr);
    
    /**
     * 
     * sid加密
     * 
     * @param userID
     * @param sessionID
     * @return String
     */
    public abstract String encryptSid(String userID, String sessionID);

    /**
     * 
     * 获取缓存键
     * 
     * @param cacheName
     * @return String
     */
    public abstract String getCacheKey(String cacheName);

    /**
     * 
     * 获取User-Agent
     * 
     * @return String
     */
    public abstract String getUserAgent();
    
    /**
     * 字符串进行SHA256摘要后再BASE64编码
     * 
     * @param inStr
     * @return String
     */
    public String encrptBASE64SHA256(String inStr)
    {
        byte[] sha256Bytes; // SHA256取字符串外存字节
        try {
            Sha256 sha256 = new Sha256();
            // Hashes the platform-default-charset bytes of inStr; a null inStr throws inside this
            // try, so it also ends in an empty string.
            sha256Bytes = sha256.digestByOriginal(inStr.getBytes());
        } catch (Exception e) {
            Log.e(TAG, "encrptBASE64SHA256, Sha256, exception occurs ", e);
            // Each of the three steps logs and returns an empty string on failure rather than
            // throwing.
            return "";
        }
        
        byte[] base64Bytes; // 采用base64对sha256Bytes进行编码，返回该字节数组
        try {
            base64Bytes = Base64.encode(sha256Bytes).getBytes();
        } catch (Exception e) {
            Log.e(TAG, "encrptBASE64SHA256, Base64, exception occurs ", e);
            return "";
        }
        
        String encryptedStr;        // 对编码后的base64字节数组进行转换，返回字符串
        try {
            // Base64 output is ASCII, so ISO-8859-1 maps each byte to one char unchanged.
            encryptedStr = new String(base64Bytes, "iso-8859-1");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encrptBASE64SHA256, byte to string, exception occurs ", e);
            return "";
        }
        
        return encryptedStr;
    }

    /**
     * 
     * 获取Http消息头
     * 
     * @param keyName
     * @param headerList
     * @return String
     */
    public String getHttpHeadInfo(String keyName, Hashtable headerList)
    {
        String headerInfo;

        // A null table, or a key that StringProcess.isNullText rejects, gives null, the same
        // result as an absent key.
        if (StringProcess.isNullText(keyName) || headerList == null) {
            return null;
        }

        if (!headerList.containsKey(keyName)) {
            headerInfo = null;
        }
        else {
            // Values must be String arrays; any other type makes this cast throw.
            String[] headerArray = (String[])headerList.get(keyName);
            if (headerArray == null) {
                headerInfo = null;
            }
            else {
                StringBuffer sb = new StringBuffer();
                // Parts are joined with no separator: {"gzip", "deflate"} gives "gzipdeflate", and
                // an empty array gives an empty string.
                for (int i = 0; i < headerArray.length; i++) {
                    sb.append(headerArray[i]);
                }
                headerInfo = sb.toString();
            }
        }
        return headerInfo;
    }

}
