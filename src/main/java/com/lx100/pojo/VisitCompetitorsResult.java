/*
 * Adds a QdCompetitorsInfo payload to what BaseInfo holds; the accessors store and return that
 * reference unchanged.
 */
package com.lx100.pojo;

/**
 * @comments 接口返回参数
 */
public class VisitCompetitorsResult extends BaseInfo {

	private QdCompetitorsInfo competitorsInfo;

	public QdCompetitorsInfo getCompetitorsInfo() {
		return competitorsInfo;
	}

	public void setCompetitorsInfo(QdCompetitorsInfo competitorsInfo) {
		this.competitorsInfo = competitorsInfo;
	}

}
