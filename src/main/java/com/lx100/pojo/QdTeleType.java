/*
 * One telecom operator: its boxed id and its name.
 */
package com.lx100.pojo;

/**
 * 运营商
 */
public class QdTeleType {

	/** 运营商编号 */
	private Long opType;
	/** 运营商名称 */
	private String opName;

	public Long getOpType() {
		return opType;
	}

	public String getOpName() {
		return opName;
	}

}
