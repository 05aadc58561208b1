/*
 * Carries the result of a main-offer call: a done code, operation types, result code, order id and
 * result info strings, and a list of OfferOrderResult entries. The accessors store and return
 * references as given.
 */
package com.lx100.pojo;

import java.util.List;

public class ReturnUserMainOffer {
	private String DoneCode;

	/**
	 * The getter and setter pass the same array reference, so a caller who changes its elements
	 * changes this object.
	 */
	private String[] OperType;

	private List<OfferOrderResult> offerOrderResult;// 主销offer信息

	private String X_RESULTCODE;

	private String X_ORDERID;

	private String X_RESULTINFO;

	public String getDoneCode() {
		return DoneCode;
	}

	public void setDoneCode(String doneCode) {
		DoneCode = doneCode;
	}

	public String[] getOperType() {
		return OperType;
	}

	public void setOperType(String[] operType) {
		OperType = operType;
	}

	public List<OfferOrderResult> getOfferOrderResult() {
		return offerOrderResult;
	}

	public void setOfferOrderResult(List<OfferOrderResult> offerOrderResult) {
		this.offerOrderResult = offerOrderResult;
	}

	public String getX_RESULTCODE() {
		return X_RESULTCODE;
	}

	public void setX_RESULTCODE(String x_RESULTCODE) {
		X_RESULTCODE = x_RESULTCODE;
	}

	public String getX_ORDERID() {
		return X_ORDERID;
	}

	public void setX_ORDERID(String x_ORDERID) {
		X_ORDERID = x_ORDERID;
	}

	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}

	public void setX_RESULTINFO(String x_RESULTINFO) {
		X_RESULTINFO = x_RESULTINFO;
	}
}
