/*
 * Static slots that keep the latest barcode scan's value, type and image.
 */
package com.lx100.util;

import android.graphics.Bitmap;

/**
 * @功能：扫描结果临时保存
 */
public class ScanResult  {

	public static String barCodeValue;
	
	public static String barCodeType;
	
	public static Bitmap barCodeBitmap;
	
}
