/*
 * Holds four common reply fields as Strings with plain getters and setters, in a class that other
 * result types can extend: result code, transaction code, result text and error code.
 */
package com.lx100.pojo;

public class BasePojo {
	/** 结果编码 */
	private String X_RESULTCODE;
	/** 交易编码 */
	private String X_ORDERID;
	/** 返回描述信息 */
	private String X_RESULTINFO;
	/** 错误编码 */
	private String X_RESULTNUM;

	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}

	/**
	 * The parameter starts with a lowercase x, which is the only thing keeping this unqualified
	 * assignment on the field.
	 */
	public void setX_RESULTINFO(String x_RESULTINFO) {
		X_RESULTINFO = x_RESULTINFO;
	}

	public String getX_RESULTNUM() {
		return X_RESULTNUM;
	}

	public void setX_RESULTNUM(String x_RESULTNUM) {
		X_RESULTNUM = x_RESULTNUM;
	}

	public String getX_ORDERID() {
		return X_ORDERID;
	}

	public void setX_ORDERID(String x_ORDERID) {
		X_ORDERID = x_ORDERID;
	}

	public String getX_RESULTCODE() {
		return X_RESULTCODE;
	}

	public void setX_RESULTCODE(String x_RESULTCODE) {
		X_RESULTCODE = x_RESULTCODE;
	}

}
