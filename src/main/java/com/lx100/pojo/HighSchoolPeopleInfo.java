/*
 * Collects one student record from a form: school, length of study, name, ID number, phone, major
 * and the operator's number. The class has setters only, so the caller fills it field by field and
 * nothing in this class reads the values back.
 */
package com.lx100.pojo;

/**
 * 高校人员采集信息
 */
public class HighSchoolPeopleInfo {

	/** 学校 */
	private String schoolId;
	/** 学制 */
	private String schoolYear;
	/** 姓名 */
	private String userName;
	/** 身份证号 */
	private String userId;
	/** 手机号码 */
	private String userPhone;
	/** 专业 */
	private String schoolDepetment;
	/** 操作员号码 */
	private String opPhone;

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setSchoolDepetment(String schoolDepetment) {
		this.schoolDepetment = schoolDepetment;
	}

	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}

}
