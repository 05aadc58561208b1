/*
 * Reply to a competitor query: BaseInfo's status and description, the total count and the returned
 * competitor records.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 竞争对手信息列表
 * 
 * <p>
 * 	查询竞争对手信息返回此信息
 * </p>
 */
public class QdCompetitorsInfoList extends BaseInfo {

	/** 竞争对手总数 */
	private int total;
	/** 竞争对手集合 */
	private List<QdCompetitorsInfo> qdCompetitorsInfoList;

	public int getTotal() {
		return total;
	}

	public List<QdCompetitorsInfo> getQdCompetitorsInfoList() {
		return qdCompetitorsInfoList;
	}

}
