package com.obrelin.encryption;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding, the cipher text in Base64: the data server's transport encoding.
 */
public class EncryptionTool {

	public static String KEY = "Wz7kQ2mV9xBr4TLp";
	public static String IV = "A3fH8nCy1UeO6gSd";

	/** the Base64 cipher text of content, or null when it cannot be encrypted */
	public static String aesEncryptStringWithBase64(String content, String key, String iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
					new IvParameterSpec(iv.getBytes("UTF-8")));
			return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
