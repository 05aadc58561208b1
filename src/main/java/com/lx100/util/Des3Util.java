/*
 * Encrypts text for transport with Triple DES in CBC mode with PKCS5 padding and wraps the bytes
 * in Base64, and decode reverses both steps. Both directions build their cipher through the same
 * helper, from the class's constant key and vector, so the output matches only a peer that uses
 * the same pair.
 */
package com.lx100.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 传输加密：3DES(CBC/PKCS5) 后再 Base64（单行），与后台共用同一密钥。
 * null 进 null 出。
 */
public class Des3Util {

	/** 24字节密钥 */
	private static final String SECRET_KEY = "lx100gzcmop2015transport";
	/** 8字节向量 */
	private static final String IV = "01234567";
	private static final String ENCODING = "UTF-8";

	public static String encode(String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			// UTF-8 on both sides keeps encode and decode symmetric for non-ASCII text.
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(ENCODING));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a missing algorithm, comes out unchecked, so callers need no
			// catch.
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String encryptText) {
		if (encryptText == null) {
			return null;
		}
		try {
			// DEFAULT decoding also accepts line-wrapped input, so wrapped text still decodes.
			byte[] data = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.DEFAULT));
			return new String(data, ENCODING);
		} catch (Exception e) {
			// Malformed Base64, or padding that does not check out after decryption, ends here as
			// an unchecked argument error.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * A new Cipher is built on every call, so calls never share cipher state across threads.
	 */
	private static Cipher cipher(int mode) throws Exception {
		// DESedeKeySpec uses the first 24 key bytes and throws if there are fewer.
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		// Both modes must use the same vector, or decryption garbles the first block.
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec),
				new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}
}
