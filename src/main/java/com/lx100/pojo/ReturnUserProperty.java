/*
 * Holds one user's profile snapshot: identity keys, phone type, a coin count, a set of LAST_* fee
 * and usage figures, a create date and two further strings. Every value is a String with a plain
 * getter and setter, so nothing here parses, sums or checks a figure, and each value stays null
 * until set. Unlike ReturnOfferList, this class does not implement Serializable.
 */
package com.lx100.pojo;

public class ReturnUserProperty {
	private String USER_ID;

	public String getUSER_ID() {
		return USER_ID;
	}

	/**
	 * Setters here qualify the field with this. because each parameter has the same name as its
	 * field; without it the assignment would only change the parameter.
	 */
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

	private String PHONE_TYPE;

	public String getPHONE_TYPE() {
		return PHONE_TYPE;
	}

	public void setPHONE_TYPE(String PHONE_TYPE) {
		this.PHONE_TYPE = PHONE_TYPE;
	}

	/**
	 * COIN_NUM and the LAST_* figures are text, so arithmetic needs parsing first.
	 * Double.parseDouble throws NullPointerException on null and NumberFormatException on blank or
	 * non-numeric text.
	 */
	private String COIN_NUM;

	public String getCOIN_NUM() {
		return COIN_NUM;
	}

	public void setCOIN_NUM(String COIN_NUM) {
		this.COIN_NUM = COIN_NUM;
	}

	private String LAST_FEE_SUM;

	public String getLAST_FEE_SUM() {
		return LAST_FEE_SUM;
	}

	public void setLAST_FEE_SUM(String LAST_FEE_SUM) {
		this.LAST_FEE_SUM = LAST_FEE_SUM;
	}

	private String LAST_THREE_ARPU;

	public String getLAST_THREE_ARPU() {
		return LAST_THREE_ARPU;
	}

	public void setLAST_THREE_ARPU(String LAST_THREE_ARPU) {
		this.LAST_THREE_ARPU = LAST_THREE_ARPU;
	}

	private String LAST_DATA_FEE;

	public String getLAST_DATA_FEE() {
		return LAST_DATA_FEE;
	}

	public void setLAST_DATA_FEE(String LAST_DATA_FEE) {
		this.LAST_DATA_FEE = LAST_DATA_FEE;
	}

	private String LAST_LOCAL_VOICE;

	public String getLAST_LOCAL_VOICE() {
		return LAST_LOCAL_VOICE;
	}

	public void setLAST_LOCAL_VOICE(String LAST_LOCAL_VOICE) {
		this.LAST_LOCAL_VOICE = LAST_LOCAL_VOICE;
	}

	private String LAST_CALL_TIME;

	public String getLAST_CALL_TIME() {
		return LAST_CALL_TIME;
	}

	public void setLAST_CALL_TIME(String LAST_CALL_TIME) {
		this.LAST_CALL_TIME = LAST_CALL_TIME;
	}

	private String LAST_LCALL_FEE;

	public String getLAST_LCALL_FEE() {
		return LAST_LCALL_FEE;
	}

	public void setLAST_LCALL_FEE(String LAST_LCALL_FEE) {
		this.LAST_LCALL_FEE = LAST_LCALL_FEE;
	}

	private String LAST_POAM_FEE;

	public String getLAST_POAM_FEE() {
		return LAST_POAM_FEE;
	}

	public void setLAST_POAM_FEE(String LAST_POAM_FEE) {
		this.LAST_POAM_FEE = LAST_POAM_FEE;
	}

	private String LAST_GPRS_HAVE;

	public String getLAST_GPRS_HAVE() {
		return LAST_GPRS_HAVE;
	}

	public void setLAST_GPRS_HAVE(String LAST_GPRS_HAVE) {
		this.LAST_GPRS_HAVE = LAST_GPRS_HAVE;
	}

	private String LAST_TD_FEE;

	public String getLAST_TD_FEE() {
		return LAST_TD_FEE;
	}

	public void setLAST_TD_FEE(String LAST_TD_FEE) {
		this.LAST_TD_FEE = LAST_TD_FEE;
	}

	private String LAST_GPRS_FEE;

	public String getLAST_GPRS_FEE() {
		return LAST_GPRS_FEE;
	}

	public void setLAST_GPRS_FEE(String LAST_GPRS_FEE) {
		this.LAST_GPRS_FEE = LAST_GPRS_FEE;
	}

	/**
	 * Stored as text like every other field, so no date format is enforced.
	 */
	private String CREATE_DATE;

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	/**
	 * FVPMN and GPRS_OFFER are kept verbatim; the class attaches no meaning or check to them.
	 */
	private String FVPMN;

	public String getFVPMN() {
		return FVPMN;
	}

	public void setFVPMN(String FVPMN) {
		this.FVPMN = FVPMN;
	}

	private String GPRS_OFFER;

	public String getGPRS_OFFER() {
		return GPRS_OFFER;
	}

	public void setGPRS_OFFER(String GPRS_OFFER) {
		this.GPRS_OFFER = GPRS_OFFER;
	}
}
