/*
 * Reply listing my stocking tasks: BaseInfo's status plus the total and the returned tasks.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 铺货任务列表
 * 
 * <p>
 * 	查询我的铺货任务返回此信息
 * </p>
 */
public class QdTaskList extends BaseInfo {

	/** 任务总数 */
	private int total;
	/** 任务集合 */
	private List<QdSysTask> qdSysTaskList;

	public int getTotal() {
		return total;
	}

	public List<QdSysTask> getQdSysTaskList() {
		return qdSysTaskList;
	}

}
