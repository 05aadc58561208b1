/*
 * Adds one QdCompetitorsInfo record to the BaseInfo fields. The record is null until its setter
 * runs.
 */
package com.lx100.pojo;

/**
 * 拜访对手返回数据集合
 * 
 * <p>
 * 	拜访最新对手
 * </p>
 * 
 *
 */
public class QdVisitCompetitorsList extends BaseInfo{

	/** 竞争对手信息 */
	private QdCompetitorsInfo competitorsInfo;

	public QdCompetitorsInfo getCompetitorsInfo() {
		return competitorsInfo;
	}

	public void setCompetitorsInfo(QdCompetitorsInfo competitorsInfo) {
		this.competitorsInfo = competitorsInfo;
	}
	
}
