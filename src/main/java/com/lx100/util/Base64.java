/*
 * Encodes bytes as single-line Base64 using Android's codec.
 */
package com.lx100.util;

/**
 * Base64编码（照片上传时把图片数据转为文本）
 */
public class Base64 {

	/**
	 * 把字节数组编码为Base64文本（不换行）
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
