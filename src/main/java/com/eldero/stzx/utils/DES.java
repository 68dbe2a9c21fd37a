/*
 * Encrypts and decrypts byte arrays with single DES, using one key shared across the class. The
 * key comes from setKey or, if it is still unset when a cipher is built, from the app's stored
 * "key" string.
 */
package com.eldero.stzx.utils;

import com.eldero.stzx.app.MyApp;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DES {
	private static byte[] key;
	private static LogUtil log = LogUtil.getLog(DES.class);
	public static void setKey(String key) {
		log.outLog("key-->set");
		// Converts the text to bytes with the platform default charset.
		DES.key = key.getBytes();
	}

	public static byte[] encrypt(byte[] src) throws Exception {
		if (key == null) {
			key = MyApp.getInstance().readString("key", "").getBytes();
		}
		// DESKeySpec uses only the first 8 bytes and throws if fewer are present. The cipher uses
		// the provider's default mode and padding.
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Key securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, securekey);
		return cipher.doFinal(src);
	}

	public static byte[] decrypt(byte[] src) throws Exception {
		if (key == null) {
			key = MyApp.getInstance().readString("key", "").getBytes();
		}
		DESKeySpec dks = new DESKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		Key securekey = keyFactory.generateSecret(dks);
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, securekey);
		return cipher.doFinal(src);
	}
}
