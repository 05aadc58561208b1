/*
 * Operator profile as the server returns it: name, status, type, city, county, channel and
 * registration time. Every field is a string except the type, a boxed Integer that may be null, so
 * callers must check it before unboxing or comparing.
 */
package com.lx100.pojo;

/**
 * 操作员信息
 */
public class OpInfo {

	/** 操作员姓名 */
	private String opName;
	/** 操作员状态 */
	private String opStatus;
	/** 操作员类型 */
	private Integer opType;
	/** 地市名称 */
	private String cityName;
	/** 区县名称 */
	private String countyName;
	/** 所属渠道名称 */
	private String channelName;
	/** 注册时间 */
	private String regTime;

	public String getOpName() {
		return opName;
	}

	public String getOpStatus() {
		return opStatus;
	}

	public Integer getOpType() {
		return opType;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getRegTime() {
		return regTime;
	}

}
