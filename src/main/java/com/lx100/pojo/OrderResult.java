/*
 * Business order reply: a result code and its description; a reply with no result reads as 0.
 */
package com.lx100.pojo;

/**
 * 业务订购结果
 */
public class OrderResult {

	/** 订购结果，1 表示失败 */
	private int result;
	/** 结果描述 */
	private String desc;

	public int getResult() {
		return result;
	}

	public String getDesc() {
		return desc;
	}

}
