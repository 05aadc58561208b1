/*
 * Adds a list of QdCompetitorsType entries to the BaseInfo fields. The list is null until set, and
 * the getter hands back the same list object.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 对手品牌列表信息
 * 
 * <p>
 * 	列出所有的各种品牌信息
 * </p>
 * 
 *
 */
public class QdCompetitorsTypeList extends BaseInfo{

	/** 对手品牌列表 */
	private List<QdCompetitorsType> qdCompetitorsTypeList;

	public List<QdCompetitorsType> getQdCompetitorsTypeList() {
		return qdCompetitorsTypeList;
	}

	public void setQdCompetitorsTypeList(List<QdCompetitorsType> qdCompetitorsTypeList) {
		this.qdCompetitorsTypeList = qdCompetitorsTypeList;
	}
	
}
