/*
 * Holds one serializable row of operator data as Strings: a row number, the operator's phone,
 * county name, name and staff number.
 */
package com.lx100.pojo;

import java.io.Serializable;

public class BjGqOrderSmsInfo implements Serializable{

	/**
	 * Keeping this id unchanged lets objects serialized before a compatible field change still be
	 * read. Changing it makes those older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;
	// 编号
	private String rowNum;
	
	// 操作者号码
	private String opPhone;
	
	// 区县名称
	private String countyName;
	
	// 操作者名字
	private String opName;
	
	// 操作者工号
	private String opNum;

	/**
	 * Declaring this constructor removes Java's implicit no-argument one, so every instance must
	 * be built with all five values in this parameter order.
	 */
	public BjGqOrderSmsInfo(String rowNum, String opPhone, String countyName, String opName, String opNum) {
		this.rowNum = rowNum;
		this.opPhone = opPhone;
		this.countyName = countyName;
		this.opName = opName;
		this.opNum = opNum;
	}
	public String getRowNum() {
		return rowNum;
	}

	public void setRowNum(String rowNum) {
		this.rowNum = rowNum;
	}

	public String getOpPhone() {
		return opPhone;
	}

	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public String getOpNum() {
		return opNum;
	}

	public void setOpNum(String opNum) {
		this.opNum = opNum;
	}
	
	
}
