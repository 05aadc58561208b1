/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex.
 */
package com.lx100.util;

import java.security.MessageDigest;

/**
 * MD5签名
 */
public class MD5 {

	/**
	 * 返回字符串UTF-8字节的MD5值，32位小写十六进制
	 */
	public static String getMd5Encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as ff, so
				// every byte gives exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null argument also ends here, because getBytes throws inside the try.
			throw new IllegalStateException(e);
		}
	}
}
