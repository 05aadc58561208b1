/*
 * Adds a list of QdChannelContent items to the BaseInfo fields. The list is null until set, and
 * the getter returns the stored list itself.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 渠道内容集合
 * 
 * <p>
 * 	BOSS查询渠道内容返回此信息
 * </p>
 * 
 *
 */
public class QdChannelContentList extends BaseInfo{

	/** 渠道内容集合 */
	private List<QdChannelContent> qdChannelContentList;

	public List<QdChannelContent> getQdChannelContentList() {
		return qdChannelContentList;
	}

	public void setQdChannelContentList(List<QdChannelContent> qdChannelContentList) {
		this.qdChannelContentList = qdChannelContentList;
	}

}
