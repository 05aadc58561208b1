/*
 * Operator's bank account as the server returns it: holder name, bank, account number and
 * registration time, all plain strings read through getters.
 */
package com.lx100.pojo;

/**
 * 操作员银行账户信息
 */
public class OpBankInfo {

	/** 开户人姓名 */
	private String userName;
	/** 开户银行 */
	private String bankName;
	/** 银行账号 */
	private String bankAccount;
	/** 登记时间 */
	private String regTime;

	public String getUserName() {
		return userName;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getRegTime() {
		return regTime;
	}

}
