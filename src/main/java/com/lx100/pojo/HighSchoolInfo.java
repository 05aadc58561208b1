/*
 * Holds a school name, which is read through its one getter.
 */
package com.lx100.pojo;

/**
 * 高校信息
 */
public class HighSchoolInfo {

	/** 学校名称 */
	private String schoolName;

	public String getSchoolName() {
		return schoolName;
	}

}
