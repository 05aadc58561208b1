/*
 * One hot-business entry, pairing an ordering number with a business code, the same pair as
 * busi_top's hot_id and busi_code columns.
 */
package com.lx100.pojo;

/**
 * 热门业务信息
 */
public class PhoneHotBusiInfo {

	/** 热门业务编号（排序） */
	private int id;
	/** 业务编码 */
	private String busiCode;

	public int getId() {
		return id;
	}

	public String getBusiCode() {
		return busiCode;
	}

}
