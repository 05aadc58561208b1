/*
 * Holds one county name, which PlatAdpter shows as the text of each row.
 */
package com.lx100.pojo;

/**
 * 区县信息
 */
public class CountyInfo {

	/** 区县名称 */
	private String countyName;

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}

}
