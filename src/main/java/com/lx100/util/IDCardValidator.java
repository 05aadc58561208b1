/*
 * Checks resident ID numbers: both formats must start with a listed province code and carry a real
 * birth date, and the 18-character form must also end with the matching check character.
 */
package com.lx100.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验：18位（GB 11643，含校验码）及旧的15位号码
 */
public class IDCardValidator {

	/** 省级行政区划代码 */
	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22",
			"23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51",
			"52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");
	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isValidatedIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		// Example: yyMMdd 800101 becomes 19800101; a 15-digit number has no check character, so
		// only the province and the date are tested.
		if (idcard.matches("\\d{15}")) {
			// 15位：6位地区码 + 6位出生日期(yyMMdd) + 3位顺序码
			return PROVINCES.contains(idcard.substring(0, 2)) && isBirthday("19" + idcard.substring(6, 12));
		}
		// Only ASCII digits match, so charAt(i) - '0' below is always 0 to 9; a lowercase x is
		// accepted and uppercased in the final compare.
		if (!idcard.matches("\\d{17}[\\dxX]")) {
			return false;
		}
		if (!PROVINCES.contains(idcard.substring(0, 2)) || !isBirthday(idcard.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idcard.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum picks the expected character by its remainder: a sum of 167 gives 167 %
		// 11 = 2, and CHECK_CODES.charAt(2) is X.
		return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idcard.charAt(17));
	}

	/** yyyyMMdd是否为1900年以后、不晚于今天的真实日期 */
	private static boolean isBirthday(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as 19800230 instead of rolling them into
		// March.
		format.setLenient(false);
		try {
			Date date = format.parse(yyyyMMdd);
			// Both strings are eight digits, so comparing them as text orders them as dates; a
			// date later than now also fails.
			return yyyyMMdd.compareTo("19000101") >= 0 && !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
