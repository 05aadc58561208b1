/*
 * Marketing camp used as a spinner option: toString gives the name that the list displays, and the
 * price is read separately.
 */
package com.lx100.pojo;

/**
 * 手机营盘（营销活动）信息
 * 
 * <p>
 * 	作为营盘下拉框的选项，下拉框显示的是营盘名称
 * </p>
 */
public class CampInfo {

	/** 营盘名称 */
	private String campName;
	/** 营盘价格 */
	private String price;

	public String getPrice() {
		return price;
	}

	/**
	 * 下拉框显示营盘名称
	 */
	@Override
	public String toString() {
		return campName;
	}

}
