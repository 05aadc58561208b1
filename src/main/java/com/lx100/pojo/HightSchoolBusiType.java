/*
 * Campus business type: a boxed type code, null when absent, and its description.
 */
package com.lx100.pojo;

/**
 * 校园业务类型
 */
public class HightSchoolBusiType {

	/** 业务类型编码 */
	private Integer busiType;
	/** 业务类型描述 */
	private String busiDesc;

	public Integer getBusiType() {
		return busiType;
	}

	public String getBusiDesc() {
		return busiDesc;
	}

}
