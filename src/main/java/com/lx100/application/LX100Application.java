/*
 * Holds app-wide state on the Application object through plain getters and setters: whether login
 * succeeded, a count of main-activity entries, a data-update flag and an operation type.
 */
package com.lx100.application;

import android.app.Application;

public class LX100Application extends Application {

	private boolean loginSucc = false;
	private int enterMainActivityTimes = 0;
	private boolean updateDataFlag = false;
	/**
	 * Boxed, so it stays null until set, unlike the other fields that start at false and 0.
	 */
	private Integer opType;

	public boolean isLoginSucc() {
		return loginSucc;
	}

	public void setLoginSucc(boolean loginSucc) {
		this.loginSucc = loginSucc;
	}

	public int getEnterMainActivityTimes() {
		return enterMainActivityTimes;
	}

	public void setEnterMainActivityTimes(int enterMainActivityTimes) {
		this.enterMainActivityTimes = enterMainActivityTimes;
	}

	public boolean isUpdateDataFlag() {
		return updateDataFlag;
	}

	public void setUpdateDataFlag(boolean updateDataFlag) {
		this.updateDataFlag = updateDataFlag;
	}

	public Integer getOpType() {
		return opType;
	}

	public void setOpType(Integer opType) {
		this.opType = opType;
	}

}
