/*
 * Reply listing the halls in my charge: BaseInfo's status plus the total count and the returned
 * halls.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 营业厅信息列表
 * 
 * <p>
 * 	查询我负责的营业厅返回此信息
 * </p>
 */
public class QdChannelInfoList extends BaseInfo {

	/** 营业厅总数 */
	private int total;
	/** 营业厅集合 */
	private List<QdChannelInfo> qdChannelInfoList;

	public int getTotal() {
		return total;
	}

	public List<QdChannelInfo> getQdChannelInfoList() {
		return qdChannelInfoList;
	}

}
