/*
 * Feedback sent by an operator: phone, type and content, set one by one through setters; nothing
 * in this class reads them back.
 */
package com.lx100.pojo;

/**
 * 用户意见反馈信息
 */
public class SuggestInfo {

	/** 操作员号码 */
	private String opPhone;
	/** 意见类型 */
	private String suggestType;
	/** 意见内容 */
	private String suggestContent;

	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}

	public void setSuggestType(String suggestType) {
		this.suggestType = suggestType;
	}

	public void setSuggestContent(String suggestContent) {
		this.suggestContent = suggestContent;
	}

}
