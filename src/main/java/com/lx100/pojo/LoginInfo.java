/*
 * Staff-number login reply: a numeric status, the token, and a boxed operator type that may be
 * null.
 */
package com.lx100.pojo;

/**
 * 工号登录应答信息
 */
public class LoginInfo {

	/** 登录状态 */
	private int status;
	/** 登录令牌，格式为 地市:令牌 */
	private String token;
	/** 操作员类型 */
	private Integer opType;

	public int getStatus() {
		return status;
	}

	public String getToken() {
		return token;
	}

	public Integer getOpType() {
		return opType;
	}

}
