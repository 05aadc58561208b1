/*
 * Adds a list of QdObjectAttr entries to the BaseInfo fields. The list is null until set, and the
 * getter returns the stored list itself.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 查询渠道内容返回详情的集合
 * 
 * <p>
 * 	包括各种渠道属性
 * </p>
 * 
 *
 */
public class QdVisitChannelContentList extends BaseInfo{

	/** 渠道内容集合 */
	private List<QdObjectAttr> qdObjectAttrList;

	public List<QdObjectAttr> getQdObjectAttrList() {
		return qdObjectAttrList;
	}

	public void setQdObjectAttrList(List<QdObjectAttr> qdObjectAttrList) {
		this.qdObjectAttrList = qdObjectAttrList;
	}
	
}
