/*
 * One competitor type: its boxed id and its name.
 */
package com.lx100.pojo;

/**
 * 竞争对手类型
 */
public class QdCompetitorsType {

	/** 类型编号 */
	private Long id;
	/** 类型名称 */
	private String competitorsName;

	public Long getId() {
		return id;
	}

	public String getCompetitorsName() {
		return competitorsName;
	}

}
