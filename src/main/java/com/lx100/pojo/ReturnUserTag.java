/*
 * Records one tag attached to a user, keyed by user, bill and region ids. It also holds a channel,
 * tag code, name and info, a remark and a create date, all as Strings with plain accessors and
 * null until set.
 */
package com.lx100.pojo;

public class ReturnUserTag {
	private String USER_ID;

	public String getUSER_ID() {
		return USER_ID;
	}

	public void setUSER_ID(String USER_ID) {
		this.USER_ID = USER_ID;
	}

	private String BILL_ID;

	public String getBILL_ID() {
		return BILL_ID;
	}

	public void setBILL_ID(String BILL_ID) {
		this.BILL_ID = BILL_ID;
	}

	private String REGION_ID;

	public String getREGION_ID() {
		return REGION_ID;
	}

	public void setREGION_ID(String REGION_ID) {
		this.REGION_ID = REGION_ID;
	}

	private String CHANNAL_ID;

	public String getCHANNAL_ID() {
		return CHANNAL_ID;
	}

	public void setCHANNAL_ID(String CHANNAL_ID) {
		this.CHANNAL_ID = CHANNAL_ID;
	}

	/**
	 * Code, name and info are set independently; nothing here keeps TAG_NAME consistent with
	 * TAG_CODE.
	 */
	private String TAG_CODE;

	public String getTAG_CODE() {
		return TAG_CODE;
	}

	public void setTAG_CODE(String TAG_CODE) {
		this.TAG_CODE = TAG_CODE;
	}

	private String TAG_NAME;

	public String getTAG_NAME() {
		return TAG_NAME;
	}

	public void setTAG_NAME(String TAG_NAME) {
		this.TAG_NAME = TAG_NAME;
	}

	private String TAG_INFO;

	public String getTAG_INFO() {
		return TAG_INFO;
	}

	public void setTAG_INFO(String TAG_INFO) {
		this.TAG_INFO = TAG_INFO;
	}

	private String REMARK;

	public String getREMARK() {
		return REMARK;
	}

	public void setREMARK(String REMARK) {
		this.REMARK = REMARK;
	}

	/**
	 * Kept as text, so no date format is checked.
	 */
	private String CREATE_DATE;

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}
}
