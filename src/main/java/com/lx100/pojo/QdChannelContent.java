/*
 * One content section of a business hall: its boxed id, its type code and its display name.
 */
package com.lx100.pojo;

/**
 * 营业厅内容
 */
public class QdChannelContent {

	/** 营业厅内容编号 */
	private Long id;
	/** 内容类型，1 基本信息，3 健康度 */
	private Integer channelContentType;
	/** 内容名称 */
	private String channelContent;

	public Long getId() {
		return id;
	}

	public Integer getChannelContentType() {
		return channelContentType;
	}

	public String getChannelContent() {
		return channelContent;
	}

}
