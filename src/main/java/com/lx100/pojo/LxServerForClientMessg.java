/*
 * Server envelope: a result code held as text and a message that carries the business data's JSON.
 */
package com.lx100.pojo;

/**
 * 服务端返回给客户端的消息
 */
public class LxServerForClientMessg {

	/** 结果编码（数字） */
	private String resultCode;
	/** 消息内容，成功时为业务数据的JSON串 */
	private String messageInfo;

	public String getResultCode() {
		return resultCode;
	}

	public String getMessageInfo() {
		return messageInfo;
	}

}
