/*
 * Holds the reply to a log save as Strings set one by one: result code, order id, result text,
 * result number and the id of the saved log.
 */
package com.lx100.pojo;

/**
 * Aword宽带接入类工单返回信息
 * 
 *
 */
public class AwordShellLogSaveResult {
	/**
	 * These four result fields are declared here rather than inherited from BasePojo, so changes
	 * made to BasePojo do not reach this class.
	 */
	private String X_RESULTCODE;
	private String X_ORDERID;
	private String X_RESULTINFO;
	private String X_RESULTNUM;
	/**返回的工单日志id*/
	private String LogId;

	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}

	public void setX_RESULTINFO(String xRESULTINFO) {
		X_RESULTINFO = xRESULTINFO;
	}

	public String getX_RESULTNUM() {
		return X_RESULTNUM;
	}

	public void setX_RESULTNUM(String xRESULTNUM) {
		X_RESULTNUM = xRESULTNUM;
	}

	public String getX_ORDERID() {
		return X_ORDERID;
	}

	public void setX_ORDERID(String xORDERID) {
		X_ORDERID = xORDERID;
	}

	public String getX_RESULTCODE() {
		return X_RESULTCODE;
	}

	public void setX_RESULTCODE(String xRESULTCODE) {
		X_RESULTCODE = xRESULTCODE;
	}

	public String getLogId() {
		return LogId;
	}

	public void setLogId(String logId) {
		LogId = logId;
	}
	
}
