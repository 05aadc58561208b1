/*
 * Common reply of the stocking-visit calls, a status string and its description, extended by the
 * replies that add data.
 */
package com.lx100.pojo;

/**
 * 铺货拜访接口的基本应答信息
 * 
 * <p>
 * 	所有铺货拜访接口都返回处理状态和描述，"1" 表示处理成功
 * </p>
 */
public class BaseInfo {

	/** 处理状态，"1" 表示成功 */
	private String status;
	/** 状态描述（失败原因） */
	private String desc;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

}
