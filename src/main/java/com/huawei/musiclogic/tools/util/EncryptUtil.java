/*
 * Encrypts a user password and builds the key used for it. generatePswKey makes a six-digit random
 * key, hashes it with the user id and a fixed suffix into an encryption key, and returns both in
 * an EncryptUtil; encryptPsw then AES-encrypts a password with such a key and URL-encodes the
 * result.
 */
package com.huawei.musiclogic.tools.util;

import com.huawei.ambp.ability.log.Logger;
import com.huawei.ambp.ability.utils.encode.MD5Util;
import com.huawei.tools.AES;

import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 密码加密秘钥Bean
 */
public class EncryptUtil {

    private static final String TAG = "EncryptUtil";
    
    // 密码加密随机变量
    private String randomKey;
    // 密码加密秘钥
    private String encryptKey;

    /**
     * 用户密码加密<br/>
     * 
     * @param keyStore - 初始秘钥
     * @param password - 密码
     * @return 加密后的密码
     */
    public static String encryptPsw(String keyStore, String password) {
        // Encrypts with AES, trims surrounding whitespace, then URL-encodes so the text can be
        // placed in a request.
        Logger.d(TAG,"encryptPsw begin");
        String result = "";
        try {
            result = AES.encrypt(password, keyStore).trim();
            result = URLEncoder.encode(result);// 进行URL编码
        } catch (Exception e) {
        	// Any exception is logged and the empty string set above is returned, so callers
        	// cannot tell a failure from an empty result.
        	Logger.e(TAG, e.getMessage(),e);
        }
        return result;
    }
    

    /**
     * 密码加密秘钥生成<br/>
     * 规则：<br/>
     * 随机变量 = 6位随机数<br/>
     * 密码加密秘钥 = MD5(用户标识+6位随机数+固定后缀)<br/>
     * 密码加密秘钥长度若大于24，则截取8--24的字符串
     * 
     * @param uid - 用户标识
     * @return EncryptUtil
     */
    public static EncryptUtil generatePswKey(String uid) {
        // The random digits are stored in the result so the caller can read them with getRandomKey
        // next to the derived key.
        EncryptUtil encryptUtil = new EncryptUtil();
        String sixBitRandomNumber = generateSixBitRandomNumber();
        encryptUtil.setRandomKey(sixBitRandomNumber);
        StringBuffer sb = new StringBuffer();
        sb.append(uid);
        sb.append(sixBitRandomNumber);
        sb.append("www.music-portal.example");
        String encryptKey = MD5Util.enCodeMD5(sb.toString());
        // A 32-character MD5 hex string is cut to the characters at index 8 through 23, giving 16
        // characters; a result of 24 or fewer is kept whole.
        if (encryptKey.length() > 24) {
        	encryptKey = encryptKey.substring(8, 24);
        }
        encryptUtil.setEncryptKey(encryptKey);
        return encryptUtil;
    }

    /**
     * 产生6位随机数 范围:000000--999999
     * 
     * @return 字符型6位随机数
     */
    public static String generateSixBitRandomNumber() {
        // Each of the six digits is drawn from 0 to 9, so leading zeros are kept, as in "042917".
        StringBuffer sb = new StringBuffer();
        SecureRandom r = new SecureRandom();
        for (int i = 0; i < 6; i++) {
        	sb.append(r.nextInt(10));
        }
        return sb.toString();
    }

    public String getRandomKey() {
        return this.randomKey;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
