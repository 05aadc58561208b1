/*
 * Adds a list of QdSysTaskDetail entries to the BaseInfo fields. The list is null until set and is
 * held by reference.
 */
package com.lx100.pojo;

import java.util.List;

public class QdTaskDetailList extends BaseInfo{

	
	/** 任务详情集合 */
	private List<QdSysTaskDetail> qdSysTaskDetailList;

	public List<QdSysTaskDetail> getQdSysTaskDetailList() {
		return qdSysTaskDetailList;
	}

	public void setQdSysTaskDetailList(
			List<QdSysTaskDetail> qdSysTaskDetailList) {
		this.qdSysTaskDetailList = qdSysTaskDetailList;
	}
	
}
