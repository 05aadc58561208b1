/*
 * Holds a query reply: result code, order id and result text, a CRM order-restriction note, and
 * three lists of offers, user properties and user tags.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * Aword宽带接入类业务信息查询
 * 
 *
 */
public class ResoultAwordShell {
	/**
	 * These result fields are declared here rather than taken from BasePojo, and unlike BasePojo
	 * this class has no error-number field.
	 */
	private String X_RESULTCODE;
	private String X_ORDERID;
	private String X_RESULTINFO;
	private String returnRejected;// CRM订购限制
	/** 返回的产品信息列表 */
	private List<ReturnOfferList> returnOfferList;
	/** 客户属性 */
	private List<ReturnUserProperty> returnUserProperty;
	/** 客户标签 */
	private List<ReturnUserTag> returnUserTag;
	

	public String getReturnRejected() {
		return returnRejected;
	}

	public void setReturnRejected(String returnRejected) {
		this.returnRejected = returnRejected;
	}

	/**
	 * All three lists are null until set and are stored and returned by reference, so callers
	 * should test for null before iterating.
	 */
	public List<ReturnOfferList> getReturnOfferList() {
		return returnOfferList;
	}

	public void setReturnOfferList(List<ReturnOfferList> returnOfferList) {
		this.returnOfferList = returnOfferList;
	}

	public List<ReturnUserProperty> getReturnUserProperty() {
		return returnUserProperty;
	}

	public void setReturnUserProperty(List<ReturnUserProperty> returnUserProperty) {
		this.returnUserProperty = returnUserProperty;
	}

	public List<ReturnUserTag> getReturnUserTag() {
		return returnUserTag;
	}

	public void setReturnUserTag(List<ReturnUserTag> returnUserTag) {
		this.returnUserTag = returnUserTag;
	}

	public String getX_RESULTCODE() {
		return X_RESULTCODE;
	}

	public void setX_RESULTCODE(String xRESULTCODE) {
		X_RESULTCODE = xRESULTCODE;
	}

	public String getX_ORDERID() {
		return X_ORDERID;
	}

	public void setX_ORDERID(String xORDERID) {
		X_ORDERID = xORDERID;
	}

	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}

	public void setX_RESULTINFO(String xRESULTINFO) {
		X_RESULTINFO = xRESULTINFO;
	}
}
