/*
 * Number-lookup result: a result text, the region code, and the province and city names; it is
 * Serializable, so it can be passed whole between screens.
 */
package com.lx100.pojo;

import java.io.Serializable;

/**
 * 号码归属地查询结果
 */
public class ResultPhoneNumOrg implements Serializable {

	/**
	 * Kept at 1 so that copies serialized earlier stay readable.
	 */
	private static final long serialVersionUID = 1L;

	/** 返回描述信息 */
	private String X_RESULTINFO;
	/** 号码（区号） */
	private String regionCode;
	/** 省份名称 */
	private String provName;
	/** 地市名称 */
	private String regionName;

	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public String getProvName() {
		return provName;
	}

	public String getRegionName() {
		return regionName;
	}

}
