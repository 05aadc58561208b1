/*
 * Holds one offer record as a flat set of string properties, plus a Boolean order flag and
 * rejection details. Each getter returns its field and each setter overwrites it, with no
 * validation, defaults or derived values, so every field stays null until its setter runs. The
 * class implements Serializable, and its field types, String and Boolean, are serializable too, so
 * an instance can be written with Java object serialization.
 */
package com.lx100.pojo;

import java.io.Serializable;

public class ReturnOfferList implements Serializable{
	/**
	 * USER_ID, BILL_ID and REGION_ID use the same names and String type as in ReturnUserProperty
	 * and ReturnUserTag.
	 */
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

	private String OFFER_ID;

	public String getOFFER_ID() {
		return OFFER_ID;
	}

	public void setOFFER_ID(String OFFER_ID) {
		this.OFFER_ID = OFFER_ID;
	}

	private String REGION_ID;

	public String getREGION_ID() {
		return REGION_ID;
	}

	public void setREGION_ID(String REGION_ID) {
		this.REGION_ID = REGION_ID;
	}

	private String HELLO_WORD;

	public String getHELLO_WORD() {
		return HELLO_WORD;
	}

	public void setHELLO_WORD(String HELLO_WORD) {
		this.HELLO_WORD = HELLO_WORD;
	}

	/**
	 * The date is kept as text, so no format is checked here, and any comparison by callers is on
	 * the text, not on a parsed date.
	 */
	private String CREATE_DATE;

	public String getCREATE_DATE() {
		return CREATE_DATE;
	}

	public void setCREATE_DATE(String CREATE_DATE) {
		this.CREATE_DATE = CREATE_DATE;
	}

	private String CHANNAL_ID;

	public String getCHANNAL_ID() {
		return CHANNAL_ID;
	}

	public void setCHANNAL_ID(String CHANNAL_ID) {
		this.CHANNAL_ID = CHANNAL_ID;
	}

	private String BATCH_ID;

	public String getBATCH_ID() {
		return BATCH_ID;
	}

	public void setBATCH_ID(String BATCH_ID) {
		this.BATCH_ID = BATCH_ID;
	}

	private String INFO_SOURCE;

	public String getINFO_SOURCE() {
		return INFO_SOURCE;
	}

	public void setINFO_SOURCE(String INFO_SOURCE) {
		this.INFO_SOURCE = INFO_SOURCE;
	}

	private String SMS_PORT;

	public String getSMS_PORT() {
		return SMS_PORT;
	}

	public void setSMS_PORT(String SMS_PORT) {
		this.SMS_PORT = SMS_PORT;
	}

	private String SMS_TYPE;

	public String getSMS_TYPE() {
		return SMS_TYPE;
	}

	public void setSMS_TYPE(String SMS_TYPE) {
		this.SMS_TYPE = SMS_TYPE;
	}

	private String OFFER_TYPE;

	public String getOFFER_TYPE() {
		return OFFER_TYPE;
	}

	public void setOFFER_TYPE(String OFFER_TYPE) {
		this.OFFER_TYPE = OFFER_TYPE;
	}

	/**
	 * EXT_A to EXT_F are six more string slots handled exactly like the others; this class gives
	 * them no meaning of its own.
	 */
	private String EXT_A;

	public String getEXT_A() {
		return EXT_A;
	}

	public void setEXT_A(String EXT_A) {
		this.EXT_A = EXT_A;
	}

	private String EXT_B;

	public String getEXT_B() {
		return EXT_B;
	}

	public void setEXT_B(String EXT_B) {
		this.EXT_B = EXT_B;
	}

	private String EXT_C;

	public String getEXT_C() {
		return EXT_C;
	}

	public void setEXT_C(String EXT_C) {
		this.EXT_C = EXT_C;
	}

	private String EXT_D;

	public String getEXT_D() {
		return EXT_D;
	}

	public void setEXT_D(String EXT_D) {
		this.EXT_D = EXT_D;
	}

	private String EXT_E;

	public String getEXT_E() {
		return EXT_E;
	}

	public void setEXT_E(String EXT_E) {
		this.EXT_E = EXT_E;
	}

	private String EXT_F;

	public String getEXT_F() {
		return EXT_F;
	}

	public void setEXT_F(String EXT_F) {
		this.EXT_F = EXT_F;
	}

	/**
	 * A boxed Boolean has three states: null when never set, true or false. Unboxing null, as in
	 * if (getIsCanOrder()), throws NullPointerException.
	 */
	private Boolean IsCanOrder;

	public Boolean getIsCanOrder() {
		return IsCanOrder;
	}

	/**
	 * The assignment needs no this. only because the field IsCanOrder and the parameter isCanOrder
	 * differ in case; renaming the parameter to match would make it assign to itself.
	 */
	public void setIsCanOrder(Boolean isCanOrder) {
		IsCanOrder = isCanOrder;
	}

	private String Rejected;

	public String getRejected() {
		return Rejected;
	}

	public void setRejected(String rejected) {
		Rejected = rejected;
	}

	private String RES_ID;

	public String getRES_ID() {
		return RES_ID;
	}

	public void setRES_ID(String RES_ID) {
		this.RES_ID = RES_ID;
	}

	private String Reason;

	public String getReason() {
		return Reason;
	}

	public void setReason(String reason) {
		Reason = reason;
	}
}
