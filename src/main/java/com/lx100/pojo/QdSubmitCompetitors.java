/*
 * Pairs the operator's phone with one QdCompetitorsInfo record to submit. Both fields stay null
 * until set.
 */
package com.lx100.pojo;

/**
 * 提报对手信息
 * 
 * <p>
 * 	包括操作者电话、对手信息
 * </p>
 * 
 *
 */
public class QdSubmitCompetitors {
	
	/** 电话  */
	private String opPhone;
	/** 对手信息 */
	private QdCompetitorsInfo competitorsInfo;

	public String getOpPhone() {
		return opPhone;
	}
	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}
	public QdCompetitorsInfo getCompetitorsInfo() {
		return competitorsInfo;
	}
	public void setCompetitorsInfo(QdCompetitorsInfo competitorsInfo) {
		this.competitorsInfo = competitorsInfo;
	}
	
}
