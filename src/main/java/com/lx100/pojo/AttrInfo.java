/*
 * Holds one user attribute record as nine String fields: code, name, description, formatted and
 * raw value, operation time, serial number, and effective and expiry times. Dates stay plain text
 * exactly as set. No setter checks or converts its value, and each field is null until its setter
 * runs.
 */
package com.lx100.pojo;

/**
 * BOSS用户属性信息
 * 
 *
 */
public class AttrInfo {
	
	/** 属性编码 */
	private String AttrId;
	/** 属性名称 */
	private String AttrName;
	/** 属性描述 */
	private String AttrDesc;
	/** 属性值（格式化后） */
	private String AttrValue;
	/** 属性值（格式化前） */
	private String AttrTxt;
	/** 数据操作时间 */
	private String DoneDate;
	/** 操作流水号 */
	private String DoneCode;
	/** 属性生效时间 */
	private String EffectiveDate;
	/** 属性失效时间 */
	private String ExpireDate;
	
	public String getAttrId() {
		return AttrId;
	}
	/**
	 * The fields start with a capital letter, so the lowercase parameter name keeps this
	 * unqualified assignment on the field. Every setter here depends on that case difference;
	 * giving a parameter the field's exact name would make it assign to itself.
	 */
	public void setAttrId(String attrId) {
		AttrId = attrId;
	}
	public String getAttrName() {
		return AttrName;
	}
	public void setAttrName(String attrName) {
		AttrName = attrName;
	}
	public String getAttrDesc() {
		return AttrDesc;
	}
	public void setAttrDesc(String attrDesc) {
		AttrDesc = attrDesc;
	}
	public String getAttrValue() {
		return AttrValue;
	}
	public void setAttrValue(String attrValue) {
		AttrValue = attrValue;
	}
	public String getAttrTxt() {
		return AttrTxt;
	}
	public void setAttrTxt(String attrTxt) {
		AttrTxt = attrTxt;
	}
	public String getDoneDate() {
		return DoneDate;
	}
	public void setDoneDate(String doneDate) {
		DoneDate = doneDate;
	}
	public String getDoneCode() {
		return DoneCode;
	}
	public void setDoneCode(String doneCode) {
		DoneCode = doneCode;
	}
	public String getEffectiveDate() {
		return EffectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		EffectiveDate = effectiveDate;
	}
	public String getExpireDate() {
		return ExpireDate;
	}
	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}
	
	
}
