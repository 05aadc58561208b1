/*
 * One content entry of a visit object: a boxed id and a display name.
 */
package com.lx100.pojo;

/**
 * 拜访对象内容
 */
public class QdObjectContent {

	/** 内容编号 */
	private Long id;
	/** 内容名称 */
	private String channelContent;

	public Long getId() {
		return id;
	}

	public String getChannelContent() {
		return channelContent;
	}

}
