/*
 * Encrypts and decrypts strings with AES (ECB mode, PKCS5 padding) under a key of exactly 16
 * characters, and carries ciphertext as Base64 text. get16String turns any string into exactly 16
 * characters, either by truncating it or by padding it, so it can serve as a key.
 */
package com.huawei.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

	public static String decrypt(String sSource, String sKey) throws Exception {
		String ret = sSource;
		// A null or empty source is returned unchanged, before the key is checked.
		if (sSource == null || "".equals(sSource)) {
			return sSource;
		}
		if (sKey == null) {
			ret = null;
			return ret;
		}
		try {
			// Any key that is not 16 characters long gives null. So does any failure in Base64
			// decoding or decryption, which the catch below turns into null instead of an
			// exception.
			if (sKey.length() != 16) {
				ret = null;
				return ret;
			}
			byte[] raw = sKey.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] encrypted1 = Base64.decode(sSource);
			byte[] original = cipher.doFinal(encrypted1);
			String originalString = new String(original);
			// The recovered plaintext has its leading and trailing whitespace trimmed.
			ret = originalString.trim();
		} catch (Exception ex) {
			ret = null;
		}
		return ret;
	}

	public static String encrypt(String sSource, String sKey) throws Exception {
		String ret = sSource;
		if (sSource == null || "".equals(sSource)) {
			return sSource;
		}
		if (sKey == null) {
			ret = null;
			return ret;
		}
		if (sKey.length() != 16) {
			ret = null;
			return ret;
		}
		
		byte[] raw = sKey.getBytes("UTF-8");
		SecretKeySpec skeySpec = new SecretKeySpec(raw, 0, raw.length, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		// The buffer size rounds the byte length down to a multiple of 16 and then adds one block.
		// For example, 20 bytes gives 32, and 16 bytes also gives 32, because PKCS5 always appends
		// padding.
		byte[] encrypted = new byte[sSource.getBytes().length/16*16+16];
		cipher.doFinal(sSource.getBytes("UTF-8"), 0, sSource.getBytes().length,encrypted, 0);
		ret =  Base64.encode(encrypted);
		return ret;
	}

	public static String get16String(String sSource) {
		int strLen = sSource.length();
		String ret =sSource;
		if (strLen < 16) {
			StringBuffer sb = new StringBuffer(sSource);
			int fillSize = 16 - strLen;
			for (int index = 0; index < fillSize; index++) {
				// Each padding char has the code of the number of missing positions. For example,
				// "abc" (3 chars) gets 13 copies of char 13.
				sb.append((char) fillSize);
			}
			ret = sb.toString();
		} else {
			ret = sSource.substring(0, 16);
		}
		return ret;
	} 
}
