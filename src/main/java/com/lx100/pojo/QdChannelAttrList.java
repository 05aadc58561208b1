/*
 * Adds one list of QdChannelAttr entries to what BaseInfo carries. The list is null until set and
 * is held by reference.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 渠道属性信息
 * 
 * <p>
 * 	属性信息列表
 * </p>
 * 
 *
 */
public class QdChannelAttrList extends BaseInfo{

	/** 属性信息列表 */
	private List<QdChannelAttr> qdChannelAttrList;

	public List<QdChannelAttr> getQdChannelAttrList() {
		return qdChannelAttrList;
	}

	public void setQdChannelAttrList(List<QdChannelAttr> qdChannelAttrList) {
		this.qdChannelAttrList = qdChannelAttrList;
	}
	
}
