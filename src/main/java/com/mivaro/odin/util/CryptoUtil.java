/*
 * Encrypts bytes with AES/ECB/PKCS5Padding, using the key truncated or zero-padded to exactly 16
 * bytes (AES-128). Separately, it Base64-encodes any bytes on one line with no line breaks.
 */
package com.mivaro.odin.util;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具：AES加密，密钥取key的前16个字节；结果以Base64编码
 */
public final class CryptoUtil {

	public static byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
		return cipher.doFinal(data);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
