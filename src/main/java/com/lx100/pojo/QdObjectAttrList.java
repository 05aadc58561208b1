/*
 * Adds a list of QdObjectAttr entries to what BaseInfo carries. The list is null until set and is
 * held by reference.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 属性信息列表
 * 
 * <p>
 * 	查看属性信息详情
 * </p>
 * 
 *
 */
public class QdObjectAttrList extends BaseInfo{

	/** 属性信息 */
	private List<QdObjectAttr> qdObjectAttrList;

	public List<QdObjectAttr> getQdObjectAttrList() {
		return qdObjectAttrList;
	}

	public void setQdObjectAttrList(List<QdObjectAttr> qdObjectAttrList) {
		this.qdObjectAttrList = qdObjectAttrList;
	}
	
}
