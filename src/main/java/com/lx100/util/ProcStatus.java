package com.lx100.util;

/**
 * @功能：短信证实状态定义
 */
public class ProcStatus {

	/**
	 * 已发送
	 */
	public static final String SEND_OVER = "0";
	/**
	 * 证实成功
	 */
	public static final String JIANQUAN_PASS= "2";
	/**
	 * 等待超时无回执
	 */
	public static final String  RETURN_TIMEOUT = "3";
	/**
	 * 已再次发送
	 */
	public static final String  HAD_AGAIN_SEND = "4";
	/**
	 * 接口调用成功
	 */
	public static final String  INTF_CALL_SUCC = "5";
	/**
	 * 接口调用失败
	 */
	public static final String  INTF_CALL_FAIL = "6";
	/**
	 * 禁止语音外呼
	 */
	public static final String FORBID_CALL = "7";

}
